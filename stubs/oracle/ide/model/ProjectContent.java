// Stand-in for the IDE host (JDeveloper): the files of a project.
package oracle.ide.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The content of a project: the files of its nodes.
 */
public class ProjectContent
{
  private ProjectContent(Project project)
  {
    _project = project;
  }

  /**
   * @param project a project
   * @return its content
   */
  public static ProjectContent getInstance(Project project)
  {
    return new ProjectContent(project);
  }

  /**
   * @return the URLs of the project's nodes
   */
  public Collection getAllContents()
  {
    Collection urls = new ArrayList();
    for (Iterator i = _project.getChildren().iterator(); i.hasNext(); )
    {
      URL url = ((Node)i.next()).getURL();
      if (url != null)
      {
        urls.add(url);
      }
    }
    return urls;
  }

  private final Project _project;
}
