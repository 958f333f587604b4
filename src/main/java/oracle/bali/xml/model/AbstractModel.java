package oracle.bali.xml.model;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.traversal.FilteredTreeTraversal;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.message.XmlModelMessageLog;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * What the XML model and its views have in common: the document with its
 * lock, the selection, the metadata resolver, the listeners and their
 * events.  Every model is built over the DomModel of its base XmlModel and
 * shares its re-entrant read/write lock.
 */
public abstract class AbstractModel
{
  protected AbstractModel()
  {
    _selection = new Selection(this);
  }

  /**
   * Returns the context owning this model.
   */
  public abstract XmlContext getContext();

  /**
   * Returns the XmlModel this model is built on (itself for an XmlModel).
   */
  public abstract XmlModel getBaseModel();

  /**
   * Returns true if the document of this model may not be changed.
   */
  public abstract boolean isReadOnly();

  /**
   * Returns the selection of this model.
   */
  public Selection getSelection()
  {
    return _selection;
  }

  /**
   * Returns the DomModel holding the document of this model, or null before
   * the model is attached to its context.
   */
  public DomModel getDomModel()
  {
    return getBaseModel().getDomModel();
  }

  /**
   * Returns the document of this model, or null before the model is
   * attached to its context.
   */
  public Document getDocument()
  {
    DomModel dom = getDomModel();
    return dom == null ? null : dom.getDocument();
  }

  /**
   * Acquires the (re-entrant) read lock of the document.
   */
  public void acquireReadLock()
  {
    DomModel dom = getDomModel();
    if (dom != null)
      dom.acquireReadLock();
  }

  /**
   * Releases the read lock of the document.
   */
  public void releaseReadLock()
  {
    DomModel dom = getDomModel();
    if (dom != null)
      dom.releaseReadLock();
  }

  /**
   * Returns the resolver of the metadata of this model's nodes.
   */
  public XmlMetadataResolver getXmlMetadataResolver()
  {
    return getBaseModel().getXmlMetadataResolver();
  }

  /**
   * Returns the key identifying the kind of a node.
   */
  public XmlKey getNodeXmlKey(Node node)
  {
    return getXmlMetadataResolver().getNodeXmlKey(node);
  }

  /**
   * Returns the traversal of this model's tree: the DOM without the text
   * nodes made only of whitespace.
   */
  public TreeTraversal getTreeTraversal()
  {
    return _TRAVERSAL;
  }

  /**
   * Returns true if the node (an attribute through its element) is part of
   * this model's document.
   */
  public boolean isInModelDocumentHierarchy(Node node)
  {
    Document doc = getDocument();
    if (node == null || doc == null)
      return false;
    while (node != null && node != doc)
    {
      node = (node.getNodeType() == Node.ATTRIBUTE_NODE) ?
        ((Attr) node).getOwnerElement() : node.getParentNode();
    }
    return node == doc;
  }

  /**
   * Returns the translation of a key of the context's bundle.
   */
  public String getTranslatedString(String key)
  {
    return getContext().getTranslatedString(key);
  }

  /**
   * Returns the translation of a key of the context's bundle, formatted
   * with the given argument (an Object[] of arguments, or a single one).
   */
  public String getTranslatedString(String key, Serializable args)
  {
    Object[] array = (args instanceof Object[]) ?
      (Object[]) args : new Object[] { args };
    return MessageFormat.format(getTranslatedString(key), array);
  }

  /**
   * Adds a listener; it first receives an event describing the whole
   * current state of this model.
   */
  public void addModelListener(XmlModelListener listener)
  {
    synchronized (_listeners)
    {
      _listeners.add(listener);
    }
    XmlModelEvent hello = createHelloGoodbyeEvent(true);
    acquireReadLock();
    try
    {
      listener.listenerAttached(hello);
    }
    finally
    {
      releaseReadLock();
    }
  }

  /**
   * Removes a listener; it last receives an event describing the whole
   * state going away.
   */
  public void removeModelListener(XmlModelListener listener)
  {
    synchronized (_listeners)
    {
      if (!_listeners.remove(listener))
        return;
    }
    XmlModelEvent goodbye = createHelloGoodbyeEvent(false);
    acquireReadLock();
    try
    {
      listener.listenerDetached(goodbye);
    }
    finally
    {
      releaseReadLock();
    }
  }

  /**
   * Creates the event a listener receives when attached (hello) or
   * detached: the whole state of the model appears or goes away.
   */
  public XmlModelEvent createHelloGoodbyeEvent(boolean hello)
  {
    XmlModelEvent event = new XmlModelEvent(this);
    acquireReadLock();
    try
    {
      Document doc = getDocument();
      Boolean valid = Boolean.valueOf(getBaseModel().isDocumentValid());
      XmlModelMessageLog log = getBaseModel().getCurrentMessageLog();
      Selection sel = getSelection();
      Set nodes = new LinkedHashSet(sel.getSelectedNodesList());
      event.__addFlags(XmlModelEvent.LISTENER_ATTACHMENT);
      event.__addTreeChange(doc);
      if (hello)
      {
        event.__addPropertyChange(XmlModelEvent.DOM_DOCUMENT_PROPERTY, null,
                                  doc);
        event.__addPropertyChange(XmlModelEvent.DOM_DOCUMENT_VALID_PROPERTY,
                                  Boolean.FALSE, valid);
        event.__addPropertyChange(XmlModelEvent.MODEL_MESSAGE_LOG_PROPERTY,
                                  XmlModelMessageLog.EMPTY_LOG, log);
        event.__addPropertyChange(XmlModelEvent.CURSOR_LOCATION_PROPERTY,
                                  null, sel.getCursorLocation());
        event.__addSelectionChange(nodes, Collections.EMPTY_SET);
      }
      else
      {
        event.__addPropertyChange(XmlModelEvent.DOM_DOCUMENT_PROPERTY, doc,
                                  null);
        event.__addPropertyChange(XmlModelEvent.DOM_DOCUMENT_VALID_PROPERTY,
                                  valid, Boolean.FALSE);
        event.__addPropertyChange(XmlModelEvent.MODEL_MESSAGE_LOG_PROPERTY,
                                  log, XmlModelMessageLog.EMPTY_LOG);
        event.__addPropertyChange(XmlModelEvent.CURSOR_LOCATION_PROPERTY,
                                  sel.getCursorLocation(), null);
        event.__addSelectionChange(Collections.EMPTY_SET, nodes);
      }
    }
    finally
    {
      releaseReadLock();
    }
    return event;
  }

  /**
   * Returns the logger of the model layer.
   */
  public Logger getLogger()
  {
    return _LOGGER;
  }

  /**
   * Called by the selection: records the change in the running transaction
   * or fires it.
   */
  void __selectionChanged(Set added, Set removed)
  {
    XmlModelEvent delta = new XmlModelEvent(this);
    delta.__addSelectionChange(added, removed);
    getBaseModel().__modelChanged(this, delta);
  }

  /**
   * Called by the selection: records the change of a property in the
   * running transaction or fires it.
   */
  void __propertyChanged(String name, Object oldValue, Object newValue)
  {
    XmlModelEvent delta = new XmlModelEvent(this);
    delta.__addPropertyChange(name, oldValue, newValue);
    getBaseModel().__modelChanged(this, delta);
  }

  /**
   * Merges a change into the event pending for this model's transaction.
   */
  void __addPendingChange(XmlModelEvent delta)
  {
    if (_pendingEvent == null)
      _pendingEvent = delta.__copyFor(this);
    else
      _pendingEvent.addModelEvent(delta);
  }

  /**
   * Returns and forgets the pending event.
   */
  XmlModelEvent __takePendingEvent()
  {
    XmlModelEvent event = _pendingEvent;
    _pendingEvent = null;
    return event;
  }

  /**
   * Delivers an event to the listeners, under the read lock.
   */
  void __fireModelChanged(XmlModelEvent event)
  {
    List listeners;
    synchronized (_listeners)
    {
      if (_listeners.isEmpty())
        return;
      listeners = new ArrayList(_listeners);
    }
    acquireReadLock();
    try
    {
      event.prepareForDelivery();
      for (Iterator itor = listeners.iterator(); itor.hasNext();)
      {
        XmlModelListener listener = (XmlModelListener) itor.next();
        try
        {
          listener.modelChanged(event);
        }
        catch (RuntimeException e)
        {
          _LOGGER.log(Level.SEVERE, "Exception delivering " + event + " to " +
                      listener, e);
        }
      }
    }
    finally
    {
      releaseReadLock();
    }
  }

  private final Selection _selection;
  private final List _listeners = new ArrayList();
  private XmlModelEvent _pendingEvent;

  private static final Logger _LOGGER =
    Logger.getLogger(AbstractModel.class.getName());

  private static final TreeTraversal _TRAVERSAL = new FilteredTreeTraversal()
  {
    protected short acceptNode(Node node)
    {
      if (node.getNodeType() == Node.TEXT_NODE &&
          node.getNodeValue().trim().length() == 0)
        return NodeFilter.FILTER_REJECT;
      return NodeFilter.FILTER_ACCEPT;
    }
  };
}
