package oracle.bali.xml.gui.swing.wizard;

import oracle.bali.xml.gui.base.BaseNodeCreatorGui;
import oracle.bali.xml.gui.swing.SwingGlobalNodeTypeGui;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.NodeCreator;

/**
 * <p>An implementation of the <strong>NodeCreatorGui</strong> to be used with
 * a Swing GUI.</p>
 */
public class SwingNodeCreatorGui extends BaseNodeCreatorGui
{
  private DefaultNodeWizard _wizard;
  
  /**
   * Default constructor.
   *
   * @param model The view.
   */
  public SwingNodeCreatorGui(XmlView model)
  {
    super(model);
  }
  
  /**
   * This default implementation returns an instance of <strong>DefaultNodeWizard</strong>.
   * If the key is a <strong>GlobalNodeTypeKey</strong> then the implementation is dele-
   * gated to <strong>SwingGlobalNodeTypeGui</strong>.
   *
   * @param key An <strong>XmlKey</strong>.
   * @return A <strong>NodeCreator</strong>.
   */
  public NodeCreator getDefaultNodeCreator(XmlKey key)
  {
    // A global node type key goes first to the global node type GUI; if that GUI is absent or
    // returns no creator, the shared default wizard is used instead.
    if (key instanceof GlobalNodeTypeKey)
    {
      // the GlobalNodeTypeGui may be null
      SwingGlobalNodeTypeGui g =
        (SwingGlobalNodeTypeGui)
        getGuiContext().getGui(XmlUsage.GLOBAL_NODE_TYPE);
        
      if (g != null)
      {
        NodeCreator nc = g.getNodeCreator(key);
        
        if (nc != null)
          return nc;
      }
    }
    
    // One wizard is created on first use and returned for every other key, so it is not bound to
    // any particular key.
    if (_wizard == null)
    {
      _wizard = createDefaultNodeWizard();
    }
    
    return _wizard;
  }
  
  /**
   * Creates the default wizard.  This default implementation returns
   * an instance of <strong>DefaultNodeWizard</strong>; subclasses can override
   * this method to change the implementation.
   *
   * @return A <strong>DefaultNodeWizard</strong>.
   */
  protected DefaultNodeWizard createDefaultNodeWizard()
  {
    return new DefaultNodeWizard();
  }
  
}
