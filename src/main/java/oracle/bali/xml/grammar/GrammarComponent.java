package oracle.bali.xml.grammar;

/**
 * A named part of a Grammar: an element or attribute declaration or a type.
 */
public abstract class GrammarComponent
{
  /**
   * Creates a component.
   * @param grammar the grammar that declares it
   * @param namespace its target namespace, null for none
   * @param name its local name, null when anonymous
   * @param documentation its documentation, or null
   */
  protected GrammarComponent(Grammar grammar, String namespace, String name,
                             String documentation)
  {
    _grammar = grammar;
    _namespace = "".equals(namespace) ? null : namespace;
    _name = name;
    _documentation = documentation;
  }

  /**
   * @return the grammar that declares this component
   */
  public Grammar getGrammar()
  {
    return _grammar;
  }

  /**
   * @return the target namespace, null for none
   */
  public String getTargetNamespace()
  {
    return _namespace;
  }

  /**
   * @return the local name, null for an anonymous component
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @return the qualified name, null for an anonymous component
   */
  public QualifiedName getQualifiedName()
  {
    return (_name == null) ? null :
           QualifiedName.getQualifiedName(_namespace, _name);
  }

  /**
   * @return the documentation given with the declaration, or null
   */
  public String getDocumentation()
  {
    return _documentation;
  }

  public String toString()
  {
    return String.valueOf(getQualifiedName());
  }

  private final Grammar _grammar;
  private final String _namespace;
  private final String _name;
  private final String _documentation;
}
