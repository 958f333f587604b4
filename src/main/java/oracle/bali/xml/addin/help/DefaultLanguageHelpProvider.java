/*
 * Implements LanguageHelpProvider with a provider that stores nothing and answers every help
 * request with null.
 */
package oracle.bali.xml.addin.help;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.editor.parser.DocumentNode;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.help.HelpInfo;

public class DefaultLanguageHelpProvider
  implements LanguageHelpProvider
{
  /**
   * The namespace, prefix and local-element flag are accepted but not kept.
   */
  public DefaultLanguageHelpProvider(String namespace, String prefix, boolean supportLocalElements)
  {
  }

  public HelpInfo getHelpInfoForElement(DocumentNode elementNode, ArrayList documentPath, CodeEditor codeEditor)
  {
    return (null);
  }

  public HelpInfo getHelpInfoForElement(String elementName, List elementNamePath)
  {
    return (null);
  }
}
