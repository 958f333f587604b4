package oracle.bali.xml.gui.swing.nodeComponent;

import oracle.bali.inspector.PropertyInspector;
import oracle.bali.xml.gui.swing.inspector.SwingInspectorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;

import org.w3c.dom.Node;

/**
 * Class that DomNodeComponents should extend to manage their own
 * PropertyInspectors.
 * The PropertyInspector is disposed of together with this component.
 */
public abstract class PropertyInspectorDomNodeComponent extends DomNodeComponent
{
  /**
   * @param gui the SwingDomNodeComponentGui that created this
   * @param node the node this component is for
   * @param key the key that this is providing for
   * @param inspector the PropertyInspector that this manages
   */
  public PropertyInspectorDomNodeComponent(SwingDomNodeComponentGui gui, Node node, XmlKey key, PropertyInspector inspector) 
  {
    super(gui, node, key);
    
    _inspector = inspector;
  }
  
  /**
   *  Get the PropertyInspector
   */
  public PropertyInspector getInspector()
  {
    return _inspector;
  }
    
  public void dispose()
  {
    if (_inspector != null)
    {
      // The component asks the inspector GUI registered for PROPERTY_INSPECTOR to dispose of the
      // inspector.
      SwingInspectorGui inspectorGui = (SwingInspectorGui)getGui().getGuiContext().getGui(XmlUsage.PROPERTY_INSPECTOR);
      
      inspectorGui.disposePropertyInspector(_inspector);
      // The inspector is detached from its model after disposal.
      _inspector.setUnderlyingPropertyModel(null);
        
      // Later calls skip straight to super.dispose().
      _inspector = null;
    }
    
    super.dispose();    
  }  
  
  private PropertyInspector _inspector;
}
