/*
 * Records the DOM mutations that DomModel's mutation listener reports, as Change objects in the
 * order they happened. Each Change holds the nodes needed to replay it and a Java snippet that
 * repeats it on a document "doc". Undo and redo go through DomModel.__replay, which takes the
 * write lock and sets a flag so that replayed mutations are not recorded again. The edit is tied
 * to the parse generation it was made in. A reparse that replaces the Document's children moves
 * the generation on, so the edit can no longer undo or redo.
 */
package oracle.bali.xml.dom;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

import oracle.bali.xml.dom.util.DomUtils;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.events.MutationEvent;

/**
 * The DOM mutations a DomModel recorded, undone backwards and redone
 * forwards.  Each mutation also keeps Java code that replays it on a
 * document "doc" (for MakeTestCaseUndoableEditListener).
 */
final class DomChangeEdit extends DomModelHolder
{
  DomChangeEdit(DomModel model, int generation)
  {
    super(model);
    _generation = generation;
  }

  /**
   * Records a node inserted into parent (called after the insertion).
   */
  void nodeInserted(Node node, Node parent)
  {
    // Called after the insertion, so getNextSibling is the node's real successor. Redo reinserts
    // before that node, and undo removes the inserted node.
    _changes.add(new Change(_INSERT, node, parent, node.getNextSibling(), (short) 0,
                            null, null, _insertCode(node, parent)));
  }

  /**
   * Records a node about to be removed from parent.
   */
  void nodeRemoved(Node node, Node parent)
  {
    // Called before the removal, while the node still has its sibling and its path in the
    // document. Both are needed to put it back on undo and to build the snippet.
    _changes.add(new Change(_REMOVE, node, parent, node.getNextSibling(), (short) 0,
                            null, null, "    {\n      Node node = " + _path(node) + ";\n" +
                            "      node.getParentNode().removeChild(node);\n    }\n"));
  }

  /**
   * Records an attribute change (MutationEvent attrChange).
   */
  void attributeModified(Element element, Attr attr, short change,
                         String oldValue, String newValue)
  {
    // A removal is replayed by local name, because the attribute's value no longer matters. An
    // addition or a modification sets the qualified name to the new value.
    String code = "    ((Element) " + _path(element) + ")." +
                  ((change == MutationEvent.REMOVAL) ?
                   "removeAttributeNS(" + __literal(attr.getNamespaceURI()) + ", " +
                   __literal(DomUtils.getLocalName(attr)) + ");\n" :
                   "setAttributeNS(" + __literal(attr.getNamespaceURI()) + ", " +
                   __literal(attr.getName()) + ", " + __literal(newValue) + ");\n");
    _changes.add(new Change(_ATTRIBUTE, attr, element, null, change, oldValue, newValue,
                            code));
  }

  /**
   * Records a change of the data of a text, comment, CDATA or PI node.
   */
  void dataModified(Node node, String oldValue, String newValue)
  {
    // Only the old and new values are kept. Replay sets one or the other on the same node object.
    _changes.add(new Change(_DATA, node, null, null, (short) 0, oldValue, newValue,
                            "    " + _path(node) + ".setNodeValue(" +
                            __literal(newValue) + ");\n"));
  }

  /**
   * Returns true if nothing was recorded.
   */
  boolean isEmpty()
  {
    return _changes.isEmpty();
  }

  /**
   * Appends the Java code replaying the recorded mutations.
   */
  void appendTestCode(StringBuffer out)
  {
    for (int i = 0; i < _changes.size(); i++)
      out.append(((Change) _changes.get(i))._code);
  }

  public boolean isSignificant()
  {
    return !_changes.isEmpty();
  }

  public boolean canUndo()
  {
    // Recorded nodes belong to one parse. After a reparse that rebuilt the tree, the generation no
    // longer matches and they are detached from the document.
    return super.canUndo() && getDomModel().__getGeneration() == _generation;
  }

  public boolean canRedo()
  {
    return super.canRedo() && getDomModel().__getGeneration() == _generation;
  }

  public void undo() throws CannotUndoException
  {
    if (!canUndo())
      throw new CannotUndoException();
    super.undo();
    // Mutations made while replaying mark the model dirty. Releasing the write lock inside
    // __replay then writes the text back.
    getDomModel().__replay(this, true);
  }

  public void redo() throws CannotRedoException
  {
    if (!canRedo())
      throw new CannotRedoException();
    super.redo();
    getDomModel().__replay(this, false);
  }

  /**
   * Replays the mutations; called by the DomModel under its write lock.
   */
  void replay(boolean undo)
  {
    int size = _changes.size();
    for (int i = 0; i < size; i++)
    {
      // Undo runs last to first, so each change finds the tree as it left it. With three changes,
      // undo visits indexes 2, 1, 0 and redo visits 0, 1, 2.
      Change change = (Change) _changes.get(undo ? size - 1 - i : i);
      change.replay(undo);
    }
  }

  private static String _insertCode(Node node, Node parent)
  {
    StringBuffer code = new StringBuffer("    {\n      Node parent = ");
    code.append(_path(parent)).append(";\n");
    String var = _createCode(node, code, new int[1]);
    // The index is the number of previous siblings at the time of recording. In the replayed tree,
    // item(index) is the node now at that place, or null at the end, where insertBefore appends.
    // For example, a node inserted as the third child gets index 2.
    int index = 0;
    for (Node sibling = node.getPreviousSibling(); sibling != null;
         sibling = sibling.getPreviousSibling())
      index++;
    code.append("      parent.insertBefore(").append(var).
         append(", parent.getChildNodes().item(").append(index).append("));\n    }\n");
    return code.toString();
  }

  /**
   * Appends statements creating a copy of the subtree; returns its variable.
   */
  private static String _createCode(Node node, StringBuffer code, int[] count)
  {
    // The counter is shared across the recursion, so a subtree gets distinct variables n0, n1, n2
    // and so on.
    String var = "n" + count[0]++;
    code.append("      Node ").append(var).append(" = ");
    switch (node.getNodeType())
    {
      case Node.ELEMENT_NODE:
        code.append("doc.createElementNS(").append(__literal(node.getNamespaceURI())).
             append(", ").append(__literal(node.getNodeName())).append(");\n");
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
          Node attr = attrs.item(i);
          code.append("      ((Element) ").append(var).append(").setAttributeNS(").
               append(__literal(attr.getNamespaceURI())).append(", ").
               append(__literal(attr.getNodeName())).append(", ").
               append(__literal(attr.getNodeValue())).append(");\n");
        }
        for (Node child = node.getFirstChild(); child != null;
             child = child.getNextSibling())
        {
          String childVar = _createCode(child, code, count);
          code.append("      ").append(var).append(".appendChild(").
               append(childVar).append(");\n");
        }
        return var;
      // These cases break to the shared tail, which appends the node value as the last argument.
      case Node.CDATA_SECTION_NODE:
        code.append("doc.createCDATASection(");
        break;
      case Node.COMMENT_NODE:
        code.append("doc.createComment(");
        break;
      case Node.PROCESSING_INSTRUCTION_NODE:
        code.append("doc.createProcessingInstruction(").
             append(__literal(node.getNodeName())).append(", ");
        break;
      // An entity reference is created from its name alone, so its children are not copied.
      case Node.ENTITY_REFERENCE_NODE:
        code.append("doc.createEntityReference(").
             append(__literal(node.getNodeName())).append(");\n");
        return var;
      // Text nodes and any other node type are written as a createTextNode call.
      default:
        code.append("doc.createTextNode(");
    }
    code.append(__literal(node.getNodeValue())).append(");\n");
    return var;
  }

  private static String _path(Node node)
  {
    // The path holds child indexes from the document down to the node, so it must be taken while
    // the node is in the document. The path { 0, 3 } becomes "DomUtils.getNodeFromPath(doc, new
    // int[] { 0, 3 })".
    int[] path = DomUtils.getPathToNode(node);
    StringBuffer code = new StringBuffer("DomUtils.getNodeFromPath(doc, new int[] {");
    for (int i = 0; i < path.length; i++)
      code.append(i == 0 ? " " : ", ").append(path[i]);
    return code.append(" })").toString();
  }

  /**
   * Returns the Java literal of a string (or null).
   */
  static String __literal(String s)
  {
    // A null namespace or value becomes the literal null in the snippet.
    if (s == null)
      return "null";
    StringBuffer literal = new StringBuffer("\"");
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '"':
          literal.append("\\\"");
          break;
        case '\\':
          literal.append("\\\\");
          break;
        case '\n':
          literal.append("\\n");
          break;
        case '\r':
          literal.append("\\r");
          break;
        case '\t':
          literal.append("\\t");
          break;
        default:
          // Characters outside printable ASCII become a Unicode escape. OR-ing with 0x10000 gives
          // five hex digits and substring(1) keeps four: 0xE9 gives "100e9" and then "00e9".
          if (c < 0x20 || c > 0x7E)
            literal.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
          else
            literal.append(c);
      }
    }
    return literal.append('"').toString();
  }

  /**
   * One mutation: an insertion or removal (node, parent, next sibling), an
   * attribute change (attr, owner element, MutationEvent attrChange) or a
   * data change (node, old and new value).
   */
  private static final class Change
  {
    Change(int kind, Node node, Node parent, Node next, short attrChange,
           String oldValue, String newValue, String code)
    {
      _kind = kind;
      _node = node;
      _parent = parent;
      _next = next;
      _attrChange = attrChange;
      _oldValue = oldValue;
      _newValue = newValue;
      _code = code;
    }

    void replay(boolean undo)
    {
      switch (_kind)
      {
        case _INSERT:
        case _REMOVE:
          // Undoing an insert or redoing a remove takes the node out. Otherwise the node goes back
          // before the saved sibling, or at the end when that sibling is null.
          if ((_kind == _INSERT) == undo)
            _parent.removeChild(_node);
          else
            _parent.insertBefore(_node, _next);
          break;
        case _ATTRIBUTE:
          Element element = (Element) _parent;
          Attr attr = (Attr) _node;
          // A modification swaps the value. An undone addition or a redone removal detaches the
          // attribute node. Otherwise the same node is attached again.
          if (_attrChange == MutationEvent.MODIFICATION)
            attr.setValue(undo ? _oldValue : _newValue);
          else if ((_attrChange == MutationEvent.ADDITION) == undo)
            element.removeAttributeNode(attr);
          else
            element.setAttributeNodeNS(attr);
          break;
        // _DATA changes land here.
        default:
          _node.setNodeValue(undo ? _oldValue : _newValue);
      }
    }

    private final int _kind;
    private final Node _node;
    private final Node _parent;
    private final Node _next;
    private final short _attrChange;
    private final String _oldValue;
    private final String _newValue;
    private final String _code;
  }

  private static final int _INSERT = 0;
  private static final int _REMOVE = 1;
  private static final int _ATTRIBUTE = 2;
  private static final int _DATA = 3;

  /**
   * Changes are kept in the order the mutations happened, which replay needs.
   */
  private final List _changes = new ArrayList();
  /**
   * The parse generation of the model when recording started.
   */
  private final int _generation;
}
