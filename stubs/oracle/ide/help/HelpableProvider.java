// Stand-in for the IDE host (JDeveloper): computes the help of a helpable, e.g. from the caret of an editor.
package oracle.ide.help;

/**
 * Computes the help of a {@link Helpable}, e.g. from its current state.
 */
public interface HelpableProvider
{
  /**
   * @param helpable the helpable
   * @return its help, or null to leave it to the helpable
   */
  HelpInfo getHelpInfo(Helpable helpable);
}
