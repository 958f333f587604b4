/*
 * Navigates from the XML node at the code editor caret to its declaration, using the RefInfo that
 * the model's metadata resolver returns for that node. isEnabled and actionPerformed both turn the
 * caret offset into a DOM node, fetch its RefInfo and ask whether it can navigate. The static
 * helpers run the same lookup for callers that have only a context and an offset. Each lookup
 * holds the model's read lock and releases it in a finally block. setModel must be called before
 * isEnabled or actionPerformed, because both dereference getModel().
 */
package oracle.bali.xml.gui.jdev.util;

import java.awt.event.ActionEvent;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.action.ModelAction;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.share.BaseAction;
import oracle.ide.ceditor.CodeEditor;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Action that navigates from the node at the code editor caret to its
 * declaration.
 */
public class GoToDeclarationAction extends BaseAction implements ModelAction {
  public GoToDeclarationAction(String mnemonicAndDisplayName) {
    // The display name is stripped of its mnemonic marker, and the mnemonic key code comes from
    // the same string.
    super(StringUtils.stripMnemonic(mnemonicAndDisplayName), StringUtils.getMnemonicKeyCode(mnemonicAndDisplayName),
        null, "gotodeclaration", null); //$NON-NLS-1$
  }

  /**
   * Implementation of ModelAction. 
   */
  public AbstractModel getModel() {
    return _model;
  }

  /**
   * Implementation of ModelAction. 
   */
  public XmlModelListener getModelListener() {
    return null;
  }

  /**
   * Implementation of ModelAction.
   */
  public boolean isActiveViewAction() {
    return true;
  }

  /**
   * Implementation of ModelAction.
   */
  public void setModel(AbstractModel model) {
    _model = model;
  }

  public boolean isEnabled() {
    // The context is cast to JDevXmlContext, so the model set on this action must belong to a
    // JDeveloper context.
    JDevXmlContext context = (JDevXmlContext) getModel().getContext();

    CodeEditor ce = JDevUtils.getCodeEditor(context);
    if (ce == null) {
      return false;
    }

    Node n = getNode(context, ce.getCaretPosition());
    if (n == null) {
      return false;
    }
    
    RefInfo ri = _getRefInfo(context, n);
    if (ri == null) {
      return false;
    }

    return ri.canGoToDeclaration(context, n);
  }
  
  public void actionPerformed(ActionEvent e) {
    // isEnabled returns true only after it finds a code editor, so ce is used below without a null
    // check.
    if (!isEnabled()) {
      return;
    }
    
    JDevXmlContext context = (JDevXmlContext) getModel().getContext();

    CodeEditor ce = JDevUtils.getCodeEditor(context);

    goToDeclaration(context, ce);
  }

  /**
   * Does nothing when the caret has no node or the node has no RefInfo.
   */
  public static void goToDeclaration(JDevXmlContext context, CodeEditor ce) {
    Node n = getNode(context, ce.getCaretPosition());
    if (n != null) {
      RefInfo ri = _getRefInfo(context, n);
      if (ri != null) {
        ri.goToDeclaration(context, n);
      }
    }
  }

  public static Node getNodeIfCanGoToDeclaration(JDevXmlContext context, int offset) {
    context.getModel().acquireReadLock();

    try {
      Node n = getNodeHelper(context, offset);
      Node toCheck = n;

      // text nodes are checked through their parent, but returned as is
      if ((n != null) && (n.getNodeType() == Node.TEXT_NODE)) {
        toCheck = n.getParentNode();
      }

      RefInfo ri = _getRefInfo(context, toCheck);

      if ((ri != null) && ri.canGoToDeclaration(context, toCheck)) {
        return n;
      }

      return null;
    } finally {
      context.getModel().releaseReadLock();
    }
  }

  /**
   * Determine the node on which "go to declaration" could operate, 
   * resolving attribute qnames in domPosition from triple offset to specific
   * Attr node
   */
  public static Node getNode(JDevXmlContext context, int offset) {
    context.getModel().acquireReadLock();
    
    try {
      Node n = getNodeHelper(context, offset);

      // Unlike getNodeIfCanGoToDeclaration, this replaces a text node with its parent.
      if ((n != null) && (n.getNodeType() == Node.TEXT_NODE)) {
        n = n.getParentNode();
      }

      return n;
    }
    finally {
      context.getModel().releaseReadLock();
    }
  }
  
  /**
   * Callers hold the model's read lock while this runs.
   */
  private static Node getNodeHelper(JDevXmlContext context, int offset) {
    DomPosition domPos = context.getModel().getDomModel().getDomPosition(offset, true);

    Node n = domPos.getTargetNode();

    // When the offset falls on an attribute, the position targets the owning element and carries
    // the attribute's qualified name. The element is kept if no attribute with that namespace and
    // name exists.
    if (domPos.hasAttributeQName()) {
      Element e = (Element) n;

      QualifiedName qn = domPos.getAttributeQName();

      Attr attr =
          e.getAttributeNodeNS(qn.getNamespace(), qn.getName());
            
      if (attr != null) {
        n = attr;
      }
    }
    
    return n;
  }
  
  private static RefInfo _getRefInfo(JDevXmlContext context, Node node) {
    if (node == null) {
      return null;
    }
    
    context.getModel().acquireReadLock();
    
    try {
      return context.getModel().getXmlMetadataResolver().getRefInfo(node);
    }
    finally {
      context.getModel().releaseReadLock();
    }
  }

  /**
   * Set through setModel and read by isEnabled and actionPerformed.
   */
  private AbstractModel _model;
}
