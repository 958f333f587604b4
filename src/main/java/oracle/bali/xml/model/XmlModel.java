package oracle.bali.xml.model;

import java.io.IOException;
import java.io.Reader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;
import javax.xml.XMLConstants;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.DomModelEvent;
import oracle.bali.xml.dom.DomModelHolder;
import oracle.bali.xml.dom.DomModelListener;
import oracle.bali.xml.dom.parser.TextSynchronizer;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.MetadataProvider;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.message.MessageCategory;
import oracle.bali.xml.model.message.XmlModelMessage;
import oracle.bali.xml.model.message.XmlModelMessageLog;
import oracle.bali.xml.model.resource.XmlModelBundleConstants;
import oracle.bali.xml.share.TransactionToken;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import org.xml.sax.SAXParseException;

/**
 * The XML model of an XmlContext: the document (held by a DomModel over the
 * document text), its validity and messages, its selection, and the
 * transactions that change it.
 * <p>
 * Every change runs in a transaction: {@link #startTransaction} takes the
 * write lock and records the DOM changes; {@link #commitTransaction} writes
 * the text back, fires one XmlModelEvent to the listeners of the model and
 * of each of its views, and one UndoableEditEvent to the context's
 * listeners; {@link #rollbackTransaction} undoes the changes.  Transactions
 * nest: only the outermost one commits.
 */
public class XmlModel extends AbstractModel
{
  /**
   * Creates a model.
   * @param provider the metadata beyond the grammars, or null
   */
  public XmlModel(MetadataProvider provider)
  {
    _resolver = new XmlMetadataResolver(this, provider);
  }

  public XmlContext getContext()
  {
    return _context;
  }

  public XmlModel getBaseModel()
  {
    return this;
  }

  public DomModel getDomModel()
  {
    return _dom;
  }

  public XmlMetadataResolver getXmlMetadataResolver()
  {
    return _resolver;
  }

  /**
   * Returns false: the document of a model may be edited.
   */
  public boolean isReadOnly()
  {
    return false;
  }

  /**
   * Returns the handler of whitespace given to the DomModel: null, the text
   * is kept as it is.
   */
  public Object getWhitespaceHandler()
  {
    return null;
  }

  /**
   * Returns true if the last parse of the document text was well-formed.
   */
  public boolean isDocumentValid()
  {
    // False until __attach has set the DomModel.
    return _dom != null && _dom.isDocumentValid();
  }

  /**
   * Returns the current messages about the document.
   */
  public XmlModelMessageLog getCurrentMessageLog()
  {
    return _messageLog;
  }

  /**
   * Returns the text offset of a position in the document.
   */
  public int getTextOffset(DomPosition position)
  {
    return _dom.getTextOffset(position);
  }

  /**
   * Parses the document text again now, even if it did not change.
   */
  public void forceRevalidate()
  {
    _dom.reparse();
  }

  /**
   * Adds a listener of the namespaces used in the document: it is told of
   * the namespace URIs (Strings) that appear in or leave the document.
   */
  public void addNamespacesChangeListener(SetChangeListener listener)
  {
    synchronized (_namespaceListeners)
    {
      // The namespaces are tracked only while someone listens (_fireNamespacesChange returns early
      // otherwise), so the first listener needs a fresh baseline to compare later changes against.
      if (_namespaceListeners.isEmpty())
        _namespaces = _collectNamespaces();
      _namespaceListeners.add(listener);
    }
  }

  /**
   * Gives a new element the attributes its key requires: each attribute the
   * grammar declares required that the element lacks is added with its
   * fixed value, else empty for the user to fill in.
   */
  public void initializeNewNode(Node node, XmlKey key)
  {
    if (node.getNodeType() != Node.ELEMENT_NODE)
      return;
    Element element = (Element) node;
    for (Iterator itor = _resolver.getAttributeKeys(key).iterator();
         itor.hasNext();)
    {
      XmlKey attrKey = (XmlKey) itor.next();
      QualifiedName name = attrKey.getAttributeQName();
      String ns = name.getNamespace();
      // Optional attributes and those the element already has are left as they are.
      if (!_resolver.isRequired(attrKey, key) ||
          element.hasAttributeNS(ns, name.getName()))
        continue;
      // A null default gives an empty value. A namespaced attribute takes the preferred prefix of
      // its namespace.
      Object fixed = _resolver.getDefaultValue(attrKey);
      DomUtils.setAttribute(element, ns, name.getName(),
        (fixed == null) ? "" : fixed.toString(), (ns == null) ? null :
        _resolver.getPreferredPrefix(ImmutableXmlKey.createNamespaceKey(ns)));
    }
  }

  /**
   * Surrounds the selected nodes (siblings, see
   * XmlMetadataResolver.isSurroundable) with a new element of the given key:
   * the element takes the place of the first of them in document order,
   * holds them all in that order, with the whitespace between them, and
   * becomes the selection.  Its namespace gets the prefix bound in scope,
   * else the preferred one, declared on it.
   * Call inside a transaction.
   * @return the new element
   */
  public Node surroundSelection(XmlKey key)
  {
    Node[] nodes = getSelection().getSelectedNodesArray();
    // Sorts into document order: a node sorts before b when b follows it. At least one node must
    // be selected, since nodes[0] is read.
    Arrays.sort(nodes, new Comparator()
    {
      public int compare(Object a, Object b)
      {
        return (a == b) ? 0 : ((((Node) a).compareDocumentPosition((Node) b) &
          Node.DOCUMENT_POSITION_FOLLOWING) != 0) ? -1 : 1;
      }
    });
    Element parent = (Element) nodes[0].getParentNode();
    QualifiedName qName = key.getElementQName();
    String ns = qName.getNamespace();
    // An empty namespace is treated as no namespace.
    if ("".equals(ns))
      ns = null;
    String prefix = (ns == null) ? null : DomUtils.lookupPrefix(ns, parent);
    // With no namespace, an unprefixed name is right only if no default namespace is in scope.
    // With a namespace, a prefix bound to it in scope is enough.
    boolean bound = (ns == null) ? parent.lookupNamespaceURI(null) == null :
                    prefix != null;
    if (!bound && ns != null)
    {
      // a new prefix, so that the nodes moved in keep their namespaces
      String preferred = _resolver.getPreferredPrefix(
        ImmutableXmlKey.createNamespaceKey(ns));
      // An empty preferred prefix would mean a default declaration, so "ns" is used instead.
      // Digits are appended until the prefix is unbound: with "ns" and "ns0" bound, "ns1" is
      // chosen.
      String base = (preferred == null || preferred.length() == 0) ?
                    "ns" : preferred;
      prefix = base;
      for (int i = 0; parent.lookupNamespaceURI(prefix) != null; i++)
        prefix = base + i;
    }
    // An empty prefix from the lookup means the default namespace, so the name stays unprefixed.
    if ("".equals(prefix))
      prefix = null;
    Element surround = getDocument().createElementNS(ns,
      (prefix == null) ? qName.getName() : prefix + ":" + qName.getName());
    // With no namespace under a default one, xmlns="" takes the element out of it.
    if (!bound)
      surround.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
        (prefix == null) ? "xmlns" : "xmlns:" + prefix,
        (ns == null) ? "" : ns);
    initializeNewNode(surround, key);
    // the whitespace between the nodes goes in with them
    List moved = new ArrayList();
    for (int i = 0; i < nodes.length; i++)
    {
      moved.add(nodes[i]);
      // Only whitespace-only text between two consecutive selected nodes moves with them. Other
      // nodes between them stay in the parent, and nothing after the last node moves.
      for (Node n = nodes[i].getNextSibling();
           i < nodes.length - 1 && n != null && n != nodes[i + 1];
           n = n.getNextSibling())
        if (n.getNodeType() == Node.TEXT_NODE &&
            n.getNodeValue().trim().length() == 0)
          moved.add(n);
    }
    // The element is inserted before nodes[0] is moved out, since nodes[0] is the reference node.
    parent.insertBefore(surround, nodes[0]);
    for (Iterator itor = moved.iterator(); itor.hasNext();)
      surround.appendChild((Node) itor.next());
    getSelection().set(surround);
    return surround;
  }

  /**
   * Starts a transaction changing the document: takes the write lock and
   * records the DOM changes until the matching commit or rollback.
   * @param name the name of the change (used for the outermost transaction)
   */
  public void startTransaction(String name)
  {
    // The lock is taken before ownership. Each start takes one lock, and the matching commit or
    // rollback releases it through _releaseLock.
    _dom.acquireWriteLock();
    _begin(name, true);
  }

  /**
   * Starts a transaction that changes only the selection, cursor or drop
   * location: it holds the read lock, so it may run while reading.  It may
   * not contain a transaction changing the document unless it is itself
   * inside one.
   */
  public void startNonDomMutationTransaction()
  {
    _dom.acquireReadLock();
    _begin(null, false);
  }

  /**
   * Commits the innermost transaction.  When it is the outermost one, the
   * document text is written back and the events are fired.
   * @param requireValid if true, the commit fails when the document is not
   *  well-formed afterwards; the transaction then stays open for the caller
   *  to roll back
   * @throws XmlCommitException if the document is not well-formed
   */
  public void commitTransaction(boolean requireValid)
    throws XmlCommitException
  {
    // Only the thread that owns an open transaction may commit.
    _checkOwner();
    Frame frame = (Frame) _frames.get(_frames.size() - 1);
    if (_frames.size() > 1)
    {
      // Ends the inner frame's segment, so that segments keep starting and ending at frame
      // boundaries.
      if (frame.mutatesDom)
        _restartRecording(false);
      _frames.remove(_frames.size() - 1);
      // a change without a name of its own (NoNameTransactionTask) takes the
      // name of the first named change it runs
      Frame outer = (Frame) _frames.get(_frames.size() - 1);
      if (outer.name == null)
        outer.name = frame.name;
      // An inner commit fires nothing; its changes and events wait for the outermost commit.
      _releaseLock(frame);
      return;
    }

    // The token gets the outermost frame's name, which may have come from an inner frame.
    if (_txToken != null && _txToken.getName() == null)
      _txToken.setName(frame.name);
    UndoableEdit edit = null;
    if (frame.mutatesDom)
    {
      _closeSegment();
      _dom.flushChanges();
      if (requireValid && !_dom.isDocumentValid())
      {
        // Recording is resumed and the frames, the lock and ownership are kept. The segments stay
        // in _segments for rollbackTransaction to undo.
        _dom.startRecordingChanges();
        throw new XmlCommitException(
          getTranslatedString(XmlModelBundleConstants.DOCUMENT_INVALID_KEY));
      }
      edit = _combineSegments();
      if (edit != null && frame.name != null &&
          "".equals(edit.getPresentationName()))
        ((DomModelHolder) edit).setPresentationName(frame.name);
    }
    // Ownership is released before delivery so that listeners may start transactions of their own.
    // The lock is held until the finally block.
    _frames.clear();
    List events = _takeEvents();
    _releaseOwnership();
    try
    {
      _deliver(events);
      // The context's listeners get the undoable edit after all model events.
      if (edit != null && _context != null)
        _context.__fireUndoableEditHappened(edit);
    }
    finally
    {
      // Runs even if a listener throws, so the token is closed and the lock released in every
      // case.
      _closeToken();
      _releaseLock(frame);
    }
  }

  /**
   * Rolls back the innermost transaction: its DOM changes are undone and the
   * selections restored.
   */
  public void rollbackTransaction()
  {
    _checkOwner();
    Frame frame = (Frame) _frames.remove(_frames.size() - 1);
    if (!_frames.isEmpty())
    {
      if (frame.mutatesDom)
      {
        _closeSegment();
        // Undoes, newest first, only the segments recorded since this frame began. They are
        // removed so that the outer commit does not include them.
        for (int i = _segments.size() - 1; i >= frame.segmentStart; i--)
          ((UndoableEdit) _segments.remove(i)).undo();
        _dom.startRecordingChanges();
      }
      // The selection change is not silent: inside the outer transaction it becomes a pending
      // change of that transaction.
      _restoreSelections(frame, false);
      _releaseLock(frame);
      return;
    }

    // The listeners never saw the changes: their undoing is not reported
    _takeEvents();
    _restoreSelections(frame, true);
    // Keeps _domModelChanged from turning the undo and write-back into events on this thread.
    _ignoringThread = Thread.currentThread();
    try
    {
      if (frame.mutatesDom)
      {
        _closeSegment();
        for (int i = _segments.size() - 1; i >= 0; i--)
          ((UndoableEdit) _segments.get(i)).undo();
        _segments.clear();
        // Writes the undone DOM back to the text.
        _dom.flushChanges();
      }
    }
    finally
    {
      _ignoringThread = null;
      _closeToken();
      _releaseOwnership();
      _releaseLock(frame);
    }
  }

  /**
   * Returns the token of the running transaction, or null.
   */
  public TransactionToken getTransactionToken()
  {
    return _txToken;
  }

  public String toString()
  {
    return "XmlModel@" + System.identityHashCode(this);
  }

  /**
   * Attaches this model to its context and document.
   */
  void __attach(XmlContext context, DomModel dom)
  {
    // A model is attached only once.
    if (_context != null)
      throw new IllegalStateException("Model already attached");
    _context = context;
    _dom = dom;
    _dom.acquireReadLock();
    try
    {
      _messageLog = _createMessageLog();
    }
    finally
    {
      _dom.releaseReadLock();
    }
    _dom.addDomChangeListener(new DomListener());
    _dom.addUndoableEditListener(new UndoableEditListener()
    {
      public void undoableEditHappened(UndoableEditEvent event)
      {
        // Edits the DomModel reports (such as text edits) go to the context's listeners.
        _context.__fireUndoableEditHappened(event.getEdit());
      }
    });
  }

  void __addView(XmlView view)
  {
    synchronized (_views)
    {
      _views.add(view);
    }
  }

  /**
   * Records a change of one of this model's views (or of itself): merged
   * into the running transaction of the calling thread, or fired at once.
   */
  void __modelChanged(AbstractModel target, XmlModelEvent delta)
  {
    synchronized (this)
    {
      // Inside the calling thread's transaction, the change waits for the commit. Otherwise a copy
      // for the target is fired at once.
      if (_txThread == Thread.currentThread() && !_frames.isEmpty())
      {
        target.__addPendingChange(delta);
        return;
      }
    }
    target.__fireModelChanged(delta.__copyFor(target));
  }

  // ------------------------------------------------------------------------

  private void _begin(String name, boolean mutatesDom)
  {
    _acquireOwnership();
    // Ownership is taken first, so _frames is read only by its owner.
    boolean outermost = _frames.isEmpty();
    if (outermost)
    {
      // Only the outermost frame gets a token. The model must be attached by then.
      _txToken = _context.createTransactionToken();
      if (_txToken != null && name != null)
        _txToken.setName(name);
    }
    Frame frame = new Frame(mutatesDom, _saveSelections(), name);
    _frames.add(frame);
    if (mutatesDom)
    {
      // An inner frame closes the current segment, so segmentStart below marks where its own
      // changes begin.
      if (outermost)
        _dom.startRecordingChanges();
      else
        _restartRecording(false);
    }
    frame.segmentStart = _segments.size();
  }

  /**
   * Makes the calling thread the owner of the transaction state, waiting
   * for another owner to finish.
   */
  private synchronized void _acquireOwnership()
  {
    Thread current = Thread.currentThread();
    boolean interrupted = false;
    // The owning thread re-enters without waiting.
    while (_txThread != null && _txThread != current)
    {
      try
      {
        wait();
      }
      catch (InterruptedException e)
      {
        interrupted = true;
      }
    }
    _txThread = current;
    // An interrupt does not stop the wait; the flag is set again once ownership is taken.
    if (interrupted)
      current.interrupt();
  }

  private synchronized void _releaseOwnership()
  {
    _txThread = null;
    // Wakes every thread waiting in _acquireOwnership.
    notifyAll();
  }

  /**
   * Ends the token of the transaction: a mediator delivers the edits it
   * gathered.
   */
  private void _closeToken()
  {
    TransactionToken token = _txToken;
    // Cleared before close, so the field is null even if close throws.
    _txToken = null;
    if (token != null)
      token.close();
  }

  private void _checkOwner()
  {
    if (_frames.isEmpty() || _txThread != Thread.currentThread())
      throw new IllegalStateException("No transaction on this thread");
  }

  private void _releaseLock(Frame frame)
  {
    if (frame.mutatesDom)
      _dom.releaseWriteLock();
    else
      _dom.releaseReadLock();
  }

  /**
   * Ends the recording of the current segment of DOM changes, undoing it if
   * asked, and starts a new one.
   */
  private void _restartRecording(boolean undo)
  {
    UndoableEdit edit = _dom.stopRecordingChanges();
    // Null when nothing was recorded.
    if (edit != null)
    {
      if (undo)
        edit.undo();
      else
        _segments.add(edit);
    }
    _dom.startRecordingChanges();
  }

  private void _closeSegment()
  {
    UndoableEdit edit = _dom.stopRecordingChanges();
    if (edit != null)
      _segments.add(edit);
  }

  private UndoableEdit _combineSegments()
  {
    UndoableEdit edit = null;
    // None gives null; one segment is used as it is. Several are wrapped in one DomModelHolder so
    // that a single undo undoes them all.
    if (_segments.size() == 1)
    {
      edit = (UndoableEdit) _segments.get(0);
    }
    else if (_segments.size() > 1)
    {
      DomModelHolder holder = new DomModelHolder(_dom);
      for (Iterator itor = _segments.iterator(); itor.hasNext();)
        holder.addEdit((UndoableEdit) itor.next());
      holder.end();
      edit = holder;
    }
    _segments.clear();
    return edit;
  }

  private List _allModels()
  {
    // This model is always first, then the views in the order they were added. _saveSelections and
    // the silent restore rely on that order.
    List models = new ArrayList();
    models.add(this);
    synchronized (_views)
    {
      models.addAll(_views);
    }
    return models;
  }

  private List _saveSelections()
  {
    List states = new ArrayList();
    for (Iterator itor = _allModels().iterator(); itor.hasNext();)
      states.add(((AbstractModel) itor.next()).getSelection().__getState());
    return states;
  }

  private void _restoreSelections(Frame frame, boolean silent)
  {
    if (silent)
    {
      List models = _allModels();
      // Bounded by the saved states, so a view added during the transaction is left untouched.
      for (int i = 0; i < frame.selections.size(); i++)
        ((AbstractModel) models.get(i)).getSelection().__restoreState(
          (Object[]) frame.selections.get(i));
    }
    else
    {
      // Only this model's state (nodes, cursor, drop) is set; __setSelectionState carries it to
      // the views.
      Object[] state = (Object[]) frame.selections.get(0);
      __setSelectionState(this, (Set) state[0], (DomPosition) state[1],
                          (DomPosition) state[2]);
    }
  }

  /**
   * Removes from the selections, and from the cursor and drop locations,
   * the nodes that have left the document.
   */
  private void _pruneSelections()
  {
    Selection selection = getSelection();
    // Keeps the selection order.
    Set kept = new LinkedHashSet();
    for (Iterator itor = selection.getSelectedNodes(); itor.hasNext();)
    {
      Node node = (Node) itor.next();
      if (isInModelDocumentHierarchy(node))
        kept.add(node);
    }
    __setSelectionState(this, kept, _valid(selection.getCursorLocation()),
                        _valid(selection.getDropLocation()));
  }

  private DomPosition _valid(DomPosition position)
  {
    return (position != null &&
            isInModelDocumentHierarchy(position.getTargetNode())) ?
      position : null;
  }

  /**
   * Sets the selection state of this model and of all its views.
   * @param origin the model whose nodes are given
   */
  void __setSelectionState(AbstractModel origin, Set nodes,
                           DomPosition cursor, DomPosition drop)
  {
    Set modelNodes = nodes;
    if (origin instanceof XmlView)
    {
      // Nodes of a view are mapped to model nodes first, then to each view's own nodes.
      modelNodes = new LinkedHashSet();
      for (Iterator itor = nodes.iterator(); itor.hasNext();)
        modelNodes.add(((XmlView) origin).viewToModel((Node) itor.next()));
    }
    for (Iterator itor = _allModels().iterator(); itor.hasNext();)
    {
      AbstractModel model = (AbstractModel) itor.next();
      Set modelToView = modelNodes;
      if (model instanceof XmlView)
      {
        modelToView = new LinkedHashSet();
        for (Iterator nodeItor = modelNodes.iterator(); nodeItor.hasNext();)
          modelToView.add(((XmlView) model).modelToView(
                            (Node) nodeItor.next()));
      }
      model.getSelection().__apply(modelToView, cursor, drop);
    }
  }

  private List _takeEvents()
  {
    List events = new ArrayList();
    for (Iterator itor = _allModels().iterator(); itor.hasNext();)
    {
      XmlModelEvent event = ((AbstractModel) itor.next()).__takePendingEvent();
      if (event != null)
        events.add(event);
    }
    return events;
  }

  private void _deliver(List events)
  {
    boolean treeChanged = false;
    for (Iterator itor = events.iterator(); itor.hasNext();)
    {
      XmlModelEvent event = (XmlModelEvent) itor.next();
      // The namespaces are compared once, after all events, and only if some event changed the
      // tree.
      treeChanged |= event.isDomTreeChanged();
      event.getModel().__fireModelChanged(event);
    }
    if (treeChanged)
      _fireNamespacesChange();
  }

  /**
   * Turns a change of the DomModel (a commit's write-back, a reparse of the
   * text, an undo) into model changes.
   */
  private void _domModelChanged(DomModelEvent domEvent)
  {
    // Set only while rollbackTransaction undoes the changes.
    if (_ignoringThread == Thread.currentThread())
      return;
    XmlModelEvent delta = new XmlModelEvent(this);
    if (domEvent.isDomTreeChanged())
      delta.__addTreeChange(domEvent.getChangeRoot() != null ?
                            domEvent.getChangeRoot() : _dom.getDocument());
    if (domEvent.containsPropertyChange(DomModel.DOCUMENT_VALID))
    {
      delta.__addPropertyChange(XmlModelEvent.DOM_DOCUMENT_VALID_PROPERTY,
                                domEvent.getOldValue(DomModel.DOCUMENT_VALID),
                                domEvent.getNewValue(DomModel.DOCUMENT_VALID));
    }
    if (domEvent.containsPropertyChange(DomModel.PARSE_ERRORS) ||
        domEvent.containsPropertyChange(DomModel.DOCUMENT_VALID))
    {
      XmlModelMessageLog old = _messageLog;
      _messageLog = _createMessageLog();
      delta.__addPropertyChange(XmlModelEvent.MODEL_MESSAGE_LOG_PROPERTY, old,
                                _messageLog);
    }
    // Nothing to report, so nothing is fired.
    if (delta.__isEmpty())
      return;

    boolean inTransaction;
    synchronized (this)
    {
      inTransaction =
        _txThread == Thread.currentThread() && !_frames.isEmpty();
    }
    if (!inTransaction)
    {
      // the pruned selections join the event fired below
      _acquireOwnership();
      // A frame with no lock, token or saved selections. It only makes this thread the owner of an
      // open frame, the condition __modelChanged checks.
      _frames.add(new Frame(false, Collections.EMPTY_LIST, null));
    }
    try
    {
      for (Iterator itor = _allModels().iterator(); itor.hasNext();)
        ((AbstractModel) itor.next()).__addPendingChange(delta);
      if (delta.isDomTreeChanged())
        _pruneSelections();
    }
    finally
    {
      if (!inTransaction)
      {
        // Ownership is released before delivery, as in commitTransaction.
        _frames.clear();
        _releaseOwnership();
      }
    }
    if (!inTransaction)
      _deliver(_takeEvents());
  }

  /**
   * Builds the message log from the parse errors of the document text.
   */
  private XmlModelMessageLog _createMessageLog()
  {
    List errors = _dom.getParseErrors();
    // No errors: the text is not read.
    if (errors.isEmpty())
      return XmlModelMessageLog.EMPTY_LOG;
    String text = _readText();
    String format =
      getTranslatedString(XmlModelBundleConstants.PARSE_ERROR_FORMAT_KEY);
    List messages = new ArrayList(errors.size());
    for (Iterator itor = errors.iterator(); itor.hasNext();)
    {
      SAXParseException e = (SAXParseException) itor.next();
      // Gives -1 when the text could not be read or the line does not exist. Each message starts
      // and ends at that one offset.
      int offset = _offsetOf(text, e.getLineNumber(), e.getColumnNumber());
      String shortDesc = MessageFormat.format(format, new Object[] {
        String.valueOf(e.getLineNumber()), String.valueOf(e.getColumnNumber()),
        e.getMessage() });
      String longDesc = (e.getSystemId() == null) ?
        shortDesc : e.getSystemId() + ": " + shortDesc;
      messages.add(new XmlModelMessage(MessageCategory.WELL_FORMEDNESS,
                                       XmlModelMessage.ERROR, null,
                                       shortDesc, longDesc, e, offset,
                                       offset));
    }
    return XmlModelMessageLog.EMPTY_LOG.getUpdatedLog(
      MessageCategory.WELL_FORMEDNESS, messages);
  }

  private String _readText()
  {
    TextSynchronizer text = _dom.getTextSynchronizer();
    if (text == null)
      return null;
    StringBuffer buf = new StringBuffer();
    try
    {
      Reader reader = text.getReader();
      char[] chars = new char[4096];
      // Stops at end of stream, where read returns -1.
      for (int n; (n = reader.read(chars)) > 0;)
        buf.append(chars, 0, n);
      reader.close();
    }
    catch (IOException e)
    {
      getLogger().log(Level.WARNING, "Cannot read the document text", e);
      // Null makes every message offset -1.
      return null;
    }
    return buf.toString();
  }

  /**
   * Returns the offset of a 1-based line and column in the text, or -1.
   */
  private static int _offsetOf(String text, int line, int column)
  {
    if (text == null || line < 1)
      return -1;
    int offset = 0;
    for (int l = 1; l < line; l++)
    {
      offset = text.indexOf('\n', offset) + 1;
      if (offset == 0)
        return -1;
    }
    // A column below 1 counts as 1, and the result never goes past the end of the text.
    return Math.min(offset + Math.max(column - 1, 0), text.length());
  }

  private Set _collectNamespaces()
  {
    Set namespaces = new HashSet();
    _dom.acquireReadLock();
    try
    {
      _collectNamespaces(_dom.getDocument().getDocumentElement(), namespaces);
    }
    finally
    {
      _dom.releaseReadLock();
    }
    return namespaces;
  }

  private static void _collectNamespaces(Node node, Set namespaces)
  {
    if (node == null)
      return;
    if (node.getNodeType() == Node.ELEMENT_NODE)
    {
      if (node.getNamespaceURI() != null)
        namespaces.add(node.getNamespaceURI());
      NamedNodeMap attrs = ((Element) node).getAttributes();
      for (int i = 0; i < attrs.getLength(); i++)
      {
        Attr attr = (Attr) attrs.item(i);
        String ns = attr.getNamespaceURI();
        // Namespace declarations alone do not count; only element and attribute names do.
        if (ns != null && !_XMLNS_NAMESPACE.equals(ns))
          namespaces.add(ns);
      }
    }
    for (Node child = node.getFirstChild(); child != null;
         child = child.getNextSibling())
      _collectNamespaces(child, namespaces);
  }

  private void _fireNamespacesChange()
  {
    List listeners;
    Set added;
    Set removed;
    synchronized (_namespaceListeners)
    {
      if (_namespaceListeners.isEmpty())
        return;
      Set now = _collectNamespaces();
      added = new HashSet(now);
      added.removeAll(_namespaces);
      removed = new HashSet(_namespaces);
      removed.removeAll(now);
      _namespaces = now;
      // The listeners are copied so that they are called outside the lock.
      listeners = new ArrayList(_namespaceListeners);
    }
    // No event when the set of namespaces is unchanged.
    if (added.isEmpty() && removed.isEmpty())
      return;
    SetChangeEvent event = new SetChangeEvent(this, added, removed);
    for (Iterator itor = listeners.iterator(); itor.hasNext();)
      ((SetChangeListener) itor.next()).setChanged(event);
  }

  /**
   * One level of nested transactions.
   */
  private static final class Frame
  {
    Frame(boolean mutatesDom, List selections, String name)
    {
      this.mutatesDom = mutatesDom;
      this.selections = selections;
      this.name = name;
    }

    final boolean mutatesDom;
    final List selections;
    // the name of the change, or null
    String name;
    // the number of recorded segments when the frame began
    int segmentStart;
  }

  private final class DomListener implements DomModelListener
  {
    public void modelChanged(DomModelEvent event)
    {
      _domModelChanged(event);
    }
  }

  private final XmlMetadataResolver _resolver;
  private XmlContext _context;
  private DomModel _dom;
  private XmlModelMessageLog _messageLog = XmlModelMessageLog.EMPTY_LOG;
  private final List _views = new ArrayList();

  // transaction state, owned by _txThread
  private Thread _txThread;
  private final List _frames = new ArrayList();
  private final List _segments = new ArrayList();
  private TransactionToken _txToken;
  private Thread _ignoringThread;

  private final List _namespaceListeners = new ArrayList();
  private Set _namespaces = Collections.EMPTY_SET;

  private static final String _XMLNS_NAMESPACE =
    "http://www.w3.org/2000/xmlns/";
}
