/*
 * Edits a property value as free text in a multi-line text area, shown under a label with a
 * mnemonic. getCustomEditor builds the panel once and returns the same panel after that. The text
 * area is filled from getAsText when the panel is built. The text is written back with setValue
 * only when the panel receives a dialog-closing vetoable event. The context supplies the
 * translated label, and a built-in label is used when there is none.
 */
package oracle.bali.xml.gui.swing.inspector.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyEditorSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.metadata.ContextualPropertyEditor;
import oracle.bali.xml.model.metadata.PropertyEditorContext;

public class MultiLineEditor
  extends PropertyEditorSupport
  implements ContextualPropertyEditor
{
  private ActualMultiLineEditor _editor;
  private XmlContext            _context;

  public Component getCustomEditor()
  {
    // getAsText is read only here at construction, so values set later do not refresh the reused
    // text area.
    if (_editor == null)
    {
      _editor = new ActualMultiLineEditor();
    }
    return _editor;
  }

  public boolean supportsCustomEditor()
  {
    return true;
  }

  public void clearContext()
  {
    _context = null;
  }

  public void setContext(PropertyEditorContext context)
  {
    // Only the XmlContext is kept; clearContext resets it to null.
    _context = context.getXmlContext();
  }

  public XmlContext getContext()
  {
    return _context;
  }

  class ActualMultiLineEditor extends JPanel implements VetoableChangeListener
  {
    private JTextArea _text;

    ActualMultiLineEditor()
    {
      _init();
    }

    private void _init()
    {
      setLayout(new BorderLayout(3,3));

      _text = new JTextArea();
      JScrollPane sp = new JScrollPane(_text);
      sp.setPreferredSize(new Dimension(100,150));
      add("Center", sp);

      // The label is chosen at construction, so the context must be set before the first
      // getCustomEditor call for the translated text to appear.
      String valueString =
        (getContext() != null) ?
        getContext().getTranslatedString("VALUE_LABEL") : "&Value:";
      JLabel l  =
        new JLabel(StringUtils.stripMnemonic(valueString));
      l.setLabelFor(_text);
      l.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(valueString));
      add("North", l);

      _text.setText(getAsText());
    }

    public void vetoableChange(PropertyChangeEvent e)
      throws PropertyVetoException
    {
      if (JEWTDialog.isDialogClosingEvent(e))
      {
        // Resolves to the enclosing PropertyEditorSupport's setValue, which stores the text as a
        // String and notifies its property change listeners.
        setValue(_text.getText());
      }
    }
  }
}
