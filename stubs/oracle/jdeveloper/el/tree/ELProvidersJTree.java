// Stand-in for the IDE host (JDeveloper): the tree of what EL expressions can refer to: the implicit objects.
package oracle.jdeveloper.el.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

import oracle.ide.Context;
import oracle.jdeveloper.el.ELType;

import org.w3c.dom.Node;

/**
 * The tree of what EL expressions of a kind can refer to. The stand-in
 * knows no beans of the project, so it lists the implicit objects of the
 * expression language.
 */
public class ELProvidersJTree extends JTree
{
  /**
   * @param context the IDE context
   * @param node the DOM node the expression belongs to
   * @param type the kind of expression
   * @param showRoot true to show the root node
   */
  public ELProvidersJTree(Context context, Node node, ELType type,
                          boolean showRoot)
  {
    AbstractELProvidersTreeNode root =
      new AbstractELProvidersTreeNode(type.toString());
    String[] names = (type == ELType.JSF) ? _JSF_OBJECTS : _JSP_OBJECTS;
    for (int i = 0; i < names.length; i++)
      root.add(new PropertyProviderTreeNode(names[i], names[i]));
    setModel(new DefaultTreeModel(root));
    setRootVisible(showRoot);
    setShowsRootHandles(true);
  }

  private static final String[] _JSP_OBJECTS =
  {
    "pageContext", "pageScope", "requestScope", "sessionScope",
    "applicationScope", "param", "paramValues", "header", "headerValues",
    "cookie", "initParam"
  };

  private static final String[] _JSF_OBJECTS =
  {
    "facesContext", "view", "requestScope", "sessionScope",
    "applicationScope", "param", "paramValues", "header", "headerValues",
    "cookie", "initParam"
  };
}
