/*
 * Lets a click in an XML code editor jump to a declaration. getIdentifierAtOffset tells the editor
 * which text span at an offset is a node it can navigate from, and performDeclarationClick runs
 * the go-to-declaration action. Both reach the XML context through the editor's XMLSourceNode and
 * project, and both do nothing when there is no pane or code editor.
 */
package oracle.bali.xml.gui.jdev.ceditor;

import java.awt.Point;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.util.GoToDeclarationAction;
import oracle.ide.ceditor.AbstractBrowseClickPlugin;
import oracle.ide.ceditor.CodeEditor;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.language.NumberRange;

import org.w3c.dom.Node;

public class XmlBrowseClickPlugin extends AbstractBrowseClickPlugin
{
  protected void performDeclarationClick(
    Point clickPoint
    )
  {
    BasicEditorPane editor = this.getEditorPane();

    if (editor != null)
    {
      CodeEditor ce = CodeEditor.getCodeEditor(editor);

      if (ce != null)
      {
        // The editor context's node is cast to XMLSourceNode to get its XML context for the
        // editor's project.
        XMLSourceNode xmlNode = (XMLSourceNode)ce.getContext().getNode();
        JDevXmlContext context =
          xmlNode.getXmlContext(ce.getContext().getProject());
        GoToDeclarationAction.goToDeclaration(context, ce);
      }
    }
  }

  protected NumberRange getIdentifierAtOffset(
    int offset
    )
  {
    BasicEditorPane editor = this.getEditorPane();

    if (editor != null)
    {
      CodeEditor ce = CodeEditor.getCodeEditor(editor);

      if (ce != null)
      {
        XMLSourceNode xmlNode = (XMLSourceNode)ce.getContext().getNode();
        JDevXmlContext context =
          xmlNode.getXmlContext(ce.getContext().getProject());

        // Null when go-to-declaration cannot start from the node at this offset, which makes the
        // method return null below.
        Node n = GoToDeclarationAction.getNodeIfCanGoToDeclaration(
          context,
          offset);

        if (n != null)
        {
          // DOM positions are turned into text offsets under the model's read lock, released in
          // finally so a failure does not leave the model locked.
          context.getModel().acquireReadLock();

          NumberRange range;

          try
          {
            int start =
              context.getModel().getDomModel().getTextOffset(
                DomPositionFactory.before(n));
            int end =
              context.getModel().getDomModel().getTextOffset(
                DomPositionFactory.after(n));

            // Covers the whole node: a node whose before-position is text offset 10 and
            // after-position 25 gives the range 10 to 25.
            range = new NumberRange(start, end);
          }
          finally
          {
            context.getModel().releaseReadLock();
          }

          return range;
        }
      }
    }

    // Null means nothing to highlight: no pane, no code editor, or no navigable node at the
    // offset.
    return null;
  }
}
