package oracle.bali.xml.grammar.util;

import java.beans.PropertyEditor;

import oracle.bali.xml.grammar.SimpleType;

/**
 * Supplies property editors for simple types, ahead of the editors the
 * JavaTypeManager has registered by type name.
 */
public interface SimpleTypePropertyEditorProvider
{
  /**
   * @return an editor for values of the type, or null to look elsewhere
   */
  public PropertyEditor getPropertyEditor(SimpleType type);
}
