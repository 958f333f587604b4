/*
 * Shows one labelled text area for nodes whose content is a single string value, and keeps the
 * area, the property editor value and the node in step. createContent builds the area from the
 * node value, each edit is copied into the editor value with a change notice, and updateNode later
 * writes the text to the node or removes the node when the text is empty.
 */
package oracle.bali.xml.gui.swing.creator;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.bali.share.nls.StringUtils;

/**
 * This is a helper class that handles the creation and editing of XML nodes
 * that can be represented by a string via the {@link #getNodeText} method
 * and managed by a text area in a custom editor.
 * 
 * @see oracle.bali.xml.util.NodeCreator#createNode(XmlContext, XmlKey, 
 * DomPosition, org.w3c.dom.Node)
 * @see oracle.bali.xml.util.NodeCustomizer#customizeNode(XmlContext, 
 * org.w3c.dom.Node, XmlKey)
 */
public abstract class TextAreaCreator extends XmlElementCreator 
{
  protected abstract String getLabel();
  
  protected final Component createContent(final boolean isCreation)
  {
    
    // Records the creation flag so that subclasses can read it through isCreation when they
    // validate.
    _isCreate = isCreation;
    
    Container c = new JPanel(new BorderLayout(0, 5));
    String labelText = getLabel();
    JLabel label = new JLabel(StringUtils.stripMnemonic(labelText));
    label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(labelText));
    final JTextArea area = new JTextArea(10, 40);
    String text = getNodeText();
    area.setText(text);
    area.getDocument().addDocumentListener(new DocumentListener()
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
    label.setLabelFor(area);
    JScrollPane pane = new JScrollPane(area);
    c.add("North", label);
    c.add("Center", pane);
    _area = area;
    return c;
  }
  
  protected String getNodeText()
  {
    // Returns null while creating, because no node exists until the dialog closes, so the area
    // starts empty.
    return (getNode() == null) ? null : getNode().getNodeValue(); 
  }
  
  protected final void updateNode()
  {
    String value = getCurrentValue();
    // An empty or null text removes the node from its parent instead of keeping it with no value;
    // for example, clearing a comment's text deletes the comment.
    if ((value == null) || ("".equals(value)))
    {
      _removeNode();
    }
    else
    {
      getNode().setNodeValue(value);
    }
  }
  
  public void setValue(Object object)
  {
    super.setValue(object);
    if (_area != null)
    {
      // Setting the area text fires its document listener, so the value is stored a second time
      // and a change is announced.
      _area.setText((String)object);
    }
  }
  
  protected String getCurrentValue()
  {
    // Null until createContent has built the area.
    return (_area == null) ? null : _area.getText();
  }
  
  protected boolean isCreation()
  {
    return _isCreate;
  }
  
  

  private void _update()
  {
    super.setValue(getCurrentValue());
    firePropertyChange();
  }
  
  private void _removeNode()
  {
    // A node with no parent is left as it is and keeps its old value.
    if (getNode().getParentNode() != null)
    {
      getNode().getParentNode().removeChild(getNode());
    }
  }
  
  
  private JTextArea _area;
  private boolean _isCreate;
}
