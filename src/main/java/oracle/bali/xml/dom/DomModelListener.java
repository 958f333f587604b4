package oracle.bali.xml.dom;

import java.util.EventListener;

/**
 * Listener for the changes of a DomModel: changes of its DOM tree and of its
 * properties (see the property names on DomModel).
 */
public interface DomModelListener extends EventListener
{
  /**
   * Called after the model changed, under its write lock.
   * @param event the change
   */
  public void modelChanged(DomModelEvent event);
}
