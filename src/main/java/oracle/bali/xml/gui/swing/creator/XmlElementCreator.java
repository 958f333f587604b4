package oracle.bali.xml.gui.swing.creator;

import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyEditorSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.JComponent;
import javax.swing.JFrame;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.util.WindowUtils;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.metadata.ContextualPropertyEditor;
import oracle.bali.xml.model.metadata.PropertyEditorContext;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.bali.xml.util.NodeCreator;
import oracle.bali.xml.util.NodeCustomizer;

import org.w3c.dom.Node;

/**
 * This class simplifies the creation of XML element and element-like nodes
 * that are stored outside of a node panel for editing in a dialog box.
 * Concrete creator classes extend this class and must override four methods,
 * {@link #createContent(boolean)}, with the creation flag that indicates 
 * whether or not the method is being called as part of the node creation 
 * process; {@link #getTitle(XmlKey)}; which provides the dialog box title;
 * {@link #createNode}, which is used to instantiate a new node at runtime; 
 * and {@link #updateNode()}, which is used to modify the properties of an 
 * existing node. This class also inherits from PropertyEditorSupport and 
 * implements the ContextualPropertyEditor, NodeCreator, and NodeCustomizer 
 * interfaces. This class supports creating and editing the node in a modal
 * dialog box as well as creating the node using a custom editor, {@link 
 * #createCustomEditor}.
 * 
 * 
 * @see oracle.bali.xml.util.NodeCreator#createNode(XmlContext, XmlKey, 
 * DomPosition, org.w3c.dom.Node)
 * @see oracle.bali.xml.util.NodeCreator
 * @see oracle.bali.xml.util.NodeCustomizer#customizeNode(XmlContext, 
 * org.w3c.dom.Node, XmlKey)
 * @see oracle.bali.xml.util.NodeCustomizer
 * @see oracle.bali.xml.model.metadata.ContextualPropertyEditor
 * @see oracle.bali.xml.model.metadata.PropertyEditorContext
 */
public abstract class XmlElementCreator extends PropertyEditorSupport 
  implements ContextualPropertyEditor, NodeCustomizer, NodeCreator
{
  /**
   * Override this method to provide the content for the modal dialog box used 
   * to create and edit new nodes. The boolean isCreation parameter is set to
   * true if this method has been called from {@link #createNode} and set
   * to false, otherwise.
   * 
   * @see #createNode
   */
  protected abstract Component createContent(final boolean isCreation);
  
  /**
   * Override this method to provide a title for the node creation and
   * customization modal dialog box. The provided string is inserted into
   * a create or edit title format, chosen by whether the dialog box is
   * used for creation, to generate the final title.
   * 
   * @see #createContent
   */
  protected abstract String getTitle(final XmlKey key);
  
  /**
   * Override this method to create a new node. This method is called from
   * the {@link #createNode} method. Override this method to customize
   * node instantiation.
   * 
   * @see #createNode
   */
  protected abstract Node createNode(final XmlKey key,
                                     final Node prototypeNode);
    
  /**
   * Override this method to modify an existing node. This method is called
   * from the {@link #customizeNode} method and from the public 
   * {@link #createNode} method after the initial instance is created.
   * 
   * @see #createNode
   * @see #customizeNode
   */
  protected abstract void updateNode();
  
  /**
   * This method creates a custom editor for the node instance. You do not 
   * need to implement this method if your node does not include any 
   * elements or representation suitable for editing in a custom editor.
   * 
   * @see java.beans.PropertyEditor#getCustomEditor
   * @see java.beans.PropertyEditor#supportsCustomEditor
   */
  protected Component createCustomEditor()
  {
    return createContent(false);
  }
  
  /**
   * This method is called immediately prior to dismissing the dialog box.
   * @param pce the dialog box PropertyChangeEvent instance
   * @throws PropertyVetoException to suppress dismissing the dialog box
   */
  protected void dialogClosing(final PropertyChangeEvent pce)
    throws PropertyVetoException
  {
  }
  
  /** 
   * This method creates a new node.
   * @param context XmlContext instance
   * @param key XmlKey for the new Node
   * @param position the destination DomPosition
   * @param prototypeNode the prototype node
   * @return the new node
   * @see #getXmlKey
   * @see #getContext
   * @see oracle.bali.xml.util.NodeCreator#createNode(XmlContext, XmlKey, 
   * DomPosition, org.w3c.dom.Node)
   */
  public Node createNode(final XmlContext context, final XmlKey key,
                         final DomPosition position, Node prototypeNode)
  {
    
    // The fields must be set before the dialog is built, since createContent, getTitle and
    // getParentFrame read them. _node is null so the content shows empty fields.
    _context = context;
    _key = key;
    _position = position;
    _node = null;
    
    JEWTDialog d = _createDialog(true);
    boolean ok = d.runDialog();
    Node n = null;
    // The node is created only after OK, so a cancelled dialog leaves the document untouched.
    // updateNode reads the dialog fields before they are disposed.
    if (ok)
    {
      _node = createNode(key, prototypeNode);
      updateNode();
      n = getNode();
    }
    
    // _dispose clears the context, which also nulls _node, so the result is taken first. Returns
    // null on cancel.
    d.dispose();
    _dispose();
    
    return n;
  }
  
  /** 
   * This method customizes a node and returns true if the node is updated
   * or false if the node is not updated.
   * @param context XmlContext instance
   * @param key XmlKey for the Node
   * @param node the node that is customized
   * @return true if the node is updated; false, otherwise
   * @see #getXmlKey
   * @see #getContext
   * @see oracle.bali.xml.util.NodeCustomizer#customizeNode(XmlContext, 
   * org.w3c.dom.Node, XmlKey)
   */
  public boolean customizeNode(final XmlContext context, final Node node,
                               final XmlKey key)
  {
    _node = node;
    _context = context;
    _key = key;
    _position = null;
    
    // Returns true only when the dialog closes with OK and updateNode has run.
    JEWTDialog d = _createDialog(false);
    boolean ok = false;
    if (d.runDialog())
    {
      updateNode();
      ok = true;
    }
    
    d.dispose();
    _dispose();
    
    return ok;
  }
  
  /** 
   * This method returns true. You do not need to override this method if
   * you do not need to control whether or not this customization utility
   * is called.
   * @param context XmlContext instance (ignored)
   * @param node the node that is customized (ignored)
   * @param key XmlKey for the Node (ignored)
   * @return true
   * @see oracle.bali.xml.util.NodeCustomizer
   */
  public boolean isNodeCustomizable(final XmlContext context, final Node node,
                                    final XmlKey key)
  {
  
    return true;
  }
  
  /** 
   * This method clears the object context. If you override this method, you 
   * must also make a call to super.clearContext() to clear the XmlKey and 
   * XmlContext.
   * @see #setContext
   * @see oracle.bali.xml.model.metadata.ContextualPropertyEditor
   */
  public void clearContext()
  {
    // Also drops the cached custom editor component.
    _setContext(null, null, null, null);
  }
  
  /** 
   * This method associates this editor with a context.  
   * @see #getContext
   * @see #getXmlKey
   * @see #clearContext
   * @see oracle.bali.xml.model.metadata.ContextualPropertyEditor
   */
  public void setContext(final PropertyEditorContext context)
  {
    // The context must not be null.
    _setContext(context.getXmlContext(), context.getKey(), 
                context.getNode(), context.getOwnerNode());
  }
  
  private void _setContext(final XmlContext context, final XmlKey key,
                           final Node node, final Node ownerNode)
  {
    _context = context;
    _key = key;
    _node = node;
    // A new context discards the cached editor, so the next getCustomEditor builds one for the new
    // node.
    _component = null;
    _position = null;
  }
  
  /** 
   * This method saves a help topic identifier that is used to set the help 
   * topic ID for the modal dialog box managed by this utility.
   */
  public void setHelpTopic(final String topic)
  {
    _helpTopic = topic; 
  }
  
  /** 
   * This method returns true. This utility provides a custom editor for the 
   * node instance value.
   * @see java.beans.PropertyEditor#getCustomEditor
   */
  public boolean supportsCustomEditor()
  {
    return true;
  }
  
  /** 
   * This method returns a Component that edits the property.
   * @see #supportsCustomEditor
   * @see java.beans.PropertyEditor#getCustomEditor
   */
  public Component getCustomEditor()
  {
    // Built once per context. Returns null while no context is set.
    if ((_component == null) && (_context != null))
    {
      _component = createCustomEditor();
    }
      
    return _component;
  }
  


  protected String getHelpTopic()
  {
    return _helpTopic;
  }
  
  
  protected Node getNode()
  {
    return _node;
  }
  
 
  public void setAsText(final String string)
    throws IllegalArgumentException
  {
    // Goes through setValue so subclass checks apply; CDataCreator and
    // ProcessingInstructionCreator throw IllegalArgumentException for text they reject.
    setValue(string);
  }
  
 
  protected XmlContext getContext()
  {
    return _context;
  }
   
  protected XmlKey getXmlKey()
  {
    return _key;
  }
  
 
  protected DomPosition getDomPosition()
  {
    return _position;
  }
  
  /**
   * Falls back to a new JFrame owner when there is no Swing root component or it has no parent
   * frame.
   */
  protected Frame getParentFrame()
  {
    if (getContext() instanceof SwingXmlContext)
    {
      SwingXmlContext sxc = (SwingXmlContext)getContext();
      Component c = sxc.getRootDocumentUIComponent();
      if (c != null)
      {
        Frame f = WindowUtils.parentFrame(c);
        if (f != null)
        {
          return f;
        }
      }
    }
    
    return new JFrame();
  }
  
  private void _dispose() 
  {
    clearContext();
  }
  
  
  private JEWTDialog _createDialog(final boolean isCreation)
  {
    Component content = createContent(isCreation);
    String helpTopic = getHelpTopic();
    // Dialog button mask; the help button is added only when a topic is set.
    int mask = 3;
    if (helpTopic != null)
    {
      mask |= 4;
      // This cast requires createContent to return a JComponent whenever a help topic is set.
      HelpUtils.setHelpID((JComponent)content, helpTopic);
    }
    String titleFormatKey = (isCreation) ? "XML_CREATOR_CREATE_FORMAT_KEY" : 
      "XML_CREATOR_EDIT_FORMAT_KEY";
    String titleFormat = getContext().getTranslatedString(titleFormatKey);
    // The subclass title is filled into the create or edit format.
    String title = FastMessageFormat.formatMessage(
      titleFormat, getTitle(_key));
    JEWTDialog d = JEWTDialog.createDialog(getParentFrame(), title, mask);
    d.setContent(content);
    d.addVetoableChangeListener(new VetoableChangeListener() 
                                {
                                  public void vetoableChange(PropertyChangeEvent pce)
                                    throws PropertyVetoException
                                  {
                                    // Only the change of "closed" to TRUE is checked, and other
                                    // property changes pass. A veto is shown as an error message
                                    // and then rethrown, so the dialog stays open.
                                    if (("closed".equals(pce.getPropertyName())) &&
                                        Boolean.TRUE.equals(pce.getNewValue()))
                                    {
                                      try
                                      {
                                        dialogClosing(pce);
                                      }
                                      catch(PropertyVetoException pve)
                                      {
                                        getContext().showErrorMessage(pve.getLocalizedMessage());
                                        throw pve;
                                      }
                                    }
                                  }
                                });
    return d;
  }
  
  private Node _node;
  private XmlContext _context;
  private XmlKey _key;
  private DomPosition _position;
  private Component _component;
  private String _helpTopic;
}
