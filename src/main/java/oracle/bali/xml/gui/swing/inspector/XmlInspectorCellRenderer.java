package oracle.bali.xml.gui.swing.inspector;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextAttribute;
import java.text.AttributedString;

import javax.swing.table.DefaultTableCellRenderer;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;

/**
 *  $postscript small cell renderer to show deprecated items.
 */

public class XmlInspectorCellRenderer extends DefaultTableCellRenderer
{
  /**
   * Set the deprecated status for the model's row.
   * @param model  The model.
   * @param row  The model's row.
   */
  protected void setDeprecatedStatus(
     int           row,
     PropertyModel model)
  {
    Object isDeprecated = _getValue(
       model, row, XmlDomPropertyModel.COLUMN_IS_DEPRECATED);    

    // Only a Boolean TRUE marks the row deprecated. A null model, a missing column or any other
    // value clears the flag, so a reused renderer never keeps the previous row's state.
    setDeprecated(Boolean.TRUE.equals(isDeprecated));
  }
  

  /**
   * Set the tool tip for the model's row.
   * @param model  The model.
   * @param row  The model's row.
   */
  protected void setToolTip(
     int           row,
     PropertyModel model)
  {
    Object toolTip = _getValue(
       model, row, XmlDomPropertyModel.COLUMN_TOOLTIP);    
    
    // An empty string counts as no tooltip. The else branch passes null so the previous row's
    // tooltip is cleared.
    if (toolTip instanceof String && !"".equals(toolTip))
    {
      setToolTipText((String) toolTip);
    }
    else
    {
      setToolTipText(null);
    }
  }
  
  /**
   * A deprecated cell is painted in two passes. First the background is painted with the text
   * blanked, then the saved text is drawn with a strikethrough.
   */
  public void paintComponent (Graphics g)
  {
    if ( !isDeprecated() )
    {   
      // paint the non-deprecated version of the component
      super.paintComponent(g);
    }
    else
    {
      // Get the tex first
      String text = getText();
      
      // Set the text to null so that we only paint the rect
      setText("");
      
      // Paint the rectangle
      super.paintComponent(g);

      // Nothing to strike through
      if (text == null || text.length() == 0)
      {
        return;
      }
      
      // Paint the strike through over the text
      Graphics2D g2d = (Graphics2D) g;
      
      AttributedString attributedString = new AttributedString(text);

      attributedString.addAttribute(
         TextAttribute.STRIKETHROUGH, 
         TextAttribute.STRIKETHROUGH_ON, 
         0, 
         text.length());
      
      // Use the same font.
      attributedString.addAttribute(TextAttribute.FONT, getFont());
      FontMetrics fm = getFontMetrics(getFont());
      // The text starts one maximum character advance from the left edge, with its baseline at the
      // font ascent. Label alignment and insets are not applied to this text.
      g2d.drawString(
        attributedString.getIterator(),
        fm.getMaxAdvance(),
        fm.getAscent());
    }
  }
  
  
  /**
   * Gets the specified model value for a row from the specified model.
   * @param model  The model.  If NULL, we return NULL.
   * @param row  The model's row.
   * @param columnID  The model's column ID.
   * @return  The value. May return NULL if the model has no column
   *   with the specified ID.
   */
  private static Object _getValue(
     PropertyModel model, 
     int           row, 
     Object        columnID)
  {
    Object value;
    
    if (model == null)
    {
      value = null;
    }
    else
    {
      int column = model.getColumnIndex(columnID);
      
      // A column index of -1 means the model has no column with this ID.
      if (column == -1)
      {
        value = null;
      }
      else
      {
        value = model.getValueAt(row, column);
      }
    }
    
    return(value);
  }
  
  private boolean isDeprecated ()
  {
    return _isDeprecated;
  }  

  private void setDeprecated(boolean b)
  {
    _isDeprecated = b;
  }
  
  private boolean _isDeprecated;
}
