package oracle.bali.xml.gui.jdev;

import java.net.URL;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo.RefInfoResolver;
import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;

/**
 * The IDE's resolver of the references an XML document makes: it follows
 * the document's project and navigates to referenced files.  It knows no
 * Java; {@link JDevJavaRefInfoResolver} adds that.
 */
public class IdeRefInfoResolver extends RefInfoResolver
{
  /**
   * @param context the context of the document whose references are resolved
   */
  public IdeRefInfoResolver(JDevXmlContext context)
  {
    _context = context;
  }

  /**
   * Called once the resolver is set up: starts following the project.
   */
  public void initializationComplete()
  {
    _project = _context.getProject();
    if (_project != null)
    {
      _project.attach(_projectObserver);
    }
  }

  /**
   * Opens the document at a URL in an editor.
   * @param url the URL of the document
   */
  public void gotoURL(Object url)
  {
    try
    {
      Node node = NodeFactory.findOrCreate((URL)url);
      Context ideContext = Context.newIdeContext(node);
      ideContext.setProject(_context.getProject());
      EditorManager.getEditorManager().openEditor(
        new OpenEditorOptions(ideContext));
    }
    catch (Exception e)
    {
      _LOGGER.log(Level.WARNING, "Cannot open " + url, e);
    }
  }

  /**
   * Without Java support a class cannot be looked up, so it is taken as
   * existing.
   * @return true
   */
  public boolean classExists(XmlContext context, String className)
  {
    return true;
  }

  /**
   * Without Java support a class cannot be looked up, so it is taken as
   * matching.
   * @return true
   */
  public boolean classMatchesType(XmlContext context, String className,
                                  String baseType)
  {
    return true;
  }

  /**
   * Without Java support a method cannot be looked up, so it is taken as
   * existing.
   * @return true
   */
  public boolean methodExists(XmlContext context, String className,
                              String methodName, String returnType,
                              String[] parameterTypes)
  {
    return true;
  }

  /**
   * Without Java support a property cannot be looked up, so it is taken as
   * existing.
   * @return true
   */
  public boolean propertyExists(XmlContext context, String className,
                                String propertyName, String propertyType,
                                int accessorType)
  {
    return true;
  }

  /**
   * Told when the references of the document change; nothing to follow
   * here.
   * @param context the context of the document
   * @param oldList the references before
   * @param newList the references now
   */
  public void referencesChanged(XmlContext context, List oldList,
                                List newList)
  {
  }

  /**
   * Stops following the project.
   * @param context the context of the document
   */
  public void dispose(XmlContext context)
  {
    if (_project != null)
    {
      _project.detach(_projectObserver);
      _project = null;
    }
  }

  /**
   * Revalidates the document when the project's content changed, since
   * referenced files may have come or gone.
   * @param change the project's update message
   */
  protected void handleProjectUpdateMessage(UpdateMessage change)
  {
    if (change.getMessageID() == UpdateMessage.STRUCTURE_CHANGED)
    {
      markDirty();
    }
  }

  /**
   * Revalidates the document, so that its references are checked again.
   */
  public void markDirty()
  {
    XmlModel model = _context.getModel();
    if (model != null)
    {
      model.forceRevalidate();
    }
  }

  private final JDevXmlContext _context;
  private Project _project;
  private final Observer _projectObserver = new Observer()
  {
    public void update(Object observed, UpdateMessage change)
    {
      handleProjectUpdateMessage(change);
    }
  };

  private static final Logger _LOGGER =
    Logger.getLogger(IdeRefInfoResolver.class.getName());
}
