package oracle.bali.xml.gui.base;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.NodeCreator;

/**
 * Gui registered under <code>XmlUsage.NODE_CREATOR</code>: it hands out the
 * NodeCreators the context uses to create new nodes.
 */
public abstract class BaseNodeCreatorGui extends XmlGui
{
  /**
   * Constructor.
   * @param view the view of the gui
   */
  public BaseNodeCreatorGui(XmlView view)
  {
    super(view);
  }

  /**
   * Returns the NodeCreator to use for creating a node of the given key.
   * @param key the key of the node to create
   * @return the NodeCreator, or null for none
   */
  public abstract NodeCreator getDefaultNodeCreator(XmlKey key);
}
