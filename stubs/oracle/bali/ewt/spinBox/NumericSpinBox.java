// Replacement for the outside library oracle.bali.ewt: an integer spin box over a JSpinner.
package oracle.bali.ewt.spinBox;

import java.awt.BorderLayout;

import java.text.ParseException;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A spin box for integers between a minimum and a maximum.
 */
public class NumericSpinBox extends JComponent
{
  /**
   * Creates a spin box for values from <code>min</code> to <code>max</code>,
   * initially <code>min</code>.
   */
  public NumericSpinBox(int min, int max)
  {
    setLayout(new BorderLayout());
    _spinner = new JSpinner(new SpinnerNumberModel(min, min, max, 1));
    add(_spinner);
  }

  /**
   * Sets the value.
   */
  public void setIntValue(int value)
  {
    _spinner.setValue(Integer.valueOf(value));
  }

  /**
   * Returns the value, including a valid edit still being typed.
   */
  public int getIntValue()
  {
    try
    {
      _spinner.commitEdit();
    }
    catch (ParseException e)
    {
      // keep the last valid value
    }

    return ((Number) _spinner.getValue()).intValue();
  }

  /**
   * Gives the focus to the text field (e.g. for a label's mnemonic).
   */
  public void requestFocus()
  {
    ((JSpinner.DefaultEditor) _spinner.getEditor()).getTextField().requestFocus();
  }

  private final JSpinner _spinner;
}
