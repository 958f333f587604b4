package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.EditorManager;

/**
 * The XmlController of the code editor: dispatches the IDE's actions on a
 * code editor showing an XML document to the actions of the document's
 * XML code editor gui.
 */
public class CodeEditorXmlController extends XmlController
{
  /**
   * Creates the controller for {@link XmlUsage#XML_CODE_EDITOR}.
   */
  public CodeEditorXmlController()
  {
    super(XmlUsage.XML_CODE_EDITOR, EditorManager.getEditorManager());
  }

  /**
   * A code editor hosts no XmlGui of its own: the gui is the XML code
   * editor gui of the XmlContext of the editor's document.
   *
   * @param ideContext the current IDE context
   * @return that gui if the context's view is a code editor, else null
   */
  protected XmlGui getXmlGuiIfActive(Context ideContext)
  {
    if (getJDevView(ideContext) instanceof CodeEditor)
    {
      JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(ideContext);
      if (xmlContext != null)
      {
        return xmlContext.getGui(getXmlUsage());
      }
    }
    return null;
  }
}
