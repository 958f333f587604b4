package oracle.bali.xml.gui.swing.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import oracle.bali.ewt.graphics.ImageUtils;

/**
 * A component which draws a Heading above other content.  The
 * display of the content can be collapsed/expanded by clicking on the
 * icon next to the heading. The visiblity of the icon can also be altered.
 *
 * @see Heading
 */
public class HeadingContainer extends JPanel
{
  /**
   * Name of the property which specifies whether the container should be
   * collapsed.
   */
  public static final String PROPERTY_COLLAPSED = "collapsed";

  /**
   * Creates a HeadingContainer with no heading or content.
   */
  public HeadingContainer()
  {
    this(null);
  }
  
  /**
   * Creates a HeadingContainer with the provided heading and no content.
   * @param heading the text to appear next to the icon at the top
   *        of the HeadingContainer
   */
  public HeadingContainer(String heading)
  {
    this(heading, null);
  }

  /**
   * Creates a HeadingContainer with the provided heading and content.
   * @param heading the text to appear next to the icon at the top
   *        of the HeadingContainer
   * @param content Component to display when container is in an expanded
   *        state.
   */
  public HeadingContainer(String heading, Component content)
  {
    this(heading, content, false);
  }

  /**
   * Creates a HeadingContainer with the provided heading, content, and
   * current collapsed state.
   * @param heading the text to appear next to the icon at the top
   *        of the HeadingContainer
   * @param content Component to display when container is in an expanded
   *        state.
   * @param collapsed <code>true</code> if the container is to be in a collapsed
   *        state, and <code>false</code> if the container is to be in an expanded
   *        state
   */
  public HeadingContainer(
    String     heading, 
    Component  content,
    boolean    collapsed)
  {
    // The 5-pixel vertical gap between heading and content is also added in getPreferredSize. Keep
    // the two values equal.
    setLayout(new BorderLayout(0, 5));
    setOpaque(false);
    
    _heading = new Heading();
    // Starts as a sub-heading, matching the initial collapsable state. setCollapsable(true) below
    // changes nothing, because the icon is already visible.
    _heading.setSubHeading(true);
    
    _icon = new JLabel();
    // A click toggles the state only on the icon, and only while the container is collapsable.
    _icon.addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          if (isCollapsable())
          {
            setCollapsed(!isCollapsed());
          }
        }
      });
    
    _contentContainer = new JPanel(new BorderLayout());
    _contentContainer.setOpaque(false);
    
    JPanel top = new JPanel(new BorderLayout(3, 3));
    // This stores the reference only. Passing a different panel later does not change what is laid
    // out.
    setHeadingComponent(top);
    top.setOpaque(false);
    top.add(BorderLayout.WEST, _icon);
    top.add(BorderLayout.CENTER, _heading);
    
    add(BorderLayout.NORTH, top);
    add(BorderLayout.CENTER, _contentContainer);
    
    // These setters use _icon, _heading and _contentContainer, so they must run after all three
    // exist.
    setCollapsable(true);
    setHeading(heading);
    setContent(content);
    setCollapsed(collapsed);
  }

  /**
   * Returns the heading of the container.
   * @return heading of the container
   */
  public String getHeading()
  {
    return _heading.getLabel();
  }
  
  /**
   * Gets the heading panel for the container.
   * @return heading panel for this container
   */
  public JPanel getHeadingComponent()
  {
    return _top;
  }

  /**
   * Sets the heading panel for the container. 
   * @param top heading panel for this container
   */
  public void setHeadingComponent(JPanel top)
  {
    _top = top;
  }

  /**
   * Sets the heading of the container.
   * @param heading heading of the container
   */
  public void setHeading(String heading)
  {
    _heading.setLabel(heading);
    revalidate();
    repaint();
  }
  
  /**
   * Sets the whether the container is collapsable (expandable-collapsable).
   * A container which is not collapsable should not be collapsed.
   * @param collapsable container is collapsable if <code>true</code>.
   *        Defaults to <i>true</i>.
   */
  public void setCollapsable(boolean collapsable)
  {
    if (collapsable != isCollapsable())
    {
      _icon.setVisible(collapsable);
      // Collapsable containers show a plain sub-heading; fixed containers show a bold heading.
      _heading.setSubHeading(collapsable);

      revalidate();
      repaint();   
    }
  }
  
  /**
   * Returns whether the container is collapsable. 
   * @return container is collapsable 
   */
  public boolean isCollapsable()
  {
    // The collapsable state is held only as the icon's visibility. Before the icon exists, this
    // reports true.
    return (_icon == null) ? true : _icon.isVisible();
  }
  
  /**
   * Returns the content Component attached to the container.
   * @return content Component attached to the container
   */
  public Component getContent()
  {
    // The content, if any, is always the single child of _contentContainer.
    return (_contentContainer.getComponentCount() == 0) 
            ? null 
            : _contentContainer.getComponent(0);
  }

  /**
   * Sets the content Component attached to the container. Set to null
   * if all that is displayed is the heading.
   * @param content content Component attached to the container. 
   */
  public void setContent(Component content)
  {
    _contentContainer.removeAll();
    if (content != null)
    {
      _contentContainer.add(BorderLayout.CENTER, content);
    }

    revalidate();
    repaint();
  }

  /**
   * Returns whether the container is in a collapsed state.
   * @return container is in a collapsed state
   * @see #setCollapsed
   */
  public boolean isCollapsed()
  {
    // The collapsed state is held only as the content panel's visibility.
    return !_contentContainer.isVisible();
  }

  /**
   * Sets whether the container is in a collapsed state.
   * @param collapsed whether the container is in a collapsed state
   */
  public void setCollapsed(boolean collapsed)
  {
    // A down arrow shows when expanded and a right arrow when collapsed.
    _icon.setIcon(collapsed ? _sCollapsedIcon : _sExpandedIcon);
    _contentContainer.setVisible(!collapsed);

    revalidate();
    repaint();

    // Old and new values always differ, so listeners are notified on every call, including from
    // the constructor and when the state has not changed.
    firePropertyChange(PROPERTY_COLLAPSED, !collapsed, collapsed);
  }
  
  /**
   * Gets the size of the container if it were displayed at its preferred size.
   * Includes the total size of the heading and the content.
   * @return size of the container if it were displayed at its preferred size
   */
  @Override
  public Dimension getPreferredSize()
  {
    // Only the heading label and the content are measured. The width covers the content even when
    // collapsed. For example, heading 60x17 and content 200x100 give 200x122 expanded and 200x22
    // collapsed.
    Dimension headingSize = _heading.getPreferredSize();
    Dimension contentSize = _contentContainer.getPreferredSize();
    
    int height = isCollapsed() 
                 ? headingSize.height 
                 : headingSize.height + contentSize.height;
    Dimension d = new Dimension(Math.max(headingSize.width, contentSize.width),
                                height + 5);
    
    return d;
  }
  
////////////////////////////////////////////////////////////////////////
// Private members

  private Heading  _heading;
  private JLabel   _icon;
  
  private JPanel  _contentContainer;
  private JPanel  _top;
  
  private static final Icon _sCollapsedIcon;
  private static final Icon _sExpandedIcon;
  
  /**
   * Both icons are loaded once per class and shared by every instance.
   */
  static
  {
    Image i = ImageUtils.getImageResource(HeadingContainer.class, "icons/downArrow.gif");
    _sExpandedIcon = new ImageIcon(i);

    i = ImageUtils.getImageResource(HeadingContainer.class, "icons/rightArrow.gif");
    _sCollapsedIcon = new ImageIcon(i);
  }
}
