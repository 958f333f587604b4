// Stand-in for the IDE host (JDeveloper): a project's Java classes: loaded classes and sources on the source path.
package oracle.jdeveloper.java;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.model.PathsConfiguration;

/**
 * The Java classes a project sees: the classes the IDE can load, and the
 * Java sources on the project's source path.
 */
public class JavaManager
{
  /**
   * @param project a project
   * @return the project's Java manager
   */
  public static synchronized JavaManager getJavaManager(Project project)
  {
    JavaManager manager = (JavaManager)_sManagers.get(project);
    if (manager == null)
    {
      manager = new JavaManager(project);
      _sManagers.put(project, manager);
    }
    return manager;
  }

  /**
   * @param name a fully qualified class name
   * @return the class, or null if it cannot be loaded
   */
  public JavaClass getClass(String name)
  {
    try
    {
      return new JavaClass(Class.forName(name, false,
                             JavaManager.class.getClassLoader()));
    }
    catch (ClassNotFoundException e)
    {
      return null;
    }
    catch (LinkageError e)
    {
      return null;
    }
  }

  /**
   * @param name a fully qualified class name
   * @return the class declared in the Java source of that name on the
   *   project's source path, or null if there is no such source
   */
  public SourceClass getSourceClass(String name)
  {
    URL srcURL = PathsConfiguration.getInstance(_project)
                   .getProjectSourcePath().getFirstEntry();
    try
    {
      URL url = new URL(srcURL, name.replace('.', '/') + ".java");
      return _exists(url) ? new SourceClass(url) : null;
    }
    catch (MalformedURLException e)
    {
      return null;
    }
  }

  /**
   * @param url the URL of a Java source
   * @return the source file, or null if there is no such file
   */
  public SourceFile getSourceFile(Object url)
  {
    return _exists((URL)url) ? new SourceFile((URL)url) : null;
  }

  private static boolean _exists(URL url)
  {
    try
    {
      return "file".equals(url.getProtocol()) &&
             new File(url.toURI()).isFile();
    }
    catch (URISyntaxException e)
    {
      return false;
    }
  }

  private JavaManager(Project project)
  {
    _project = project;
  }

  private final Project _project;

  private static final Map _sManagers = new WeakHashMap();
}
