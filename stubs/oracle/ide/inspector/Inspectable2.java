// Stand-in for the IDE host (JDeveloper): an inspectable of the newer inspector API.
package oracle.ide.inspector;

/**
 * An {@link Inspectable} of the newer inspector API (with customizers,
 * extra tab pages and link actions, which this stand-in does not show).
 */
public interface Inspectable2 extends Inspectable
{
}
