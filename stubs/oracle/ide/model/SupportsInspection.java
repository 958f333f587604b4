// Stand-in for the IDE host (JDeveloper): marks elements the property inspector may show.
package oracle.ide.model;

/**
 * Marks an element whose properties the property inspector may show.
 */
public interface SupportsInspection
{
}
