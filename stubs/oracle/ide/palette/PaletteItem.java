// Stand-in for the IDE host (JDeveloper): an item of a palette page (label, type, handler class, library, class path).
package oracle.ide.palette;

import oracle.ide.model.Element;

/**
 * An item of a {@link PalettePage}: what it inserts (its type, library
 * and class path, read by its handler), the class name of its handler
 * (an {@link Invokable}), its labels and whether it shows.
 */
public class PaletteItem implements Element
{
  /**
   * @param icon the location of its icon, or ""
   * @param classPath what it inserts, in its handler's notation
   * @param persistent true if it is kept with the user's palette
   * @param longLabel the long label (tool tip)
   * @param shortLabel the label
   * @param type the type of the item, e.g. "xmltagv2"
   * @param editor the class name of its {@link Invokable} handler, or
   *               null for the pointer item
   * @param library the library of the item, e.g. a namespace
   */
  public PaletteItem(String icon, String classPath, boolean persistent,
                     String longLabel, String shortLabel, String type,
                     String editor, String library)
  {
    _classPath = classPath;
    _longLabel = longLabel;
    _shortLabel = shortLabel;
    _type = type;
    _editor = editor;
    _library = library;
  }

  /**
   * Creates an item holding no data, for subclasses that supply it by
   * overriding the getters.
   */
  protected PaletteItem()
  {
    this(null, null, false, null, null, null, null, null);
  }

  /**
   * @return true for the pointer item, which inserts nothing
   */
  public boolean isPointer()
  {
    return getEditor() == null;
  }

  public String getShortLabel()
  {
    return _shortLabel;
  }

  /**
   * @return the long label (tool tip)
   */
  public String getLongLabel()
  {
    return _longLabel;
  }

  /**
   * @return what it inserts, in its handler's notation
   */
  public String getClassPath()
  {
    return _classPath;
  }

  /**
   * @return the library of the item
   */
  public String getLibrary()
  {
    return _library;
  }

  /**
   * @return the type of the item
   */
  public String getType()
  {
    return _type;
  }

  /**
   * @return the class name of its handler, or null
   */
  public String getEditor()
  {
    return _editor;
  }

  /**
   * @return true if the item shows
   */
  public boolean canShow()
  {
    return _canShow;
  }

  /**
   * @param canShow true if the item shows
   */
  public void setCanShow(boolean canShow)
  {
    _canShow = canShow;
  }

  public String toString()
  {
    return _shortLabel;
  }

  private final String _classPath;
  private final String _longLabel;
  private final String _shortLabel;
  private final String _type;
  private final String _editor;
  private final String _library;
  private boolean _canShow = true;
}
