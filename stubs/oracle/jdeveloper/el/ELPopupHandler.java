// Stand-in for the IDE host (JDeveloper): where an EL field's completion popup goes; the stand-in shows no popup.
package oracle.jdeveloper.el;

/**
 * Places the completion popup of an EL text field. The stand-in offers no
 * completion, so it only keeps the settings.
 */
public class ELPopupHandler
{
  /**
   * @param widthOfField true to make the popup as wide as the field
   */
  public void setWidthOfField(boolean widthOfField)
  {
    _widthOfField = widthOfField;
  }

  /**
   * @param alignWithField true to align the popup with the field's text
   */
  public void setAlignWithField(boolean alignWithField)
  {
    _alignWithField = alignWithField;
  }

  ELPopupHandler()
  {
  }

  private boolean _widthOfField = true;
  private boolean _alignWithField;
}
