// Replacement for the outside library oracle.bali.ewt: finds the frame a component lives in.
package oracle.bali.ewt.util;

import java.awt.Component;
import java.awt.Frame;

/**
 * Window helpers.
 */
public class WindowUtils
{
  /**
   * Returns the frame containing the component (the component itself if
   * it is a frame; for a component in a dialog, the dialog's owner frame),
   * or null if there is none.
   */
  public static Frame parentFrame(Component c)
  {
    while ((c != null) && !(c instanceof Frame))
      c = c.getParent();

    return (Frame) c;
  }

  private WindowUtils()
  {
  }
}
