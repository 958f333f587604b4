// Stand-in for the IDE host (JDeveloper): an extra tab page of the property inspector.
package oracle.ide.inspector;

/**
 * An extra tab page of the property inspector, as an inspectable's
 * additional tab pages list them.
 */
public interface InspectorPage
{
}
