// Stand-in for the IDE host (JDeveloper): the selection of a URL chooser changed.
package oracle.ide.net;

import java.util.EventObject;

/**
 * Tells {@link URLChooserAdapter}s that the selection of a
 * {@link URLChooser} changed.
 */
public class URLChooserEvent extends EventObject
{
  /**
   * @param chooser the chooser
   */
  public URLChooserEvent(URLChooser chooser)
  {
    super(chooser);
  }
}
