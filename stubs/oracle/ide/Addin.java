// Stand-in for the IDE host (JDeveloper): an extension the IDE initializes at start-up.
package oracle.ide;

/**
 * An extension of the IDE.  The {@link AddinManager} creates it and calls
 * {@link #initialize} once, as the IDE's manifest would.
 */
public interface Addin
{
  /**
   * Registers what the addin contributes (node classes, editors,
   * controllers, settings...).
   */
  void initialize();
}
