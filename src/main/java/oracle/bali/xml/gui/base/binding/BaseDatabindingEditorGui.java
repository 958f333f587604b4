package oracle.bali.xml.gui.base.binding;

import java.beans.PropertyEditor;

import oracle.bali.xml.dom.util.DomUtils;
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
 * tells whether attribute values are bound to data, binds and unbinds them,
 * and supplies the editor of bound values.  Which attributes may be bound is
 * the metadata's answer (XmlMetadataResolver.isDatabindingSupported and
 * getSupportsDatabinding, from the model's MetadataProvider).  A bound value
 * is an expression: JSF "#{...}", the kind new bindings get, or JSP
 * "${...}".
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
   * Returns the handler of the expressions of an attribute: the JSF EL
   * handler when the metadata lets the attribute be databound, else null.
   * @param key the key of the attribute
   */
  public DatabindingHandler getDatabindingHandler(XmlKey key)
  {
    XmlMetadataResolver resolver = getView().getXmlMetadataResolver();
    if (resolver.isDatabindingSupported() && resolver.getSupportsDatabinding(key))
      return _sJSF_HANDLER;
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
   * Returns true if the attribute of the given key may be databound and
   * its value is an EL expression (JSF or JSP).
   * @param key the key of the attribute
   * @param ownerNode the element of the attribute
   * @param value the value, may be null
   */
  public boolean isDatabound(XmlKey key, Node ownerNode, Object value)
  {
    return value != null && getDatabindingHandler(key) != null &&
           _getExpressionHandler(value.toString()) != null;
  }

  /**
   * Binds or unbinds an attribute: binding writes its value as the body of
   * an expression, unbinding writes the body of its expression as a plain
   * value.  Nothing happens if the attribute cannot be databound or is in
   * the state asked for.  Must run inside a transaction.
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

    String value = (attrNode == null) ? "" : attrNode.getNodeValue();
    ELDatabindingHandler bound = _getExpressionHandler(value);
    if (databound == (bound != null))
      return;

    String newValue = databound ?
      handler.getDataboundExpression(getGuiContext(), key, attrNode, ownerNode, value) :
      bound.__getBody(value);
    DomUtils.setAttribute((Element) ownerNode, key.getNamespace(),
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

  // the EL handler whose expression the value is, or null
  private static ELDatabindingHandler _getExpressionHandler(String value)
  {
    if (_sJSF_HANDLER.isExpression(value))
      return _sJSF_HANDLER;
    return _sJSP_HANDLER.isExpression(value) ? _sJSP_HANDLER : null;
  }

  private static final ELDatabindingHandler _sJSF_HANDLER =
    new JSFELDatabindingHandler();
  private static final ELDatabindingHandler _sJSP_HANDLER =
    new ELDatabindingHandler();
}
