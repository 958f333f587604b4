/*
 * Supplies help for XML source editors and keeps a static registry of help providers keyed by
 * namespace URI. getHelpInfo maps a code editor's caret offset to a DOM node while holding the
 * model's read lock. It then asks the XML code editor GUI for that node's help topic. The registry
 * is a map created on first use, filled by the two register methods and read by
 * getLanguageHelpProvider; getHelpInfo does not consult it.
 */
package oracle.bali.xml.addin.help;

import java.util.HashMap;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.Helpable;
import oracle.ide.help.HelpableProvider;
import oracle.ide.model.Node;

public class XMLHelpSupport
  implements HelpableProvider
{
  public HelpInfo getHelpInfo(Helpable helpable)
  {
    String helpTopic = null;

    if (helpable instanceof CodeEditor)
    {
      CodeEditor codeEditor = (CodeEditor) helpable;
      Context editorContext = codeEditor.getContext();
      // Find node at cursor
      Node node = editorContext.getNode();
      int caretPosition = codeEditor.getCaretPosition();
      // Only XMLSourceNode documents with a non-negative caret are handled; in every other case
      // helpTopic stays null.
      if (node instanceof XMLSourceNode && caretPosition >= 0)
      {
        JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(editorContext);
        if (xmlContext != null)
        {
          XmlModel xmlModel = xmlContext.getModel();
          DomModel domModel = xmlModel.getDomModel();
          // The read lock covers both the position lookup and the topic query, and the finally
          // block releases it even if either call throws.
          xmlModel.acquireReadLock();
          try {
            DomPosition domPos = domModel.getDomPosition(caretPosition);
            if (domPos != null)
            {
              // The topic is looked up from the container node at the caret, passed together with
              // that node's XML key from the model.
              org.w3c.dom.Node nodeAtCaretPosition = domPos.getContainerNode();
              if (nodeAtCaretPosition != null)
              {
                helpTopic = xmlContext.getGui(XmlUsage.XML_CODE_EDITOR)
                  .getHelpTopic(nodeAtCaretPosition, xmlModel.getNodeXmlKey(nodeAtCaretPosition));
              }
            }
          }
          finally {
            xmlModel.releaseReadLock();
          }
        }
      }
    }

    // Without a topic no HelpInfo is built, so the caller gets null.
    HelpInfo helpInfo = null;
    if (helpTopic != null)
      helpInfo = new HelpInfo(helpTopic);
    return (helpInfo);
  }

  // Registers a default help provider for a language namespace.
  public static void registerLanguageHelpProvider(String namespaceUri, String languagePrefix, boolean supportLocalElements)
  {
    LanguageHelpProvider defaultHelpProvider = new DefaultLanguageHelpProvider(namespaceUri, languagePrefix, supportLocalElements);
    registerLanguageHelpProvider(namespaceUri, defaultHelpProvider);
  }

  // Registers a help provider for a language namespace.
  public static void registerLanguageHelpProvider(String namespaceUri, LanguageHelpProvider languageHelpProvider)
  {
    // The map is created on the first registration; registering the same namespace again replaces
    // the earlier provider.
    if (_registeredHelpProviders == null)
      _registeredHelpProviders = new HashMap(7);
    _registeredHelpProviders.put(namespaceUri, languageHelpProvider);
  }

  // Returns registered language help provider.
  public static LanguageHelpProvider getLanguageHelpProvider(String namespaceUri)
  {
    LanguageHelpProvider provider = null;
    // Returns null when nothing has been registered yet or the namespace has no provider.
    if (_registeredHelpProviders != null)
      provider = (LanguageHelpProvider) _registeredHelpProviders.get(namespaceUri);
    return (provider);
  }

  private static HashMap _registeredHelpProviders = null;
}
