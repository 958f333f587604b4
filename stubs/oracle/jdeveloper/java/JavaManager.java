// Stand-in for the IDE host (JDeveloper): a project's Java classes: the sources on its source path by package path, then loaded classes.
package oracle.jdeveloper.java;

import java.io.File;
import java.io.IOException;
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
 * The Java classes a project sees: the classes whose source is on the
 * project's source path, found by their package path (p/Foo.java for
 * p.Foo), then the classes the IDE can load.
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
   * @return the class whose source is on the project's source path, else
   *   the loaded class, or null if there is neither
   */
  public JavaClass getClass(String name)
  {
    File source = _findSource(name);
    if (source != null)
    {
      return new JavaClass(name, _url(source));
    }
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
   * @return the class whose source is on the project's source path, or null
   *   if there is none
   */
  public SourceClass getSourceClass(String name)
  {
    File source = _findSource(name);
    return (source == null) ? null : new SourceClass(_url(source));
  }

  /**
   * @param url the URL of a Java source
   * @return the source file, or null if there is no such file
   */
  public SourceFile getSourceFile(Object url)
  {
    File file = _file((URL)url);
    return (file != null && file.isFile()) ? new SourceFile((URL)url) : null;
  }

  // the source of a top-level class under a root of the source path: its
  // package path
  private File _findSource(String name)
  {
    String path = name.replace('.', File.separatorChar) + ".java";
    URL[] roots = PathsConfiguration.getInstance(_project)
                    .getProjectSourcePath().getEntries();
    for (int i = 0; i < roots.length; i++)
    {
      File root = _file(roots[i]);
      File source = (root == null) ? null : new File(root, path);
      if (source != null && source.isFile())
      {
        return source;
      }
    }
    return null;
  }

  private static File _file(URL url)
  {
    try
    {
      return "file".equals(url.getProtocol()) ? new File(url.toURI()) : null;
    }
    catch (URISyntaxException e)
    {
      return null;
    }
  }

  private static URL _url(File file)
  {
    try
    {
      return file.toURI().toURL();
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
  }

  private JavaManager(Project project)
  {
    _project = project;
  }

  private final Project _project;

  private static final Map _sManagers = new WeakHashMap();
}
