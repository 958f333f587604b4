package oracle.bali.xml.gui.swing.nodeComponent;

import java.awt.Container;
import java.util.Collections;
import java.util.Map;

import javax.swing.Icon;

import oracle.bali.inspector.PropertyInspector;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.share.util.IntegerUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.swing.inspector.SwingInspectorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

/**
  * This class is the base class for creating property components
  * for DOM nodes in a Swing environment.
  *
  * It facilitates a mechanism to switch between a GUI based 
  * implementation and an inspector based implementation based on the 
  * number of properties obtained by an instance of this class.
  * This class permits the creation of both types of components
  * when accessed through the 
  * {@link #createPropertyComponent(org.w3c.dom.Node, oracle.bali.xml.metadata.XmlKey,
  * java.util.Map)} method:
  *
  * <code>createPropertyComponent</code> accepts an argument 
  * <code>hints</code> that is a map of arbitrary key/value pairs.  If the
  * "GENERATE" key is mapped to Boolean.TRUE, the returned component is
  * always a basic GUI component.  Otherwise the component returned is
  * created essentially by this equation:
  * <pre>
  * If (propertyCount <= 20) then (Component) else (Inspector)
  * </pre>
  * where propertyCount is the number of properties shown for the node
  * passed in to createPropertyComponent.
  *
  * Additionally, HINT_PROPERTY_TYPES can be used to control the types of properties
  * rendered. By default only common properties are shown.
  * Non common properties can be shown by specifying a hints map with one entry,
  * mapping HINT_PROPERTY_TYPES to SHOW_NON_COMMON_PROPERTIES.
  * A value mapped to SHOW_ALL_PROPERTIES will show both common and non-common
  * properties.
  */
public class SwingDomNodeComponentGui extends XmlGui
{
  /**
    * Constructor.
    */
  public SwingDomNodeComponentGui(XmlView view)
  {
    super(view);
  }

  /**
    * @return a DomNodeComponent whose role is to display information
    * about the node object passed.
    */
  public PropertyInspectorDomNodeComponent createPropertyComponent(Node node, XmlKey key)
  {
    return createPropertyComponent(node, key, Collections.EMPTY_MAP);
  }
 
  /**
    * @return a DomNodeComponent whose role is to display information
    * about the node object passed.
    */
  public PropertyInspectorDomNodeComponent createPropertyComponent(Node node, XmlKey key, Map hints)
  {
    // A null node is rejected at once, before any inspector is built.
    if (node == null)
      throw new IllegalArgumentException("node can't be null");

    // A null hints map is treated as an empty one, which gives the default: common properties
    // only, with the choice between GUI and inspector left to the row count.
    if (hints == null)
      hints = Collections.EMPTY_MAP;

    // Hint value 
    Object typeHint = hints.get(HINT_PROPERTY_TYPES);

    // The hint is compared by reference, so it must be one of the three SHOW_* constants
    // themselves. Any other object throws, even one with an equal value.
    if (typeHint == null)
      typeHint = SHOW_COMMON_PROPERTIES;
    else if (typeHint != SHOW_COMMON_PROPERTIES &&
        typeHint != SHOW_NON_COMMON_PROPERTIES  &&
        typeHint != SHOW_ALL_PROPERTIES)
      throw new IllegalArgumentException();

    // The inspector is built and filtered before the row count is read, because that count decides
    // which kind of component is returned.
    PropertyInspector inspector = _getInspectorGui().createPropertyInspector();
    _setPropertyModel(inspector, node, key, typeHint);

    Object overrideHint = hints.get("GENERATE");
    // This count is taken after the read/write, hidden and common filters, so it counts only the
    // properties that will be shown.
    int propertyCount = inspector.getPropertyModel().getRowCount();
    // GENERATE only takes effect when mapped to Boolean.TRUE. Otherwise 20 or fewer rows give a
    // GUI component and 21 or more give an inspector.
    if (Boolean.TRUE.equals(overrideHint) ||
        propertyCount <= 20 )
    {
      return new GuiDomNodeComponent(this, node, key, inspector);
    }
    else
    {
      // The flag is true when common properties are included (SHOW_COMMON_PROPERTIES or
      // SHOW_ALL_PROPERTIES) and false for SHOW_NON_COMMON_PROPERTIES.
      return new InspectorNodeComponent(this, node, key, inspector,
         typeHint == SHOW_COMMON_PROPERTIES || typeHint == SHOW_ALL_PROPERTIES);
    }
  }
 
  // @overriden 
  public void resolveMnemonics(Container container)
  { }

  /**
   * The GUI registered for PROPERTY_INSPECTOR must be a SwingInspectorGui, or this cast throws.
   */
  private SwingInspectorGui _getInspectorGui()
  {
    return (SwingInspectorGui)getGuiContext().getGui(
      XmlUsage.PROPERTY_INSPECTOR);
  }
  
  /**
   * The icon is chosen in priority order: error, warning, databound, set, then spacer. The read
   * lock is released in the finally block on every return path.
   */
  public Icon getIcon(PropertyModel model, int row)
  {
    model.startRead();
    try
    {
      Object messages = model.getData(XmlDomPropertyModel.COLUMN_NODE_MESSAGES, row);
      SwingInspectorGui inspectorGui = _getInspectorGui();
      if (inspectorGui.containsErrorMessage(messages))
      {
        return inspectorGui.getErrorIcon();
      } else if (inspectorGui.containsWarningMessage(messages))
      {
        return inspectorGui.getWarningIcon();
      } else
      {
        boolean isDatabound = model.getBooleanData(
            XmlDomPropertyModel.COLUMN_IS_DATABOUND, row);
        if (isDatabound)
        {
          return inspectorGui.getDataboundIcon();
        } else
        {
          boolean isSet = model.getBooleanData(
              XmlDomPropertyModel.COLUMN_IS_SET, row);
          if (isSet)
          {
            return inspectorGui.getAttributeSetIcon();
          } else
          {
            return inspectorGui.getSpacerIcon();
          }
        }
      }
    } finally
    {
      model.stopRead();
    }
  }

  /**
   * A bare Object is used as the map key, so it matches only itself.
   */
  public static final Object HINT_PROPERTY_TYPES
     = new Object();
  private void _setPropertyModel(
      PropertyInspector pi, 
      Node node, 
      XmlKey xmlKey, 
      Object propertyTypeHint)
  {
    // The cast holds because createPropertyComponent passes only a validated SHOW_* Integer.
    int typeHint = ((Integer)propertyTypeHint).intValue();
    pi.setUnderlyingPropertyModel(
            _getInspectorGui().createPropertyModel(node, xmlKey));
    
    // we can't do anything with properties that we can't read/write.
    pi.setColumnFilter(XmlDomPropertyModel.COLUMN_IS_READABLE, Boolean.FALSE, 
                       Boolean.TRUE);
    pi.setColumnFilter(XmlDomPropertyModel.COLUMN_IS_WRITABLE, Boolean.FALSE, 
                       Boolean.TRUE);
    pi.setColumnFilter(XmlDomPropertyModel
                       .COLUMN_HIDDEN_IN_PROPERTIES_DIALOG,
                       Boolean.TRUE, Boolean.FALSE);
    // The SHOW_* values are bit flags. For example, 1 & 2 == 0 gives the first branch (common
    // only), 2 & 1 == 0 gives the second (non-common only), and 3 passes both tests and gives the
    // last branch.
    if ((typeHint & SHOW_NON_COMMON_PROPERTIES.intValue()) == 0  )
      pi.setColumnFilter(
          XmlDomPropertyModel.COLUMN_IS_COMMON, Boolean.FALSE, Boolean.FALSE);
    else if ((typeHint & SHOW_COMMON_PROPERTIES.intValue()) == 0  )
      pi.setColumnFilter(
          XmlDomPropertyModel.COLUMN_IS_COMMON, Boolean.TRUE, Boolean.FALSE);
    else
      pi.setColumnFilter(XmlDomPropertyModel.COLUMN_IS_COMMON, 
          PropertyModel.DOES_NOT_EXIST, Boolean.FALSE);
  }

  /**
    * This setting indicates to the createPropertyComponent method that 
    * only common properties should be shown. Common is the default view,
    * therefore setting this prop is not necessary.
    */
  public static final Integer SHOW_COMMON_PROPERTIES = IntegerUtils.getInteger(1);

  /**
    * This setting indicates to the createPropertyComponent method that 
    * only non common properties should be shown.
    */
  public static final Integer SHOW_NON_COMMON_PROPERTIES
      = IntegerUtils.getInteger(2);

  /**
    * By specifying this as the value mapped to HINT_PROPERTY_TYPES, the
    * createProperty component will display the entire set of properties, 
    * both the common ones and non common ones.
    */
  public static final Integer SHOW_ALL_PROPERTIES 
      = IntegerUtils.getInteger(3);
}
