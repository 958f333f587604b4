// Stand-in for the IDE host (JDeveloper): names a help topic.
package oracle.ide.help;

/**
 * The help to show for something: a help topic id.
 */
public class HelpInfo
{
  /**
   * @param topicID the id of the help topic
   */
  public HelpInfo(String topicID)
  {
    _topicID = topicID;
  }

  /**
   * @return the id of the help topic
   */
  public String getTopicID()
  {
    return _topicID;
  }

  public String toString()
  {
    return _topicID;
  }

  private final String _topicID;
}
