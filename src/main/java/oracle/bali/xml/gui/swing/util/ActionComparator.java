package oracle.bali.xml.gui.swing.util;

import java.text.Collator;
import java.util.Comparator;

import javax.swing.Action;

/** 
 * Comparator that sorts actions by their names; non-actions sort last.
 */
public class ActionComparator implements Comparator
{
  /**
   * Constructs a new action comparator.
   */
  public ActionComparator()
  { 
    // A null collator makes the other constructor use the default locale's Collator.
    this(null);
  }

  /**
   * Constructs a new action comparator that uses the specified collator for 
   * String comparisons.
   * <p></p>
   * @param collator the collator to use for String comparisons
   */
  public ActionComparator (Collator collator)
  {
    if (collator == null)
    {
      collator = Collator.getInstance();
    }

    _collator = collator; 
  }

  /**
   * {@inheritDoc}
   */
  public int compare(Object o1, Object o2)
  {
    if ((o1 instanceof Action) && 
        (o2 instanceof Action))
    {
      Action a1 = (Action)o1;
      Action a2 = (Action)o2;

      Object s1 = a1.getValue(Action.NAME);
      Object s2 = a2.getValue(Action.NAME);

      // Identity check also covers both names being null.
      if (s1 == s2)
      {
        return 0;
      }

      // Named actions sort before actions with a null name.
      if (s1 != null && s2 != null)
      {
        return _collator.compare(s1.toString(),
                                 s2.toString()); 
      }
      else if (s1 != null)
      {
        return -1;
      }
      else
      {
        return 1;
      }
    }
    else if (o1 instanceof Action)
    {
      return -1;
    }
    else
    {
      return 1;
    }
  }
  
  /**
   * {@inheritDoc}
   */
  public boolean equals(Object o)
  {
    // All ActionComparator instances compare equal, whatever collator they hold.
    return (o instanceof ActionComparator);
  }

  private Collator _collator;
}
