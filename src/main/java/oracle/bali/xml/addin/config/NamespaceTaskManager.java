/*
 * Keeps a registry that maps each namespace URI to one task list, and runs that list when a model
 * reports the namespace as added. The first registration creates a single shared Listener and
 * registers it as an XmlContext setup hook. The hook attaches the listener to the model of each
 * JDevXmlContext it sees. When namespaces are added, setChanged picks out the matching task lists
 * and runs them against the context's project, logging any failure. Registration and event
 * handling share the listener's map and are guarded by the listener's own monitor.
 */
package oracle.bali.xml.addin.config;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.SetChangeEvent;
import oracle.bali.xml.model.SetChangeListener;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlContextSetupHook;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Project;
import oracle.javatools.logging.LogUtils;

/**
 * Listener of namespace-added events which will invoke arbitrary
 * ConfigurationTask objects when given namespace is registered with OXE.
 */
public final class NamespaceTaskManager
{
  // The listener is created and registered lazily, only once someone has
  // registered a configuration task.
  private static Class _namespaceTaskManagerClass;
  private static final Logger _LOGGER;
  /**
   * The logger is named after this class's fully qualified name, found by reflection; if the
   * lookup fails, classForName turns it into a NoClassDefFoundError during class initialization.
   */
  static 
  {
    Class manClass = _namespaceTaskManagerClass;
    if (manClass == null)
    {
      manClass = classForName
        ("oracle.bali.xml.addin.config.NamespaceTaskManager");
      _namespaceTaskManagerClass = manClass;
    }
    _LOGGER = 
      Logger.getLogger(manClass.getName());
  }

  /**
   * Registers the indicated task to be run when the given namespace
   * is added.
   */
  public static void registerConfigurationTaskForNamespace(
                       String ns, ConfigurationTask task)
  {
    Class listenerClass = _listenerClass;
    if (listenerClass == null)
    {
      listenerClass = classForName
        ("oracle.bali.xml.addin.config.NamespaceTaskManager$Listener");
      _listenerClass = listenerClass;
    }

    // The Listener class object is the lock for lazy creation, so concurrent first registrations
    // still create one listener and register one setup hook.
    synchronized(listenerClass)
    {
      if (_sINSTANCE == null)
      {
        _sINSTANCE = new Listener();
        // register a catch-all that will always attach our handler.
        XmlContext.registerSetupHook(_sINSTANCE);
      }
    }

    // Adding the task happens outside the class lock; registerTask synchronizes on the listener
    // instead.
    NamespaceTaskManager.Listener listener = _sINSTANCE;
    listener.registerTask(ns, task);
  }

  private static class Listener implements SetChangeListener,
                                           XmlContextSetupHook
  {
    public synchronized void registerTask(String ns, ConfigurationTask task)
    {
      // Lists are created on first use, one per namespace. addTask drops null tasks and tasks
      // already present by equals, so registering the same task twice for a namespace keeps one
      // copy.
      ConfigurationTaskList tasks = _get(ns);
      if (tasks == null)
      {
        tasks = new NamespaceTaskList(ns);
        _uriToTaskList.put(ns, tasks);
      }
      tasks.addTask(task);
    }

    // namespaces have been added to this model
    public void setChanged(SetChangeEvent e)
    {
      // The casts hold for listeners attached by setup, which attaches only to models of
      // JDevXmlContext instances.
      XmlModel model = (XmlModel)e.getSource();
      JDevXmlContext xmlContext =
        (JDevXmlContext)model.getContext();
      if (_LOGGER.isLoggable(Level.FINE))
        LogUtils.log(_LOGGER, Level.FINE,
                    "NamespaceConfigurationTasks firing! " +
                    "model={0} context={1} thread={2} event={3}",
                    new Object[]{model, xmlContext, Thread.currentThread(), e},
                    new Throwable("stack trace"));
      // Matches are collected first so the listener lock is not held while tasks run.
      List /* <ConfigurationTask> */ tasksToRun = new LinkedList();

      Set addedNamespaces = e.getAddedObjects();
      // A null added set means there is nothing to run.
      if (addedNamespaces != null)
      {
        // figure out which, if any, ConfigurationTaskList objects
        // need to be executed...
        synchronized(this)
        {
          Iterator itor = addedNamespaces.iterator();
          while (itor.hasNext())
          {
            ConfigurationTaskList tasks = _get((String)itor.next());
            if (tasks != null)
              tasksToRun.add(tasks);
          }
        }
      }

      if ( !tasksToRun.isEmpty())
      {
        // ...and run them.
        Iterator itor = tasksToRun.iterator();
        while (itor.hasNext())
        {
          ConfigurationTask task = (ConfigurationTask)itor.next();
          Project project = xmlContext.getProject();
          // With no project on the context, matching tasks are skipped without any message.
          if (project != null)
          {
            try
            {
              // A null map becomes an empty one in configureProject. A task list runs all its
              // tasks and rethrows only the first failure; it is logged here so later lists still
              // run.
              task.configureProject(project, null);
            }
            catch (ConfigurationException ce)
            {
              _LOGGER.log(Level.SEVERE, "Error running configuration tasks "+
                         "registered for namespace", ce);
            }
          }
        }
      }
    }

    public void setup(XmlContext context)
    {
      // Other kinds of context get no listener, so their namespace changes never trigger tasks.
      if( context instanceof JDevXmlContext )
      {
        if (_LOGGER.isLoggable(Level.FINE))
          LogUtils.log(_LOGGER, Level.FINE,
                      "NamespaceConfigurationTasks listener attached to " +
                      "{0}, thread {1}",
                      new Object[]{context, Thread.currentThread()},
                      new Throwable("stack trace"));
        
        context.getModel().
          addNamespacesChangeListener(this);
      }
    }
    
    private ConfigurationTaskList _get(String ns)
    {
      return (ConfigurationTaskList)_uriToTaskList.get(ns);
    }

    private void initFields()
    {
      this._uriToTaskList = new HashMap();
    }

    private Listener(){ initFields(); }

    private Map _uriToTaskList;
  }

  // Using the ConfigurationTaskList id carries other benefits -- it's easier
  // to make sure that each target namespace has just one taskList in the
  // tasks registry.
  private static class NamespaceTaskList extends ConfigurationTaskList
  {
    public NamespaceTaskList(String ns)
    {
      this._namespaceURI = ns;
    }
    
    public String getTaskDescription()
    {
      String fmt = XMLEditorAddin.
        getTranslatedString("JDEVUTILS.CONFIG_TASK_FOR_NAMESPACE");
      MessageFormat mf = new MessageFormat(fmt);
      // The namespace is used only to fill the translated description pattern.
      return mf.format(new Object[]{_namespaceURI});
    } 
    
    /**
     * Left empty so each list starts with no tasks.
     */
    protected void initTaskList()
    {
      // All tasks start out unregistered; they are added through registerTask.
    }

    private final String _namespaceURI;
  }


  private static Listener _sINSTANCE = null;
  private static Class _listenerClass;
  /**
   * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so callers such as
   * the static initializer need no catch.
   */
  static Class classForName(String fullClassName)
  {
    try
    {
      return Class.forName(fullClassName);
    }
    catch (ClassNotFoundException cnfe)
    {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }

}
