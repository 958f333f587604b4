package oracle.bali.xml.gui.swing.inspector.editors;

import java.beans.PropertyEditorSupport;

/**
 * Editor of values of a union type whose enumerations are suggestions
 * only: any text is accepted (the inspector offers the enumerated values
 * beside it), and the grammar validation of the model judges it.
 */
public class UnionEditor extends PropertyEditorSupport
{
  public String getAsText()
  {
    Object value = getValue();
    return (value == null) ? "" : value.toString();
  }

  /**
   * Sets the text as the value.
   */
  public void setAsText(String text)
  {
    setValue(text);
  }

  public String getJavaInitializationString()
  {
    return "\"" + getAsText() + "\"";
  }
}
