package oracle.bali.xml.gui.swing.controls;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A JTextField implementation which always returns and accepts
 * trimmed Strings.
 */
public class TrimmedJTextField extends JTextField
{
  public TrimmedJTextField()
  {
    this(null, null, 0);
  }

  public TrimmedJTextField(String text)
  {
    this(null, text, 0);
  }

  public TrimmedJTextField(int columns)
  {
    this(null, null, columns);
  }

  public TrimmedJTextField(String text, int columns)
  {
    this(null, text, columns);
  }
  
  public TrimmedJTextField(Document doc, String text, int columns)
  {
    super(doc, text, columns);
  }

  /**
   * Returns the trimmed text in the component.
   * @return trimmed text in the component
   */
  @Override
  public String getText()
  {
    // Only the returned value is trimmed. The document keeps any spaces the user typed.
    return super.getText().trim();
  }

  /**
   * Sets the text of the component.  The text is trimmed in this method
   * before it is set.
   * @param text new text of the component
   */
  @Override
  public void setText(String text)
  {
    // Null is passed through unchanged. Any other value is stored without leading or trailing
    // whitespace.
    super.setText(text == null ? null : text.trim());
  }
}
