package oracle.bali.xml.gui.base.inspector;

import java.util.Comparator;

/**
 * Orders the property rows of an inspector model (by group, display order,
 * name...).  Row comparators of <code>XmlDomPropertyModel</code> are chained
 * through a SecondaryComparator.
 */
public abstract class PropertyRowComparator implements Comparator<XmlKeyPropertyRow>
{
  /**
   * Compares two property rows.
   */
  public abstract int compare(XmlKeyPropertyRow row1, XmlKeyPropertyRow row2);
}
