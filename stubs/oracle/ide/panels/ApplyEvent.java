// Stand-in for the IDE host (JDeveloper): the event of a settings dialog being confirmed or cancelled.
package oracle.ide.panels;

import java.util.EventObject;

/**
 * Tells an {@link ApplyListener} that a settings dialog was confirmed or
 * cancelled; its source is the dialog's context.
 */
public class ApplyEvent extends EventObject
{
  /**
   * @param context the data of the dialog
   */
  public ApplyEvent(TraversableContext context)
  {
    super(context);
  }
}
