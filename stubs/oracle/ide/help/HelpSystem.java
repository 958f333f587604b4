// Stand-in for the IDE host (JDeveloper): the help system, here the set of help topics registered for components.
package oracle.ide.help;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;

import oracle.bali.ewt.help.HelpUtils;

/**
 * The help system.  There is no help set: the topics known are those
 * registered for components.
 */
public class HelpSystem
{
  /**
   * @return the help system
   */
  public static HelpSystem getHelpSystem()
  {
    return _sINSTANCE;
  }

  /**
   * Makes a topic the context-sensitive help of a component.
   * @param component the component
   * @param topicID the id of the help topic
   */
  public void registerTopic(JComponent component, String topicID)
  {
    HelpUtils.setHelpID(component, topicID);
    _topics.add(topicID);
  }

  /**
   * @param topicID the id of a help topic
   * @return true if the topic was registered
   */
  public boolean doesTopicExist(String topicID)
  {
    return _topics.contains(topicID);
  }

  private final Set _topics = new HashSet();

  private static final HelpSystem _sINSTANCE = new HelpSystem();
}
