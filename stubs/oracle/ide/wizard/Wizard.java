// Stand-in for the IDE host (JDeveloper): a gallery wizard, invoked on a context.
package oracle.ide.wizard;

import oracle.ide.Context;

/**
 * A wizard of the IDE's gallery (File > New).  The host asks whether it
 * is available for the current context and invokes it.
 */
public abstract class Wizard
{
  /**
   * @param context the current context
   * @return true if the wizard can run there; true by default
   */
  public boolean isAvailable(Context context)
  {
    return true;
  }

  /**
   * Runs the wizard.
   * @param context the current context
   * @return true if it ran
   */
  public abstract boolean invoke(Context context);
}
