/*
 * Presents the DOM nodes of an XML view as foldable blocks for the editor. The document node is
 * the root, and the other blocks are nodes that span more than one line and are not
 * whitespace-only text, reached through a filtering traversal. Collapsed state is kept as a set of
 * nodes, but a reparse replaces those nodes. So before a reparse the offsets of collapsed nodes
 * are recorded, and each text edit reported through __preNotify is queued as an offset adjustment.
 * After the DOM tree changes, collapsed nodes that left the document are remapped to matching new
 * nodes, caches and adjustments are cleared, and listeners are told the structure changed.
 */
package oracle.bali.xml.gui.swing.ceditor.folding;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.DomModelEvent;
import oracle.bali.xml.dom.DomModelListener;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.DocumentTreeTraversal;
import oracle.bali.xml.dom.traversal.FilteredTreeTraversal;
import oracle.bali.xml.dom.traversal.TreeTraversal;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.swing.ceditor.SwingXmlCodeEditorGui;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.event.XmlModelAdapter;
import oracle.bali.xml.share.SafeListenerManager;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.folding.CodeFoldingModel;
import oracle.javatools.editor.folding.CodeFoldingModelEvent;
import oracle.javatools.editor.folding.CodeFoldingModelListener;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeFilter;

/**
 * Defines fold model for the Swing XML code editor.
 * 
 */
public class XmlCodeFoldingModel implements CodeFoldingModel
{
    /**
     *  Construct the model for the document associated with the
     *  <code>gui</code>.
     *
     * @param gui a Swing XML code editor GUI
     * @param document the document to be associated with this model
     */
    public XmlCodeFoldingModel(SwingXmlCodeEditorGui gui, BasicDocument document)
    {
        // The collections are created before either listener is registered, because both listeners
        // and every query method use them.
        _initialize();
        _gui = gui;
        _basicDocument = document;
        final XmlView view = _gui.getView();
        _domModel = view.getDomModel();
        view.addModelListener(new ModelListener());
        _domModel.addDomChangeListener(new DomListener());
    }

    /**
     *  Acquire a read (shared) lock.
     */
    public void readLock()
    {
        // The read lock is the DOM model's stale-data lock, so a caller must pair each readLock
        // with a readUnlock.
        _lock();
    }

    /**
     *  Release a read (shared) lock.
     */
    public void readUnlock()
    {
        _unlock();
    }

    /**
     *  Returns the root block.
     */
    public Object getRoot()
    {
        // The DOM document is itself the root block, so every block handed out by this model is a
        // Node.
        return _domModel.getDocument();
    }

    /**
     * Returns the children for a block.
     */
    public Iterator getChildren(Object block)
    {
        // Children come from the filtered traversal, so only nodes that _isNodeAFoldingBlock
        // accepts are returned. A block with no such child gets the shared empty iterator rather
        // than a new list.
        final Node node = (Node)block;
        Node child = _traversal.getFirstChild(node);
        if (child == null)
        {
            return _EMPTY_ITERATOR;
        }
        final List children = new LinkedList();
        do
        {
            children.add(child);
            child = _traversal.getNextSibling(child);
        }
        while (child != null);

        return children.iterator();
    }

    /**
     *  Returns the parent of a block.
     */
    public Object getParent(Object block)
    {
        final Node node = (Node)block;
        return _traversal.getParentNode(node);
    }

    /**
     *  Returns whether a block is expanded.
     */
    public synchronized boolean isExpanded(Object block)
    {
        // A block counts as expanded unless it is in the collapsed set, so any block never
        // collapsed defaults to expanded.
        return !_collapsedNodes.contains(block);
    }

    /**
     *  Sets whether a block is expanded.
     */
    public synchronized void setExpanded(Object block, boolean isExpanded)
    {
        // Because _collapsedNodes is a set, collapsing an already collapsed block or expanding an
        // expanded one changes nothing.
        if (isExpanded)
        {
            _collapsedNodes.remove(block);
            _LOGGER.log(Level.FINE, "expanded: {0}", block);
        }
        else
        {
            _collapsedNodes.add(block);
            _LOGGER.log(Level.FINE, "collapsed: {0}", block);
        }
    }

    /**
     * Returns the text offsets for the block.
     * If <code>into</code> is not null, it will be used to hold the offset pair and be returned.
     */
    public int[] getTextOffsets(Object block, int[] into)
    {
        // A caller-supplied array is filled in place and must hold at least two ints, start then
        // end.
        if (into == null)
        {
            into = new int[2];
        }
        _getTextOffsets(block, into);
        return into;
    }

    /**
     *  Gets the smallest enclosing block containing the specified offset.
     */
    public Object getSmallestEnclosingBlock(int offset)
    {
        // With no node at the offset, the whole document is the enclosing block. Otherwise the
        // walk goes backward in document order until it reaches a folding block, and the document
        // node is always accepted as one.
        Node node = _domModel.getNodeAtOffset(offset);
        if (node == null)
        {
            return _domModel.getDocument();
        }
        while (!_isNodeAFoldingBlock(node))
        {
            node = DocumentTreeTraversal.INSTANCE.getPreviousNode(node);
        }
        // Don't consider a block to be the smallest enclosing block of
        // its own start offset.
        if (!DomUtils.isDocument(node) && _getStartOffsetDirectly(node) == offset)
        {
            node = _traversal.getParentNode(node);
        }
        return node;
    }

    /**
     *  Returns the first block that is at least partially on the specified line.
     */
    public Object getFirstBlockAtLine(int line)
    {
        // The node at the line start is returned only if it is a block that begins exactly there.
        // Otherwise blocks are scanned forward for the first one whose start lies in [lineStart,
        // lineEnd). For example, with a line spanning 10 to 30, a next block at 25 is returned,
        // but one at 30 ends the search with null.
        final int lineStart = _basicDocument.getLineStartOffset(line);
        final int lineEnd = _basicDocument.getLineEndOffset(line);
        Node node = _domModel.getNodeAtOffset(lineStart);
        if (node == null)
        {
            return null;
        }
        if (_isNodeAFoldingBlock(node) &&
           (_getStartOffsetDirectly(node) == lineStart))
        {
            return node;
        }
        for (node = _traversal.getNextNode(node); node != null;
             node = _traversal.getNextNode(node))
        {
            final int nextStart = _getStartOffsetDirectly(node);
            if (nextStart >= lineEnd)
            {
              return null;
            }
            else if (nextStart >= lineStart)
            {
                return node;
            }
        }
        return null;
    }

    /**
     *  Returns an array of the collapsed folding nodes.
     */
    public Object[] getCollapsedBlocks()
    {
        // Recursion stops at each collapsed block, so only the outermost collapsed blocks are
        // returned and collapsed blocks nested inside them are left out.
        synchronized (_collapsedNodes)
        {
            final Object root = getRoot();
            final List collapsed = new ArrayList();
            _getCollapsedDescendants(root, collapsed);
            return collapsed.toArray(new Object[collapsed.size()]);
        }
    }

    /**
     *  Returns text for a tool tip.
     */
    public String getToolTipText(Object block)
    {
        // The shared scratch array is guarded by its own lock, and the tooltip is at most the
        // first 100 characters of the block.
        final int start;
        final int end;
        synchronized (_TEMP_TEXTOFFSET_RESULTS)
        {
            _getTextOffsets(block, _TEMP_TEXTOFFSET_RESULTS);
            start = _TEMP_TEXTOFFSET_RESULTS[0];
            end = _TEMP_TEXTOFFSET_RESULTS[1];
        }
        final int length = Math.min(end - start, _MAX_TOOLTIP_LENGTH);
        return _getText(start, length);
    }

    /**
     *  Returns text for abbreviated display.
     */
    public String getAbbreviatedText(Object block)
    {
        // Each run of whitespace becomes one space. Text longer than 45 characters keeps (45 - 5)
        // / 2 = 20 characters from each end around " ... ", giving exactly 45 characters. The
        // result is stored in _abbrevTextCache, which is cleared on each DOM tree change.
        String ret;
        final int start;
        final int end;
        synchronized (_TEMP_TEXTOFFSET_RESULTS)
        {
            _getTextOffsets(block, _TEMP_TEXTOFFSET_RESULTS);
            start = _TEMP_TEXTOFFSET_RESULTS[0];
            end = _TEMP_TEXTOFFSET_RESULTS[1];
        }
        final int length = end - start;
        final String fullText = _getText(start, length);
        final String compressed = fullText.replaceAll("\\s+", " ");
        final int totalLength = compressed.length();
        if (totalLength <= _MAX_ABBREV_LENGTH)
        {
            ret = compressed;
        }
        else
        {
            final int eachSideLength =
                    (_MAX_ABBREV_LENGTH - _ABBREV_INBETWEEN_TEXT.length()) / 2;
            final StringBuffer buf = new StringBuffer(_MAX_ABBREV_LENGTH);
            buf.append(compressed.substring(0, eachSideLength));
            buf.append(_ABBREV_INBETWEEN_TEXT);
            buf.append(compressed.substring(
                totalLength - eachSideLength, totalLength));
            ret = buf.toString();
        }
        _abbrevTextCache.put(block, ret);
        return ret;
    }

    /**
     * Add a listener.
     *
     * @param listener
     */
    public void addCodeFoldingModelListener(CodeFoldingModelListener listener)
    {
        _listeners.addListener(listener);
    }

    /**
     * Remove a listener.
     *
     * @param listener
     */
    public void removeCodeFoldingModelListener(CodeFoldingModelListener listener)
    {
        _listeners.removeListener(listener);
    }

    /**
     *  Trigger operations before notification that the document has changed.
     *
     * @param event
     */
    void __preNotify(DocumentEvent event)
    {
        // Edits are recorded only while the DOM model still needs a reparse, because only then do
        // its offsets lag behind the text. An insert of 3 at 100 records {100, 3} and a removal of
        // 5 at 100 records {100, -5}. Other event types give a delta of 0 and are not recorded.
        if (!_domModel.needsReparse())
        {
            return;
        }
        final long before = System.currentTimeMillis();
        final int[] adj;
        final int length = event.getLength();
        if (length > 0)
        {
            adj = new int[2];
            adj[0] = event.getOffset();
            if (event.getType() == DocumentEvent.EventType.INSERT)
            {
                adj[1] = length;
            }
            else if (event.getType() == DocumentEvent.EventType.REMOVE)
            {
                adj[1] = -length;
            }
            else
            {
                adj[1] = 0;
            }
            if (adj[1] != 0)
            {
                synchronized (this)
                {
                    _offsetAdjustments.add(adj);
                }
            }
            final long after = System.currentTimeMillis();
            if (_LOGGER.isLoggable(Level.FINE))
            {
                _LOGGER.log(Level.FINE, "__preNotify: @{0}, #{1}; {2}ms",
                    new Object[] {String.valueOf(adj[0]),
                                  String.valueOf(adj[1]),
                                  String.valueOf(after - before)});
            }
        }
    }

    /**
     * Runs when the text buffer is reported modified. It snapshots the current DOM offsets of each
     * collapsed node so that _remapNode can find a replacement after the reparse, and it skips
     * nodes with a negative offset.
     */
    private synchronized void _aboutToReparse()
    {
        final long before = System.currentTimeMillis();
        _collapsedNodeFormerOffsets.clear();
        for (final Iterator itor = _collapsedNodes.iterator(); itor.hasNext(); )
        {
            final Node node = (Node)itor.next();
            final int[] formers = new int[2];
            _domModel.getTextOffsets(node, formers);
            if ((formers[0] >= 0) && (formers[1] >= 0))
            {
                _collapsedNodeFormerOffsets.put(node, formers);
            }
        }
        final long after = System.currentTimeMillis();
        if (_LOGGER.isLoggable(Level.FINE))
        {
            _LOGGER.log(Level.FINE, "_aboutToReparse: {0} ms",
            String.valueOf(after - before));
        }
    }

    /**
     * Recursion does not enter a collapsed child, which is why nested collapsed blocks are not
     * reported.
     */
    private void _getCollapsedDescendants(Object block, Collection collapsed)
    {
        for (final Iterator itor = getChildren(block); itor.hasNext(); )
        {
            final Object child = itor.next();
            if (_collapsedNodes.contains(child))
            {
                collapsed.add(child);
            }
            else
            {
                _getCollapsedDescendants(child, collapsed);
            }
        }
    }

    /**
     * The document block always spans the whole text. Any other node takes its DOM offsets and
     * shifts them through the pending edit adjustments.
     */
    private void _getTextOffsets(Object block, int[] offsets)
    {
        final Node node = (Node)block;
        if (DomUtils.isDocument(node))
        {
            offsets[0] = 0;
            offsets[1] = _basicDocument.getLength();
        }
        else
        {
            _domModel.getTextOffsets((Node)block, offsets);
            _adjustOffsets(offsets);
        }
    }

    private void _adjustOffsets(int[] offsets)
    {
        offsets[0] = _adjustOffset(offsets[0]);
        offsets[1] = _adjustOffset(offsets[1]);
    }

    /**
     * Uses the position just before the node as its start, shifted by pending adjustments, without
     * fetching the end offset.
     */
    private int _getStartOffsetDirectly(Object block)
    {
        final Node node = (Node)block;
        if (DomUtils.isDocument(node))
        {
            return 0;
        }
        else
        {
            return _adjustOffset(_domModel.getTextOffset(
                DomPositionFactory.before(node)));
        }
    }

    /**
     * Start and length are clamped to the document. With a document of length 50, start 40 and
     * length 100, the length becomes 10. A BadLocationException is logged and gives an empty
     * string.
     */
    private String _getText(int start, int length)
    {
        try
        {
            final int docLength = _basicDocument.getLength();
            start = Math.min(start, docLength);
            if (start + length > docLength)
            {
                length = docLength - start;
            }
            return _basicDocument.getText(start, length);
        }
        catch (BadLocationException ble)
        {
            _LOGGER.log(Level.SEVERE, "exception tooltip text", ble);
            return "";
        }
    }

    /**
     * Uses the raw DOM offsets, without adjustment. A negative offset means the node has no known
     * position, and such a node is treated as a single line.
     */
    private boolean _spansMultipleLines(Node node)
    {
        final int start;
        final int end;
        synchronized (_TEMP_TEXTOFFSET_RESULTS)
        {
            _domModel.getTextOffsets(node, _TEMP_TEXTOFFSET_RESULTS);
            start = _TEMP_TEXTOFFSET_RESULTS[0];
            end = _TEMP_TEXTOFFSET_RESULTS[1];
        }
        if ((start < 0) || (end < 0))
        {
            return false;
        }
        else
        {
            return _getLine(start) < _getLine(end);
        }
    }

    private int _getLine(int offset)
    {
        return _basicDocument.getLineFromOffset(offset);
    }

    private void _lock()
    {
        _domModel.acquireStaleDataLock();
    }

    private void _unlock()
    {
        _domModel.releaseStaleDataLock();
    }

    private XmlView _view()
    {
        return _gui.getView();
    }

    /**
     * Creates the list only on first use, so no list is allocated when nothing is remapped.
     */
    private List _add(List in, Object o)
    {
        if (in == null)
        {
            in = new LinkedList();
        }
        in.add(o);
        return in;
    }

    /**
     * The result is cached per node until the next DOM tree change clears _isBlockCache. The
     * document is always a block. Any other node must span several lines and must not be
     * whitespace-only text.
     */
    private boolean _isNodeAFoldingBlock(Node node)
    {
        final Object cached = _isBlockCache.get(node);
        if (cached != null)
        {
            return ((Boolean)cached).booleanValue();
        }
        final boolean block = (node.getNodeType() == Node.DOCUMENT_NODE) ||
                              (_spansMultipleLines(node) &&
                               !(node.getNodeType() == Node.TEXT_NODE &&
                                 node.getNodeValue().trim().length() == 0));
        _isBlockCache.put(node, block);
        return block;
    }

    /**
     * Applies each recorded edit in the order it happened. An offset at or after the edit point
     * moves by the delta, except that an offset inside a removed range snaps to the start of the
     * removal. For example, with {100, -5}, offset 102 becomes 100, 110 becomes 105 and 99 is
     * unchanged. With {100, 3}, offset 100 becomes 103.
     */
    private synchronized int _adjustOffset(int origOffset)
    {
        int offset = origOffset;
        for (int i = 0; i < _offsetAdjustments.size(); i++)
        {
            final int[] adj = (int[])_offsetAdjustments.get(i);
            final int adjOffset = adj[0];
            final int adjDelta = adj[1];
            if (offset >= adjOffset)
            {
                if ((adjDelta < 0) && (adjOffset + (-adjDelta)) > offset)
                {
                    offset = adjOffset;
                }
                else
                {
                    offset += adj[1];
                }
            }
        }
        return offset;
    }

    /**
     * Only node type and name are compared, not content or position.
     */
    private boolean _areNodesSimilar(Node a, Node b)
    {
        return ((a != null) && (b != null) &&
                (a.getNodeType() == b.getNodeType()) && DomUtils.isSameName(a, b));
    }

    /**
     * The document maps straight to the new document. Any other node needs recorded former offsets
     * whose shifted range keeps its length, which fails if an edit fell inside it, and is
     * non-empty and starts within the text. The node found at the new start must then be similar
     * and be a folding block. For example, former {200, 260} after an insert of 10 at 50 becomes
     * {210, 270}, still length 60, so the lookup happens at 210.
     */
    private synchronized Node _remapNode(Node oldNode, Document newDoc)
    {
        if (DomUtils.isDocument(oldNode))
        {
            return newDoc;
        }
        final int[] oldOffsets = (int[])_collapsedNodeFormerOffsets.get(oldNode);
        if (oldOffsets == null)
        {
            return null;
        }
        final int adjustedStart = _adjustOffset(oldOffsets[0]);
        final int adjustedEnd = _adjustOffset(oldOffsets[1]);
        if (oldOffsets[1] - oldOffsets[0] != adjustedEnd - adjustedStart)
        {
            return null;
        }
        if (adjustedEnd <= adjustedStart)
        {
            return null;
        }
        if (adjustedStart > _basicDocument.getLength())
        {
            return null;
        }
        final Node atOffset = _domModel.getNodeAtOffset(adjustedStart);
        if (_areNodesSimilar(oldNode, atOffset) &&
            _isNodeAFoldingBlock(atOffset))
        {
            return atOffset;
        }
        return null;
    }

    /**
     * Called from the constructor, before the final fields are assigned.
     */
    private void _initialize()
    {
        _collapsedNodes = new LinkedHashSet(16);
        _collapsedNodeFormerOffsets = new HashMap(16);
        _listeners = new SafeListenerManager();
        _isBlockCache = new HashMap();
        _abbrevTextCache = new HashMap();
        _TEMP_TEXTOFFSET_RESULTS = new int[2];
        _traversal = new Traversal();
        _offsetAdjustments = new ArrayList();
    }

    /**
     * Accepts only folding blocks, so every traversal through _traversal sees only foldable nodes
     * and the document.
     */
    private class Traversal extends FilteredTreeTraversal
    {
        protected short acceptNode(Node node)
        {
            if (_isNodeAFoldingBlock(node))
            {
                return NodeFilter.FILTER_ACCEPT;
            }
            else
            {
                return NodeFilter.FILTER_REJECT;
            }
        }
    }

    /**
     * A textBufferModified change marks the point just before a reparse, when the old node offsets
     * are still valid for the snapshot.
     */
    private class DomListener implements DomModelListener
    {
        public void modelChanged(DomModelEvent event)
        {
            if (event.containsPropertyChange("textBufferModified"))
            {
                _aboutToReparse();
            }
        }
    }

    private class ModelListener extends XmlModelAdapter
    {
        /**
         * Ignores events that did not change the DOM tree.
         */
        public void modelChanged(final XmlModelEvent event)
        {
            if (!event.isDomTreeChanged())
            {
                return;
            }
            // Nodes and their line spans may have changed, so cached block tests and abbreviations
            // are dropped.
            _isBlockCache.clear();
            _abbrevTextCache.clear();
            final AbstractModel model = event.getModel();
            final Node changeRoot = event.getChangeRoot();
            List toAdd = null;
            synchronized (XmlCodeFoldingModel.this)
            {
            // Collapsed nodes still in the model's document are kept. The others are removed and
            // their remapped replacements are collected in toAdd, then added after the loop so the
            // set is not modified while it is being iterated.
            for (Iterator collapsed = _collapsedNodes.iterator(); collapsed.hasNext(); )
            {
                final Node node = (Node)collapsed.next();
                if (model.isInModelDocumentHierarchy(node))
                {
                  continue;
                }
                collapsed.remove();
                final Node remapped = _remapNode(node, _domModel.getDocument());
                if (remapped != null)
                {
                    toAdd = _add(toAdd, remapped);
                }
            }
            if (toAdd != null)
            {
                _collapsedNodes.addAll(toAdd);
            }
            }
            // only use for offset adjustments between just this
            // pre and notify bounds.
            synchronized (XmlCodeFoldingModel.this)
            {
                // The adjustments describe edits since the previous reparse, which the new DOM
                // offsets already reflect, so keeping them would shift offsets twice.
                _offsetAdjustments.clear();
            }
            if (!_listeners.isEmpty())
            {
                final CodeFoldingModelEvent cfEvent =
                    new CodeFoldingModelEvent(XmlCodeFoldingModel.this, changeRoot);
                for (Iterator itor = _listeners.iterator(); itor.hasNext(); )
                {
                    final CodeFoldingModelListener listener =
                        (CodeFoldingModelListener)itor.next();
                    listener.structureChanged(cfEvent);
                }
            }
        }
    }

    private final SwingXmlCodeEditorGui _gui;
    private Map _isBlockCache;
    private Map _abbrevTextCache;
    /**
     * Holds {offset, delta} pairs in edit order, recorded by __preNotify and cleared after each
     * DOM tree change.
     */
    private List _offsetAdjustments;
    /**
     * Scratch pair shared by several methods and guarded by synchronizing on the array itself.
     */
    private int[] _TEMP_TEXTOFFSET_RESULTS;
    private SafeListenerManager _listeners;
    private TreeTraversal _traversal;
    private final DomModel _domModel;
    private final BasicDocument _basicDocument;
    /**
     * Holds the collapsed DOM nodes in insertion order, and only blocks the editor collapsed are
     * stored here.
     */
    private LinkedHashSet _collapsedNodes;
    /**
     * Maps each collapsed node to its {start, end} offsets captured just before the last reparse.
     */
    private Map _collapsedNodeFormerOffsets;
    private static final int _MAX_TOOLTIP_LENGTH = 100;
    private static final int _MAX_ABBREV_LENGTH = 45;
    private static final String _ABBREV_INBETWEEN_TEXT = " ... ";
    private static final Iterator _EMPTY_ITERATOR =
        Collections.EMPTY_LIST.iterator();
    private static final Logger _LOGGER =
        Logger.getLogger(XmlCodeFoldingModel.class.getName());
}
