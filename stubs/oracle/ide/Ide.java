// Stand-in for the IDE host (JDeveloper): the IDE's globals: main window, workspaces, active project, command ids.
package oracle.ide;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.config.IdeSettings;
import oracle.ide.controller.Menubar;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;

/**
 * The IDE: its main window (created on first use, none without a
 * display), its workspaces and the active workspace and project, its
 * settings and the ids of its commands.
 */
public class Ide
{
  private Ide()
  {
  }

  /**
   * Returns the id of a named command, giving the name a new id the first
   * time it is asked for.
   * @param name the command name
   * @return the command id
   */
  public static synchronized int findOrCreateCmdID(String name)
  {
    Integer id = (Integer)_sCmdIds.get(name);
    if (id == null)
    {
      id = new Integer(_sNextCmdId++);
      _sCmdIds.put(name, id);
      _sCmdNames.put(id, name);
    }
    return id.intValue();
  }

  /**
   * @param name a command name
   * @return its id, or null if the name has none
   */
  public static synchronized Integer findCmdID(String name)
  {
    return (Integer)_sCmdIds.get(name);
  }

  /**
   * @param id a command id
   * @return the name it was created for, or null
   */
  public static synchronized String findCmdName(int id)
  {
    return (String)_sCmdNames.get(new Integer(id));
  }

  /**
   * @return the main window, created on first use; null when there is no
   *         display (headless)
   */
  public static synchronized MainWindow getMainWindow()
  {
    if (_sMainWindow == null && !GraphicsEnvironment.isHeadless())
    {
      _sMainWindow = new MainWindow();
    }
    return _sMainWindow;
  }

  /**
   * @return the menu bar of the main window
   */
  public static synchronized Menubar getMenubar()
  {
    if (_sMenubar == null)
    {
      _sMenubar = new Menubar();
    }
    return _sMenubar;
  }

  /**
   * @return the active project, or null
   */
  public static Project getActiveProject()
  {
    return _sActiveProject;
  }

  /**
   * @param project the project to make active, or null
   */
  public static void setActiveProject(Project project)
  {
    _sActiveProject = project;
  }

  /**
   * @return the active workspace, or null
   */
  public static Workspace getActiveWorkspace()
  {
    return _sActiveWorkspace;
  }

  /**
   * @param workspace the workspace to make active, or null
   */
  public static void setActiveWorkspace(Workspace workspace)
  {
    _sActiveWorkspace = workspace;
  }

  /**
   * @return the open workspaces
   */
  public static Workspaces getWorkspaces()
  {
    return _sWorkspaces;
  }

  /**
   * @return the project whose settings new projects start from
   */
  public static synchronized Project getDefaultProject()
  {
    if (_sDefaultProject == null)
    {
      _sDefaultProject = new Project(null);
    }
    return _sDefaultProject;
  }

  /**
   * @return the IDE's home directory: the system property "ide.home", or
   *         the working directory
   */
  public static String getHomeDirectory()
  {
    return System.getProperty("ide.home", System.getProperty("user.dir"));
  }

  /**
   * @return the user's home directory
   */
  public static String getUserHomeDirectory()
  {
    return System.getProperty("user.home");
  }

  /**
   * @return the IDE's settings, kept in the file named by the system
   *         property "ide.settings" (default
   *         <code>~/.xmlef-ide/settings.xml</code>)
   */
  public static IdeSettings getSettings()
  {
    return _sSettings;
  }

  /**
   * @return the start-up arguments
   */
  public static IdeArgs getIdeArgs()
  {
    return _sIdeArgs;
  }

  /**
   * @param listener told when the main window opens or closes
   */
  public static void addIdeListener(IdeAdapter listener)
  {
    _sListeners.add(listener);
  }

  /**
   * @return the keyboard contexts registered with the IDE
   */
  public static KeyStrokeContextRegistry getKeyStrokeContextRegistry()
  {
    return _sKeyStrokeContexts;
  }

  /**
   * @return the wait cursor of the main window
   */
  public static WaitCursor getWaitCursor()
  {
    return _sWaitCursor;
  }

  /**
   * Tells the IDE listeners that the main window opened or is closing.
   */
  static void fireMainWindowEvent(IdeEvent event, boolean opened)
  {
    Object[] listeners = _sListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      if (opened)
      {
        ((IdeAdapter)listeners[i]).mainWindowOpened(event);
      }
      else
      {
        ((IdeAdapter)listeners[i]).mainWindowClosing(event);
      }
    }
  }

  private static final Map _sCmdIds = new HashMap();
  private static final Map _sCmdNames = new HashMap();
  // ids below are the IDE's own commands (cut 17, copy 18, paste 19...)
  private static int _sNextCmdId = 1000;

  private static final List _sListeners = new ArrayList();
  private static final IdeArgs _sIdeArgs = new IdeArgs();
  private static final IdeSettings _sSettings = new IdeSettings(new File(
    System.getProperty("ide.settings", System.getProperty("user.home") +
                       "/.xmlef-ide/settings.xml")));
  private static final Workspaces _sWorkspaces = new Workspaces();
  private static final KeyStrokeContextRegistry _sKeyStrokeContexts =
    new KeyStrokeContextRegistry();
  private static final WaitCursor _sWaitCursor = new WaitCursor();
  private static MainWindow _sMainWindow;
  private static Menubar _sMenubar;
  private static Project _sActiveProject;
  private static Workspace _sActiveWorkspace;
  private static Project _sDefaultProject;
}
