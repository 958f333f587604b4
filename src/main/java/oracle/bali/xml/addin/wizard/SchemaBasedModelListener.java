/*
 * Callbacks from SchemaBasedModel, fired when the filename, predefined-schema flag or grammars
 * change. The adapter supplies empty bodies so a listener can override only what it needs.
 */
package oracle.bali.xml.addin.wizard;

import java.util.EventListener;

public interface SchemaBasedModelListener extends EventListener
{

  public abstract void filenameChanged();

  public abstract void usePredefinedSchemasChanged();

  public abstract void grammarsChanged();

  public static class SchemaBasedModelAdapter implements SchemaBasedModelListener
  {
    public void filenameChanged()
    {
    }

    public void usePredefinedSchemasChanged()
    {
    }

    public void grammarsChanged()
    {
    }
  }
}
