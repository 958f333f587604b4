package oracle.bali.xml.gui.jdev;

import java.net.MalformedURLException;
import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.jdeveloper.model.J2eeSettings;

/**
 * The XmlContext of XML documents when the IDE has its J2EE feature: the
 * Java one, where a path starting with '/' is relative to the web
 * application's HTML root directory.
 */
public class JDevJ2eeXmlContext extends JDevJavaXmlContext
{
  /**
   * Creates a context for the XML source node of the given IDE context.
   */
  public JDevJ2eeXmlContext(Context context)
  {
    super(context);
  }

  /**
   * Resolves a path starting with '/' against the project's HTML root
   * directory, other paths as {@link JDevXmlContext} does.
   */
  public URL getURLForRelativePath(String relativePath)
  {
    Project project = getProject();
    if (relativePath != null && relativePath.startsWith("/") &&
        project != null)
    {
      URL root = J2eeSettings.getInstance(project).getHtmlRootDirectory();
      try
      {
        return new URL(root, relativePath.substring(1));
      }
      catch (MalformedURLException e)
      {
        return null;
      }
    }
    return super.getURLForRelativePath(relativePath);
  }
}
