// Stand-in for the IDE host (JDeveloper): names the preferred layout being initialized or activated.
package oracle.ide.layout;

import java.util.EventObject;

/**
 * Names the preferred {@link Layout} a {@link PreferredLayoutListener} is
 * told about.
 */
public class PreferredLayoutEvent extends EventObject
{
  /**
   * @param layout the layout
   */
  public PreferredLayoutEvent(Layout layout)
  {
    super(layout);
  }

  /**
   * @return the layout
   */
  public Layout getLayout()
  {
    return (Layout)getSource();
  }
}
