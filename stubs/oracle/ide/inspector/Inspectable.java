// Stand-in for the IDE host (JDeveloper): what the property inspector shows for a context.
package oracle.ide.inspector;

import oracle.bali.inspector.PropertyModel;
import oracle.ide.Context;

/**
 * What the property inspector shows for a context: a property model.  An
 * {@link InspectableFactory} makes it and updates its context.
 */
public interface Inspectable
{
  /**
   * @param context the context to show the properties of
   */
  void setContext(Context context);

  /**
   * @return the properties to show, or null
   */
  PropertyModel getPropertyModel();
}
