// Replacement for the outside library sun.beans.editors (gone from the JDK): the property editor for String values.
package sun.beans.editors;

import java.beans.PropertyEditorSupport;

/**
 * Edits String values as their own text.
 */
public class StringEditor extends PropertyEditorSupport
{
  /**
   * Sets the value to the text itself.
   */
  public void setAsText(String text)
  {
    // Unlike the JDK's class, this stub does not override getJavaInitializationString to give a
    // quoted Java literal.
    setValue(text);
  }
}
