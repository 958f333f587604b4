package oracle.bali.xml.gui.swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

/**
 * A focus traversal policy finding no component: a focus cycle root using
 * it keeps the focus out of its components.
 */
public final class NullFocusPolicy extends FocusTraversalPolicy
{
  /**
   * The only instance.
   */
  public static final FocusTraversalPolicy ONLY = new NullFocusPolicy();

  private NullFocusPolicy()
  {
  }

  public Component getComponentAfter(Container root, Component c)
  {
    return null;
  }

  public Component getComponentBefore(Container root, Component c)
  {
    return null;
  }

  public Component getFirstComponent(Container root)
  {
    return null;
  }

  public Component getLastComponent(Container root)
  {
    return null;
  }

  public Component getDefaultComponent(Container root)
  {
    return null;
  }
}
