// Stand-in for the IDE host (JDeveloper): the local-history keeper of text nodes (registered only).
package oracle.ide.model;

/**
 * Keeps the local history (earlier versions) of text nodes.  Addins
 * register it with the {@link oracle.ide.history.HistoryManager} for their
 * node classes; the stand-in keeps no history.
 */
public class TextNodeHistorian
{
}
