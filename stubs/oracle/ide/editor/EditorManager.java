// Stand-in for the IDE host (JDeveloper): opens nodes in editors, keeps the open editors and the current one.
package oracle.ide.editor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.layout.Layout;
import oracle.ide.layout.PreferredLayoutEvent;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.Node;

/**
 * The editor manager: knows which editor addins are registered for which
 * node classes, opens nodes in editors, keeps the open editors and the
 * current one, and tells the editor listeners; it supervises the editors'
 * commands.  Editors are plain objects
 * here: "in frame" just means the editor becomes the current one.
 */
public class EditorManager implements Controller
{
  private EditorManager()
  {
  }

  /**
   * @return the editor manager
   */
  public static EditorManager getEditorManager()
  {
    return _sINSTANCE;
  }

  /**
   * Registers an editor addin for node classes (and their subclasses).
   * @param addin the addin
   * @param nodeClasses the node classes
   */
  public void register(EditorAddin addin, Class[] nodeClasses)
  {
    for (int i = 0; i < nodeClasses.length; i++)
    {
      List addins = (List)_addins.get(nodeClasses[i]);
      if (addins == null)
      {
        addins = new ArrayList();
        _addins.put(nodeClasses[i], addins);
      }
      if (!addins.contains(addin))
      {
        addins.add(addin);
      }
    }
  }

  /**
   * Extends a registered editor addin to more node classes.
   * @param addin the addin
   * @param nodeClasses the node classes
   */
  public void extend(EditorAddin addin, Class[] nodeClasses)
  {
    register(addin, nodeClasses);
  }

  /**
   * @param nodeClass a node class
   * @return the editor addins registered for it or its superclasses,
   *         nearest class first
   */
  public List getEditorAddins(Class nodeClass)
  {
    List result = new ArrayList();
    for (Class c = nodeClass; c != null; c = c.getSuperclass())
    {
      List addins = (List)_addins.get(c);
      if (addins != null)
      {
        result.addAll(addins);
      }
    }
    return result;
  }

  /**
   * Registers the preferred layout of nodes of a class in editors of a
   * class; the listener initializes it when such an editor first
   * becomes current and is told each time one does.
   * @param nodeClass the node class
   * @param editorClass the editor class
   * @param name the name of the layout
   * @param listener the listener
   */
  public void registerPreferredLayoutListener(Class nodeClass, Class editorClass,
                                              String name,
                                              PreferredLayoutListener listener)
  {
    _layouts.add(new LayoutEntry(nodeClass, editorClass, new Layout(name),
                                 listener));
  }

  /**
   * @param listener told when editors open, activate, deactivate and close
   */
  public void addEditorListener(EditorListener listener)
  {
    _listeners.add(listener);
  }

  /**
   * Opens the node of the options' context in its default editor: that of
   * the default (else the first) addin registered for its class, else a
   * {@link CodeEditor}.
   * @param options names the node
   * @return the editor, now the current one
   */
  public Editor openEditor(OpenEditorOptions options)
  {
    Node node = options.getContext().getNode();
    List addins = getEditorAddins(node.getClass());
    Class editorClass = addins.isEmpty() ? CodeEditor.class :
      ((EditorAddin)addins.get(0)).getEditorClass();
    for (Iterator i = addins.iterator(); i.hasNext(); )
    {
      EditorAddin addin = (EditorAddin)i.next();
      if (addin.isDefault())
      {
        editorClass = addin.getEditorClass();
        break;
      }
    }
    return openEditorInFrame(editorClass, options.getContext());
  }

  /**
   * Opens the node of a context in an editor of the given class, or
   * activates the one already open on it, and makes it current.
   * @param editorClass the editor class
   * @param context names the node
   * @return the editor
   */
  public Editor openEditorInFrame(Class editorClass, Context context)
  {
    for (Iterator i = findEditors(context).iterator(); i.hasNext(); )
    {
      Editor editor = (Editor)i.next();
      if (editor.getClass() == editorClass)
      {
        activateEditor(editor);
        return editor;
      }
    }
    Editor editor;
    try
    {
      editor = (Editor)editorClass.newInstance();
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("cannot create editor " + editorClass, e);
    }
    editor.setContext(context);
    editor.open();
    _editors.add(editor);
    Object[] listeners = _listeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      ((EditorListener)listeners[i]).editorOpened(editor);
    }
    activateEditor(editor);
    editor.editorShown();
    return editor;
  }

  /**
   * Makes an open editor the current one: deactivates the previous one,
   * initializes and activates its preferred layout, activates the editor
   * and tells the listeners.
   * @param editor the editor
   */
  public void activateEditor(Editor editor)
  {
    if (editor == _current)
    {
      return;
    }
    _deactivateCurrent();
    _current = editor;
    LayoutEntry entry = _findLayout(editor);
    if (entry != null)
    {
      PreferredLayoutEvent event = new PreferredLayoutEvent(entry.layout);
      if (!entry.initialized)
      {
        entry.initialized = true;
        entry.listener.onInitializeLayout(event);
      }
      entry.listener.onPreferredLayoutActivate(event);
    }
    editor.activate();
    Object[] listeners = _listeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      ((EditorListener)listeners[i]).editorActivated(editor);
    }
  }

  /**
   * Closes an open editor and tells the listeners.
   * @param editor the editor
   */
  public void closeEditor(Editor editor)
  {
    if (editor == _current)
    {
      _deactivateCurrent();
    }
    _editors.remove(editor);
    editor.close();
    Object[] listeners = _listeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      ((EditorListener)listeners[i]).editorClosed(editor);
    }
  }

  /**
   * @return the current editor, or null
   */
  public Editor getCurrentEditor()
  {
    return _current;
  }

  /**
   * @return the open editors, in the order they were opened
   */
  public List getAllEditors()
  {
    return new ArrayList(_editors);
  }

  /**
   * @param context names a node
   * @return the open editors on that node
   */
  public List findEditors(Context context)
  {
    List result = new ArrayList();
    for (Iterator i = _editors.iterator(); i.hasNext(); )
    {
      Editor editor = (Editor)i.next();
      if (editor.getContext().getNode() == context.getNode())
      {
        result.add(editor);
      }
    }
    return result;
  }

  /**
   * @return the context menu shown in editors
   */
  public ContextMenu getContextMenu()
  {
    return _contextMenu;
  }

  /**
   * Supervises the editors' commands: asks the listeners of the editors'
   * context menu that are controllers to handle the action, until one does.
   * @return true if one handled it
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    for (Iterator i = _contextMenu.getContextMenuListeners().iterator(); i.hasNext(); )
    {
      Object listener = i.next();
      if (listener instanceof Controller &&
          ((Controller)listener).handleEvent(action, context))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Asks the listeners of the editors' context menu that are controllers
   * to update the action, until one does.
   * @return true if one updated it
   */
  public boolean update(IdeAction action, Context context)
  {
    for (Iterator i = _contextMenu.getContextMenuListeners().iterator(); i.hasNext(); )
    {
      Object listener = i.next();
      if (listener instanceof Controller &&
          ((Controller)listener).update(action, context))
      {
        return true;
      }
    }
    return false;
  }

  private void _deactivateCurrent()
  {
    Editor editor = _current;
    if (editor != null)
    {
      _current = null;
      editor.deactivate();
      Object[] listeners = _listeners.toArray();
      for (int i = 0; i < listeners.length; i++)
      {
        ((EditorListener)listeners[i]).editorDeactivated(editor);
      }
    }
  }

  private LayoutEntry _findLayout(Editor editor)
  {
    Node node = editor.getContext().getNode();
    for (Iterator i = _layouts.iterator(); i.hasNext(); )
    {
      LayoutEntry entry = (LayoutEntry)i.next();
      if (entry.nodeClass.isInstance(node) && entry.editorClass.isInstance(editor))
      {
        return entry;
      }
    }
    return null;
  }

  // a preferred layout registered for node and editor classes
  private static class LayoutEntry
  {
    LayoutEntry(Class nodeClass, Class editorClass, Layout layout,
                PreferredLayoutListener listener)
    {
      this.nodeClass = nodeClass;
      this.editorClass = editorClass;
      this.layout = layout;
      this.listener = listener;
    }

    final Class nodeClass;
    final Class editorClass;
    final Layout layout;
    final PreferredLayoutListener listener;
    boolean initialized;
  }

  private final Map _addins = new HashMap();
  private final List _layouts = new ArrayList();
  private final List _listeners = new ArrayList();
  private final List _editors = new ArrayList();
  private final ContextMenu _contextMenu = new ContextMenu() { };
  private Editor _current;

  private static final EditorManager _sINSTANCE = new EditorManager();
}
