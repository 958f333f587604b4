package oracle.bali.xml.grammar;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The declarations of one target namespace: its global element and
 * attribute declarations.
 */
public class Grammar
{
  /**
   * Creates an empty grammar with no identifier and no target namespace.
   */
  protected Grammar()
  {
    this(null, null);
  }

  /**
   * Creates an empty grammar.
   * @param id the grammar's identifier
   * @param targetNamespace the target namespace, null for none
   */
  protected Grammar(GrammarIdentifier id, String targetNamespace)
  {
    _id = id;
    _namespace = "".equals(targetNamespace) ? null : targetNamespace;
  }

  /**
   * @return the grammar's identifier (location and namespace)
   */
  public GrammarIdentifier getGrammarIdentifier()
  {
    return _id;
  }

  /**
   * @return the target namespace, null for none
   */
  public String getTargetNamespace()
  {
    return _namespace;
  }

  /**
   * @return the global ElementDefs
   */
  public Collection getElementDefs()
  {
    return Collections.unmodifiableCollection(_elements.values());
  }

  /**
   * @return the global AttributeDefs
   */
  public Collection getAttributeDefs()
  {
    return Collections.unmodifiableCollection(_attributes.values());
  }

  /**
   * @param name a local name
   * @return the global ElementDef of that name, or null
   */
  public ElementDef getElementDef(String name)
  {
    return (ElementDef)_elements.get(name);
  }

  /**
   * @param name a local name
   * @return the global AttributeDef of that name, or null
   */
  public AttributeDef getAttributeDef(String name)
  {
    return (AttributeDef)_attributes.get(name);
  }

  public String toString()
  {
    return String.valueOf(_namespace);
  }

  /**
   * Adds a global element declaration.
   */
  protected void addElementDef(ElementDef def)
  {
    _elements.put(def.getName(), def);
  }

  /**
   * Adds a global attribute declaration.
   */
  protected void addAttributeDef(AttributeDef def)
  {
    _attributes.put(def.getName(), def);
  }

  private final GrammarIdentifier _id;
  private final String _namespace;
  private final Map _elements = new LinkedHashMap();
  private final Map _attributes = new LinkedHashMap();
}
