// Stand-in for the IDE host (JDeveloper): attaches class name completion to text fields.
package oracle.jdeveloper.controls.classpick;

import javax.swing.JTextField;

import oracle.ide.Context;

/**
 * Attaches class name completion to text fields.
 */
public class ClassPickerFactory
{
  /**
   * @param field the text field
   * @param context the IDE context (its project gives the classes)
   * @param flags what to complete
   * @return the completion attached to the field (also its client
   *   property TextFieldAdapter.class)
   */
  public static TextFieldAdapter attach(JTextField field, Context context,
                                        int flags)
  {
    TextFieldAdapter adapter = new TextFieldAdapter();
    field.putClientProperty(TextFieldAdapter.class, adapter);
    return adapter;
  }

  private ClassPickerFactory()
  {
  }
}
