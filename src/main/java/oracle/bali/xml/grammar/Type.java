package oracle.bali.xml.grammar;

/**
 * A type definition: a SimpleType or a ComplexType.
 */
public abstract class Type
  extends GrammarComponent
{
  /**
   * Creates a type.
   * @param base the base type, null for the root of the hierarchy
   */
  protected Type(Grammar grammar, String namespace, String name,
                 String documentation, Type base)
  {
    super(grammar, namespace, name, documentation);
    _base = base;
  }

  /**
   * @return the variety: for a SimpleType 0 atomic, 1 list, 2 union;
   *   for a ComplexType its content type
   */
  public abstract int getVariety();

  /**
   * @return the type this one derives from, or null
   */
  public Type getBaseType()
  {
    return _base;
  }

  private final Type _base;
}
