package oracle.bali.xml.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.metadata.grammar.GrammarUtils;

import org.w3c.dom.Node;

/**
 * An element key derived through the grammars from a parent key: it exists
 * only when the grammars declare the element in that place.
 */
public class DerivedXmlKey
  extends XmlKey
{
  /**
   * Derives the key of a path of elements below a parent.
   * @param resolver the grammars
   * @param parentKey the parent element's key, null to start at the top
   * @param elementQNamePath the QualifiedNames below the parent; names
   *   refined by an attribute or identifier are taken by namespace and
   *   local name
   * @return the key, or null when the grammars do not declare the path
   */
  public static XmlKey createElementKey(GrammarResolver resolver,
                                        XmlKey parentKey,
                                        List elementQNamePath)
  {
    List path = new ArrayList();
    if (parentKey != null)
      path.addAll(parentKey.getElementQNamePath());
    for (Iterator i = elementQNamePath.iterator(); i.hasNext(); )
    {
      QualifiedName q = (QualifiedName)i.next();
      path.add(QualifiedName.getQualifiedName(q.getNamespace(), q.getName()));
    }
    if (GrammarUtils.getElementDef(resolver, path) == null)
      return null;
    return new DerivedXmlKey(path);
  }

  /**
   * Derives the key of a child element.
   * @return the key, or null when the grammars do not declare the child
   */
  public static XmlKey createElementKey(GrammarResolver resolver,
                                        XmlKey parentKey,
                                        QualifiedName childQName)
  {
    return createElementKey(resolver, parentKey,
                            Collections.singletonList(childQName));
  }

  private DerivedXmlKey(List path)
  {
    super(Node.ELEMENT_NODE, path, null, null);
  }
}
