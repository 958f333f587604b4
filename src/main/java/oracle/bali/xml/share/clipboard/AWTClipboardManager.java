package oracle.bali.xml.share.clipboard;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.Transferable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ClipboardManager over java.awt.datatransfer: the system clipboard when
 * there is one, else a clipboard local to the application.
 * <p>
 * While the application is inactive the system clipboard is left alone:
 * the contents it had at deactivation are read from a local copy, and
 * contents set meanwhile reach the system clipboard on activation.
 */
public class AWTClipboardManager extends ClipboardManager
  implements ClipboardOwner, FlavorListener
{
  /**
   * Returns the application's clipboard manager.
   */
  public static synchronized ClipboardManager getClipboardManager()
  {
    if (_sInstance == null)
      _sInstance = new AWTClipboardManager();
    return _sInstance;
  }

  public synchronized Transferable getContents()
  {
    return _getClipboard().getContents(this);
  }

  public void setContents(Transferable contents)
  {
    synchronized (this)
    {
      _local.setContents(contents, this);
      if (_system != null)
      {
        if (isApplicationActive())
          _setSystemContents(contents);
        else
          _pending = contents;
      }
    }
    fireContentsChanged();
  }

  public void setApplicationActive(boolean active)
  {
    synchronized (this)
    {
      if (_system != null && active != isApplicationActive())
      {
        if (active && _pending != null)
        {
          _setSystemContents(_pending);
        }
        else if (!active)
        {
          // keep what the system clipboard holds now
          Transferable contents = _getSystemContents();
          if (contents != null)
            _local.setContents(contents, this);
        }
        _pending = null;
      }
    }
    super.setApplicationActive(active);
  }

  public void lostOwnership(Clipboard clipboard, Transferable contents)
  {
  }

  public void flavorsChanged(FlavorEvent e)
  {
    if (isApplicationActive())
      fireContentsChanged();
  }

  private AWTClipboardManager()
  {
    _local = new Clipboard("XML editor clipboard");
    Clipboard system = null;
    if (!GraphicsEnvironment.isHeadless())
    {
      try
      {
        system = Toolkit.getDefaultToolkit().getSystemClipboard();
        system.addFlavorListener(this);
      }
      catch (Exception e)
      {
        _LOGGER.log(Level.FINE, "No system clipboard, using a local one", e);
        system = null;
      }
    }
    _system = system;
  }

  private Clipboard _getClipboard()
  {
    return (_system != null && isApplicationActive()) ? _system : _local;
  }

  private Transferable _getSystemContents()
  {
    try
    {
      return _system.getContents(this);
    }
    catch (IllegalStateException e)
    {
      // the clipboard is busy
      return null;
    }
  }

  private void _setSystemContents(Transferable contents)
  {
    try
    {
      _system.setContents(contents, this);
    }
    catch (IllegalStateException e)
    {
      _LOGGER.log(Level.WARNING, "System clipboard unavailable", e);
    }
  }

  private final Clipboard _local;
  private final Clipboard _system;
  // set while inactive, for the system clipboard
  private Transferable _pending;

  private static AWTClipboardManager _sInstance;

  private static final Logger _LOGGER =
    Logger.getLogger(AWTClipboardManager.class.getName());
}
