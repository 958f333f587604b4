// Stand-in for the IDE host (JDeveloper): makes the inspectable of a context, if it knows how.
package oracle.ide.inspector;

import oracle.ide.Context;

/**
 * Makes the {@link Inspectable} of a context; registered with the
 * {@link InspectorFactory}.
 */
public interface InspectableFactory
{
  /**
   * @param context the context (its view's selection is inspected)
   * @return the inspectable, or null if this factory does not handle it
   */
  Inspectable getInspectable(Context context);
}
