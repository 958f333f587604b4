/*
 * Swaps the URI editor's chooser for an image URL chooser built from the editor's current XML
 * context, leaving the passed URL unused.
 */
package oracle.bali.xml.gui.jdev.inspector.editors;

import java.net.URL;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.net.URLChooser;
import oracle.jdevimpl.webapp.common.html.ImageUtils;

public class JDevImageEditor
  extends JDevURIEditor
{
  protected URLChooser createURLChooser(URL selectedURL)
  {
    return ImageUtils.getImageURLChooser(
               JDevXmlContext.createContext(getContext()));
  }
}
