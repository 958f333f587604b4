package oracle.bali.xml.addin.help;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.metadata.grammar.GrammarMetadataProvider;
import oracle.ide.Launcher;
import oracle.ide.ceditor.CodeEditor;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * F1 in the XML code editor: XMLHelpSupport gives the help
 * topic that the document's metadata has for the node holding the caret (an
 * element's start or end tag), and none where the metadata has none (here a
 * comment), so the editor's own XML editor topic shows.
 */
public class HelpTopicTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A node whose metadata, as an extension hands it in, has a help topic
   * for each element.
   */
  public static class TopicNode extends XMLSourceNode
  {
    /**
     * Elements get the topic "f1_shop_" + local name + "_html", so <item> gives
     * "f1_shop_item_html"; every other node type gets null, which means no topic.
     */
    protected MetadataProvider createMetadataProvider(JDevXmlContext context,
                                                      boolean source)
    {
      return new GrammarMetadataProvider(context.getGrammarResolver())
      {
        public String getHelpTopic(XmlKey key)
        {
          return (key.getNodeType() == Node.ELEMENT_NODE) ?
                 "f1_shop_" + key.getLocalName() + "_html" : null;
        }
      };
    }
  }

  @BeforeClass
  public static void startAddins() throws Exception
  {
    Launcher.initializeAddins();
    // Files ending in ".shop" open as TopicNode, so corner.shop gets the metadata above.
    XMLEditorAddin.register(TopicNode.class, ".shop", null);
  }

  @Test
  public void topicOfTheElementAtTheCaret() throws Exception
  {
    String text = "<!-- prices in EUR -->\n" +
                  "<shop><item sku='A1'/><note>open daily</note></shop>\n";
    CodeEditor editor =
      (CodeEditor)TestFiles.openEditor(tmp.getRoot(), "corner.shop", text);
    // the editor's XML context, made as the editor opens in the IDE
    XMLSourceNode.getXmlContext(editor.getContext());
    XMLHelpSupport help = new XMLHelpSupport();

    // The caret sits on an attribute name inside <item>'s start tag, and the topic is still that
    // element's.
    editor.setCaretPosition(text.indexOf("sku"));
    assertEquals("f1_shop_item_html", help.getHelpInfo(editor).getTopicID());
    // Two characters past "</" puts the caret in the end tag's name, which maps to the shop
    // element just as its start tag would.
    editor.setCaretPosition(text.indexOf("</shop>") + 2);
    assertEquals("f1_shop_shop_html", help.getHelpInfo(editor).getTopicID());
    // The caret is inside the comment, which has no topic, so getHelpInfo returns null.
    editor.setCaretPosition(text.indexOf("prices"));
    assertNull(help.getHelpInfo(editor));
  }
}
