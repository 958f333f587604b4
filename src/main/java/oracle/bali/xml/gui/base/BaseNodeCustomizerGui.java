package oracle.bali.xml.gui.base;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.NodeCustomizer;

/**
 * Gui registered under <code>XmlUsage.NODE_CUSTOMIZER</code>: it hands out
 * the NodeCustomizers the context uses to customize existing nodes.
 */
public abstract class BaseNodeCustomizerGui extends XmlGui
{
  /**
   * Constructor.
   * @param view the view of the gui
   */
  public BaseNodeCustomizerGui(XmlView view)
  {
    super(view);
  }

  /**
   * Returns the NodeCustomizer to use for customizing a node of the given key.
   * @param key the key of the node to customize
   * @return the NodeCustomizer, or null for default handling
   */
  public abstract NodeCustomizer getDefaultNodeCustomizer(XmlKey key);
}
