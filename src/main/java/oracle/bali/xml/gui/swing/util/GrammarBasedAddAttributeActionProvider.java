package oracle.bali.xml.gui.swing.util;

import javax.swing.Action;

import oracle.bali.xml.grammar.ComplexType;
import oracle.bali.xml.grammar.ElementDef;
import oracle.bali.xml.grammar.GrammarComponent;
import oracle.bali.xml.grammar.Type;
import oracle.bali.xml.grammar.Wildcard;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.util.ContextualActionProvider;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Offers the "Add Property" action on elements whose grammar type has an
 * attribute wildcard allowing attributes of at least one namespace.
 */
public class GrammarBasedAddAttributeActionProvider
  extends AbstractAddAttributeActionProvider
{
  /**
   * Returns the shared provider.
   */
  public static ContextualActionProvider getProvider()
  {
    return _sInstance;
  }

  /**
   * Returns true for an element whose type's attribute wildcard lets
   * attributes of some namespace be added.
   */
  public boolean canAddAttribute(XmlContext context, XmlKey key, Node node)
  {
    if (!(node instanceof Element))
      return false;
    Wildcard wildcard = _getAttributeWildcard(context, key);
    return wildcard != null &&
      !GrammarBasedAddAttributeAction.getNamespaces(wildcard, context,
                                                    (Element) node).isEmpty();
  }

  /**
   * Returns a new GrammarBasedAddAttributeAction for the element.
   */
  public Action createAddAttributeAction(XmlContext context, XmlKey key,
                                         Node node)
  {
    return new GrammarBasedAddAttributeAction(context, key, (Element) node);
  }

  private static Wildcard _getAttributeWildcard(XmlContext context, XmlKey key)
  {
    GrammarComponent gc =
      context.getModel().getXmlMetadataResolver().getGrammarComponent(key);
    if (gc instanceof ElementDef)
    {
      Type type = ((ElementDef) gc).getType();
      if (type instanceof ComplexType)
        return ((ComplexType) type).getAttributeWildcard();
    }
    return null;
  }

  private GrammarBasedAddAttributeActionProvider()
  {
  }

  private static final GrammarBasedAddAttributeActionProvider _sInstance =
    new GrammarBasedAddAttributeActionProvider();
}
