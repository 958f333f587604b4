package oracle.bali.xml.model.action;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModelListener;

/**
 * An action working on a model (usually a view).  The context binds the
 * model of its actions that follow the active view, and adds their model
 * listener to that model.
 */
public interface ModelAction
{
  /**
   * Returns the model this action works on, or null.
   */
  AbstractModel getModel();

  /**
   * Sets the model this action works on (null for none).
   */
  void setModel(AbstractModel model);

  /**
   * Returns the listener to add to the action's model (to update the
   * action's state), or null.
   */
  XmlModelListener getModelListener();

  /**
   * Returns true if the context keeps this action bound to its active view.
   */
  boolean isActiveViewAction();
}
