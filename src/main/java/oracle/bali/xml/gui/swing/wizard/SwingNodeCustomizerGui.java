package oracle.bali.xml.gui.swing.wizard;

import oracle.bali.xml.gui.base.BaseNodeCustomizerGui;
import oracle.bali.xml.gui.swing.SwingGlobalNodeTypeGui;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.NodeCustomizer;

/**
 * <p>An implementation of the <strong>NodeCustomizerGui</strong> to be used with
 * a Swing GUI.</p>
 */
public class SwingNodeCustomizerGui extends BaseNodeCustomizerGui
{
  private DefaultNodeWizard _wizard;
  
  /**
   * Default constructor.
   *
   * @param model  A <strong>XmlView</strong>.
   */
  public SwingNodeCustomizerGui(XmlView model)
  {
    super(model);
  }
  
  /**
   * This default implementation returns an instance of <strong>DefaultNodeWizard</strong>.
   * If the key is a <strong>GlobalNodeTypeKey</strong> then the implementation is dele-
   * gated to <strong>SwingGlobalNodeTypeGui</strong>.
   *
   * @param key An <strong>XmlKey</strong>.
   * @return A <strong>NodeCustomizer</strong>.
   */
  public NodeCustomizer getDefaultNodeCustomizer(XmlKey key)
  {
    // A global node type key goes first to the global node type GUI; if that GUI is absent or
    // returns no customizer, the default wizard is used instead.
    if (key instanceof GlobalNodeTypeKey)
    {
      // the GlobalNodeTypeGui may be null
      SwingGlobalNodeTypeGui g =
        (SwingGlobalNodeTypeGui)
        getGuiContext().getGui(XmlUsage.GLOBAL_NODE_TYPE);
        
      if (g != null)
      {
        NodeCustomizer nc = g.getNodeCustomizer(key);
        
        if (nc != null)
          return nc;
      }
    }
    
    // The wizard is created on first use and reused for every key. It is separate from any wizard
    // held by a node creator GUI.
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
