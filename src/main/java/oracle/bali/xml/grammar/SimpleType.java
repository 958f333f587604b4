package oracle.bali.xml.grammar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A simple type: atomic, list or union, with its enumerated values.
 */
public class SimpleType
  extends Type
{
  /** Variety of a type whose values are single atoms. */
  public static final int VARIETY_ATOMIC = 0;
  /** Variety of a white space separated list of item type values. */
  public static final int VARIETY_LIST = 1;
  /** Variety of a type whose values belong to one of its member types. */
  public static final int VARIETY_UNION = 2;

  /**
   * Creates a simple type.
   * @param base the base type, null for anySimpleType
   * @param variety VARIETY_ATOMIC, VARIETY_LIST or VARIETY_UNION
   * @param itemType the item type of a list, else null
   * @param memberTypes the member SimpleTypes of a union (may be filled
   *   after construction), else null
   * @param enumerations the enumerated values (Strings), or null
   */
  public SimpleType(Grammar grammar, String namespace, String name,
                    String documentation, SimpleType base, int variety,
                    SimpleType itemType, List memberTypes, List enumerations)
  {
    super(grammar, namespace, name, documentation, base);
    _variety = variety;
    _itemType = itemType;
    _memberTypes = (memberTypes == null) ? Collections.EMPTY_LIST :
                   memberTypes;
    _enumerations = (enumerations == null) ? Collections.EMPTY_LIST :
                    Collections.unmodifiableList(enumerations);
  }

  public int getVariety()
  {
    return _variety;
  }

  /**
   * @return the item type of a list type, else null
   */
  public SimpleType getListItemType()
  {
    return _itemType;
  }

  /**
   * @return the member SimpleTypes of a union type, else an empty list
   */
  public List getMemberTypes()
  {
    return Collections.unmodifiableList(_memberTypes);
  }

  /**
   * @return the enumerated values (Strings) of this type's own facets,
   *   empty when it has none
   */
  public List getEnumerations()
  {
    return _enumerations;
  }

  /**
   * Checks a value against this type: its enumerations, list items and
   * union members. Subclasses add the other facets.
   * @throws GrammarException if the value is not valid
   */
  public void validate(String value)
    throws GrammarException
  {
    if (!_enumerations.isEmpty() && !_enumerations.contains(value))
      throw new GrammarException("'" + value + "' is not one of " +
                                 _enumerations);
    if (_variety == VARIETY_LIST)
    {
      for (StringTokenizer st = new StringTokenizer(value); st.hasMoreTokens(); )
        _itemType.validate(st.nextToken());
    }
    else if (_variety == VARIETY_UNION && !_memberTypes.isEmpty())
    {
      List errors = new ArrayList();
      for (Iterator i = _memberTypes.iterator(); i.hasNext(); )
      {
        try
        {
          ((SimpleType)i.next()).validate(value);
          return;
        }
        catch (GrammarException e)
        {
          errors.add(e.getMessage());
        }
      }
      throw new GrammarException(errors.toString());
    }
  }

  private final int _variety;
  private final SimpleType _itemType;
  private final List _memberTypes;
  private final List _enumerations;
}
