/*
 * Decides whether a component palette page is shown in the current IDE context. It needs an XML
 * context and a selected PalettePage, and the palette GUI must accept the page first. "Misc Xml
 * Nodes" is always shown. Any other page type is used as a namespace (null for "Absent Namespace
 * Pages") to look up technology keys, and every key must be in the project's technology scope.
 */
package oracle.bali.xml.gui.jdev.palette;

import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.TechId;
import oracle.ide.model.TechnologyRegistry;
import oracle.ide.model.TechnologyScope;
import oracle.ide.model.TechnologyScopeConfiguration;
import oracle.ide.palette.PaletteContext;
import oracle.ide.palette.PalettePage;

/**
 * The component palette context. This context class ensures that
 * palette pages and palette items are only presented when the 
 * relevant XML model and view are active.
 */
public final class JDevPaletteContext extends PaletteContext
{
  public boolean canShowPage(Context context)
  {
    JDevXmlContext jdevxc = JDevXmlContext.getXmlContext(context);
    if (jdevxc != null)
    {
      // Assumes the GUI registered for COMPONENT_PALETTE is a JDevPaletteGui; any other type makes
      // this cast throw.
      JDevPaletteGui gui = (JDevPaletteGui) jdevxc.getGui(XmlUsage.COMPONENT_PALETTE);
      Element [] selection = context.getSelection();
      // A null selection counts as empty; only the first selected element is examined.
      int selectionCount = (selection != null) ? selection.length : 0;
      if (selectionCount > 0 && selection[0] instanceof PalettePage)
      {
        PalettePage page = (PalettePage) selection[0];
        boolean show = gui.canShowPage(page);
        if (!show)
        {
          return false;
        }
        else
        {
          String type = page.getType();
          if ("Misc Xml Nodes".equals(type))
          {
            return true;
          }
          else if ("Absent Namespace Pages".equals(type))
          {
            // A null type builds a namespace key for nodes with no namespace.
            type = null;
          }
          List techKeys = gui.getView().getXmlMetadataResolver().getTechnologyKeys(ImmutableXmlKey.createNamespaceKey(type));
          TechnologyRegistry reg = TechnologyRegistry.getInstance();
          Project p = context.getProject();
          TechnologyScope projScope = TechnologyScopeConfiguration.getInstance(p).getTechnologyScope();
          // An empty project scope, or no technology keys for the namespace, shows the page
          // without checking individual technologies.
          if (projScope.isEmpty() || techKeys == null)
          {
            return true;
          }
          else
          {
            // every technology of the page must be in the project's scope
            for (Iterator iter = techKeys.iterator(); iter.hasNext();)
            {
              String scope = (String) iter.next();
              TechId id = reg.getTechId(scope);
              // A key the registry does not know (null TechId) hides the page just as an
              // out-of-scope technology does; for example, keys [A, B] with scope {A} return false
              // on B.
              if (id == null || !projScope.contains(id))
              {
                return false;
              }
            }
            return true;
          }
        }
      }
    }
    // Reached when there is no XML context, no selection, or the first selected element is not a
    // PalettePage.
    return false;     
  }
}
