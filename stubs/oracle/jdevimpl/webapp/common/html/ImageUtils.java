// Stand-in for the IDE host (JDeveloper): makes the URL chooser for images of a web project.
package oracle.jdevimpl.webapp.common.html;

import java.net.URL;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.net.DefaultURLFilter;
import oracle.ide.net.URLChooser;
import oracle.jdeveloper.model.J2eeSettings;

/**
 * Helpers for images in web projects.
 */
public class ImageUtils
{
  /**
   * @param context the IDE context
   * @return a chooser of one image file, rooted at the HTML root of the
   *   context's project (no root without a project)
   */
  public static URLChooser getImageURLChooser(Context context)
  {
    Project project = context.getProject();
    URL root = (project == null)
      ? null : J2eeSettings.getInstance(project).getHtmlRootDirectory();
    URLChooser chooser =
      new URLChooser((root == null) ? new URL[0] : new URL[] { root }, root);
    chooser.setSelectionMode(0);
    chooser.setURLFilter(new DefaultURLFilter("Images", _IMAGE_EXTENSIONS));
    return chooser;
  }

  private ImageUtils()
  {
  }

  private static final String[] _IMAGE_EXTENSIONS =
    { ".gif", ".jpg", ".jpeg", ".png" };
}
