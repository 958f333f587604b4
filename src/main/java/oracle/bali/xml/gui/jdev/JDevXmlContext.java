package oracle.bali.xml.gui.jdev;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

import oracle.bali.share.nls.LocaleUtils;
import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.DomModelHolder;
import oracle.bali.xml.dom.buffer.BufferDomModel;
import oracle.bali.xml.grammar.GrammarProvider;
import oracle.bali.xml.grammar.resolver.GrammarResolver;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.bali.xml.gui.jdev.undo.TransactionMediator;
import oracle.bali.xml.gui.jdev.util.GoToDeclarationAction;
import oracle.bali.xml.gui.jdev.util.GotoSourceAction;
import oracle.bali.xml.gui.jdev.util.JDevOperationFactory;
import oracle.bali.xml.gui.jdev.util.WeakNodeListenerProxy;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo.RefInfoResolver;
import oracle.bali.xml.model.resource.PaternalResourceBundle;
import oracle.bali.xml.preference.XmlPreferenceManager;
import oracle.bali.xml.preference.jdev.JDevXmlPreferenceManager;
import oracle.bali.xml.share.TransactionToken;
import oracle.bali.xml.share.UndoableEditWrapper;
import oracle.bali.xml.share.WeakListenerProxy;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.model.Element;
import oracle.ide.model.ElementAttributes;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.MnemonicSolver;
import oracle.ide.view.View;
import oracle.javatools.buffer.TextBuffer;

/**
 * JDev's XmlContext
 */
public class JDevXmlContext extends SwingXmlContext
{

  /**
   * Creates a context for the XML source node of the given IDE context.
   */
  public JDevXmlContext(Context context)
  {
    // Must run before the node check and the attach below. The listener is attached at the end of
    // the constructor, and _nodeListener doubles as the "still live" flag tested in
    // ContextNodeListener.
    _initialize();
    Node ideNode = context.getNode();
    // Any node that is not an XMLSourceNode is rejected before the final _ideNode is assigned.
    if (!(ideNode instanceof XMLSourceNode))
    {
      throw new IllegalArgumentException("No JDev Node");
    }
    _ideNode = (XMLSourceNode) ideNode;
    _setProjectWorkspace(this, context.getProject(), context.getWorkspace());
    SchemaRegistryAddin.loadSchema(_ideNode);
    WeakNodeListenerProxy.attach(_ideNode, _nodeListener);
  }

  /**
   * Convenience method.
   */
  public static JDevXmlContext getXmlContext(
    XMLSourceNode node,
    Project project)
  {
    // A null node yields null without creating an IDE context.
    JDevXmlContext context = null;
    if (node != null)
    {
      Context ideContext = Context.newIdeContext(node);
      ideContext.setProject(project);
      context = getXmlContext(ideContext);
    }
    return context;
  }

  /**
   * Convenience method.
   */
  public static JDevXmlContext getXmlContext(Context ideContext)
  {
    return XMLSourceNode.getXmlContext(ideContext);
  }

  /**
   * Like {@link #createContext}, but returns null for a null context.
   */
  public static Context createContext(JDevXmlContext xmlContext)
  {
    // A null context gives null rather than a NullPointerException.
    Context context = null;
    if (xmlContext != null)
    {
      context = xmlContext.createContext();
    }
    return context;
  }

  /**
   * Return an unsynchronized JDev context object from which this
   * XmlContext may be recovered.
   */
  public Context createContext()
  {
    // The selection proxy element is what lets this XmlContext be recovered from the returned IDE
    // context.
    Context context = new Context(getIdeDocument());
    context.setProject(getProject());
    context.setWorkspace(getWorkspace());
    Element[] array = {createSelectionProxyElement()};
    context.setSelection(array);
    return context;
  }

  /**
   * Indicates whether an XmlContext has been created for the
   * provided context.
   */
  public static boolean hasXmlContextBeenCreated (Context context)
  {
    boolean created = false;
    XMLSourceNode node = _getXMLSourceNode (context);
    if (node != null)
    {
      created = node.hasXmlContextBeenCreated ();
    }
    return created;
  }

  /**
   * Returns true if this context's XML document may be edited by
   * ordinary means (typing in a buffer).
   */
  public boolean isUserEditable()
  {
    // The node's NON_EDITABLE attribute vetoes editing even when the superclass allows it.
    return  super.isUserEditable()
          && !getIdeDocument().getAttributes().isSet(
              ElementAttributes.NON_EDITABLE);
  }

  protected DomModel createSourceDomModel(XmlModel xmlModel)
  {
    DomModel dom = new BufferDomModel(
      this,
      getIdeDocument().acquireTextBuffer(),
      getIdeDocument().getDOMImplementation(),
      getIdeDocument().getParserConfiguration(this),
      xmlModel.getWhitespaceHandler());
    return dom;
  }

  /**
   * Translates relative paths to URLs, relative to this context's document,
   * and returns null if the given path is null or otherwise unresolvable.
   */
  public URL getURLForRelativePath(String relativePath)
  {
    URL resolvedURL = null;
    if (relativePath != null)
    {
      URL context = getIdeDocument().getURL();
      try
      {
        resolvedURL = new URL(context, relativePath);
        // Hand out a copy of the resolved URL.
        resolvedURL = URLFactory.copyURL(resolvedURL);
      }
      catch (MalformedURLException mue)
      {
        // Malformed input yields null instead of an exception.
        resolvedURL = null;
      }
    }
    return resolvedURL;
  }

  /**
   * Translates URLs into relative paths, relative to the URL of the
   * document for this context.
   */
  public String getRelativePathForURL (URL absoluteURL)
  {
    URL contextURL = this.getIdeDocument().getURL();
    return URLFileSystem.toRelativeSpec(absoluteURL, contextURL);
  }

  /**
   * Finds an existing XmlModel (or attempts to build one) for the given
   * URL; returns <CODE>null</CODE> on failure.
   */
  public XmlModel getRelatedXmlModel(URL url)
   {
      try
      {
         // Any failure to create the node is printed and falls through to null. A node that is not
         // an XMLSourceNode also yields null.
         Node node = NodeFactory.findOrCreate(url);
         if( node instanceof XMLSourceNode )
         {
            XMLSourceNode xmlNode = (XMLSourceNode) node;
            // The model is looked up for this context's project, which may trigger project
            // inference.
            return xmlNode.getModel( getProject() );
         }
      }
      catch( final IllegalAccessException iae)
      {
         iae.printStackTrace();
      }
      catch( final InstantiationException ie)
      {
         ie.printStackTrace();
      }

      return null;
   }

  /**
   * Returns the active GUI, if known.
   */
  public XmlGui getActiveGui()
  {
    return _activeGui;
  }
  /**
   * INTERNAL METHOD
   * <p>
   * Called when the Context observes an InputEvent on a registered GUI;
   * makes that GUI the active one.
   */
  public void guiReceivedEventHook(XmlGui gui, InputEvent event)
  {
    super.guiReceivedEventHook(gui, event);
    acquireActiveGui(gui);
  }

  /**
   * INTERNAL METHOD - DO NOT CALL
   * <p>
   * Acquire the active gui, firing a property change on "activeGui" if the
   * new gui is different from the old.  Clients usually have no business
   * calling this method; see guiReceivedEventHook() above.
   */
  public void acquireActiveGui(XmlGui newActiveGui)
  {
    _LOGGER.log (
      Level.FINER,
      "JDevXmlContext ActiveGui: acquire {0}",
      newActiveGui);
    XmlGui oldActiveGui = _activeGui;
    // The stored value is whatever setActiveGui returns, which may differ from the requested gui.
    _activeGui = setActiveGui (newActiveGui, oldActiveGui);
    firePropertyChange ("activeGui", oldActiveGui, _activeGui);
  }

  /**
   * INTERNAL METHOD - DO NOT CALL
   * <p>
   * Release provided gui if it is the current active gui, firing a
   * property change on "activeGui".
   */
  public void releaseActiveGui(XmlGui deactivatingGui)
  {
    _LOGGER.log (
      Level.FINER,
      "JDevXmlContext ActiveGui: release {0}",
      deactivatingGui);
    XmlGui oldActiveGui = _activeGui;
    // Identity comparison: releasing a gui that is not the active one changes nothing and fires no
    // event.
    if (oldActiveGui == deactivatingGui)
    {
      _activeGui = setActiveGui (null, oldActiveGui);
      firePropertyChange ("activeGui", oldActiveGui, _activeGui);
    }
  }

  /**
   * INTERNAL
   * <p>
   * Shows the context menu of the JDev view owning the given gui, if any.
   */
  public static void showContextMenu(JDevViewHostedGui gui, MouseEvent event)
  {
    if (gui != null)
    {
      View jdevView = gui.getOwningJDevView();
      if (jdevView != null)
      {
        ContextMenu menu = jdevView.getContextMenu();
        if (menu != null)
        {
          menu.show(jdevView.getContext(event));
        }
      }
    }
  }

  /**
   * Returns the JDev XML source node containing the XML document
   * underlying this context.
   */
  public XMLSourceNode getIdeDocument()
  {
    return _ideNode;
  }

  /**
   * Returns the project with which this context is associated or null.
   */
  public final Project getProject()
  {
    // May infer a missing project or workspace on every call while either is still null, so the
    // result can change between calls.
    _inferProjectWorkspaceIfNeeded();
    return _project;
  }

  /**
   * Returns the workspace with which this context's project is
   * associated, or null.
   */
  public final Workspace getWorkspace()
  {
    _inferProjectWorkspaceIfNeeded();
    return _workspace;
  }

  /**
   * Should be called with an IDE context every time we might get an updated
   * project, workspace, etc.  There is nothing we can do about updating the
   * source url, but we may be able to do something with the context's
   * project and/or workspace.
   */
  public final void reestablishContext(Context ideContext)
  {
    Project newProject = ideContext.getProject();
    Workspace newWorkspace = ideContext.getWorkspace();

    // A null from the IDE context keeps the current value, so this method never clears a known
    // project or workspace.
    if (newProject == null)
    {
      newProject = _project;
    }
    if (newWorkspace == null)
    {
      newWorkspace = _workspace;
    }

    // Now attempt to reparent if need be.
    _setProjectWorkspace(this, newProject, newWorkspace);
  }


  /**
   * Cached until the project changes or its technologyScope property is set.
   */
  public Set getCurrentTechnologyKeys()
  {
    if (_techKeys == null)
    {
      Project p = getProject();
      _techKeys = _getTechKeys(p);
    }
    return _techKeys;
  }

  protected void disposeImpl()
  {
    super.disposeImpl();
    _detachFromProject();
  }

  /**
   * Returns a <CODE>Locale</CODE> object for this <CODE>XmlContext</CODE>.
   *
   * @return a <CODE>Locale</CODE> object for this <CODE>XmlContext</CODE>.
   */
  public Locale getLocale()
  {
    return LocaleUtils.getDefaultableLocale(Ide.getMainWindow());
  }

  /**
   * Returns the root UI component associated with this <CODE>XmlContext</CODE>,
   * suitable for use as a parent when launching dialogs, etc.
   *
   * @return the root UI component associated with this
   * <CODE>XmlContext</CODE>.
   */
  public Component getRootDocumentUIComponent()
  {
    return Ide.getMainWindow();
  }

  /**
   * Creates a SelectionProxy pointing at this context.
   * @see XmlSelectionElement
   */
  public Element createSelectionProxyElement()
  {
    return new XmlSelectionElement(this);
  }

  /**
   * Creates a new transaction token associated with the calling thread.
   */
  public TransactionToken createTransactionToken()
  {
    return TransactionMediator.getInstance().createToken();
  }

  /**
   * Reads the fields directly instead of getProject() and getWorkspace(). Those getters can
   * trigger inference, which logs this context as a parameter and so calls toString() again.
   */
  public String toString() {
    return "JDevXmlContext" + "@" + System.identityHashCode(this) + "("
      + (_ideNode != null ? _ideNode.toString() : null)
      + ", " + (_project != null ? _project.toString() : null)
      + ", " + (_workspace != null ? _workspace.toString() : null)
      + ")";
  }

  protected void modelAttachmentComplete()
  {
    super.modelAttachmentComplete();
    // Undo handling is hooked up only once the model attachment has finished. The handler
    // registers itself for property changes in its constructor.
    addUndoableEditListener(new JDevUndoHandler());
  }

  protected ResourceBundle createBundle()
  {
    return new PaternalResourceBundle(
                 new ResourceBundle[] {
                   createBundle("oracle.bali.xml.gui.jdev.resource.JDevBundle"),
                   super.createBundle()
                 });
  }

  protected GrammarProvider createGrammarProvider()
  {
    // Grammar creation is delegated to the document node, with this context passed in.
    return getIdeDocument().createGrammarProvider(this);
  }

  protected GrammarResolver createGrammarResolver()
  {
    // The resolver is built on the provider from getGrammarProvider(), so the provider must be
    // obtainable first.
    return getIdeDocument().createGrammarResolver(this,
							getGrammarProvider());
  }

  public Action createModelAction(String command, AbstractModel model)
  {
    if ("gotosource".equals(command))
    {
      GotoSourceAction action = new GotoSourceAction(
              getTranslatedString("GO_TO_SOURCE_ACTION"));
      action.setModel(model);
      return action;
    }

    if ("gotodeclaration".equals(command))
    {
      GoToDeclarationAction action = new GoToDeclarationAction(
              getTranslatedString("GO_TO_DECLARATION_ACTION"));
      action.setModel(model);
      return action;
    }

    return super.createModelAction(command, model);
  }

  protected XmlPreferenceManager createPreferenceManager(String preferenceManagerName)
  {
    // Preference managers are looked up by name, not created per context.
    return JDevXmlPreferenceManager.getPreferenceManagerByName(preferenceManagerName);
  }

  protected void initOperations()
  {
    super.initOperations();
    getOperationManager().registerOperationFactory (
      new JDevOperationFactory());
  }

  protected void postMenuPopulationHook(JMenu menu)
  {
    menu.putClientProperty(
      "menu-is-sorted",
      Boolean.TRUE);

    Object value = menu.getClientProperty(
                     MENU_PROPERTY_REQUEST_AUTO_MNEUMONICS);

    // Auto mnemonics are solved only when the property is exactly Boolean.TRUE. Any other value
    // leaves the menu untouched.
    if (Boolean.TRUE.equals(value))
    {
      _recursivelySolve(menu);
    }
  }

  /**
   * @return a RefInfoResolver for use in querying metadata associated
   * to this document's references.
   */
  protected final RefInfoResolver createRefInfoResolver()
  {
    // Called here in a final method, so resolvers from any override of createIdeRefInfoResolver
    // are initialized too.
    IdeRefInfoResolver resolver = createIdeRefInfoResolver();
    resolver.initializationComplete();
    return resolver;
  }

  protected IdeRefInfoResolver createIdeRefInfoResolver()
  {
    return new IdeRefInfoResolver(this);
  }

  // ========== Implementation : private methods ==========

  // Solves the mnemonics of the menu and of all its submenus.
  private void _recursivelySolve(JMenu menu)
  {
    MnemonicSolver solver = new MnemonicSolver(menu);
    solver.solve();
    // Each submenu gets its own solver, so mnemonics are unique per menu level.
    for (int i = 0; i < menu.getComponentCount(); i++)
    {
      Component child = menu.getComponent(i);
      if (child instanceof JMenu)
        _recursivelySolve((JMenu) child);
    }
  }

  private void _detachFromProject()
  {
    _projectObserver = null;
  }

  private void _inferProjectWorkspaceIfNeeded()
  {
    if (_project == null || _workspace == null)
    {
      _setProjectWorkspace(this, _project, _workspace);
    }
  }

  /**
   * Sets the project and workspace of the given context, guessing
   * missing ones where possible.
   */
  private static void _setProjectWorkspace(
    JDevXmlContext context, Project project, Workspace workspace)
  {
    if (project == null)
    {
      project = _guessProject(context);
      // A guessed project that the supplied workspace does not contain is not trusted with it. The
      // workspace is dropped so that it is re-guessed from the project below.
      if (project != null && workspace != null && !workspace.containsChild(project))
      {
        // The given workspace does not contain the guessed project
        workspace = null;
      }
    }

    if (workspace == null && project != null)
    {
      workspace = _guessWorkspace(context, project);
    }

    // The project goes first because it attaches and detaches the observer and fires
    // PROPERTY_PROJECT. The workspace is only assigned, with no event.
    context._setProjectAndAttachDetach(project);
    // don't detach/attach for the workspace
    if (context._workspace != workspace)
    {
      if (_LOGGER.isLoggable(Level.FINE))
      {
        _LOGGER.log(Level.FINE, "{0}: Workspace updated from {1} to {2}",
          new Object[] {context, context._workspace, workspace});
      }
      context._workspace = workspace;
    }
  }

  /**
   * Guesses the project as the active project, if that contains the
   * context's document; otherwise returns null.
   */
  private static Project _guessProject(JDevXmlContext context)
  {
    // Only the active project is considered, and only if it contains this document. Otherwise the
    // result is null.
    Project guessedProject = null;

    // See if we can find our project by looking at the current active
    // project
    Project activeProject = Ide.getActiveProject();
    if (activeProject != null &&
        activeProject.containsChild(context.getIdeDocument()))
    {
      guessedProject = activeProject;
    }

    // Logged on every guess, whether or not a project was found.
    if (_LOGGER.isLoggable(Level.FINE))
    {
      _LOGGER.log(Level.FINE,
        "{0}: JDevXmlContext forced to guess project (null project provided)",
        new Object[] {context});
    }

    return guessedProject;
  }

  private static Workspace _guessWorkspace(
    JDevXmlContext context, Project project)
  {
    Workspace guessedWorkspace = null;
    // A null project always yields a null workspace.
    if (project != null)
    {
      Workspace activeWorkspace = Ide.getActiveWorkspace();
      if (activeWorkspace != null &&
          activeWorkspace.containsChild(project))
      {
        guessedWorkspace = activeWorkspace;
      }
      else
      {
        Workspaces workspaces = Ide.getWorkspaces();
        if (workspaces != null)
        {
          // Find the containing workspace by looping through all workspaces,
          // stopping as soon as we find one that contains the related project
          Iterator wsItor = workspaces.getChildren();
          // Non-Workspace children are skipped, and the first workspace containing the project
          // wins.
          while (wsItor.hasNext())
          {
            Object next = wsItor.next();
            Workspace ws = null;
            if (next instanceof Workspace)
            {
              ws = (Workspace) next;
            }
            if (ws != null && ws.containsChild(project))
            {
              guessedWorkspace = ws;
              break;
            }
          }
        }
      }
    }

    if (_LOGGER.isLoggable(Level.FINE))
    {
      _LOGGER.log(Level.FINE,
        "{0}: JDevXmlContext forced to guess workspace (null workspace provided)",
        new Object[] {context});
    }

    return guessedWorkspace;
  }

  private void _setProjectAndAttachDetach(Project newProject)
  {
    if (newProject != _project)
    {
      if (_LOGGER.isLoggable(Level.FINE))
      {
        _LOGGER.log(Level.FINE, "{0}: Project updated from {1} to {2}",
          new Object[] {this, _project, newProject});
      }

      Project old = _project;

      // Drop the current project observer.
      _detachFromProject();

      // Set the project
      _project = newProject;
      // Cleared so that the next getCurrentTechnologyKeys() recomputes the keys for the new
      // project.
      _techKeys = null;

      // Register as a project observer if necessary

      if (_project != null)
      {
        // Defensively open the project, if necessary.
        if (_project.isOpen() == false)
        {
          try
          {
            if (_LOGGER.isLoggable(Level.FINE))
            {
              _LOGGER.log(Level.FINE,
                "Defensive open of project {0}, as a node in the project is " +
                "creating an XmlContext ({1})",
                new Object[] {_project, getIdeDocument()});
            }
            // If opening fails, the exception is only logged. The observer is still attached and
            // the change event still fires.
            _project.open();
          }
          catch (IOException e)
          {
            _LOGGER.log(Level.SEVERE,
              "IOException attempting to open project for " + this, e);
          }
        }

        // The observer stays reachable through _projectObserver. _detachFromProject() only clears
        // that reference.
        _projectObserver = new ProjectObserver();
        _project.attach((Observer)
          WeakListenerProxy.create(
            observerClass != null ? observerClass : (observerClass = classForName("oracle.ide.model.Observer")),
            _projectObserver, _project, "detach"));
      }
      // Fired only when the project reference actually changed, with the old and new values.
      firePropertyChange(PROPERTY_PROJECT, old, _project);
    }
  }

  private Set _getTechKeys(Project p)
  {
    // The shared immutable empty set is returned when there is no project or the scope is null or
    // empty. Callers must not modify the returned set.
    Set techKeys = Collections.EMPTY_SET;
    if (p != null)
    {
      TechnologyScopeConfiguration config =
        TechnologyScopeConfiguration.getInstance(p);
      TechnologyScope scope = config.getTechnologyScope();
      if (scope != null && !scope.isEmpty())
      {
        String[] keys = scope.getTechnologyKeys();
        // A null key array yields an empty, modifiable HashSet rather than the shared empty set.
        int length = keys == null ? 0 : keys.length;
        techKeys = new HashSet(length);
        for (int i = 0; i < length; i++)
        {
          techKeys.add(keys[i]);
        }
      }
    }
    return techKeys;
  }

  private static XMLSourceNode _getXMLSourceNode (Context context)
  {
    if (context != null)
    {
      Node node = context.getNode();
      if (node instanceof XMLSourceNode)
      {
        return (XMLSourceNode) node;
      }
    }
    return null;
  }

  private void _replaceTextBuffer(TextBuffer newBuffer)
  {
    XmlModel xmlModel = getSourceModel();
    if (xmlModel != null)
    {
      DomModel domModel = xmlModel.getDomModel();
      if (domModel instanceof BufferDomModel)
      {
        // The write lock is held across the buffer swap and released in finally, even if
        // setTextBuffer throws. Only BufferDomModel-backed models are touched.
        domModel.acquireWriteLock();
        try
        {
          BufferDomModel bufferDom = (BufferDomModel) domModel;
          bufferDom.setTextBuffer(newBuffer);
        }
        finally
        {
          domModel.releaseWriteLock();
        }
      }
    }
  }

  /**
   * <B>EXPERT</B> Adds an action to this context, so that
   * it can be reflected in Bali menus and executed via Bali controllers.
   * <p>
   * Unlike the base class {@link #addAction} method, this implementation
   * adds the action only if the IDE document supports it.  Otherwise, it
   * is rejected silently.
   * <p>
   * @param action the action
   */
  protected void addAction (Action action)
  {
    // Only add actions the document supports.
    XMLSourceNode xmlSourceNode = getIdeDocument();
    // Unsupported actions are dropped without notice, so later lookups of them find nothing.
    if (xmlSourceNode.supportsXmlContextAction(action))
    {
      super.addAction(action);
    }
  }

  private void _initialize()
  {
    _nodeListener = new ContextNodeListener();
  }

  static Class classForName(String s)
  {
    try
    {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e)
    {
      // A missing class is turned into an error rather than a checked exception. This lets static
      // initializers use the method.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  public static final String PROPERTY_PROJECT = "project";
  private NodeListener _nodeListener;
  private ProjectObserver _projectObserver; //observer inner-class
  private final XMLSourceNode _ideNode;
  private Project _project;
  private Workspace _workspace;
  private XmlGui _activeGui;
  private Set _techKeys;
  private long _activeGuiTimestamp;

  private static final Logger _LOGGER =
    Logger.getLogger(classForName("oracle.bali.xml.gui.jdev.JDevXmlContext").getName());
  private static Class observerClass;

  /**
   * This inner class is responsible for establishing the UndoableEditListeners
   * to the XmlContext. In addition to that, it's responsible for maintaining
   * the value for _activeGuiTimestamp - this value is used later to determine
   * whether a given UndoableEdit occurred before or after a GUI was placed
   * in the "activeGui" role by the Context.
   */
  private class JDevUndoHandler
    implements PropertyChangeListener, UndoableEditListener
  {
    public JDevUndoHandler()
    {
      addPropertyChangeListener(this);
      // Starts the timestamp at construction, so edits made before any gui change can still
      // coalesce.
      _resetTimestamp();
    }

    public void undoableEditHappened(UndoableEditEvent event)
    {
      UndoableEdit wrapped =
        new EditWrap(event.getEdit());
      // Every edit is wrapped and handed to the mediator under the current transaction token,
      // keyed by this document.
      TransactionMediator.getInstance().addEdit(
        getTransactionToken(), getIdeDocument(), wrapped);
    }

    /**
     * Resets the timestamp whenever the active gui changes.
     */
    public void propertyChange(PropertyChangeEvent evt)
    {
      if ("activeGui".equals(evt.getPropertyName()))
      {
        _resetTimestamp();
      }
    }

    private void _resetTimestamp()
    {
      // Written here and read by EditWrap.addEdit, so it must move forward whenever the active gui
      // changes.
      _activeGuiTimestamp = System.currentTimeMillis();
    }
  }

  private static class EditWrap extends UndoableEditWrapper
  {
    private final UndoableEdit _realEdit;
    // compared against the context's active gui timestamp
    private long _editTimeStamp;

    public EditWrap(UndoableEdit realEdit)
    {
      _initialize();
      _realEdit = realEdit;
    }

    public boolean addEdit(UndoableEdit anEdit)
    {
      boolean coalesced = false;

      JDevXmlContext context = _getContext();
      // Edits whose DOM context is not a JDevXmlContext never coalesce, because no timestamp
      // exists to compare against.
      if (context != null)
      {
        // Don't coalesce once the active gui changed after this edit
        if (context._activeGuiTimestamp <= _editTimeStamp)   
        {
          // Exact class match rather than instanceof, so only plain EditWrap instances are
          // unwrapped. The base wrapper then receives the real edit instead of a wrapper nested
          // inside a wrapper.
          if (anEdit.getClass() == getClass())
          {
            anEdit = ((EditWrap) anEdit)._realEdit;
          }
          coalesced = super.addEdit(anEdit);
        }
      }

      return coalesced;
    }

    public String toString()
    {
      return "EditWrap("+getBaseEdit()+")";
    }

    protected UndoableEdit getBaseEdit()
    {
      return _realEdit;
    }

    private JDevXmlContext _getContext()
    {
      // this is used to determine the timestamp 
      if (_realEdit instanceof DomModelHolder)
      {
        DomModel domModel = ((DomModelHolder) _realEdit).getDomModel();
        if (domModel != null)
        {
          Object context = domModel.getContext();
          if (context instanceof JDevXmlContext)
          {
            return (JDevXmlContext) context;
          }
        }
      }
      return null;
    }

    private void _initialize()
    {
      // used in conjunction with the JDevUndoHandler
      _editTimeStamp = System.currentTimeMillis();
    }
  }

  private class ProjectObserver implements Observer
  {
    // We only care about updates that change the technologyScope.
    public void update(Object observed, UpdateMessage change)
    {
      if (change.getMessageID() == UpdateMessage.PROPERTY_SET)
      {
        if (change.containsProperty("technologyScope"))
        {
          // Recomputed eagerly on a technologyScope change. Other property updates and other
          // message kinds leave the cached keys alone.
          _techKeys = _getTechKeys(getProject());
        }
      }
    }
  }

  private class ContextNodeListener extends NodeListener
  {
    // Disposes the context the first time the node is about to close.
    public void nodeWillClose(NodeEvent e)
    {
      // Clearing _nodeListener before dispose() makes a repeated nodeWillClose a no-op. It also
      // makes nodeReverted ignore reverts that arrive after disposal.
      if (_nodeListener != null)
      {
        _nodeListener = null;
        _LOGGER.log(Level.FINE, "Disposing context due to nodeWillClose; context={0}", JDevXmlContext.this);
        dispose();
      }
    }


    public void nodeReverted(NodeEvent e)
    {
      // A revert arriving after the node began closing is ignored.
      if (_nodeListener != null)
      {
        _LOGGER.log(Level.FINE, "Resetting text buffer due to revert; context={0}", JDevXmlContext.this);
        _replaceTextBuffer(getIdeDocument().acquireTextBuffer());
      }
    }
  }
}
