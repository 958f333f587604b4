package oracle.bali.xml.addin.palette;

import oracle.bali.xml.metadata.XmlKey;
import oracle.ide.Context;
import oracle.ide.editor.Editor;

/**
* Interface for inserting XML palette items into a specific editor.
* Implementations for a specific editor register with the
* XMLPaletteManager class, and know how to add the item identified
* by its XmlKey to that editor's document.
*/
public interface XMLPaletteItemHandler
{
  /**
   * Returns true only when the item was inserted. XMLPaletteManager.invoke returns this result
   * unchanged.
   */
  public boolean insertItem(Context context, XmlKey xmlKey, Editor editor);
}
