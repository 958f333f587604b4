// Stand-in for the IDE host (JDeveloper): registry of explorer classes by node class, and the explorers open.
package oracle.ide.explorer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.util.ArrayResourceBundle;

/**
 * The explorer manager: which explorer (structure view) class shows nodes
 * of which class, and the explorers open.
 */
public class ExplorerManager implements Controller
{
  private ExplorerManager()
  {
  }

  /**
   * @return the explorer manager
   */
  public static ExplorerManager getExplorerManager()
  {
    return _sINSTANCE;
  }

  /**
   * Registers the explorer showing nodes of a class (and its subclasses);
   * the first one registered for a class is used.  Id, label and icon
   * only name it in the IDE's window, which this stand-in does not show.
   * @param nodeClass the node class
   * @param explorerClass the explorer class, a subclass of {@link Explorer}
   *                      with a public no-argument constructor
   * @param id the id of the explorer among those of the node class, or null
   * @param label the label of the explorer (e.g. "Source")
   * @param icons the bundle holding its icon
   * @param iconIndex the index of its icon in the bundle
   */
  public void register(Class nodeClass, Class explorerClass, Object id,
                       String label, ArrayResourceBundle icons, int iconIndex)
  {
    if (!_explorerClasses.containsKey(nodeClass))
    {
      _explorerClasses.put(nodeClass, explorerClass);
    }
  }

  /**
   * @param nodeClass a node class
   * @return the explorer class registered first for it or its nearest
   *         superclass, or null
   */
  public Class getExplorerClass(Class nodeClass)
  {
    for (Class c = nodeClass; c != null; c = c.getSuperclass())
    {
      Class explorerClass = (Class)_explorerClasses.get(c);
      if (explorerClass != null)
      {
        return explorerClass;
      }
    }
    return null;
  }

  /**
   * Opens the registered explorer for the node of a context in a new
   * explorer window: the explorer gets the context, is shown (state 0)
   * and activated.
   * @param context names the node
   * @return the explorer
   */
  public Explorer openExplorer(Context context)
  {
    Class explorerClass = getExplorerClass(context.getNode().getClass());
    Explorer explorer;
    try
    {
      explorer = (Explorer)explorerClass.newInstance();
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException("cannot create explorer " + explorerClass, e);
    }
    new ExplorerWindow(explorer);
    explorer.setContext(context);
    explorer.stateChanged(0);
    explorer.activate();
    _views.add(explorer);
    return explorer;
  }

  /**
   * @return the explorers opened
   */
  public Collection getViews()
  {
    return new ArrayList(_views);
  }

  /**
   * @return the context menu shown in explorers
   */
  public ContextMenu getContextMenu()
  {
    return _contextMenu;
  }

  /**
   * The explorer manager handles no command itself.
   * @return false
   */
  public boolean handleEvent(IdeAction action, Context context)
  {
    return false;
  }

  /**
   * The explorer manager updates no command itself.
   * @return false
   */
  public boolean update(IdeAction action, Context context)
  {
    return false;
  }

  private final Map _explorerClasses = new HashMap();
  private final List _views = new ArrayList();
  private final ContextMenu _contextMenu = new ContextMenu() { };

  private static final ExplorerManager _sINSTANCE = new ExplorerManager();
}
