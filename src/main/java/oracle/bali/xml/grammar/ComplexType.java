package oracle.bali.xml.grammar;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A complex type: its attribute uses, the elements its content model
 * admits, its wildcards and its content type.
 */
public class ComplexType
  extends Type
{
  /** Content type: no text, no child elements. */
  public static final int CONTENT_EMPTY = 0;
  /** Content type: text of the simple content type only. */
  public static final int CONTENT_SIMPLE = 1;
  /** Content type: child elements only. */
  public static final int CONTENT_ELEMENT = 2;
  /** Content type: child elements and text. */
  public static final int CONTENT_MIXED = 3;

  /**
   * Creates a complex type. The lists may be filled after construction
   * (a content model may refer to its own type).
   * @param contentType one of the CONTENT_* constants
   * @param simpleContentType the text's type for CONTENT_SIMPLE, else null
   * @param attributeDefs the AttributeDefs of its attribute uses
   * @param attributeWildcard the attribute wildcard, or null
   * @param elementDefs the ElementDefs its content model admits
   * @param elementWildcard the element wildcard of its content, or null
   * @param contentModel the content model's Particle, or null for empty
   *   or simple content
   */
  public ComplexType(Grammar grammar, String namespace, String name,
                     String documentation, Type base, int contentType,
                     SimpleType simpleContentType, List attributeDefs,
                     Wildcard attributeWildcard, List elementDefs,
                     Wildcard elementWildcard, Particle contentModel)
  {
    super(grammar, namespace, name, documentation, base);
    _contentType = contentType;
    _simpleType = simpleContentType;
    _attributes = attributeDefs;
    _attributeWildcard = attributeWildcard;
    _elements = elementDefs;
    _elementWildcard = elementWildcard;
    _contentModel = contentModel;
  }

  /**
   * @return the content type (one of the CONTENT_* constants)
   */
  public int getVariety()
  {
    return _contentType;
  }

  /**
   * @return the type of simple content, else null
   */
  public SimpleType getSimpleContentType()
  {
    return _simpleType;
  }

  /**
   * @return the AttributeDefs of the type's attribute uses
   */
  public List getAttributeDefs()
  {
    return Collections.unmodifiableList(_attributes);
  }

  /**
   * @return the attribute wildcard, or null
   */
  public Wildcard getAttributeWildcard()
  {
    return _attributeWildcard;
  }

  /**
   * @return the ElementDefs the content model admits
   */
  public List getElementDefs()
  {
    return Collections.unmodifiableList(_elements);
  }

  /**
   * @return the element wildcard of the content model, or null
   */
  public Wildcard getElementWildcard()
  {
    return _elementWildcard;
  }

  /**
   * @return the content model's Particle (its order, groups and
   *   occurrences), or null for empty or simple content
   */
  public Particle getContentModel()
  {
    return _contentModel;
  }

  /**
   * @return the attribute use of that name, or null
   */
  public AttributeDef getAttributeDef(QualifiedName name)
  {
    return (AttributeDef)_find(_attributes, name);
  }

  /**
   * @return the ElementDef of that name admitted by the content model, or
   *   null
   */
  public ElementDef getElementDef(QualifiedName name)
  {
    return (ElementDef)_find(_elements, name);
  }

  private static GrammarComponent _find(List l, QualifiedName name)
  {
    for (Iterator i = l.iterator(); i.hasNext(); )
    {
      GrammarComponent c = (GrammarComponent)i.next();
      if (c.getQualifiedName() == name)
        return c;
    }
    return null;
  }

  private final int _contentType;
  private final SimpleType _simpleType;
  private final List _attributes;
  private final Wildcard _attributeWildcard;
  private final List _elements;
  private final Wildcard _elementWildcard;
  private final Particle _contentModel;
}
