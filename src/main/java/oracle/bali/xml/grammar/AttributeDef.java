package oracle.bali.xml.grammar;

/**
 * An attribute declaration, as declared globally or as used by a
 * ComplexType (then with its use's required flag and value constraint).
 */
public class AttributeDef
  extends GrammarComponent
{
  /**
   * @param type the attribute's simple type, or null
   * @param defaultValue the default value, or null
   * @param fixedValue the fixed value, or null
   * @param required whether the attribute must be present
   */
  public AttributeDef(Grammar grammar, String namespace, String name,
                      String documentation, SimpleType type,
                      String defaultValue, String fixedValue,
                      boolean required)
  {
    super(grammar, namespace, name, documentation);
    _type = type;
    _default = defaultValue;
    _fixed = fixedValue;
    _required = required;
  }

  /**
   * @return the attribute's simple type, or null
   */
  public SimpleType getType()
  {
    return _type;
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
   * @return whether the attribute is required
   */
  public boolean isRequired()
  {
    return _required;
  }

  private final SimpleType _type;
  private final String _default;
  private final String _fixed;
  private final boolean _required;
}
