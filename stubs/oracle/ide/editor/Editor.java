// Stand-in for the IDE host (JDeveloper): a view editing the node of its context.
package oracle.ide.editor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EventObject;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.view.View;

/**
 * A view editing the node of its context.  The {@link EditorManager}
 * creates it, gives it its context, opens, activates and closes it.
 */
public abstract class Editor extends View
{
  /**
   * Sets the context to edit; the editor keeps a context of its own that
   * names it as the view.
   * @param context names the node, project and workspace
   */
  public void setContext(Context context)
  {
    super.setContext(context);
    super.setContext(getContext((EventObject)null));
  }

  /**
   * Called once the editor has its context, before it is shown; loads
   * the node.  Does nothing by default.
   */
  public void open()
  {
  }

  /**
   * Called once the editor's GUI shows in its frame.  Does nothing by
   * default.
   */
  public void editorShown()
  {
  }

  /**
   * Returns the editor's value of an attribute its frame reads, e.g.
   * "vertical_scrollbar_policy".
   * @param name the attribute name
   * @return the value; none (null) by default
   */
  public Object getEditorAttribute(String name)
  {
    return null;
  }

  /**
   * @param listener told when an editor attribute changes
   */
  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    _changeSupport.addPropertyChangeListener(listener);
  }

  /**
   * Tells the property change listeners that an attribute changed.
   * @param name the attribute name
   * @param oldValue the old value
   * @param newValue the new value
   */
  public void firePropertyChangeEvent(String name, Object oldValue,
                                      Object newValue)
  {
    _changeSupport.firePropertyChange(name, oldValue, newValue);
  }

  /**
   * @return the editor manager, which supervises the editors' commands
   */
  public Controller getController()
  {
    return EditorManager.getEditorManager();
  }

  /**
   * @return the context menu of the editors
   */
  public ContextMenu getContextMenu()
  {
    return EditorManager.getEditorManager().getContextMenu();
  }

  private final PropertyChangeSupport _changeSupport =
    new PropertyChangeSupport(this);
}
