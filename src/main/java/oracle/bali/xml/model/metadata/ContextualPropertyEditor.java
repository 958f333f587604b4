package oracle.bali.xml.model.metadata;

/**
 * A PropertyEditor that is told which node and key it edits.
 */
public interface ContextualPropertyEditor
{
  /**
   * The editor is about to edit the value of a context.
   */
  public void setContext(PropertyEditorContext context);

  /**
   * The editor no longer edits its context.
   */
  public void clearContext();
}
