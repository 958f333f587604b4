package oracle.bali.xml.grammar;

/**
 * An element declaration told apart from others of the same name by the
 * fixed value of one of its attributes; that attribute is not offered as
 * a property of its own.
 */
public class FixedAttributeElementDef
  extends ElementDef
{
  /**
   * @param def the element declaration refined
   */
  public FixedAttributeElementDef(ElementDef def)
  {
    super(def.getGrammar(), def.getTargetNamespace(), def.getName(),
          def.getDocumentation(), def.getType(), def.isAbstract(),
          def.getDefaultValue(), def.getFixedValue());
  }
}
