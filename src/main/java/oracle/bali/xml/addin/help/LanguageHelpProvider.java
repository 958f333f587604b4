package oracle.bali.xml.addin.help;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.xml.editor.parser.DocumentNode;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.help.HelpInfo;

/**
* Interface for help handling on an element by element name basis,
* though path information is provided so that help can be obtained
* for elements with the same name but different context.
* <p>
 * Providers are registered per namespace in the XMLHelpSupport class.
*/
public interface LanguageHelpProvider
{
  /**
   * Returns the appropriate help information for an element node.
   */
  public HelpInfo getHelpInfoForElement(DocumentNode elementNode, ArrayList documentPath, CodeEditor codeEditor);

  /**
   * Returns the appropriate help information for an element, given its
   * name and the path of element names leading to it.
   */
  public HelpInfo getHelpInfoForElement(String elementName, List elementNamePath);
}
