/*
 * Swing node creator whose help topic goes through __getHelpTopic, the same helper the customizer
 * in this package uses.
 */
package oracle.bali.xml.gui.jdev.wizard;

import oracle.bali.xml.gui.swing.wizard.SwingNodeCreatorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;
import oracle.ide.help.HelpSystem;

public class JDevNodeCreatorGui 
  extends SwingNodeCreatorGui
{
  public JDevNodeCreatorGui(XmlView xmlView)
  {
    super(xmlView);
  }

  @Override
  public String getHelpTopic(org.w3c.dom.Node node, XmlKey key) {
    return __getHelpTopic(super.getHelpTopic(node, key), node, key);
  }
  
  // Prefers an "edit_" variant of the topic, falling back to the generic
  // element property editor topic when no topic exists.
  static String __getHelpTopic(String topic, org.w3c.dom.Node node, XmlKey key) {
    if (topic != null) {
      StringBuffer mungedTopic = new StringBuffer();
      mungedTopic.append("edit_").append(topic);
      // For a topic foo, edit_foo is taken if the help system has it; otherwise foo is kept if it
      // exists, and the generic topic is used if not.
      if (HelpSystem.getHelpSystem().doesTopicExist(mungedTopic.toString())) {
        topic = mungedTopic.toString();
      }
    }
    
    // Both a null topic and one the help system does not know end up with the generic topic.
    if (topic == null || !HelpSystem.getHelpSystem().doesTopicExist(topic)) {
      topic = "f1_elementpropeditor_html";
    }
    
    return topic;
  }
}
