package oracle.bali.xml.model.action;

import java.awt.event.ActionEvent;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlContext;

/**
 * The cut, copy and clear actions on the selected nodes of a model.
 */
public class ClipboardAction extends AbstractModelAction
{
  /** Command of the cut action. */
  public static final String CUT = "cut";
  /** Command of the copy action. */
  public static final String COPY = "copy";
  /** Command of the clear (delete) action. */
  public static final String CLEAR = "clear";

  /**
   * Creates the action of one of the commands CUT, COPY and CLEAR.
   * @see AbstractModelAction#AbstractModelAction
   */
  public ClipboardAction(String command, String name, AbstractModel model,
                         boolean followsActiveView)
  {
    super(command, name, model, followsActiveView);
    if (!COPY.equals(command))
      putValue(XmlContext.MUTATES_MODEL, Boolean.TRUE);
  }

  /**
   * Enabled when nodes are selected and, for cut and clear, the model may
   * be changed.
   */
  public boolean isEnabledImpl()
  {
    AbstractModel model = getModel();
    return !model.getSelection().isEmpty() &&
      (COPY.equals(getValue(ACTION_COMMAND_KEY)) || !model.isReadOnly());
  }

  public void actionPerformed(ActionEvent event)
  {
    throw new UnsupportedOperationException("issue E");
  }
}
