package oracle.bali.xml.gui.swing.util;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.text.Position;

/**
 * A list that implements type-ahead support. Pressing characters on
 * the keyboard will move to the list item whose value starts with the
 * string consisting of the typed characters.
 */
public class TypeAheadList extends JList
{
  /**
   * Construct a <code>TypeAheadList</code> instance with an empty model.
   */
  public TypeAheadList()
  {
    super();
  }

  /**
   * Construct a <code>TypeAheadList</code> instance that displays the
   * elements in the specified array.
   *
   * @param listData the array of Objects to be loaded into the data model.
   */
  public TypeAheadList(Object[] listData)
  {
    super(listData);
  }

  /**
   * Construct a <code>TypeAheadList</code> instance that uses the specified
   * ListModel to get items to display in the list.
   *
   * @param dataModel  the ListModel that contains all of the data
   */
  public TypeAheadList(ListModel dataModel)
  {
    super(dataModel);
  }

  /**
   * Construct a <code>TypeAheadList</code> instance that displays the
   * elements in the specified <code>Vector</code>. This constructor just
   * delegates to <code>JList</code>.
   *
   * @param  listData  a <code>Vector</code> containing the items to be
   *                   displayed
   * @see #setListData
   */
  public TypeAheadList(Vector listData)
  {
    super(listData);
  }

  /**
   * Returns the index of the first list item whose value starts with the
   * string supplied. Because this just overrides
   * <code>JList.getNextMatch()</code> this may also be used to get matches
   * as the user types.
   * <p>
   * Returns <code>-1</code> if no list item starts with the prefix specified.
   * Searches the whole model and scrolls a match after the first item
   * into view.
   *
   * @param prefix   the prefix for which to search
   * @param startIdx  ignored; the search always starts at the first item
   * @param bias  the direction in which to search
   *                   (<code>Position.Bias.Forward</code>
   *                   or <code>Position.Bias.Backward</code>).
   * @return  the index of the list item that most closely
   *          matches <code>prefix</code>
   *
   * @throws NullPointerException if <code>prefix</code> is <code>null</code>
   * @throws IllegalArgumentException if the list is empty
   */
  public int getNextMatch(String prefix, int startIdx, Position.Bias bias)
  {
    // We wish to search the *entire* list,
    // so ignore the specified start index
    int match = super.getNextMatch(prefix, 0, bias);
    // The search always starts at 0, so super throws IllegalArgumentException on an empty list.
    // Matching follows JList: case-insensitive, and Backward wraps, so five items are checked in
    // order 0, 4, 3, 2, 1.
    if (match > 0)
    {
      // then the hopefully entire match is visible
      ensureIndexIsVisible(match);
    }
    // A match at index 0 is not scrolled into view, and -1 means no match. Either value goes back
    // to the caller unchanged.
    return match;
  }

}
