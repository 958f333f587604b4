/*
 * Keeps the XML model's selection in step with the caret of a code editor. Each cursor update
 * records the editor to sync and restarts a single non-repeating Swing timer, so a burst of caret
 * moves leads to one sync when the timer fires. A DOM document change instead queues an immediate
 * sync on the event thread. A sync runs only while the owning code GUI is the context's active
 * GUI; it finds the node at the caret offset, drops it if it belongs to another document, and sets
 * it as the model selection in a non-DOM-mutating transaction run through
 * JDevTextSelectionSynchronizer. The pending-editor field is guarded by this object's monitor.
 */
package oracle.bali.xml.gui.jdev.ceditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.util.JDevUtils;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.bali.xml.util.XmlModelUtils;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CursorListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

class CodeEditorSelectionListener extends XmlModelAdapter implements ActionListener, CursorListener {

  /**
   * The timer calls back into actionPerformed on this object; initFields only clears the pending
   * editor.
   */
  public CodeEditorSelectionListener(JDevXmlCodeEditorGui gui) {
    initFields();
    _timer = new Timer(_SYNC_DELAY, this);
    _timer.setRepeats(false);
    _gui = gui;
  }

  // from CursorListener

  public void cursorUpdate(CodeEditor codeEditor) {
    // Caret moves made while another GUI is active are dropped, not queued for later.
    if (_isCodeGuiActive())
      _scheduleSync(codeEditor);
  }

  //----------------

  // called when editor becomes active
  void __attachToEditor(CodeEditor editor) {
    editor.addCursorListener(this);
    // Schedules a sync right away so the selection follows the caret of the newly attached editor.
    _scheduleSync(editor);
  }

  // called when editor becomes inactive
  void __detachFromEditor(CodeEditor editor) {
    editor.removeCursorListener(this);
    synchronized(this) {
      // The pending sync is cancelled only if it targets the editor being detached; a sync
      // scheduled for another editor still runs.
      if (editor == _codeEditorToSync) {
        _codeEditorToSync = null;
        _timer.stop();
      }
    }
  }
  
  // timer firing

  public void actionPerformed(ActionEvent ae) {
    CodeEditor editorToSync;
    synchronized(this) {
      // Taking and clearing the editor under the lock means a detach and a timer firing cannot
      // both act on one request; null here means it was cancelled.
      editorToSync = _codeEditorToSync;
      _codeEditorToSync = null;
    }
    if (editorToSync != null)
      _run(editorToSync);
  }
  
  // when the document changes we have to re-select the current node
  public void modelChanged(XmlModelEvent mEvt) {
    JDevXmlContext context = (JDevXmlContext)_gui.getGuiContext();
    // Only a change of DOM document triggers this path, which skips the timer delay and runs after
    // the current Swing event.
    if (mEvt.isDomDocumentChanged() && _isCodeGuiActive()) {
      final CodeEditor ce = JDevUtils.getCodeEditor(context);
      if (ce != null) {
        Runnable r = new Runnable() {
          public void run() {
            _run(ce);
          }
        };
        SwingUtilities.invokeLater(r);
      }
    }
  }

  private boolean _isCodeGuiActive() {
    JDevXmlContext context = (JDevXmlContext)_gui.getGuiContext();
    return context.getActiveGui() == _gui;
  }
  
  private void _scheduleSync(CodeEditor editor) {
    // Restarting the timer pushes the sync back by the full delay on every update; for example,
    // moves at 0, 300 and 600 ms give one sync at about 1100 ms.
    _timer.stop();
    synchronized(this) {
      _codeEditorToSync = editor;
      _timer.start();
    }
  }
  
  private static void _go(final XmlModel model, final CodeEditor editor) {
    final DomModel dom = model.getDomModel();
    // While the DOM needs a reparse, the selection is left unchanged.
    if (dom.needsReparse()) {
      return;
    }
    final NonDomMutationTransactionTask taskRunner = new NonDomMutationTransactionTask() {
      protected void performTask(AbstractModel ignored) {
        Node nodeAtPos = null;
        int caret = editor.getCaretPosition();
        
        // A negative caret leaves nodeAtPos null, so no selection is set.
        if (caret >= 0) {
          nodeAtPos = dom.getNodeAtOffset(caret);
        }
        
        _log(caret, nodeAtPos, model);
        nodeAtPos = _checkNodeDocument(model, nodeAtPos, caret);

        if (nodeAtPos != null) {
          model.getSelection().set(nodeAtPos);
        }
      }

      protected Logger getLogger(AbstractModel dom) {
        return _LOGGER; 
      }
    };
    // the caret stays where the user put it
    JDevTextSelectionSynchronizer.INSTANCE.runFromText(new Runnable() {
      public void run() {
        taskRunner.run(model);
      }
    });
  }
  
  private static Node _checkNodeDocument(XmlModel baseModel, Node nodeAtPos,
                                         int caret) {
    // If the node is not in the model's document, bail out!
    if (nodeAtPos != null) {
      Document baseModelDoc = baseModel.getDocument();
      Document nodeDoc = DomUtils.getOwnerDocument(nodeAtPos);
      // The documents are compared by identity; on a mismatch the node is logged at WARNING and
      // treated as no node.
      if (nodeDoc != baseModelDoc) {
        _LOGGER.log(Level.WARNING, 
                    "nodeAtPos is not in the document! node={0} nodeDoc={1} baseModelDoc={2} caret={3}",
                     new Object[] { XmlModelUtils.getDisplayName(baseModel, nodeAtPos), 
                                   nodeDoc, baseModelDoc, new Integer(caret) });
        return null;
      }
    }
    // The node is in the document
    return nodeAtPos;
  }

  private static void _log(int caret, Node nodeAtPos, AbstractModel model) {
    if (_LOGGER.isLoggable(Level.FINE)) {
      _LOGGER.log(Level.FINE, "Sync: caret={0} node={1}", new Object[] {
          new Integer(caret), 
          XmlModelUtils.getDisplayName(model, nodeAtPos) });
    }
  }

  private void _run(CodeEditor editor) {
    JDevXmlContext xmlContext = (JDevXmlContext)_gui.getGuiContext();

    // Checked again because the active GUI may have changed between scheduling and running.
    if (_isCodeGuiActive()) {
      _LOGGER.log(Level.FINE,  "About to sync selection for {0}", xmlContext);
      Boolean ok = Boolean.FALSE;
      XmlModel model = xmlContext.getSourceModel();
      try {
        // Lock state is checked before and after the sync, and the after-check runs even if _go
        // throws; a held lock is only logged at SEVERE, never released here.
        _requireUnlockedStatus(model, "before");
        _go(model, editor);
        ok = Boolean.TRUE;
      }
      finally {
        _requireUnlockedStatus(model, "after");
        _LOGGER.log(Level.FINE, "Sync done; ok={0}", ok);
      }
    }
    else {
      if (_LOGGER.isLoggable(Level.FINE)) {
        _LOGGER.log(Level.FINE, "Ignoring selection sync task since wrong gui active ({0})", 
                    new Object[] { xmlContext.getActiveGui() });
      }
    }
  }
  
  private static void _requireUnlockedStatus(XmlModel model, final String when) {
    // lock status: 0 = unlocked, 2 = write lock, otherwise read lock
    final int status = model.getDomModel().getLockStatus();
    if (status != 0) {
      String rOrW = status == 2 ? "write" : "read";
      _LOGGER.log(Level.SEVERE, "Lock still held ({0}) {1} done code selection sync! See bug 3981895.",
                  new Object[] { rOrW, when });
    }
  }
  
  private void initFields() {
    _codeEditorToSync = null;
  }

  private CodeEditor _codeEditorToSync;
  private final Timer _timer;
  /**
   * Milliseconds between the last caret update and the sync.
   */
  private static final int _SYNC_DELAY = 500;
  private static final Logger _LOGGER = 
    Logger.getLogger(CodeEditorSelectionListener.class.getName());
  private final JDevXmlCodeEditorGui _gui;
}
