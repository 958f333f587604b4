package oracle.bali.xml.gui.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.io.Serializable;

/** 
 *  There are many times when a container wants to layout a primary component
 *  and also wants to layout secondary components. 
 *  <p></p>
 *  This layout manager, for example, knows how to layout a primary component
 *  filling the component, and then one or more secondary components can be
 *  added. 
 *  <p></p>
 *  The default implementation provided in this layout manager is to simply 
 *  ignore/de-layout the secondary components. Subclasses can override 
 *  layoutNonPrimaryComponents to layout the secondary components. 
 *  <p></p>
 */
public class FillContainerLayoutManager 
  implements Serializable, LayoutManager2 
{
  /** 
   *  This should be overriden so that secondary components get laid out.
   *  <p></p>
   *  @param parent      the container to filter components out of
   *  @param insetLeft   the container's inset on the left; do not layout 
   *                       components to the left of this value
   *  @param insetTop    the container's inset on top; do not layout 
   *                       components above this value
   *  @param width       the container's current width (minus insets)
   *  @param height      the container's current height (minus insets)
   */
  protected void layoutNonPrimaryComponents(Container parent, 
                                            int insetLeft, int insetTop, 
                                            int width, int height)
  {
    // the default implementation does nothing
  }
  
  /** 
   * @return the primary component of the container, or null if the container
   *   has no components.
   *  @param parent      the container to filter components out of
   */
  protected Component getPrimaryComponent(Container parent)
  {
    // By default the primary component is the first child (index 0); later children are secondary.
    if (parent.getComponentCount() == 0)
    {
      return null;
    }
    else
    {
      return parent.getComponent(0);
    }
  }


  /** Called by AWT when a layout is desired; this implementation makes the
   *  primary component fill the container and defers the rest to
   *  layoutNonPrimaryComponents.
   *  @param parent      the container to filter components out of
   */
  public void layoutContainer(Container parent)
  {
    Rectangle b = parent.getBounds();
    Insets    i = parent.getInsets();

    // Space inside the insets. For example, width 200 with left 5 and right 10 gives 185.
    int width  = b.width  - i.right - i.left;
    int height = b.height - i.top   - i.bottom;

    Component c = getPrimaryComponent(parent);

    if (c != null)
    {
      // The primary component fills exactly the area inside the insets.
      c.setBounds(i.left, i.top, width, height);
    }
    
    // Runs even with no primary component, so subclasses always get a chance to lay out
    // secondaries.
    layoutNonPrimaryComponents(parent, i.left, i.top, width, height);
  }

  /**
   * Only the primary component counts toward the size, plus insets. For example, preferred 100x50
   * with insets of 5 on every side gives 110x60.
   */
  public Dimension preferredLayoutSize(Container parent)
  {
    Component c = getPrimaryComponent(parent);
    
    if (c == null)
    {
      // An empty container reports 0x0. This same shared instance is returned on every call.
      return _ZERO_SIZE;
    }

    Dimension cpSize = c.getPreferredSize();
    Insets    i      = parent.getInsets();

    return new Dimension(cpSize.width  + i.left + i.right, 
                         cpSize.height + i.top  + i.bottom);
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    Component c = getPrimaryComponent(parent);

    if (c == null)
    {
      return _ZERO_SIZE;
    }

    Dimension cpSize = c.getMinimumSize();
    Insets    i      = parent.getInsets();

    return new Dimension(cpSize.width  + i.left + i.right, 
                         cpSize.height + i.top  + i.bottom);
  }

  public Dimension maximumLayoutSize(Container parent)
  {
    Component c = getPrimaryComponent(parent);
   
    if (c == null)
    {
      return _ZERO_SIZE;
    }
    
    Dimension cpSize = c.getMaximumSize();
    Insets    i      = parent.getInsets();

    return new Dimension(cpSize.width  + i.left + i.right, 
                         cpSize.height + i.top  + i.bottom);
  }

  public float getLayoutAlignmentX(Container target)
  {
    // FIXME: this should be composed of the primary and secondary components!
    return 0.0f;
  }
  
  public float getLayoutAlignmentY(Container target)
  {
    // FIXME: this should be composed of the primary and secondary components!
    return 0.0f;
  }

  /**
   * Constraints and names are ignored; which component is primary depends only on child order.
   */
  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public void addLayoutComponent(Component comp, Object constraints)
  {
  }

  public void invalidateLayout(Container target)
  {
    // we cache nothing, so there's nothing to do
  }

  private final static Dimension _ZERO_SIZE = new Dimension(0, 0);
}
