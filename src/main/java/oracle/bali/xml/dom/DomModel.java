package oracle.bali.xml.dom;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.event.EventListenerList;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.bali.xml.dom.parser.TextSynchronizer;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.DocumentTreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;
import org.w3c.dom.events.EventTarget;
import org.w3c.dom.events.MutationEvent;
import org.xml.sax.SAXParseException;

/**
 * A DOM document kept in step with a text.
 * <p>
 * The model parses the text of its TextSynchronizer into one Document
 * (namespace aware; all text kept, whitespace included) and knows where
 * every node is in the text.  A reparse replaces the Document's children,
 * never the Document.  A malformed text keeps the last good DOM (an empty
 * Document the first time), marks the document invalid and keeps the error
 * (getParseErrors: SAXParseExceptions with line and column).
 * <p>
 * The Document is edited with plain DOM calls under the write lock; when the
 * outermost write lock is released after DOM changes, the whole text is
 * written back through the TextSynchronizer (unchanged nodes keep their
 * source text) and listeners get one DomModelEvent.  Between
 * startRecordingChanges and stopRecordingChanges the DOM mutations are
 * recorded into an UndoableEdit.
 */
public class DomModel
{
  /**
   * Property fired just before the model rereads a changed text.
   */
  public static final String TEXT_BUFFER_MODIFIED = "textBufferModified";

  /**
   * Property: whether the last parse was well-formed (Boolean).
   */
  public static final String DOCUMENT_VALID = "documentValid";

  /**
   * Property: the list of parse errors (SAXParseExceptions).
   */
  public static final String PARSE_ERRORS = "parseErrors";

  /**
   * Creates a model over a text and parses it.
   * @param context the owner of the model (an XmlContext), or null
   * @param text the text source
   */
  public DomModel(Object context, TextSynchronizer text)
  {
    this(context, text, null);
  }

  /**
   * Creates a model over a text whose Document is created by the given
   * implementation (null: the JDK's), and parses the text.
   */
  protected DomModel(Object context, TextSynchronizer text,
                     DOMImplementation implementation)
  {
    _context = context;
    _text = text;
    _document = _createDocument(implementation);
    EventListener listener = new MutationListener();
    EventTarget target = (EventTarget) _document;
    target.addEventListener("DOMNodeInserted", listener, false);
    target.addEventListener("DOMNodeRemoved", listener, false);
    target.addEventListener("DOMAttrModified", listener, false);
    target.addEventListener("DOMCharacterDataModified", listener, false);
    reparse();
  }

  /**
   * Returns the owner given at creation.
   */
  public Object getContext()
  {
    return _context;
  }

  /**
   * Returns the Document; the same object for the model's life.
   */
  public Document getDocument()
  {
    return _document;
  }

  /**
   * Returns the text source.
   */
  public TextSynchronizer getTextSynchronizer()
  {
    return _text;
  }

  /**
   * Returns a weak reference to this model.
   */
  public Reference getDomModelReference()
  {
    return _reference;
  }

  // ---------------------------------------------------------------- locks

  /**
   * Takes the read lock (re-entrant).
   */
  public void acquireReadLock()
  {
    _lock.readLock().lock();
  }

  /**
   * Releases the read lock.
   */
  public void releaseReadLock()
  {
    _lock.readLock().unlock();
  }

  /**
   * Takes the write lock (re-entrant).  A thread holding only the read lock
   * cannot take it.
   * @throws IllegalStateException when the thread holds only the read lock
   */
  public void acquireWriteLock()
  {
    if (_lock.getReadHoldCount() > 0 && !_lock.isWriteLockedByCurrentThread())
      throw new IllegalStateException("The read lock cannot be upgraded to the write lock");
    _lock.writeLock().lock();
  }

  /**
   * Releases the write lock; releasing the outermost one writes pending DOM
   * changes back to the text.
   */
  public void releaseWriteLock()
  {
    try
    {
      if (_dirty && _lock.getWriteHoldCount() == 1)
        flushChanges();
    }
    finally
    {
      _lock.writeLock().unlock();
    }
  }

  /**
   * Takes the lock for reading offsets that may be older than the latest
   * text changes (the read lock).
   */
  public void acquireStaleDataLock()
  {
    acquireReadLock();
  }

  /**
   * Releases the stale data lock.
   */
  public void releaseStaleDataLock()
  {
    releaseReadLock();
  }

  /**
   * Returns the lock the calling thread holds: 0 none, 1 read, 2 write.
   */
  public int getLockStatus()
  {
    return _lock.isWriteLockedByCurrentThread() ? 2 :
           (_lock.getReadHoldCount() > 0) ? 1 : 0;
  }

  // -------------------------------------------------------------- parsing

  /**
   * Returns true if the text changed since it was last parsed or written.
   */
  public boolean needsReparse()
  {
    return _text.getChangeId() != _changeId;
  }

  /**
   * Rereads the text.  Listeners get TEXT_BUFFER_MODIFIED first; a
   * well-formed text that differs from the one the DOM came from replaces
   * the Document's children (a tree change rooted at the Document); that
   * text itself keeps the nodes; a malformed one only updates the validity
   * and the errors.
   */
  public void reparse()
  {
    acquireWriteLock();
    try
    {
      _fire(null, _change(new HashMap(), TEXT_BUFFER_MODIFIED, null, Boolean.TRUE));
      _changeId = _text.getChangeId();
      String text = _read(_text.getReader());
      _parsedText = text;
      if (_generation > 0 && text.equals(_source))
      {
        // back to the text of the DOM: the nodes stay
        _fire(null, _setErrors(Collections.EMPTY_LIST));
        return;
      }
      XmlTextParser parser = new XmlTextParser(_document, text, _text.getSystemId());
      List errors = Collections.EMPTY_LIST;
      Node changeRoot = null;
      try
      {
        parser.parse();
        _building = true;
        try
        {
          while (_document.getFirstChild() != null)
            _document.removeChild(_document.getFirstChild());
          List nodes = parser.getNodes();
          for (int i = 0; i < nodes.size(); i++)
            _document.appendChild((Node) nodes.get(i));
        }
        finally
        {
          _building = false;
        }
        _infos = parser.getInfos();
        _sources = _infos;
        _prolog = parser.getProlog();
        _tail = parser.getTail();
        _source = text;
        _generation++;
        _dirty = false;
        _changedNode = null;
        changeRoot = _document;
      }
      catch (SAXParseException e)
      {
        errors = Collections.singletonList(e);
      }
      _fire(changeRoot, _setErrors(errors));
    }
    finally
    {
      releaseWriteLock();
    }
  }

  /**
   * Rereads the text as {@link #reparse} does and returns the edit of the
   * text change since the last parse or write-back (null if there is none):
   * its undo puts the previous text back and reparses it, its redo this
   * text.  Returning to the text the DOM came from keeps the DOM nodes
   * (edits recorded on them still apply); any other text replaces them.
   * @param name the name of the edit (as undo menus show it)
   */
  public UndoableEdit reparseUndoably(String name)
  {
    acquireWriteLock();
    try
    {
      String before = _parsedText;
      reparse();
      if (before.equals(_parsedText))
        return null;
      TextChangeEdit edit = new TextChangeEdit(this, before, _parsedText);
      edit.setPresentationName(name);
      return edit;
    }
    finally
    {
      releaseWriteLock();
    }
  }

  /**
   * Returns true if the last parse found the text well-formed.
   */
  public boolean isDocumentValid()
  {
    return _errors.isEmpty();
  }

  /**
   * Returns the errors of the last parse: SAXParseExceptions with message,
   * line and column (1-based); empty when the text is well-formed.
   */
  public List getParseErrors()
  {
    return _errors;
  }

  // -------------------------------------------------------------- offsets

  /**
   * Fills offsets with the start and end (exclusive) of the node's text;
   * -1, -1 for a node not in the text.  An attribute spans from its name
   * to its closing quote.
   */
  public void getTextOffsets(Node node, int[] offsets)
  {
    NodeInfo info = (NodeInfo) _infos.get(node);
    if (info == null)
    {
      boolean document = DomUtils.isDocument(node);
      offsets[0] = document ? 0 : -1;
      offsets[1] = document ? _source.length() : -1;
    }
    else
    {
      offsets[0] = info.start;
      offsets[1] = info.end;
    }
  }

  /**
   * Returns the deepest node (not an attribute) whose text contains the
   * offset, or null.
   */
  public Node getNodeAtOffset(int offset)
  {
    Node found = null;
    for (Node child = _document.getFirstChild(); child != null; )
    {
      NodeInfo info = (NodeInfo) _infos.get(child);
      if (info != null && info.start <= offset && offset < info.end)
      {
        found = child;
        child = child.getFirstChild();
      }
      else
        child = child.getNextSibling();
    }
    return found;
  }

  /**
   * Returns the text offset of a DomPosition: the start of the target for
   * before, its end for after, the start of the end tag for inside an
   * element (the end of the text for the Document), the start of the
   * attribute for a position naming an attribute; -1 if unknown.
   */
  public int getTextOffset(Object position)
  {
    DomPosition pos = (DomPosition) position;
    Node target = pos.getTargetNode();
    if (DomUtils.isDocument(target))
      return pos.isInside() ? _source.length() - _tail.length() : 0;
    NodeInfo info = (NodeInfo) _infos.get(target);
    if (info == null)
      return -1;
    switch (pos.getRelativePosition())
    {
      case DomPosition.BEFORE:
        return info.start;
      case DomPosition.AFTER:
        return info.end;
      default:
        if (pos.hasAttributeQName())
        {
          QualifiedName name = pos.getAttributeQName();
          Attr attr = ((Element) target).getAttributeNodeNS(name.getNamespace(),
                                                            name.getName());
          NodeInfo attrInfo = (NodeInfo) _infos.get(attr);
          if (attrInfo != null)
            return attrInfo.start;
        }
        return (target.getNodeType() == Node.ELEMENT_NODE) ? info.endTagStart :
               info.start;
    }
  }

  /**
   * Returns the position of a text offset.
   */
  public DomPosition getDomPosition(int offset)
  {
    return getDomPosition(offset, false);
  }

  /**
   * Returns the position of a text offset: before the node starting there;
   * inside a non-element node containing it; in an element's content,
   * before the next child or else inside the element; in a start or end
   * tag, inside the element, naming the attribute under the offset if
   * withAttributes.
   */
  public DomPosition getDomPosition(int offset, boolean withAttributes)
  {
    Node node = getNodeAtOffset(offset);
    if (node == null)
      return _positionAmong(_document, offset);
    NodeInfo info = (NodeInfo) _infos.get(node);
    if (offset == info.start)
      return DomPositionFactory.before(node);
    if (node.getNodeType() != Node.ELEMENT_NODE)
      return DomPositionFactory.inside(node);
    if (offset < info.startTagEnd)
    {
      if (withAttributes)
      {
        for (int i = 0; i < info.attributes.size(); i++)
        {
          Attr attr = (Attr) info.attributes.get(i);
          NodeInfo attrInfo = (NodeInfo) _infos.get(attr);
          if (attr.getOwnerElement() == node && attrInfo != null &&
              attrInfo.start <= offset && offset < attrInfo.end)
            return DomPositionFactory.inside(node, QualifiedName.getQualifiedName(
                       attr.getNamespaceURI(), DomUtils.getLocalName(attr)));
        }
      }
      return DomPositionFactory.inside(node);
    }
    if (offset >= info.endTagStart)
      return DomPositionFactory.inside(node);
    return _positionAmong(node, offset);
  }

  private DomPosition _positionAmong(Node parent, int offset)
  {
    for (Node child = parent.getFirstChild(); child != null;
         child = child.getNextSibling())
    {
      NodeInfo info = (NodeInfo) _infos.get(child);
      if (info != null && info.start >= offset)
        return DomPositionFactory.before(child);
    }
    return DomPositionFactory.inside(parent);
  }

  // ------------------------------------------------------------ listeners

  /**
   * Adds a listener for tree and property changes.
   */
  public void addDomChangeListener(DomModelListener listener)
  {
    synchronized (_listeners)
    {
      _listeners.add(listener);
    }
  }

  // ------------------------------------------------------ edits and undo

  /**
   * Writes pending DOM changes back to the text at once and fires their
   * event (also done when the outermost write lock is released).
   */
  public void flushChanges()
  {
    acquireWriteLock();
    try
    {
      if (!_dirty)
        return;
      XmlTextWriter writer = new XmlTextWriter(_infos, _sources);
      String text = writer.write(_document, _prolog, _tail);
      _infos = writer.getInfos();
      _source = text;
      _parsedText = text;
      _dirty = false;
      Node changeRoot = DomUtils.isInDocumentHierarchy(_changedNode) ?
                        _changedNode : _document;
      _changedNode = null;
      _text.contentUpdated(new StringReader(text), _text.getSystemId());
      _changeId = _text.getChangeId();
      _fire(changeRoot, _setErrors(Collections.EMPTY_LIST));
    }
    finally
    {
      releaseWriteLock();
    }
  }

  /**
   * Starts recording the DOM mutations for undo (call under the write
   * lock).  Starts while recording are counted, not nested.
   */
  public void startRecordingChanges()
  {
    if (_recordingDepth++ == 0)
      _recording = new DomChangeEdit(this, _generation);
  }

  /**
   * Stops recording, writes the changes back to the text and returns the
   * edit undoing and redoing them (a DomModelHolder), or null if nothing
   * changed or an enclosing recording is still running.
   */
  public UndoableEdit stopRecordingChanges()
  {
    if (--_recordingDepth > 0)
      return null;
    DomChangeEdit edit = _recording;
    _recording = null;
    _recordingDepth = 0;
    flushChanges();
    if (edit == null || edit.isEmpty())
      return null;
    edit.end();
    return edit;
  }

  /**
   * Reindents the subtree of a node (the whole document for null): the
   * children of elements whose content is only elements and whitespace are
   * put on their own lines, indented by two spaces per level.  Elements with
   * xml:space="preserve" and mixed content are left as they are.  The
   * change is written back to the text; when recording, it joins the
   * recorded edit, else its own edit goes to the undoable edit listeners;
   * either is named by undoLabel.
   */
  public void reformatSubtree(String undoLabel, Node node)
  {
    UndoableEdit edit = null;
    acquireWriteLock();
    try
    {
      boolean own = _recording == null;
      if (own)
        startRecordingChanges();
      if (undoLabel != null)
        _recording.setPresentationName(undoLabel);
      try
      {
        if (node == null || DomUtils.isDocument(node))
          node = _document.getDocumentElement();
        if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
          _reformat((Element) node,
                    DomUtils.getNodeDepth(DocumentTreeTraversal.INSTANCE, node) - 1);
      }
      finally
      {
        if (own)
          edit = stopRecordingChanges();
      }
    }
    finally
    {
      releaseWriteLock();
    }
    if (edit != null)
    {
      UndoableEditEvent event = new UndoableEditEvent(this, edit);
      Object[] listeners = _undoListeners.getListenerList();
      for (int i = 1; i < listeners.length; i += 2)
        ((UndoableEditListener) listeners[i]).undoableEditHappened(event);
    }
  }

  /**
   * Adds a listener told of the edits of changes made outside a recording
   * (a reformat).
   */
  public void addUndoableEditListener(UndoableEditListener listener)
  {
    _undoListeners.add(UndoableEditListener.class, listener);
  }

  /**
   * Reindents the subtree of a node (see reformatSubtree(String, Node));
   * the rule names a reformatting style, and every rule indents the same.
   */
  public void reformatSubtree(String undoLabel, Object node, String rule)
  {
    reformatSubtree(undoLabel, (Node) node);
  }

  private void _reformat(Element element, int depth)
  {
    if ("preserve".equals(element.getAttributeNS(XMLConstants.XML_NS_URI, "space")))
      return;
    boolean markup = false;
    boolean mixed = false;
    for (Node child = element.getFirstChild(); child != null;
         child = child.getNextSibling())
    {
      short type = child.getNodeType();
      if (type == Node.TEXT_NODE)
        mixed |= child.getNodeValue().trim().length() > 0;
      else
      {
        mixed |= type == Node.CDATA_SECTION_NODE || type == Node.ENTITY_REFERENCE_NODE;
        markup = true;
      }
    }
    if (markup && !mixed)
    {
      String indent = "\n" + _indent(depth + 1);
      Node child = element.getFirstChild();
      while (child != null)
      {
        Node next = child.getNextSibling();
        if (child.getNodeType() == Node.TEXT_NODE)
        {
          if (!child.getNodeValue().equals(next == null ? "\n" + _indent(depth) : indent))
            element.removeChild(child);
        }
        else if (child.getPreviousSibling() == null ||
                 child.getPreviousSibling().getNodeType() != Node.TEXT_NODE)
          element.insertBefore(_document.createTextNode(indent), child);
        child = next;
      }
      Node last = element.getLastChild();
      if (last.getNodeType() != Node.TEXT_NODE)
        element.appendChild(_document.createTextNode("\n" + _indent(depth)));
    }
    for (Node child = element.getFirstChild(); child != null;
         child = child.getNextSibling())
      if (child.getNodeType() == Node.ELEMENT_NODE)
        _reformat((Element) child, depth + 1);
  }

  private static String _indent(int depth)
  {
    StringBuffer indent = new StringBuffer();
    for (int i = 0; i < depth; i++)
      indent.append("  ");
    return indent.toString();
  }

  /**
   * Replays a recorded edit (undo or redo) and writes it back.
   */
  void __replay(DomChangeEdit edit, boolean undo)
  {
    acquireWriteLock();
    boolean recording = _replaying;
    _replaying = true;
    try
    {
      edit.replay(undo);
    }
    finally
    {
      _replaying = recording;
      releaseWriteLock();
    }
  }

  /**
   * Returns true if the given text was the last one parsed or written and
   * it was not changed since.
   */
  boolean __hasText(String text)
  {
    return !needsReparse() && _parsedText.equals(text);
  }

  /**
   * Replaces the text with the given one and reparses it.
   */
  void __replaceText(String text)
  {
    acquireWriteLock();
    try
    {
      _text.contentUpdated(new StringReader(text), _text.getSystemId());
      reparse();
    }
    finally
    {
      releaseWriteLock();
    }
  }

  /**
   * Returns the number of the current parse; recorded edits only apply to
   * the nodes of the parse they were recorded in.
   */
  int __getGeneration()
  {
    return _generation;
  }

  /**
   * Returns the text the DOM was last parsed from or written to.
   */
  String __getText()
  {
    return _source;
  }

  // -------------------------------------------------------------- private

  private Map _setErrors(List errors)
  {
    Map changes = new HashMap();
    if (!errors.equals(_errors))
    {
      if (errors.isEmpty() != _errors.isEmpty())
        _change(changes, DOCUMENT_VALID, Boolean.valueOf(_errors.isEmpty()),
                Boolean.valueOf(errors.isEmpty()));
      _change(changes, PARSE_ERRORS, _errors, errors);
      _errors = errors;
    }
    return changes;
  }

  private static Map _change(Map changes, String name, Object oldValue, Object newValue)
  {
    changes.put(name, new Object[] { oldValue, newValue });
    return changes;
  }

  private void _fire(Node changeRoot, Map changes)
  {
    if (changeRoot == null && changes.isEmpty())
      return;
    DomModelEvent event = new DomModelEvent(this, changeRoot, changes);
    Object[] listeners;
    synchronized (_listeners)
    {
      listeners = _listeners.toArray();
    }
    for (int i = 0; i < listeners.length; i++)
      ((DomModelListener) listeners[i]).modelChanged(event);
  }

  private static Document _createDocument(DOMImplementation implementation)
  {
    if (implementation != null)
      return implementation.createDocument(null, null, null);
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
      factory.setNamespaceAware(true);
      return factory.newDocumentBuilder().newDocument();
    }
    catch (ParserConfigurationException e)
    {
      throw new IllegalStateException(e.toString());
    }
  }

  private static String _read(Reader reader)
  {
    StringBuffer text = new StringBuffer();
    char[] buffer = new char[8192];
    try
    {
      try
      {
        for (int n = reader.read(buffer); n >= 0; n = reader.read(buffer))
          text.append(buffer, 0, n);
      }
      finally
      {
        reader.close();
      }
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e.toString());
    }
    return text.toString();
  }

  /**
   * Watches the Document's mutations: records them when recording and marks
   * the text out of date.
   */
  private class MutationListener implements EventListener
  {
    public void handleEvent(Event event)
    {
      if (_building)
        return;
      MutationEvent mutation = (MutationEvent) event;
      Node target = (Node) mutation.getTarget();
      Node related = mutation.getRelatedNode();
      String type = event.getType();
      boolean record = _recording != null && !_replaying;
      Node changed;
      if (type.equals("DOMNodeInserted") || type.equals("DOMNodeRemoved"))
      {
        changed = related;
        if (record && type.equals("DOMNodeInserted"))
          _recording.nodeInserted(target, related);
        else if (record)
          _recording.nodeRemoved(target, related);
      }
      else if (type.equals("DOMAttrModified"))
      {
        changed = target;
        if (record)
          _recording.attributeModified((Element) target, (Attr) related,
                                       mutation.getAttrChange(),
                                       mutation.getPrevValue(), mutation.getNewValue());
      }
      else
      {
        changed = target;
        if (record)
          _recording.dataModified(target, mutation.getPrevValue(),
                                  mutation.getNewValue());
      }
      _changedNode = (_changedNode == null) ? changed :
                     DomUtils.lowestCommonAncestor(_changedNode, changed);
      _dirty = true;
    }
  }

  private final Object _context;
  private final EventListenerList _undoListeners = new EventListenerList();
  private final TextSynchronizer _text;
  private final Document _document;
  private final Reference _reference = new WeakReference(this);
  private final ReentrantReadWriteLock _lock = new ReentrantReadWriteLock();
  private final List _listeners = new ArrayList();
  private Map _infos = new IdentityHashMap();
  private Map _sources = _infos;
  private String _prolog = "";
  private String _tail = "";
  private String _source = "";
  // the text last parsed (well-formed or not) or written
  private String _parsedText = "";
  private List _errors = Collections.EMPTY_LIST;
  private int _changeId;
  private int _generation;
  private boolean _dirty;
  private boolean _building;
  private boolean _replaying;
  private Node _changedNode;
  private DomChangeEdit _recording;
  private int _recordingDepth;
}
