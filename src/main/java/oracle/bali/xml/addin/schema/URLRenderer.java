/*
 * Table cell renderer that also shows each cell's text as its tooltip; a null value clears the
 * tooltip.
 */
package oracle.bali.xml.addin.schema;

import javax.swing.table.DefaultTableCellRenderer;

final class URLRenderer 
  extends DefaultTableCellRenderer
{
  public URLRenderer()
  {
    super();
  }

  protected void setValue(Object o)
  {
    super.setValue(o);

    String text   = o==null?null:o.toString();
    setToolTipText(text);
  } 
}
