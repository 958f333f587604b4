package oracle.bali.xml.model;

import java.util.EventListener;

/**
 * Listens to changes of a set of objects, such as the namespaces used by
 * a model's document.
 */
public interface SetChangeListener extends EventListener
{
  /**
   * Called after objects were added to or removed from the set.
   */
  void setChanged(SetChangeEvent event);
}
