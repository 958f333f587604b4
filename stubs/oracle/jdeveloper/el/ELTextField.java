// Stand-in for the IDE host (JDeveloper): a text field for an EL expression; the stand-in offers no completion.
package oracle.jdeveloper.el;

import javax.swing.JTextField;

import oracle.ide.Context;

/**
 * A text field for an EL expression. The IDE completes the expression from
 * the context; the stand-in offers no completion, so the field is a plain
 * text field.
 */
public class ELTextField extends JTextField
{
  /**
   * @param context the IDE context
   * @param object the object the expression belongs to (e.g. a DOM node)
   * @param type the kind of expression
   */
  public ELTextField(Context context, Object object, ELType type)
  {
  }

  /**
   * @return the popup handler of the field's completion
   */
  public ELPopupHandler getPopupHandler()
  {
    return _popupHandler;
  }

  private final ELPopupHandler _popupHandler = new ELPopupHandler();
}
