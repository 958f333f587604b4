package oracle.bali.xml.gui.jdev.ceditor;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.util.List;

import javax.swing.text.BadLocationException;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.palette.CodeEditorItemHandler;
import oracle.bali.xml.gui.swing.dnd.DropHandlerHelper;
import oracle.bali.xml.model.XmlView;
import oracle.ide.ceditor.DropHandlerPlugin;
import oracle.javatools.dnd.DndUtils;
import oracle.javatools.editor.BasicEditorPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements drag & drop support for the source editor in JDeveloper.
 * Besides the generic DnD support, it finds the position where the drop
 * occurred in the source, and sets it as the drop location for the
 * XML model.
 *
 */
class CodeEditorDropHandler extends DropHandlerPlugin {
  /** Helper to drop data. */ 
  private final DropHandlerHelper _helper;

  /**
   * Creates a new drop handler plugin.
   * 
   * @param   gui  the code editor GUI to use for handling a drop
   */
  public CodeEditorDropHandler(JDevXmlCodeEditorGui gui) {
    // The helper maps drop points to text offsets in the code editor instead of to visual
    // components.
    _helper = new Helper(gui);
  }

  /**
   * Performs the actual drop. This is simply a wrapper around 
   * the drop() method on the DropHandlerHelper, which also raises
   * the code editor to the front afterwards.
   * 
   * @param   event  the drop event
   * @return  true if the drop was completed successfully
   */
  protected boolean performDrop(DropTargetDropEvent event) {
    // If this GUI is active, release it for the duration of the drop
    // and acquire it again afterwards.
    XmlGui gui = _helper.getGui();
    // The GUI context must be a JDevXmlContext, or the cast throws ClassCastException.
    JDevXmlContext xmlContext = (JDevXmlContext)gui.getGuiContext();
    XmlGui savedActiveGui = xmlContext.getActiveGui();
    // The GUI is released only if it was active before the drop, so a GUI that was not active is
    // not made active afterwards.
    if (savedActiveGui == gui)
      xmlContext.releaseActiveGui(gui);
    try {
      // The raise call below runs only when the drop returns normally; the finally block
      // reacquires the GUI even when the drop throws.
      boolean ok = _helper.performDrop(event);
      // Make sure source editor window is raised to front
      raiseEditorToFront();
      return ok;
    } finally {
      if (savedActiveGui == gui) 
        xmlContext.acquireActiveGui(gui);
    }
  }

  /**
   * Called during the drag, when the drag operation is aborted. Calls
   * the cleanupDrop() method on the DropHandlerHelper.
   * 
   * @param   event  the event being passed to the drop target
   * 
   * @see DropHandlerHelper#cleanupDrop()
   * @see #performDrop(java.awt.dnd.DropTargetDropEvent)
   */
  protected void cancelDragEvent(DropTargetEvent event) {
    _helper.cleanupDrop();
  }

  /**
   * Determines where to draw the drop location indicator. This will
   * generally be over the drop location in the source text.
   * If the location cannot be determined, then the default
   * implementation is used.
   * 
   * @param   event  the event being passed to the drop target
   * @return  point to paint the location indicator
   * 
   * @see #getEditorPane()
   */
  protected Point getDropLocationToPaint(DropTargetDragEvent event) {
    // First try special calculation for code editor
    XmlView xmlView = _helper.getView();
    // The read lock covers both the selection lookup and the offset mapping, so the DOM cannot
    // change between them. It is released in the finally block, including after
    // BadLocationException.
    xmlView.acquireReadLock();
    try {
      DomPosition pos = xmlView.getSelection().getDropLocation();
      if (pos != null) {
        int offset = xmlView.getDomModel().getTextOffset(pos);
        // A negative offset means the position has no text location, so the default indicator is
        // used.
        if (offset >= 0) {
          Rectangle r = getEditorPane().modelToView(offset);
          if (r != null) {
            return r.getLocation();
          }
        }
      }
    }
    catch (BadLocationException ex) {
      // Do nothing; we'll let superclass determine the drop location.
    }
    finally {
      xmlView.releaseReadLock();
    }

    // Location could not be determined; use the default.
    return super.getDropLocationToPaint(event);
  }

  /**
   * Determines, from the type(s) of data in the DataFlavor, whether a
   * drop is possible on the current drop target. Plain text is ignored.
   * Otherwise calls the considerPossibilitiesAndSetLocation() method on
   * the DropHandlerHelper, and passes it the DropTargetDragEvent.
   * 
   * @param   event  the event being passed to the drop target
   * @return  an integer constant indicating if a drop is possible,
   *          based on the drop action and source
   *          
   * @see DropHandlerHelper#considerPossibilitiesAndSetLocation(DropTargetDragEvent)
   * @see #_shouldIgnore(DropTargetEvent)
   */
  protected int shouldAllowDrag(DropTargetDragEvent event) {
    // Plain text returns ACTION_NONE without consulting the helper. No XML drop location is set,
    // and the editor handles the text drop itself.
    if (_shouldIgnore(event)) 
      return DnDConstants.ACTION_NONE;
    return _helper.considerPossibilitiesAndSetLocation(event);
  }

  /**
   * Determines, from the type(s) of data in the DataFlavor, whether a
   * drop is possible on the current drop target. Plain text is ignored.
   * Otherwise calls the considerPossibilities() method on the
   * DropHandlerHelper, and passes it the DropTargetDropEvent.
   * 
   * @param   event  the event being passed to the drop target
   * @return  an integer constant indicating if a drop is possible,
   *          based on the drop action and source
   *          
   * @see DropHandlerHelper#considerPossibilities(DropTargetDropEvent)
   * @see #_shouldIgnore(DropTargetEvent)
   */
  protected int shouldAllowDrop(DropTargetDropEvent event) {
    if (_shouldIgnore(event)) 
      return DnDConstants.ACTION_NONE;
    return _helper.considerPossibilities(event);
  }
  
  /**
   * Checks the current drag and drop operation, and determines whether
   * the drop data is plain text, in which case it should be ignored by
   * the XML GUI. This allows plain text to be dropped in the source
   * editor.
   * 
   * @param   event  the event being passed to the drop target
   * @return  true if the data flavor corresponds to plain text
   */
  private boolean _shouldIgnore(DropTargetEvent event) {
    // Data that offers any plain-text flavor is ignored, even if it also offers other flavors.
    return DndUtils.isDataFlavorSupported(event, DataFlavor.stringFlavor) ||
        DndUtils.isDataFlavorSupported(event, DataFlavor.getTextPlainUnicodeFlavor());
  }
  
  /**
   * Helper class for handling a drop.
   */
  private class Helper extends DropHandlerHelper {
    public Helper(XmlGui gui) {
      super(gui);
    }

    /**
     * Determines the drop position based on the given coordinates. This
     * is overridden to determine the drop position based on the text 
     * offset at the drop point in the editor.
     * 
     * @param   dropComponent  the component that received the drop
     * @param   p  the position where the drop occurred, relative
     *          to the drop component
     * @return  the drop position, or null if none can be determined
     */
    protected DomPosition getClosestDropPosition(Component dropComponent,
                                                 Point p) {
      // First check that we're talking about the code editor. 
      BasicEditorPane pane = getEditorPane();
      // Points from any other component produce no position.
      if (pane == dropComponent) {
        int offset = pane.viewToModel(p);
        // Now try to determine the position
        if (offset >= 0) {
          DomPosition pos;
          // The read lock is held only while the insertion position is looked up.
          getView().acquireReadLock();
          try {
            pos = CodeEditorItemHandler.getInsertionPositionAtOffset(
                getView().getBaseModel(), offset);
          }
          finally {
            getView().releaseReadLock();
          }
          
          return pos;
        }
      }
      
      return null;
    }

    /**
     * Finds other possible drop positions. This is overridden such that
     * if the closest position is in the document itself, then it will
     * create a potential drop position at the start or end of the root
     * element's children, depending on whether the drop point is before
     * the root element.
     * 
     * @param   dropComponent  the component that received the drop
     * @param   p  the position where the drop occurred, relative
     *           to the drop component
     * @param   closestPosition  the closest drop calculated, which
     *           could be null if there are no other valid drop positions
     * @param   out  the Collection of (potential) drop positions to
     *           add to
     */
    protected void findOtherClosePositions(Component dropComponent, 
                                           Point p, DomPosition closestPosition, 
                                           List out) {
      // Extra positions are added only when the closest position's container is the Document
      // itself, such as a drop outside the root element.
      if (closestPosition == null)
        return;
      Node n = closestPosition.getContainerNode(getView().getTreeTraversal());
      if (!DomUtils.isDocument(n))
        return;
      Document doc = (Document)n;
      Element rootElement = doc.getDocumentElement();
      if (rootElement == null)
        return;
      DomPosition newPosition = null;
      Node marker = rootElement.getFirstChild();
      // When the root has children, a drop at or before the root's start offset goes before the
      // first child, and any later drop goes after the last child. For example, with the root at
      // offset 40, a drop at 12 goes before the first child and a drop at 90 goes after the last.
      // The offset stays 0 for other components, which counts as before the root.
      if (marker != null) {
        int offset = 0;
        BasicEditorPane pane = getEditorPane();
        if (pane == dropComponent)
          offset = pane.viewToModel(p);
        DomModel domModel = getView().getDomModel();
        int rootElementOffset = domModel.getTextOffset(
            DomPositionFactory.before(rootElement));
        if (offset <= rootElementOffset) {
          newPosition = DomPositionFactory.before(marker);
        }
        else {
          marker = rootElement.getLastChild();
          newPosition = DomPositionFactory.after(marker);
        }
      }
      else {
        // An empty root gets a position inside it.
        newPosition = DomPositionFactory.inside(rootElement);
      }
      // The extra position is added alongside the closest one and does not replace it.
      out.add(newPosition);
    }
  }
}
