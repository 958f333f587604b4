package oracle.bali.xml.gui.swing.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.IllegalComponentStateException;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * A container implementation that implements Scrollable to trick the
 * JViewport containing this component into not resizing its content.
 * In particular, return <code>false</code> from scrollableTracksViewportX()
 * and scrollableTracksViewportY() unless our content pane, i.e. the 1st
 * component within our content pane, is also Scrollable.  In the latter
 * case, the methods defer to the delegatee (1st) component within the
 * content pane.  Returning <code>true</code> from
 * scrollableTracksViewportX() or scrollableTracksViewportY() will cause
 * JViewport to resize the view (our component) to fill the view port, a
 * behavior we don't want.
 */
public class ScrollableTwoLayerPane extends JLayeredPane
  implements Scrollable
{
  /**
   * Create an instance.
   */
  public ScrollableTwoLayerPane()
  {
    super();
    // The glass pane is added first and the layout manager is set last, because
    // TwoPaneLayoutManager reads both _contentPane and _glassPane. A layout pass before both exist
    // would fail on a null pane.
    setGlassPane(createGlassPane());
    setContentPane(createContentPane());
    setLayout(new TwoPaneLayoutManager());
  }

  // -- (none of the following methods are expected to be overridden) ----------
  /**
   * Return the content pane.
   */
  public JComponent getContentPane()
  {
    return _contentPane;
  }

  /**
   * Return the glass pane.
   */
  public JComponent getGlassPane()
  {
    return _glassPane;
  }

  /**
   * Set the new content pane.
   */
  public void setContentPane(JComponent newPane)
  {
    // Null is refused so that the layout manager and _getDelegatee never see a missing pane. The
    // only exception is after dispose().
    if (newPane == null)
      throw new IllegalComponentStateException
        ("Can set content pane to null on "
         + this.getClass().getName());
    // Any earlier pane is removed first, so a second call replaces the pane instead of stacking
    // another component in CONTENT_LAYER.
    if (_contentPane != null)
    {
      remove(_contentPane);
    }
    _contentPane = newPane;
    _makeContainerUnfocusable(_contentPane);
    // CONTENT_LAYER is DEFAULT_LAYER and GLASS_LAYER is MODAL_LAYER. The content therefore always
    // stacks below the glass pane, whatever order the two are added in.
    add(_contentPane, CONTENT_LAYER);
  }

  /**
   * Set the glass pane.
   */
  public void setGlassPane(JComponent newPane)
  {
    if (newPane == null)
      throw new IllegalComponentStateException
        ("Can set glass pane to null on "
         + this.getClass().getName());

    if (_glassPane != null)
    {
      remove(_glassPane);
    }

    _glassPane = newPane;
    add(_glassPane, GLASS_LAYER);
  }

  /**
   * Call removeAll() on this container and null out all member
   * variables.
   */
  public void dispose()
  {
    // After this both panes are null. Laying out the pane or calling any Scrollable method on it
    // would then throw NullPointerException, so a disposed instance must not stay in a live
    // hierarchy.
    removeAll();
    _glassPane  = null;
    _contentPane = null;
  }
  //-- end "no overrides" block -------------------------------------------------

  /**
   * Return a JComponent to be set as the content pane.
   */
  protected JComponent createContentPane()
  {
    //- we need a layout manager that doesn't support single-component
    //- add only.  Hence the sub-classing of BorderLayout...
    JPanel c = new JPanel();

    c.setLayout (new BorderLayout()
    {
      public void addLayoutComponent(Component comp, Object constraints)
      {
        // A plain add(comp) with no constraint puts the component in CENTER, so it fills the
        // content pane.
        if (constraints == null)
          constraints = BorderLayout.CENTER;
        super.addLayoutComponent(comp, constraints);
      }
    });
    return c;
  }

  /**
   * Return a transparent JComponent to be set as the glass pane.
   */
  protected JComponent createGlassPane()
  {
    JPanel p = new JPanel();
    // The glass pane is non-opaque so the content layer below stays visible through it.
    p.setOpaque(false);
    return p;
  }

  private void _makeContainerUnfocusable(Container c)
  {
    c.setFocusable(false);
    c.setFocusCycleRoot(true);
    c.setFocusTraversalPolicy(NullFocusPolicy.ONLY);
  }

  //-- overriding JComponent
  /**
   * Trick the JViewport via a Scrollable interface.
   */
  public boolean isValidateRoot()
  {
    // With false, revalidate() on a child does not stop here and continues up to an enclosing
    // validate root, such as the JViewport's scroll pane.
    return false;
  }

  //-- implementation of Scrollable
  /**
   * Implementation of the Scrollable interface
   */
  public Dimension getPreferredScrollableViewportSize()
  {
    return _getDelegatee().getPreferredScrollableViewportSize();
  }

  /**
   * Implementation of the Scrollable interface
   */
  public int getScrollableUnitIncrement(Rectangle visibleRect,
                                        int orientation,
                                        int direction)
  {
    return _getDelegatee().getScrollableUnitIncrement(visibleRect,
                                                      orientation,
                                                      direction);
  }

  /**
   * Implementation of the Scrollable interface
   */
  public int getScrollableBlockIncrement(Rectangle visibleRect,
                                         int orientation,
                                         int direction)
  {
    return _getDelegatee().getScrollableBlockIncrement(visibleRect,
                                                        orientation,
                                                        direction);
  }

  /**
   * Implementation of the Scrollable interface
   */
  public boolean getScrollableTracksViewportWidth()
  {
    // Tracking answers come only from the delegatee. A true value here lets JViewport stretch this
    // pane to the viewport size.
    return _getDelegatee().getScrollableTracksViewportWidth();
  }

  /**
   * Implementation of the Scrollable interface
   */
  public boolean getScrollableTracksViewportHeight()
  {
    return _getDelegatee().getScrollableTracksViewportHeight();
  }
  //-- end Scrollable implementation

  // returns the viewport comp is contained in; null if there isn't one.
  private JViewport _getContainingViewport()
  {
    Component comp = this;

    do
    {
      comp = comp.getParent();
    }
    while (!(comp == null || comp instanceof JViewport));

    return (JViewport) comp;
  }

  // returns an object implementing Scrollable, either the first
  // component on content pane, or if that's null, a disabled
  // Scrollable.
  private Scrollable _getDelegatee() throws IllegalStateException
  {
    // the idea is that we'll get a content pane's first component and base
    // our decisions on whether it tracks the viewport size, etc. on it.
    // If the delegatee doesn't implement Scrollable, or there's no
    // delegatee,  return NullScrollable.ONLY.
    if (getContentPane().getComponentCount() == 0 ||
        !(getContentPane().getComponent(0) instanceof Scrollable))
    {
      // This fallback covers an empty content pane or a first component that is not Scrollable.
      // Every Scrollable answer then comes from NullScrollable.ONLY.
      return NullScrollable.ONLY;
    }

    // Only index 0 is consulted. Any further components in the content pane never affect
    // scrolling.
    return ((Scrollable) getContentPane().getComponent(0));
  }

  // private manager for laying out content pane and glass pane
  private class TwoPaneLayoutManager extends FillContainerLayoutManager
  {
    protected Component getPrimaryComponent(Container parent)
    {
      return _contentPane;
    }

    protected void layoutNonPrimaryComponents(Container parent,
                                              int x, int y, int w, int h)
    {
      // The glass pane gets exactly the rectangle passed for non-primary components, so it
      // overlays the area the layout gives it.
      _glassPane.setBounds(x, y, w, h);
    }
  }

  private JComponent _contentPane;
  private JComponent _glassPane;

  private static final Integer CONTENT_LAYER = JLayeredPane.DEFAULT_LAYER;
  private static final Integer GLASS_LAYER   = JLayeredPane.MODAL_LAYER;
}
