// Stand-in for the IDE host (JDeveloper): names what an action applies to: node, view, project, workspace, selection.
package oracle.ide;

import java.util.EventObject;

import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.view.View;

/**
 * What an action or a menu applies to: a node, the view showing it, its
 * project and workspace, the selected elements and the event that
 * started the action.  Any of them may be null.
 */
public class Context
{
  /**
   * Creates an empty context.
   */
  public Context()
  {
  }

  /**
   * Creates a context naming a node.
   * @param node the node
   */
  public Context(Node node)
  {
    _node = node;
  }

  /**
   * Creates a context.
   * @param view the view, or null
   * @param workspace the workspace, or null
   * @param project the project, or null
   * @param node the node, or null
   */
  public Context(View view, Workspace workspace, Project project, Node node)
  {
    _view = view;
    _workspace = workspace;
    _project = project;
    _node = node;
  }

  /**
   * @return a copy of the context of the current editor, or else a context
   *         naming the active workspace and project
   */
  public static Context newIdeContext()
  {
    Editor editor = EditorManager.getEditorManager().getCurrentEditor();
    Context current = (editor != null) ? editor.getContext() : null;
    if (current == null)
    {
      return newIdeContext((Node)null);
    }
    Context context = new Context(current._view, current._workspace,
                                  current._project, current._node);
    context._selection = current._selection;
    context._event = current._event;
    return context;
  }

  /**
   * @param node the node, or null
   * @return a context naming the node and the active workspace and project
   */
  public static Context newIdeContext(Node node)
  {
    return new Context(null, Ide.getActiveWorkspace(), Ide.getActiveProject(),
                       node);
  }

  /**
   * @param view the view
   * @param event the event, or null
   * @return a context naming the view, the event and the active workspace
   *         and project
   */
  public static Context newIdeContext(View view, EventObject event)
  {
    Context context = new Context(view, Ide.getActiveWorkspace(),
                                  Ide.getActiveProject(), null);
    context._event = event;
    return context;
  }

  /**
   * @return the node, or null
   */
  public Node getNode()
  {
    return _node;
  }

  /**
   * @param node the node, or null
   */
  public void setNode(Node node)
  {
    _node = node;
  }

  /**
   * @return the view, or null
   */
  public View getView()
  {
    return _view;
  }

  /**
   * @return the project, or null
   */
  public Project getProject()
  {
    return _project;
  }

  /**
   * @param project the project, or null
   */
  public void setProject(Project project)
  {
    _project = project;
  }

  /**
   * @return the workspace, or null
   */
  public Workspace getWorkspace()
  {
    return _workspace;
  }

  /**
   * @param workspace the workspace, or null
   */
  public void setWorkspace(Workspace workspace)
  {
    _workspace = workspace;
  }

  /**
   * @return the selected elements, or null
   */
  public Element[] getSelection()
  {
    return _selection;
  }

  /**
   * Sets the selected elements.
   * @param selection an array of {@link Element}s, or null
   */
  public void setSelection(Object selection)
  {
    if (selection == null || selection instanceof Element[])
    {
      _selection = (Element[])selection;
    }
    else
    {
      Object[] array = (Object[])selection;
      _selection = new Element[array.length];
      System.arraycopy(array, 0, _selection, 0, array.length);
    }
  }

  /**
   * Makes one element the selection.
   * @param element the element
   */
  public void setElement(Element element)
  {
    _selection = new Element[] { element };
  }

  /**
   * @return the event that started the action, or null
   */
  public EventObject getEvent()
  {
    return _event;
  }

  /**
   * @param event the event that started the action, or null
   */
  public void setEvent(EventObject event)
  {
    _event = event;
  }

  public String toString()
  {
    return "Context(" + _node + ", " + _view + ", " + _project + ", " +
      _workspace + ")";
  }

  private View _view;
  private Workspace _workspace;
  private Project _project;
  private Node _node;
  private Element[] _selection;
  private EventObject _event;
}
