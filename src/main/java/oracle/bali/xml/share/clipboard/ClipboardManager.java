package oracle.bali.xml.share.clipboard;

import java.awt.datatransfer.Transferable;
import java.util.Iterator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.xml.share.SafeListenerManager;

/**
 * The clipboard the framework's cut, copy and paste use.  It knows whether
 * the application is active, since a clipboard shared with other
 * applications should only be used then.
 */
public abstract class ClipboardManager
{
  /**
   * Returns the contents of the clipboard, or null if it is empty.
   */
  public abstract Transferable getContents();

  /**
   * Puts contents on the clipboard.
   */
  public abstract void setContents(Transferable contents);

  /**
   * Tells the manager whether the application is active.
   */
  public void setApplicationActive(boolean active)
  {
    if (_active != active)
    {
      _active = active;
      fireContentsChanged();
    }
  }

  /**
   * Returns true if the application is active (the default).
   */
  public boolean isApplicationActive()
  {
    return _active;
  }

  /**
   * Adds a listener told when the contents may have changed.
   */
  public void addChangeListener(ChangeListener listener)
  {
    _listeners.addListener(listener);
  }

  /**
   * Removes a listener added with addChangeListener.
   */
  public void removeChangeListener(ChangeListener listener)
  {
    _listeners.removeListener(listener);
  }

  /**
   * Tells the listeners that the contents may have changed.
   */
  protected void fireContentsChanged()
  {
    ChangeEvent event = new ChangeEvent(this);
    for (Iterator itor = _listeners.iterator(); itor.hasNext(); )
      ((ChangeListener)itor.next()).stateChanged(event);
  }

  private boolean _active = true;
  private final SafeListenerManager _listeners = new SafeListenerManager();
}
