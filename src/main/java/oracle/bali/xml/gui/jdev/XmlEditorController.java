package oracle.bali.xml.gui.jdev;

import oracle.bali.xml.model.XmlUsage;
import oracle.ide.editor.EditorManager;

/**
 * XmlEditorController acts as a controller
 * for the xml editor gui
 * only.
 */
public class XmlEditorController extends XmlController
{
  /**
   * Creates a new XmlEditorController used to add the XML Editor to
   * IDE menus and toolbars.
   */
  public XmlEditorController(XmlUsage usage)
  {
    // The usage must not be null, or the superclass constructor throws IllegalArgumentException.
    super(usage, EditorManager.getEditorManager());
  }
}
