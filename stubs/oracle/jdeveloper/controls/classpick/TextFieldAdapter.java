// Stand-in for the IDE host (JDeveloper): class name completion on a text field; the stand-in only keeps its filter.
package oracle.jdeveloper.controls.classpick;

/**
 * Class name completion attached to a text field. The stand-in offers no
 * completion; it keeps the filter the completion would apply.
 */
public class TextFieldAdapter
{
  /**
   * @param filter the filter of the offered classes, null for all
   */
  public void setFilter(Filter filter)
  {
    _filter = filter;
  }

  TextFieldAdapter()
  {
  }

  private Filter _filter;
}
