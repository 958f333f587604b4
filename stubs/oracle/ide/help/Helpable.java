// Stand-in for the IDE host (JDeveloper): something that has context-sensitive help.
package oracle.ide.help;

/**
 * Something that has context-sensitive (F1) help.
 */
public interface Helpable
{
  /**
   * @return its help, or null
   */
  HelpInfo getHelpInfo();
}
