package oracle.bali.xml.model.metadata;

import java.beans.PropertyEditor;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Node;

/**
 * What a ContextualPropertyEditor edits: the XmlContext, the key of the
 * value, its node (null when absent) and the node owning it.
 */
public class PropertyEditorContext
  implements Cloneable
{
  /**
   * Tells an editor what it edits, if it is a ContextualPropertyEditor.
   */
  public static void setContext(PropertyEditor editor, XmlContext context,
                                XmlKey key, Node node, Node ownerNode)
  {
    if (editor instanceof ContextualPropertyEditor)
      ((ContextualPropertyEditor)editor).setContext(
        new PropertyEditorContext(context, key, node, ownerNode));
  }

  /**
   * Tells an editor, if it is a ContextualPropertyEditor, that it no
   * longer edits its context.
   */
  public static void clearContext(PropertyEditor editor)
  {
    if (editor instanceof ContextualPropertyEditor)
      ((ContextualPropertyEditor)editor).clearContext();
  }

  /**
   * @return the XmlContext of the edited document
   */
  public XmlContext getXmlContext()
  {
    return _context;
  }

  /**
   * @return the key of the edited value
   */
  public XmlKey getKey()
  {
    return _key;
  }

  /**
   * @return the node holding the value, null when it does not exist yet
   */
  public Node getNode()
  {
    return _node;
  }

  /**
   * @return the node that owns (or will own) the value's node
   */
  public Node getOwnerNode()
  {
    return _ownerNode;
  }

  /**
   * @return a copy of this context
   */
  public Object clone()
  {
    try
    {
      return super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new IllegalStateException(e.toString());
    }
  }

  private PropertyEditorContext(XmlContext context, XmlKey key, Node node,
                                Node ownerNode)
  {
    _context = context;
    _key = key;
    _node = node;
    _ownerNode = ownerNode;
  }

  private final XmlContext _context;
  private final XmlKey _key;
  private final Node _node;
  private final Node _ownerNode;
}
