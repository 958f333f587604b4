/*
 * Connects IDE code editors to the XML GUI for the code-editor usage. A single static editor
 * listener, registered once, finds the matching GUI for each newly opened XML source editor and
 * attaches it. The GUI keeps its attached editors in a set guarded by that set's own lock and
 * listens to their view and hierarchy events. It reports itself shown or hidden depending on
 * whether any editor's focused pane is showing. Activating an editor makes this GUI the context's
 * active GUI, closing releases it and detaches the editor, and dispose detaches every editor still
 * in the set.
 */
package oracle.bali.xml.gui.jdev.ceditor;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.swing.ceditor.SwingXmlCodeEditorGui;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.XmlView;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorListener;
import oracle.ide.editor.EditorManager;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;
import oracle.javatools.editor.BasicEditorPane;

/**
 * XML GUI for the CodeEditor.
 */
public class JDevXmlCodeEditorGui extends SwingXmlCodeEditorGui
{
  // kick-off code to ensure the appropriate CodeEditor<->XmlGui coupling
  // gets done.
  public synchronized static void registerCodeEditorBridge()
  {
    // Checked and set under the class lock, so any number of calls add just one bridge to the
    // editor manager.
    if (!_sRegisteredBridge)
    {
      EditorManager.getEditorManager().addEditorListener(
        new EditorToGuiBridge());

      _sRegisteredBridge = true;
    }
  }

  public JDevXmlCodeEditorGui(
    XmlView xmlView
    )
  {
    super(xmlView);

    initFields();
  }

  // --------------------------------------------------------------------------
  // OVERRIDE of SwingXmlCodeEditorGui
  // --------------------------------------------------------------------------

  // extend SwingXmlCodeEditorGui's EditorPlugins with
  // some JDev-specific stuff.
  public List getEditorPlugins()
  {
    List plugins = super.getEditorPlugins();

    // Sized for the inherited plugins plus the two added below; the JDev plugins follow the
    // inherited ones in the returned list.
    List pluginList = new ArrayList(2 + plugins.size());
    pluginList.addAll(plugins);
    pluginList.add(new XmlBrowseClickPlugin());
    pluginList.add(new CodeEditorDropHandler(this));

    return pluginList;
  }

  public void dispose()
  {
    super.dispose();

    synchronized (_codeEditors)
    {
      // Detaching removes entries from _codeEditors, so the loop walks an array copy instead of
      // the set it changes; the lock is reentrant, so the synchronized block inside
      // _detachFromEditor does not block here.
      CodeEditor[] codeEditors =
        (CodeEditor[])_codeEditors.toArray(new CodeEditor[0]);
      for (int i = 0; i < codeEditors.length; i++)
      {
        _detachFromEditor(codeEditors[i]);
      }
    }
  }

  // XmlCodeEditorGui post-creation hook
  protected void postCreationHook()
  {
    super.postCreationHook();

    // CodeEditor-specific changes to our Model's "selection" state
    // influence the corresponding editor.
    addModelListener(_selectionListener);
    addModelListener(JDevTextSelectionSynchronizer.INSTANCE);
  }

  // --------------------------------------------------------------------------
  // PRIVATE METHODS
  // --------------------------------------------------------------------------

  private void _attachToEditor(CodeEditor codeEditor)
  {
    synchronized (_codeEditors)
    {
      // Set.add returns false for an editor already held, so listeners are attached at most once
      // per editor and a repeated open does nothing.
      boolean added = _codeEditors.add(codeEditor);

      if (added)
      {
        codeEditor.addViewListener(_codeEditorListener);
        codeEditor.getGUI().addHierarchyListener(_codeEditorListener);

        _selectionListener.__attachToEditor(codeEditor);

        // one opened, always considered shown, since we don't know which
        // of the (possibly) multiple editors is the one that gets opened.
        this.shown();

        // Deferred to the event thread, so the real visibility is computed after pending UI work
        // and replaces the provisional shown state set just above; the new editor's text selection
        // is then synced with the GUI context.
        SwingUtilities.invokeLater(new Runnable()
          {
            public void run()
            {
              _updateShownOrHidden();
              JDevTextSelectionSynchronizer.INSTANCE.syncTextSelection(
                getGuiContext(),
                codeEditor);
            }
          }
        );
      }
    }
  }

  private void _detachFromEditor(CodeEditor codeEditor)
  {
    synchronized (_codeEditors)
    {
      // Only an editor actually in the set has its view listener and selection tracking removed;
      // unknown or already detached editors are ignored.
      boolean removed = _codeEditors.remove(codeEditor);

      if (removed)
      {
        codeEditor.removeViewListener(_codeEditorListener);

        _selectionListener.__detachFromEditor(codeEditor);

        // don't turn anything "off" here....
      }
    }
  }

  private void _updateShownOrHidden()
  {
    // Shown if any attached editor's focused pane is showing; with two editors of which only one
    // is on screen the GUI stays shown, and with an empty set it becomes hidden.
    boolean anyVisible = false;

    synchronized (_codeEditors)
    {
      Iterator itor = _codeEditors.iterator();
      while (itor.hasNext())
      {
        CodeEditor codeEditor = (CodeEditor)itor.next();
        BasicEditorPane pane = codeEditor.getFocusedEditorPane();
        if (pane.isShowing())
        {
          anyVisible = true;
          break;
        }
      }
    }

    if (anyVisible)
    {
      this.shown();
    }
    else
    {
      this.hidden();
    }
  }

  /**
   * Called from the constructor right after super(xmlView); _attachToEditor and postCreationHook
   * dereference these fields.
   */
  private void initFields()
  {
    _codeEditorListener = new CodeEditorListener();
    _selectionListener = new CodeEditorSelectionListener(this);
    _codeEditors = new HashSet();
  }

  // --------------------------------------------------------------------------
  // PRIVATE INNER CLASSES
  // --------------------------------------------------------------------------

  // tracks activation, closing and visibility of the attached code editors
  private class CodeEditorListener
    implements HierarchyListener, ViewListener
  {
    // --------------- ViewListener Implementation --------------

    public void viewActivated(
      ViewEvent e
      )
    {
      // Activating an attached editor makes this GUI the active one in its XML context; viewClosed
      // releases it.
      JDevXmlContext ctx = (JDevXmlContext) getGuiContext();
      ctx.acquireActiveGui(JDevXmlCodeEditorGui.this);
    }

    public void viewDeactivated(
      ViewEvent e
      )
    {
    }

    public void viewClosed(
      ViewEvent e
      )
    {
      // Releases the active GUI before detaching; the detach removes this view listener from the
      // closed editor.
      JDevXmlContext ctx = (JDevXmlContext) getGuiContext();
      ctx.releaseActiveGui(JDevXmlCodeEditorGui.this);

      _detachFromEditor((CodeEditor)e.getView());
    }

    // --------------- HierarchyListener Implementation --------------

    public void hierarchyChanged(
      HierarchyEvent e
      )
    {
      if (((e.getChangeFlags() | HierarchyEvent.SHOWING_CHANGED) > 0))
      {
        _updateShownOrHidden();
      }
    }
  }

  private static class EditorToGuiBridge
    implements EditorListener
  {
    // -------- EditorListener Implementation --------
    public void editorOpened(
      Editor editor
      )
    {
      // Only editorOpened acts; closing is handled per editor by CodeEditorListener.viewClosed.
      JDevXmlCodeEditorGui gui = _gui(editor);
      if (gui != null)
      {
        gui._attachToEditor((CodeEditor)editor);
      }
    }

    public void editorActivated(
      Editor editor
      )
    {
    }

    public void editorDeactivated(
      Editor editor
      )
    {
    }

    public void editorClosed(
      Editor editor
      )
    {
    }

    // --------- internals --------

    private JDevXmlCodeEditorGui _gui(
      Editor editor
      )
    {
      // Returns null unless the editor is a CodeEditor with a non-null context whose node is an
      // XMLSourceNode, and the GUI registered for the XML_CODE_EDITOR usage in that XML context is
      // a JDevXmlCodeEditorGui.
      if (editor instanceof CodeEditor)
      {
        Context context = editor.getContext();
        if (context != null)
        {
          if (context.getNode() instanceof XMLSourceNode)
          {
            JDevXmlContext xmlContext =
              JDevXmlContext.getXmlContext(context);
            XmlGui gui =
              GuiXmlContextUtils.getGui(xmlContext,
                                        XmlUsage.XML_CODE_EDITOR);

            if (gui instanceof JDevXmlCodeEditorGui)
            {
              return (JDevXmlCodeEditorGui) gui;
            }
          }
        }
      }

      return null;
    }
  }

  // --------------------------------------------------------------------------
  // PRIVATE ATTRIBUTES
  // --------------------------------------------------------------------------

  private CodeEditorListener _codeEditorListener;
  private CodeEditorSelectionListener _selectionListener;
  private Set _codeEditors;

  /**
   * Read and written only inside the synchronized registerCodeEditorBridge.
   */
  private static boolean _sRegisteredBridge = false;
}
