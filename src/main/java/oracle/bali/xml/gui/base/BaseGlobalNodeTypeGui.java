package oracle.bali.xml.gui.base;

import java.beans.PropertyEditor;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.NodeCreator;
import oracle.bali.xml.util.NodeCustomizer;

/**
 * Gui registered under <code>XmlUsage.GLOBAL_NODE_TYPE</code>: it supplies
 * the editors, creators and customizers of the global node types (text,
 * comment, CDATA, processing instruction).  The base class knows none of
 * them; toolkit subclasses answer for the keys they handle.
 */
public abstract class BaseGlobalNodeTypeGui extends XmlGui
{
  /**
   * Constructor.
   * @param view the view of the gui
   */
  public BaseGlobalNodeTypeGui(XmlView view)
  {
    super(view);
  }

  /**
   * Returns the property editor for values of the given key.
   * @param key the key
   * @return the editor, or null if this gui has none for the key
   */
  public PropertyEditor getPropertyEditor(XmlKey key)
  {
    return null;
  }

  /**
   * Returns the creator of nodes of the given key.
   * @param key the key
   * @return the creator, or null if this gui has none for the key
   */
  public NodeCreator getNodeCreator(XmlKey key)
  {
    return null;
  }

  /**
   * Returns the customizer of nodes of the given key.
   * @param key the key
   * @return the customizer, or null if this gui has none for the key
   */
  public NodeCustomizer getNodeCustomizer(XmlKey key)
  {
    return null;
  }

  /**
   * This gui shows no component, so it never becomes the active gui.
   * @return false
   */
  public boolean isGuiActivatable()
  {
    return false;
  }
}
