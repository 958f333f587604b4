// Stand-in for the IDE host (JDeveloper): a document of the IDE named by a URL, with its listeners and observers.
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.ide.net.URLFileSystem;

/**
 * A document of the IDE (file, project, workspace) named by a URL.  It can
 * be opened and closed; node listeners are told of that, observers are
 * told of its update messages.
 */
public class Node implements Element, Locatable
{
  /**
   * Creates a node without URL.
   */
  public Node()
  {
  }

  /**
   * Creates a node.
   * @param url the URL, or null
   */
  public Node(URL url)
  {
    _url = url;
  }

  /**
   * @return the URL, or null
   */
  public URL getURL()
  {
    return _url;
  }

  /**
   * @param url the new URL
   */
  public void setURL(URL url)
  {
    _url = url;
  }

  /**
   * @return the file name of the URL
   */
  public String getShortLabel()
  {
    if (_url == null)
    {
      return "";
    }
    String path = _url.getPath();
    return path.substring(path.lastIndexOf('/', path.length() - 2) + 1);
  }

  /**
   * @return the platform path of the URL
   */
  public String getLongLabel()
  {
    return (_url == null) ? "" : URLFileSystem.getPlatformPathName(_url);
  }

  /**
   * @return the node itself; nodes that stand for other data return it
   */
  public Object getData()
  {
    return this;
  }

  /**
   * @return true if the node's file exists and cannot be written, or the
   *         URL is not a file URL
   */
  public boolean isReadOnly()
  {
    return _url != null && URLFileSystem.isReadOnly(_url);
  }

  /**
   * @return true if the node is open
   */
  public boolean isOpen()
  {
    return _open;
  }

  /**
   * Opens the node (loads its content) and tells the node listeners;
   * does nothing if it is open.
   */
  public void open() throws IOException
  {
    if (!_open)
    {
      openImpl();
      _open = true;
      fireNodeEvent(_OPENED);
    }
  }

  /**
   * Closes the node (drops its content) and tells the node listeners;
   * does nothing if it is not open.
   */
  public void close() throws IOException
  {
    if (_open)
    {
      fireNodeEvent(_WILL_CLOSE);
      closeImpl();
      _open = false;
      fireNodeEvent(_CLOSED);
    }
  }

  /**
   * Loads the content of the node.  Does nothing by default.
   */
  protected void openImpl() throws IOException
  {
  }

  /**
   * Drops the content of the node.  Does nothing by default.
   */
  protected void closeImpl() throws IOException
  {
  }

  /**
   * @param listener told of this node's life
   */
  public synchronized void addNodeListener(NodeListener listener)
  {
    _listeners.add(listener);
  }

  /**
   * @param listener a listener added by {@link #addNodeListener}
   */
  public synchronized void removeNodeListener(NodeListener listener)
  {
    _listeners.remove(listener);
  }

  /**
   * @param type a node class
   * @param listener told of the life of every node of that class
   */
  public static void addNodeListenerForType(Class type, NodeListener listener)
  {
    synchronized (_sTypeListeners)
    {
      List listeners = (List)_sTypeListeners.get(type);
      if (listeners == null)
      {
        listeners = new ArrayList();
        _sTypeListeners.put(type, listeners);
      }
      listeners.add(listener);
    }
  }

  /**
   * @param type a node class
   * @param listener a listener added by {@link #addNodeListenerForType}
   */
  public static void removeNodeListenerForType(Class type,
                                               NodeListener listener)
  {
    synchronized (_sTypeListeners)
    {
      List listeners = (List)_sTypeListeners.get(type);
      if (listeners != null)
      {
        listeners.remove(listener);
      }
    }
  }

  /**
   * @param observer told of this node's update messages
   */
  public synchronized void attach(Observer observer)
  {
    _observers.add(observer);
  }

  /**
   * @param observer an observer added by {@link #attach}
   */
  public synchronized void detach(Observer observer)
  {
    _observers.remove(observer);
  }

  /**
   * Tells the observers of this node about a change.
   * @param subject the node that changed
   * @param message what changed
   */
  public void notifyObservers(Object subject, UpdateMessage message)
  {
    Object[] observers;
    synchronized (this)
    {
      observers = _observers.toArray();
    }
    for (int i = 0; i < observers.length; i++)
    {
      ((Observer)observers[i]).update(subject, message);
    }
  }

  public String toString()
  {
    return getLongLabel();
  }

  /**
   * Tells this node's listeners and the listeners of its type about the
   * node.
   * @param kind what happened: one of the private constants of this class
   */
  void fireNodeEvent(int kind)
  {
    List listeners;
    synchronized (this)
    {
      listeners = new ArrayList(_listeners);
    }
    synchronized (_sTypeListeners)
    {
      for (Iterator i = _sTypeListeners.entrySet().iterator(); i.hasNext(); )
      {
        Map.Entry entry = (Map.Entry)i.next();
        if (((Class)entry.getKey()).isInstance(this))
        {
          listeners.addAll((List)entry.getValue());
        }
      }
    }
    NodeEvent event = new NodeEvent(this);
    for (Iterator i = listeners.iterator(); i.hasNext(); )
    {
      NodeListener listener = (NodeListener)i.next();
      switch (kind)
      {
        case _OPENED: listener.nodeOpened(event); break;
        case _WILL_SAVE: listener.nodeWillBeSaved(event); break;
        case _SAVED: listener.nodeSaved(event); break;
        case _REVERTED: listener.nodeReverted(event); break;
        case _WILL_CLOSE: listener.nodeWillClose(event); break;
        default: listener.nodeClosed(event); break;
      }
    }
  }

  static final int _OPENED = 0;
  static final int _WILL_SAVE = 1;
  static final int _SAVED = 2;
  static final int _REVERTED = 3;
  static final int _WILL_CLOSE = 4;
  static final int _CLOSED = 5;

  private URL _url;
  private boolean _open;
  private final List _listeners = new ArrayList();
  private final List _observers = new ArrayList();

  private static final Map _sTypeListeners = new HashMap();
}
