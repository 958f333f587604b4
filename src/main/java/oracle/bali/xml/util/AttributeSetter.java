package oracle.bali.xml.util;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the value of an attribute for the inspector.  The metadata may
 * supply subclasses that write further changes with the value; this class
 * writes the value into the DOM.  Called inside a transaction.
 */
public class AttributeSetter
{
  /**
   * Sets the attribute's value.
   * @param context the XmlContext
   * @param key the attribute's key
   * @param attr the attribute, or null if it does not exist yet
   * @param owner the element owning the attribute
   * @param value the new value; null removes the attribute
   * @return true if the document changed
   */
  public boolean setAttribute(XmlContext context, XmlKey key, Attr attr,
                              Node owner, String value)
  {
    if (attr != null)
    {
      if (value == null)
      {
        attr.getOwnerElement().removeAttributeNode(attr);
        return true;
      }
      if (value.equals(attr.getValue()))
        return false;
      attr.setValue(value);
      return true;
    }

    if (value == null)
      return false;
    QualifiedName qName = key.getAttributeQName();
    DomUtils.setAttribute((Element)owner, qName.getNamespace(),
                          qName.getName(), value);
    return true;
  }
}
