package oracle.bali.xml.gui.base.inspector;

import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The row of a child element with simple content, shown as a property of
 * its parent: the value is the element's text.  Setting a value creates the
 * element if needed and replaces its content by the text; setting an empty
 * value removes the element.
 */
public class SimpleElementPropertyRow extends XmlKeyPropertyRow
{
  /**
   * Constructor.
   * @param gui the inspector gui
   * @param key the key of the child element
   * @param node the child element, or null if absent
   * @param owner the parent element
   * @param ownerKey the key of the parent element
   */
  public SimpleElementPropertyRow(BaseInspectorGui gui, XmlKey key, Node node,
                                  Node owner, XmlKey ownerKey)
  {
    super(gui, key, (node == null) ? null : node.getTextContent(), node,
          owner, ownerKey);
    _element = node;
  }

  /**
   * Sets the text of the element.
   * @return true if the value changed
   */
  public boolean setValue(String newValue)
  {
    String old = (_element == null) ? null : _element.getTextContent();
    if (newValue == null || newValue.length() == 0)
    {
      if (_element == null)
        return false;
      _element.getParentNode().removeChild(_element);
      _element = null;
      return true;
    }
    if (newValue.equals(old))
      return false;

    if (_element == null)
    {
      XmlKey key = getKey();
      Element owner = (Element) getOwner();
      String namespace = (String) key.getNamespace();
      String prefix = (namespace == null) ? null :
        getView().getXmlMetadataResolver().getPreferredPrefix(
          ImmutableXmlKey.createNamespaceKey(namespace));
      String qName = (prefix == null || prefix.length() == 0) ?
        key.getLocalName() : prefix + ":" + key.getLocalName();
      _element = owner.getOwnerDocument().createElementNS(namespace, qName);
      owner.appendChild(_element);
    }
    _element.setTextContent(newValue);
    return true;
  }

  private Node _element;
}
