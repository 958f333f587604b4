// Stand-in for the IDE host (JDeveloper): the description and icon of a kind of document.
package oracle.ide.model;

import javax.swing.Icon;

/**
 * Describes a kind of document (a node class), see
 * {@link Recognizer#registerDocumentInfo}.
 */
public class DocumentInfo
{
  /**
   * @param description the name of the kind of document
   * @param icon its icon, or null
   */
  public DocumentInfo(String description, Icon icon)
  {
    _icon = icon;
  }

  /**
   * @return the icon, or null
   */
  public Icon getIcon()
  {
    return _icon;
  }

  private final Icon _icon;
}
