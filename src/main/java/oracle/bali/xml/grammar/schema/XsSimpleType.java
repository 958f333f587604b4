package oracle.bali.xml.grammar.schema;

import java.util.List;

import oracle.bali.xml.grammar.Grammar;
import oracle.bali.xml.grammar.GrammarException;
import oracle.bali.xml.grammar.SimpleType;

import org.apache.xerces.impl.dv.InvalidDatatypeValueException;
import org.apache.xerces.impl.dv.ValidatedInfo;
import org.apache.xerces.impl.dv.XSSimpleType;
import org.apache.xerces.impl.validation.ValidationState;

/**
 * A SimpleType read from a schema, validated with all its facets by the
 * schema reader's datatype.
 */
class XsSimpleType
  extends SimpleType
{
  XsSimpleType(Grammar grammar, String namespace, String name,
               String documentation, SimpleType base, int variety,
               SimpleType itemType, List memberTypes, List enumerations,
               XSSimpleType datatype)
  {
    super(grammar, namespace, name, documentation, base, variety, itemType,
          memberTypes, enumerations);
    _datatype = datatype;
  }

  /**
   * Checks a value against every facet of the type. Prefixes of QName
   * values are taken as declared.
   */
  public void validate(String value)
    throws GrammarException
  {
    ValidationState state = new ValidationState()
    {
      public String getURI(String prefix)
      {
        return "";
      }
    };
    state.setExtraChecking(false);
    state.setFacetChecking(true);
    try
    {
      _datatype.validate(value, state, new ValidatedInfo());
    }
    catch (InvalidDatatypeValueException e)
    {
      throw new GrammarException(e.getMessage(), e);
    }
  }

  private final XSSimpleType _datatype;
}
