package oracle.bali.xml.gui.swing.nodeComponent;

import java.awt.Component;

import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Node;

/**
 * DomNodeComponent provides an abstraction for UIs that provide GUI access
 * to DOM nodes. Subclasses of DomNodeComponent provide the actual editing
 * user interface.
 */
abstract public class DomNodeComponent
{
  /**
   * Creates a new DomNodeComponent with the specified
   * SwingDomNodeComponentGui and DOM Node. 
   */
  public DomNodeComponent(SwingDomNodeComponentGui gui, Node node, XmlKey key)
  {
    // The constructor only stores the references. They stay readable through the protected getters
    // until dispose() clears them.
    _gui = gui;
    _node = node;
    _key = key;
  }

  /**
   * Returns the AWT component for this DomNodeComponent.
   * <p>If the DomNodeComponent cannot display an AWT component
   * (i.e. it simply attempts to dismiss some generic non-GUI dialogue), it
   * may return null.
   */
  abstract public Component getComponent();

    
  /**
   * Validates the contents of the DomNodeComponent.
   * <p>If the contents are valid, returns true. If the contents are not
   * valid, displays a descriptive error message.
   */
  abstract public boolean validate();

  /**
   * Returns the initial focus within this GUI, or null.
   */
  abstract public Component getInitialFocus();
  
  /**
   * Commits the contents of the DomNodeComponent. 
   * This function stores any changes made by the user back into the DOM node.
   * @see validate() 
   */
  abstract public void commit();

  /**
   * Disposes resources for this DomNodeComponent. The
   * DomNodeComponent must not be used after a call to dispose().
   * 
   * Subclasses must override this method. References to the
   * DomNodeComponent's Node and SwingDomNodeComponentGui 
   * must be cleaned up. 
   */
  public void dispose()
  {
    // After this, getNode(), getKey() and getGui() return null, so subclasses release their own
    // resources before calling super.dispose().
    _gui = null;
    _node = null;
    _key = null;
  }
  
  /**
   * Returns the DOM node which this component is editing
   */
  protected Node getNode()
  {
    return _node;
  }

  /**
   * Returns the XmlKey of the dom node being displayed
   */
  protected XmlKey getKey()
  {
    return _key;
  }  
  
  /**
   * Returns the SwingDomNodeComponentGui responsble for creating this 
   * DomNodeComponent
   */
  protected SwingDomNodeComponentGui getGui()
  {
    // This is null once dispose() has run, and the component must not be used after disposal.
    return _gui;
  }
  
  /**
   * The SwingDomNodeComponentGui responsible for creating this component.
   */
  private SwingDomNodeComponentGui _gui;

  /**
   * The DOM node being edited
   */
  private Node _node;
   
  /**
   * The XmlKey of the Dom Node getting the component.
   */
  private XmlKey _key;
  
}
