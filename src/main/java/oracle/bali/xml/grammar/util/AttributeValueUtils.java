package oracle.bali.xml.grammar.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.grammar.SimpleType;

/**
 * The enumerated values of simple types.
 */
public class AttributeValueUtils
{
  /**
   * @param type a simple type, or null
   * @return the values the type enumerates: its own, its union members',
   *   or its list item type's; empty when there are none
   */
  public static Collection getAttributeValues(SimpleType type)
  {
    if (type == null)
      return Collections.EMPTY_LIST;
    if (!type.getEnumerations().isEmpty())
      return type.getEnumerations();
    if (type.getVariety() == SimpleType.VARIETY_LIST)
      return getAttributeValues(type.getListItemType());
    List values = new ArrayList();
    for (Iterator i = type.getMemberTypes().iterator(); i.hasNext(); )
    {
      for (Iterator j = getAttributeValues((SimpleType)i.next()).iterator();
           j.hasNext(); )
      {
        Object value = j.next();
        if (!values.contains(value))
          values.add(value);
      }
    }
    return values;
  }

  /**
   * @return whether the type (or a member or item type) enumerates values
   */
  public static boolean containsEnumerations(SimpleType type)
  {
    return !getAttributeValues(type).isEmpty();
  }

  /**
   * @return whether a single value of the type must be one of its
   *   enumerated values: an enumerated type, or a union of such types
   */
  public static boolean isConstrainedToEnumerations(SimpleType type)
  {
    if (type == null || type.getVariety() == SimpleType.VARIETY_LIST)
      return false;
    if (!type.getEnumerations().isEmpty())
      return true;
    List members = type.getMemberTypes();
    if (members.isEmpty())
      return false;
    for (Iterator i = members.iterator(); i.hasNext(); )
      if (!isConstrainedToEnumerations((SimpleType)i.next()))
        return false;
    return true;
  }

  private AttributeValueUtils()
  {
  }
}
