/*
 * Palette item handler for the XML code editor. When the XML source editor is the active GUI and
 * the editor is a CodeEditor, the insertion point is the caret's text offset mapped to a DOM
 * position. Otherwise the superclass picks the position from the visual selection. One instance is
 * created lazily through getInstance.
 */
package oracle.bali.xml.gui.jdev.palette;

import oracle.bali.xml.addin.palette.XMLPaletteItemHandler;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.GuiXmlContext;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.Editor;

public class CodeEditorItemHandler extends VisualEditorItemHandler 
{
  public static XMLPaletteItemHandler getInstance()
  {
    // Created on the first call; later calls return the same object.
    if (_sInstance == null)
    {
      _sInstance = new CodeEditorItemHandler();
    }
    return _sInstance; 
  }

  public static DomPosition getInsertionPositionAtOffset(
    XmlModel xmlModel,
    int textOffset)
  {
    DomPosition insertionPosition = null;   
  
    // A negative offset yields null, which doInsertion in the superclass reports as having no
    // insertion position.
    if (textOffset >= 0)
    {
      // The read lock is held only while mapping the offset, and the finally block releases it
      // even if the lookup throws.
      xmlModel.acquireReadLock();
      try
      {
        DomModel domModel = xmlModel.getDomModel();
        insertionPosition = domModel.getDomPosition(textOffset); 
      }
      finally
      {
        xmlModel.releaseReadLock();
      } 
    }
  
    return insertionPosition;
  }
  
  protected DomPosition getInsertionPosition(
    Context ideContext,
    Editor editor,
    XmlContext xmlContext,
    XmlModel xmlModel,
    XmlView activeView,
    XmlKey xmlKey)
  {
    // Get the DomPosition to use as the insertion point based on the
    // type of editor we have
    GuiXmlContext gc = (GuiXmlContext) xmlContext;
    // Both checks are needed: the caret is used only when the code editor GUI is active and the
    // editor really exposes a caret.
    if ((gc.getActiveGui() == gc.getGui(XmlUsage.XML_CODE_EDITOR)) &&
        (editor instanceof CodeEditor))
    {
      CodeEditor ce = (CodeEditor)editor;
      return getInsertionPositionAtOffset(xmlModel, ce.getCaretPosition());
    }
    return super.getInsertionPosition(
      ideContext, editor, xmlContext, xmlModel, activeView, xmlKey);
  }
  private CodeEditorItemHandler() {   }
  private static CodeEditorItemHandler _sInstance = null; 
}
