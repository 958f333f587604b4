// Stand-in for the IDE host (JDeveloper): code editor plugin going to the declaration of what is Ctrl+clicked.
package oracle.ide.ceditor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.language.NumberRange;

/**
 * A code editor plugin: a Ctrl+click on an identifier (as the subclass
 * finds it) performs the subclass's declaration click.
 */
public abstract class AbstractBrowseClickPlugin
{
  /**
   * Listens to the clicks of a pane.
   * @param pane the pane
   */
  public void install(BasicEditorPane pane)
  {
    _pane = pane;
    pane.addMouseListener(_clickListener);
  }

  /**
   * Stops listening to the pane.
   */
  public void deinstall()
  {
    _pane.removeMouseListener(_clickListener);
    _pane = null;
  }

  /**
   * @return the pane it is installed on, or null
   */
  public BasicEditorPane getEditorPane()
  {
    return _pane;
  }

  /**
   * @param offset a text offset
   * @return the range of the identifier there that has a declaration,
   *         or null
   */
  protected abstract NumberRange getIdentifierAtOffset(int offset);

  /**
   * Goes to the declaration of the identifier clicked.
   * @param clickPoint the point clicked, in pane coordinates
   */
  protected abstract void performDeclarationClick(Point clickPoint);

  private final MouseListener _clickListener = new MouseAdapter()
  {
    public void mouseClicked(MouseEvent event)
    {
      if (event.isControlDown() &&
          (getIdentifierAtOffset(_pane.viewToModel2D(event.getPoint())) != null))
      {
        performDeclarationClick(event.getPoint());
      }
    }
  };

  private BasicEditorPane _pane;
}
