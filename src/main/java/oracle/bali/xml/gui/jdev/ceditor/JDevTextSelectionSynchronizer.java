/*
 * Moves a code editor's caret and selection to a text range and scrolls that range into view,
 * through the single shared instance. The Context overload looks up the XML context only if one
 * has already been created, then hands it and the IDE view to the inherited overload. The range
 * overload uses the hint as the editor when it is a CodeEditor, and otherwise the context's
 * current code editor. When no editor or focused pane exists, it logs at FINE instead of failing.
 */
package oracle.bali.xml.gui.jdev.ceditor;

import java.awt.Rectangle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.BadLocationException;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.util.AbstractTextSelectionSynchronizer;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.javatools.editor.BasicEditorPane;

public class JDevTextSelectionSynchronizer
  extends AbstractTextSelectionSynchronizer {

  public static final JDevTextSelectionSynchronizer INSTANCE = 
    new JDevTextSelectionSynchronizer();
    
  public final void syncTextSelection(Context ctx) {
    if (JDevXmlContext.hasXmlContextBeenCreated(ctx)) {
      JDevXmlContext xmlCtx = JDevXmlContext.getXmlContext(ctx);
      if (xmlCtx != null)
        syncTextSelection(xmlCtx, ctx.getView());
      else
        _LOGGER.fine("XML context == null in syncTextSelection");
    }
    else {
      _LOGGER.fine("XML context not created in syncTextSelection");
    }
  }
  
  public void syncTextSelection(XmlModel model, int startOffset, int endOffset,
                                Object hint) {
    JDevXmlContext xmlCtx = (JDevXmlContext)model.getContext();
    
    CodeEditor ce;
    if (hint instanceof CodeEditor)
      ce = (CodeEditor)hint;
    else
      ce = JDevUtils.getCodeEditor(xmlCtx);
    
    if (ce != null) {
      BasicEditorPane pane = ce.getFocusedEditorPane();
      if (pane != null) {
        // Caret changes are bracketed by beginNavigation and endNavigation, and the end call sits
        // in finally so it runs even if the inner code throws.
        pane.beginNavigation();
        try {
          // Setting the caret at the end and then moving it to the start selects the range with
          // the caret left at startOffset; for example, 10 and 25 select 10 to 25.
          pane.setCaretPosition(endOffset);
          // noop if start and end are equal
          pane.moveCaretPosition(startOffset);
          if (_LOGGER.isLoggable(Level.FINE))
            _LOGGER.log(Level.FINE, "Selected {0}-{1} in {2}",
                new Object[] { new Integer(startOffset), new Integer(endOffset), model });
          try {
            // The union of the start and end rectangles is scrolled so that both ends show; if
            // only the end cannot be mapped, just the start rectangle is used.
            Rectangle rect = pane.modelToView(startOffset);
            if (rect != null) {
              Rectangle rect2 = pane.modelToView(endOffset);
              if (rect2 != null) {
                rect = rect.union(rect2);
              }
              pane.scrollRectToVisible(rect);
              _LOGGER.log(Level.FINER,  "Scrolled to visible: {0}", rect);
            }
            else {
              _LOGGER.fine("Rect == null in syncTextSelection");
            }
          }
          catch (BadLocationException e) {
            // bad location is acceptable here
          }
        }
        finally {
          pane.endNavigation();
        }
      }
      else
        _LOGGER.fine("No editor pane in syncTextSelection");
    }
    else
      _LOGGER.fine("No code editor in syncTextSelection");
  }
  
  /**
   * Private, so INSTANCE is the only instance.
   */
  private JDevTextSelectionSynchronizer() {
    // nothing
  }

  private static final Logger _LOGGER = 
    Logger.getLogger(JDevTextSelectionSynchronizer.class.getName());
}
