// Stand-in for the IDE host (JDeveloper): told when the selection of a URL chooser changes.
package oracle.ide.net;

/**
 * A listener of a {@link URLChooser}; its method does nothing.
 */
public abstract class URLChooserAdapter
{
  /**
   * The selected URL changed.
   * @param event the event
   */
  public void listSelectionChanged(URLChooserEvent event)
  {
  }
}
