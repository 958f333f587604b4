/*
 * Builds and edits DOM processing instructions through a panel with a target field and a
 * multi-line data area. On the dialog path, createContent builds both fields, and the target can
 * be typed into only while creating; on the custom editor path, only the data area is built. Each
 * edit of the data area is copied into the property editor value and announced to listeners. When
 * the dialog is confirmed, dialogClosing checks and trims the target, then createNode reads the
 * target field and updateNode copies the data text into the node.
 */
package oracle.bali.xml.gui.swing.creator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * This is a helper class that handles the creation and editing of processing
 * instruction nodes. Interface methods include {@link #createNode}, which 
 * brings up a modal dialog that collects parameters for the new node, {@link
 * #createCustomEditor}, which provides an editor for the node instance value,
 * and {@link #customizeNode}, which brings up a modal dialog that allows
 * editing of node parameters.
 * 
 * @see oracle.bali.xml.util.NodeCreator#createNode(XmlContext, XmlKey, 
 * DomPosition, org.w3c.dom.Node)
 * @see oracle.bali.xml.util.NodeCustomizer#customizeNode(XmlContext, 
 * org.w3c.dom.Node, XmlKey)
 */
public class ProcessingInstructionCreator extends XmlElementCreator
{
  protected Component createContent(final boolean isCreation)
  {
    // The target row is always shown here, but it is editable only while creating, so an existing
    // instruction's target stays read-only.
    return _createUI(isCreation, true);
  }
  
  protected Component createCustomEditor()
  {
    // The custom editor builds only the data area, so _target is not assigned on this path.
    return _createUI(false, false);
  }
  
  protected String getTitle(final XmlKey key)
  {
    return getContext().getTranslatedString("PROCESSINGINSTRUCTION_CREATOR_TITLE");
  }
  
  protected Node createNode(final XmlKey key, final Node prototypeNode)
  {
    // Reads the target from the field built by createContent, so the dialog content must exist
    // first; the data starts empty and is filled in by updateNode.
    return getContext().getModel().getDocument().createProcessingInstruction(_target.getText(), "");
  }
  
  protected final void updateNode()
  {
    // Only the data is written back, because the DOM interface has no setter for the target, which
    // is fixed when the node is created.
    ProcessingInstruction pi = (ProcessingInstruction)getNode();
    pi.setData(_data.getText());
  }
  
  protected void dialogClosing(final PropertyChangeEvent pce)
    throws PropertyVetoException
  {
    // Checks run in order and the first failure vetoes closing: a blank target, a target equal to
    // xml in any case, a target with a space, then either field holding a delimiter; for example "
    // foo " passes and becomes "foo", while "XML" or "my pi" keep the dialog open.
    String value = _target.getText();
    value = value.trim();
    if ((value == null) || ("".equals(value)))
    {
      throw new PropertyVetoException(
        getContext().getTranslatedString(
          "PROCESSINGINSTRUCTION_CREATOR_ERROR_EMPTY"), pce);
    }
    else if (value.equalsIgnoreCase("xml"))
    {
      throw new PropertyVetoException(
        getContext().getTranslatedString(
          "PROCESSINGINSTRUCTION_CREATOR_ERROR_XML"), pce);
    }
    // No spaces allowed.
    else if (0 <= value.indexOf(" "))
    {
      throw new PropertyVetoException(
        getContext().getTranslatedString(
          "PROCESSINGINSTRUCTION_CREATOR_ERROR_SPACE"), pce);
    }
    if (!isValidText(value) || !isValidText(_data.getText()))
    {
      throw new PropertyVetoException(
        getContext().getTranslatedString(
          "PROCESSINGINSTRUCTION_ERROR_NESTED"), pce);
    }
    // Writing the trimmed target back means createNode, which reads the field after the dialog
    // closes, uses the trimmed name.
    if (!(_target.getText().equals(value)))
    {
      _target.setText(value);
    }
  }
  
  public final void setValue(final Object object)
  {
    // Setting the area text fires its document listener, which stores the value again and notifies
    // listeners.
    if (isValidText((String)object))
    {
      super.setValue(object);
      if (_data != null)
      {
        _data.setText((String)object);
      }
    }
    else
    {
      throw new IllegalArgumentException(
        getContext().getTranslatedString(
          "PROCESSINGINSTRUCTION_ERROR_NESTED"));
    }
  }
  
  
  
  private boolean isValidText(final String text)
  {
    // Null passes; otherwise the text must contain neither "?>" nor "<?", so "a?>b" fails.
    return (text == null) || ((0 > text.indexOf("?>")) && (0 > text.indexOf("<?")));
  }
  
  private void _update()
  {
    // Runs on every insert, remove or attribute change in the data area, which keeps the editor
    // value equal to the area text.
    super.setValue(_data.getText());
    firePropertyChange();
  }
  
  private Component _createUI(final boolean enableTarget,
                              final boolean showTarget)
  {
    ProcessingInstruction pi = (ProcessingInstruction)getNode();
    Container c = new JPanel(new BorderLayout(0, 5));
    if (showTarget)
    {
      String targetText = getContext().getTranslatedString(
        "PROCESSINGINSTRUCTION_CREATOR_TARGET_LABEL");
      JLabel targetLabel = new JLabel(StringUtils.stripMnemonic(targetText));
      targetLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(targetText));
      JTextField target = new JTextField(30);
      if (pi != null)
      {
        target.setText(pi.getTarget());
      }
      targetLabel.setLabelFor(target);
      target.setEditable(enableTarget);
      Container top = new JPanel(new BorderLayout(12, 0));
      top.add("West", targetLabel);
      top.add("Center", target);
      c.add("North", top);
      _target = target;
    }
    String dataText = getContext().getTranslatedString(
      "PROCESSINGINSTRUCTION_CREATOR_DATA_LABEL");
    JLabel dataLabel = new JLabel(StringUtils.stripMnemonic(dataText));
    dataLabel.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(dataText));
    JTextArea data = new JTextArea(10, 40);
    if (pi != null)
    {
      data.setText(pi.getData());
    }
    dataLabel.setLabelFor(data);    
    data.getDocument().addDocumentListener(new DocumentListener()
                                             {
                                               public void insertUpdate(DocumentEvent e)
                                               {
                                                 _update();
                                               }
                                               public void removeUpdate(DocumentEvent e)
                                               {
                                                 _update();
                                               }
                                               public void changedUpdate(DocumentEvent e)
                                               {
                                                 _update();
                                               }
                                             });
    JScrollPane pane = new JScrollPane(data);
    Container bottom = new JPanel(new BorderLayout(0, 5));
    bottom.add("North", dataLabel);
    bottom.add("Center", pane);
    c.add("Center", bottom);
    _data = data;
    return c;
  }
  
  
  /**
   * Replaced on each _createUI call, while _target is replaced only when the target row is built.
   */
  private JTextArea _data;
  private JTextField _target;
}
