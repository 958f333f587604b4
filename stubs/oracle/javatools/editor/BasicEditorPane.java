// Replacement for the outside library oracle.javatools.editor: a Swing editor pane over a BasicDocument.
package oracle.javatools.editor;

import javax.swing.JEditorPane;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * A plain text editor pane whose documents are {@link BasicDocument}s.
 */
public class BasicEditorPane extends JEditorPane
{
  /**
   * Creates a pane over a new empty document.
   */
  public BasicEditorPane()
  {
  }

  /**
   * Shows the given document.
   * @param document the document
   */
  public void setDocument(BasicDocument document)
  {
    super.setDocument(document);
  }

  /**
   * Records the language of the text, named by a file name whose extension
   * identifies it (e.g. "foo.java").
   * @param fileName the file name
   */
  public void setLanguageSupport(String fileName)
  {
    _languageSupport = fileName;
  }

  /**
   * Marks the start of a programmatic caret move (a navigation, not an
   * edit); nests with {@link #endNavigation}.  The outermost call fires
   * the property change "navigating" (false to true).
   */
  public void beginNavigation()
  {
    if (_navigationDepth++ == 0)
    {
      firePropertyChange("navigating", false, true);
    }
  }

  /**
   * Ends a navigation begun by {@link #beginNavigation}.  The outermost call
   * fires the property change "navigating" (true to false).
   */
  public void endNavigation()
  {
    if (--_navigationDepth == 0)
    {
      firePropertyChange("navigating", true, false);
    }
  }

  protected EditorKit createDefaultEditorKit()
  {
    return new DefaultEditorKit()
    {
      public Document createDefaultDocument()
      {
        return new BasicDocument();
      }

      public ViewFactory getViewFactory()
      {
        return new ViewFactory()
        {
          public View create(Element element)
          {
            return new PlainView(element);
          }
        };
      }
    };
  }

  private String _languageSupport;
  private int _navigationDepth;
}
