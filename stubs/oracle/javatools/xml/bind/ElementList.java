// Replacement for the outside library oracle.javatools.xml.bind: the list of bound child elements of a bound element.
package oracle.javatools.xml.bind;

import java.util.ArrayList;

/**
 * The ordered list of the child elements a bound XML element holds
 * under one name (e.g. a servlet's init-params).
 */
public class ElementList extends ArrayList
{
}
