// Stand-in for the IDE host (JDeveloper): the IDE's main frame, with its menu bar and window listeners.
package oracle.ide;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import oracle.ide.controller.DynamicMenuListener;

/**
 * The main window of the IDE: a frame with the IDE's menu bar.  It tells
 * the activation listeners when it gains or loses the focus of the desktop
 * and the IDE listeners when it opens or closes.
 */
public class MainWindow extends JFrame
{
  MainWindow()
  {
    super("JDeveloper");
    setJMenuBar(Ide.getMenubar().getGUI());
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    addWindowListener(new WindowAdapter()
      {
        public void windowActivated(WindowEvent e)
        {
          _fireActivation(true);
        }

        public void windowDeactivated(WindowEvent e)
        {
          _fireActivation(false);
        }

        public void windowOpened(WindowEvent e)
        {
          Ide.fireMainWindowEvent(new IdeEvent(MainWindow.this), true);
        }

        public void windowClosing(WindowEvent e)
        {
          Ide.fireMainWindowEvent(new IdeEvent(MainWindow.this), false);
        }
      });
  }

  /**
   * @param listener told when the main window is activated or deactivated
   */
  public void addIdeActivationListener(IdeActivationListener listener)
  {
    _activationListeners.add(listener);
  }

  /**
   * Keeps a listener of the active view; the stand-in has no view
   * activation of its own, so it only keeps it.
   * @param listener the listener
   */
  public void addActiveViewListener(Object listener)
  {
    _activeViewListeners.add(listener);
  }

  /**
   * Keeps a listener asked for the dynamic menu items of a context; the
   * stand-in's menus have none, so it only keeps it.
   * @param listener the listener
   */
  public void addDynamicMenuListener(DynamicMenuListener listener)
  {
    _dynamicMenuListeners.add(listener);
  }

  private void _fireActivation(boolean activated)
  {
    IdeActivationEvent event = new IdeActivationEvent(this);
    Object[] listeners = _activationListeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      IdeActivationListener listener = (IdeActivationListener)listeners[i];
      if (activated)
      {
        listener.activated(event);
      }
      else
      {
        listener.deactivated(event);
      }
    }
  }

  private final List _activationListeners = new ArrayList();
  private final List _activeViewListeners = new ArrayList();
  private final List _dynamicMenuListeners = new ArrayList();
}
