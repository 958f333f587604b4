// Stand-in for the IDE host (JDeveloper): a project's Java classes: the sources on its source path, then loaded classes.
package oracle.jdeveloper.java;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.model.PathsConfiguration;

/**
 * The Java classes a project sees: the classes declared in the Java
 * sources on the project's source path (read by a plain scan of their
 * package, import, class and method declarations), then the classes the
 * IDE can load.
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
   * @return the class declared in the project's sources, else the loaded
   *   class, or null if there is neither
   */
  public JavaClass getClass(String name)
  {
    File source = _findSource(name);
    if (source != null)
    {
      return _parse(name, source);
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
   * @return the class declared in a Java source on the project's source
   *   path, or null if there is none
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

  // the .java file under the source path that declares a top-level class
  private File _findSource(String name)
  {
    int dot = name.lastIndexOf('.');
    String pkg = (dot == -1) ? "" : name.substring(0, dot);
    String simple = name.substring(dot + 1);
    URL[] roots = PathsConfiguration.getInstance(_project)
                    .getProjectSourcePath().getEntries();
    List files = new ArrayList();
    for (int i = 0; i < roots.length; i++)
    {
      _collect(_file(roots[i]), files);
    }
    for (int i = 0; i < files.size(); i++)
    {
      File file = (File)files.get(i);
      String text = _read(file);
      Matcher p = _PACKAGE.matcher(text);
      if ((p.find() ? p.group(1) : "").equals(pkg) &&
          Pattern.compile("\\b(?:class|interface|enum)\\s+" + simple + "\\b")
            .matcher(text).find())
      {
        return file;
      }
    }
    return null;
  }

  // a class from the declarations of its source
  private JavaClass _parse(String name, File source)
  {
    String text = _read(source);
    String simple = name.substring(name.lastIndexOf('.') + 1);
    Matcher m = Pattern.compile(
      "((?:\\w+\\s+)*)(class|interface|enum)\\s+" + simple +
      "\\b[^{]*?(?:extends\\s+([\\w.,\\s]+?))?\\s*" +
      "(?:implements\\s+([\\w.,\\s]+?))?\\s*\\{").matcher(text);
    m.find();
    int modifiers = 0;
    String[] words = m.group(1).trim().split("\\s+");
    for (int i = 0; i < words.length; i++)
    {
      modifiers |= "public".equals(words[i]) ? Modifier.PUBLIC :
                   "abstract".equals(words[i]) ? Modifier.ABSTRACT :
                   "final".equals(words[i]) ? Modifier.FINAL : 0;
    }
    if ("interface".equals(m.group(2)))
    {
      modifiers |= Modifier.INTERFACE | Modifier.ABSTRACT;
    }
    List superTypes = new ArrayList();
    for (int g = 3; g <= 4; g++)
    {
      String[] names = (m.group(g) == null) ? new String[0]
                                            : m.group(g).trim().split("\\s*,\\s*");
      for (int i = 0; i < names.length; i++)
      {
        JavaClass type = getClass(_resolve(names[i], text));
        if (type != null)
        {
          superTypes.add(type);
        }
      }
    }
    List methods = new ArrayList();
    Matcher d = _METHOD.matcher(text);
    while (d.find())
    {
      if (_KEYWORDS.contains(" " + d.group(1) + " ") ||
          _KEYWORDS.contains(" " + d.group(2) + " "))
      {
        continue;
      }
      String params = d.group(3).trim();
      String[] decls = (params.length() == 0) ? new String[0]
                                              : params.split("\\s*,\\s*");
      JavaType[] types = new JavaType[decls.length];
      for (int i = 0; i < decls.length; i++)
      {
        String decl = decls[i].replaceAll("\\bfinal\\s+", "").trim();
        types[i] = new JavaType(
          _resolve(decl.substring(0, decl.lastIndexOf(' ')).trim(), text));
      }
      methods.add(new JavaMethod(d.group(2),
                    new JavaType(_resolve(d.group(1), text)), types));
    }
    return new JavaClass(name, _url(source), modifiers,
      (JavaClass[])superTypes.toArray(new JavaClass[superTypes.size()]),
      (JavaMethod[])methods.toArray(new JavaMethod[methods.size()]));
  }

  // the fully qualified name of a type named in a source
  private String _resolve(String type, String text)
  {
    if (type.endsWith("[]"))
    {
      return _resolve(type.substring(0, type.length() - 2), text) + "[]";
    }
    if (type.indexOf('.') != -1 || _PRIMITIVES.contains(" " + type + " "))
    {
      return type;
    }
    Matcher i = Pattern.compile("\\bimport\\s+([\\w.]+\\." + type + ")\\s*;")
                  .matcher(text);
    if (i.find())
    {
      return i.group(1);
    }
    Matcher p = _PACKAGE.matcher(text);
    String local = p.find() ? p.group(1) + "." + type : type;
    return (_findSource(local) != null || getClass("java.lang." + type) == null)
      ? local : "java.lang." + type;
  }

  private static void _collect(File dir, List files)
  {
    File[] children = (dir == null) ? null : dir.listFiles();
    for (int i = 0; children != null && i < children.length; i++)
    {
      if (children[i].isDirectory())
      {
        _collect(children[i], files);
      }
      else if (children[i].getName().endsWith(".java"))
      {
        files.add(children[i]);
      }
    }
  }

  // the text of a source without its comments and string literals
  private static String _read(File file)
  {
    try
    {
      return new String(Files.readAllBytes(file.toPath()), "UTF-8")
        .replaceAll("(?s)/\\*.*?\\*/|//[^\\n]*|\"(?:\\\\.|[^\"\\\\])*\"", " ");
    }
    catch (IOException e)
    {
      return "";
    }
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
  private static final Pattern _PACKAGE =
    Pattern.compile("\\bpackage\\s+([\\w.]+)\\s*;");
  private static final Pattern _METHOD = Pattern.compile(
    "([\\w.\\[\\]]+)\\s+(\\w+)\\s*\\(([^()]*)\\)\\s*(?:throws\\s+[\\w.,\\s]+)?[{;]");
  private static final String _KEYWORDS =
    " public protected private static final abstract synchronized native" +
    " new return else throw class interface enum ";
  private static final String _PRIMITIVES =
    " void boolean byte char short int long float double ";
}
