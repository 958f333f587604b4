package oracle.bali.xml.gui.base.binding;

import java.beans.PropertyEditor;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.util.DatabindingHandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Gui registered under <code>XmlUsage.DATABINDING_PROPERTY_EDITOR</code>:
 * tells whether attribute values are bound to data (written as expressions
 * of the attribute's DatabindingHandler), binds and unbinds them, and
 * supplies the editor of bound values.
 */
public abstract class BaseDatabindingEditorGui extends XmlGui
{
  /**
   * Constructor.
   * @param view the view of the gui
   */
  public BaseDatabindingEditorGui(XmlView view)
  {
    super(view);
  }

  /**
   * Returns the handler of the expressions of an attribute: an EL handler
   * when the metadata lets the attribute be databound, else null.
   * @param key the key of the attribute
   */
  public DatabindingHandler getDatabindingHandler(XmlKey key)
  {
    XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
    if (resolver.isDatabindingSupported() && resolver.getSupportsDatabinding(key))
      return _handler;
    return null;
  }

  /**
   * Returns true if the attribute's value is a databinding expression.
   * @param attrNode the attribute
   * @param ownerNode its element
   */
  public boolean isDatabound(Node attrNode, Node ownerNode)
  {
    return isDatabound(getView().getXmlMetadataResolver().getNodeXmlKey(attrNode),
                       ownerNode, attrNode.getNodeValue());
  }

  /**
   * Returns true if the value of the attribute of the given key is a
   * databinding expression.
   * @param key the key of the attribute
   * @param ownerNode the element of the attribute
   * @param value the value, may be null
   */
  public boolean isDatabound(XmlKey key, Node ownerNode, Object value)
  {
    DatabindingHandler handler = getDatabindingHandler(key);
    return value != null && handler instanceof ELDatabindingHandler &&
           ((ELDatabindingHandler) handler).isExpression(value.toString());
  }

  /**
   * Binds or unbinds an attribute: binding turns its value into an
   * expression, unbinding turns the expression back into its body.
   * Must run inside a transaction.
   * @param attrNode the attribute, or null if not set
   * @param key the key of the attribute
   * @param ownerNode the element of the attribute
   * @param databound the new databinding state
   */
  public void setDatabound(Node attrNode, XmlKey key, Node ownerNode,
                           boolean databound)
  {
    DatabindingHandler handler = getDatabindingHandler(key);
    if (handler == null)
      return;

    XmlContext context = getGuiContext();
    String value = (attrNode == null) ? "" : attrNode.getNodeValue();
    Object parsed = handler.parseExpression(context, key, attrNode, ownerNode, value);
    String newValue;
    if (databound)
    {
      newValue = handler.getDataboundExpression(context, key, attrNode, ownerNode, parsed);
    }
    else
    {
      String expression =
        handler.getDataboundExpression(context, key, attrNode, ownerNode, parsed);
      int open = expression.indexOf('{');
      newValue = expression.substring(open + 1, expression.length() - 1);
    }

    if (attrNode != null)
      attrNode.setNodeValue(newValue);
    else
      ((Element) ownerNode).setAttributeNS((String) key.getNamespace(),
                                           key.getLocalName(), newValue);
  }

  /**
   * Returns the editor of the databound value of an attribute.
   * @param context the context
   * @param attrKey the key of the attribute
   * @param attrNode the attribute, may be null
   * @param ownerNode the element of the attribute
   */
  public abstract PropertyEditor getDatabindingPropertyEditor(XmlContext context,
                                                              XmlKey attrKey,
                                                              Node attrNode,
                                                              Node ownerNode);

  /**
   * This gui shows no component of its own, so it never becomes active.
   */
  public boolean isGuiActivatable()
  {
    return false;
  }

  private final DatabindingHandler _handler = new ELDatabindingHandler();
}
