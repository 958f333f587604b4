package oracle.bali.xml.grammar;

/**
 * An element declaration.
 */
public class ElementDef
  extends GrammarComponent
{
  /**
   * @param type the element's type
   * @param isAbstract whether the element may not appear itself
   * @param defaultValue the default value, or null
   * @param fixedValue the fixed value, or null
   */
  public ElementDef(Grammar grammar, String namespace, String name,
                    String documentation, Type type, boolean isAbstract,
                    String defaultValue, String fixedValue)
  {
    super(grammar, namespace, name, documentation);
    _type = type;
    _abstract = isAbstract;
    _default = defaultValue;
    _fixed = fixedValue;
  }

  /**
   * @return the element's type
   */
  public Type getType()
  {
    return _type;
  }

  /**
   * @return whether the declaration is abstract
   */
  public boolean isAbstract()
  {
    return _abstract;
  }

  /**
   * @return the default value, or null
   */
  public String getDefaultValue()
  {
    return _default;
  }

  /**
   * @return the fixed value, or null
   */
  public String getFixedValue()
  {
    return _fixed;
  }

  /**
   * @return the type of the element's text: its SimpleType, the simple
   *   content type of its ComplexType, or null
   */
  public SimpleType getSimpleContentType()
  {
    if (_type instanceof SimpleType)
      return (SimpleType)_type;
    return (_type instanceof ComplexType) ?
           ((ComplexType)_type).getSimpleContentType() : null;
  }

  private final Type _type;
  private final boolean _abstract;
  private final String _default;
  private final String _fixed;
}
