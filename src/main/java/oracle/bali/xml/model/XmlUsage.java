package oracle.bali.xml.model;

/**
 * Identifies what a view of an XmlContext is used for.  A context keeps one
 * view, and a gui layer one gui, per usage.
 */
public class XmlUsage
{
  /** The wysiwyg editor of the document. */
  public static final XmlUsage LAYOUT_EDITOR =
    new XmlUsage("LAYOUT_EDITOR", "Layout Editor", false);

  /** The structure tree of the document. */
  public static final XmlUsage EXPLORER =
    new XmlUsage("EXPLORER", "Explorer", false);

  /** The property inspector of the selected nodes. */
  public static final XmlUsage PROPERTY_INSPECTOR =
    new XmlUsage("PROPERTY_INSPECTOR", "Property Inspector", false);

  /** The palette of the nodes that can be inserted. */
  public static final XmlUsage COMPONENT_PALETTE =
    new XmlUsage("COMPONENT_PALETTE", "Component Palette", false);

  /** The status bar. */
  public static final XmlUsage STATUS_BAR =
    new XmlUsage("STATUS_BAR", "Status Bar", false);

  /** The actions that apply to the selection. */
  public static final XmlUsage CONTEXTUAL_ACTIONS =
    new XmlUsage("CONTEXTUAL_ACTIONS", "Contextual Actions", false);

  /** The text editor of the document source. */
  public static final XmlUsage XML_CODE_EDITOR =
    new XmlUsage("XML_CODE_EDITOR", "Source", true);

  /** The structure tree shown beside the source editor. */
  public static final XmlUsage XML_CODE_EXPLORER =
    new XmlUsage("XML_CODE_EXPLORER", "Code Explorer", true);

  /** The property inspector shown beside the source editor. */
  public static final XmlUsage XML_CODE_PROPERTY_INSPECTOR =
    new XmlUsage("XML_CODE_PROPERTY_INSPECTOR", "Code Property Inspector",
                 true);

  /** The wizard creating a new node. */
  public static final XmlUsage NODE_CREATOR =
    new XmlUsage("NODE_CREATOR", "Node Creator", false);

  /** The dialog customizing an existing node. */
  public static final XmlUsage NODE_CUSTOMIZER =
    new XmlUsage("NODE_CUSTOMIZER", "Node Customizer", false);

  /** The editors of text, comment, CDATA and processing instruction nodes. */
  public static final XmlUsage GLOBAL_NODE_TYPE =
    new XmlUsage("GLOBAL_NODE_TYPE", "Global Node Type", false);

  /** The property form of a single node. */
  public static final XmlUsage DOM_NODE_COMPONENT =
    new XmlUsage("DOM_NODE_COMPONENT", "Node Component", false);

  /** The property editor binding attributes to data. */
  public static final XmlUsage DATABINDING_PROPERTY_EDITOR =
    new XmlUsage("DATABINDING_PROPERTY_EDITOR", "Databinding Property Editor",
                 false);

  /** The panel of the data the document may be bound to. */
  public static final XmlUsage DATA_BINDING_PANEL =
    new XmlUsage("DATA_BINDING_PANEL", "Data Binding", false);

  /**
   * Creates a usage.
   * @param name the name identifying the usage; usages are equal when their
   *  names are
   * @param displayName the title shown for the usage, as on a tab
   * @param useSourceModel true if views of this usage show the source model
   */
  public XmlUsage(String name, String displayName, boolean useSourceModel)
  {
    _name = name;
    _displayName = displayName;
    _useSourceModel = useSourceModel;
  }

  /**
   * Returns true if the views of this usage are built on the context's
   * source model rather than on its model.
   */
  public boolean useSourceModel()
  {
    return _useSourceModel;
  }

  /**
   * Returns the name identifying this usage.
   */
  public String getName()
  {
    return _name;
  }

  public boolean equals(Object other)
  {
    return other instanceof XmlUsage && _name.equals(((XmlUsage) other)._name);
  }

  public int hashCode()
  {
    return _name.hashCode();
  }

  /**
   * Returns the title shown for this usage.
   */
  public String toString()
  {
    return _displayName;
  }

  private final String _name;
  private final String _displayName;
  private final boolean _useSourceModel;
}
