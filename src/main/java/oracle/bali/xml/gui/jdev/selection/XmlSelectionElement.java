/*
 * Presents an XML document's current selection to the IDE as a childless element whose labels,
 * icon and tooltip come from the document's IDE node. getURL encodes the selected nodes into an
 * xmlselection URL: the path is the source URL and the query lists each node's int path, which
 * XmlSelectionElementRecognizer parses back into a selection. getDynamicHelpIds maps the selected
 * and cursor nodes to help topic ids. Only the DomModel Reference is stored, and each call reaches
 * the context again through it, returning null or an empty set once the model is no longer
 * available.
 */
package oracle.bali.xml.gui.jdev.selection;

import java.lang.ref.Reference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.Icon;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.ide.help.DynamicHelpProvider;
import oracle.ide.model.Attributes;
import oracle.ide.model.DefaultAttributes;
import oracle.ide.model.Element;
import oracle.ide.model.Locatable;
import oracle.ide.model.SupportsInspection;
import oracle.ide.net.URLFactory;

import org.w3c.dom.Node;

/**
 * XmlSelectionElement represents the current selection in an XML document.
 * It holds a reference to the document's DomModel and is addressable through
 * an "xmlselection" URL.
 */
public class XmlSelectionElement 
  implements DynamicHelpProvider, SupportsInspection, Locatable, Element
{  
  /**
   * The context must be non-null, and the chained calls need a source model with a DOM model; only
   * the resulting Reference is kept.
   */
  public XmlSelectionElement(final JDevXmlContext context)
  {
    if (context == null)
      throw new IllegalArgumentException("context is null!"); //NO18N    
    _domModelRef = context.getSourceModel().getDomModel().getDomModelReference();
  }

  //
  // Element API
  //
  public boolean mayHaveChildren()
  {
    return false;
  }

  /**
   * Returns null instead of an empty iterator, matching mayHaveChildren returning false.
   */
  public Iterator getChildren()
  {
    return null;
  }

  //
  // Element and Locatable API
  //
  public Attributes getAttributes()
  {
    return DefaultAttributes.EMPTY_ATTRIBUTES;
  }

  /**
   * Each label accessor calls getNode twice, resolving the context both times, and returns null
   * when the model is gone or there is no IDE document.
   */
  public String getShortLabel()
  {
    return getNode() == null ? null : getNode().getShortLabel();
  }

  public String getLongLabel()
  {
    return getNode() == null ? null : getNode().getLongLabel();
  }

  public Icon getIcon()
  {
    return getNode() == null ? null : getNode().getIcon();
  }

  public String getToolTipText()
  {
    return getNode() == null ? null : getNode().getToolTipText();
  }

  public Object getData()
  {
    return this;
  }

  //
  // Locatable API
  //

  public XMLSourceNode getNode()
  {
    final JDevXmlContext context = _context();
    
    return context == null ? null : context.getIdeDocument();    
  }

  /**
   * Null when the referenced DomModel is no longer available; the cast assumes the model's context
   * is a JDevXmlContext.
   */
  private JDevXmlContext _context()
  {
    DomModel model = (DomModel)_domModelRef.get();
    
    if (model == null)
      return null;
    
    return (JDevXmlContext)model.getContext();
  }  

  //
  // Locatable API
  //
  public URL getURL()
  {    
    final JDevXmlContext context = _context();
    if (context == null)
      return null;
    
    final XMLSourceNode node = context.getIdeDocument();
    if (node == null)
      return null;
    
    // The whole source URL string becomes the path of the new URL, which the recognizer reads back
    // with getPath.
    String src = node.getURL().toString();
    String query = null;
    Selection s = context.getModel().getSelection();
    // The read lock keeps the selection from changing while nodes are turned into paths; finally
    // releases it even if a call throws.
    s.acquireModelReadLock();
    try
    {
      // An empty selection leaves query null, giving a URL with no query; otherwise paths are
      // joined with "&", e.g. "0_2" and "0_3_1" give "0_2&0_3_1".
      if (!s.isEmpty())
      {
        query = "";
        Node[] selection = s.getSelectedNodesArray();
        for (int i = 0; i < selection.length; i++)
        {
          query = query + _toString(selection[i]);
          if (i != selection.length - 1)
            query = query + __QUERY_TOKEN;
        }
      }
    }
    finally
    {
      s.releaseModelReadLock();
    }
    
    // Built with no host or user info, port -1 and no ref.
    URL u = URLFactory.newURL("xmlselection", //NO18N
                              null, 
                              null, 
                              -1, 
                              src, 
                              query, 
                              null);
    return u;
  }
  
  /**
   * Ignored, because getURL rebuilds the URL from the live selection on each call.
   */
  public void setURL(URL url)
  {
  }

  //
  // DynamicHelpProvider API
  //
  public Collection getDynamicHelpIds()
  {
    /*
     * The help ids are computed on every call from the current selection
     * and are not cached.
     */
    Set topicIDs = Collections.EMPTY_SET;
    final JDevXmlContext context = _context();
    if (context == null)
      return topicIDs;
    
    // Prefers the active view's model and falls back to the context's main model when no view is
    // active.
    AbstractModel model = context.getActiveView();
    if (model == null)
      model = context.getModel();
        
    model.acquireReadLock();
    try
    {
      final Selection s = model.getSelection();
      final XmlMetadataResolver resolver = model.getXmlMetadataResolver();
          
      // step 1. Gather the nodes we potentially want help on.
      final DomPosition cursorLocation = s.getCursorLocation();
      // Order is selected nodes, then the cursor's container node, then its target node; repeats
      // are allowed here because the LinkedHashSet below drops duplicate ids and keeps this order.
      final ArrayList helpableNodes = new ArrayList(13);
      helpableNodes.addAll(s.getSelectedNodesList());
      Node cursorNode;  
      if (cursorLocation != null)
      {
        cursorNode = cursorLocation.getContainerNode(model.getTreeTraversal());
        if (cursorNode != null)
          helpableNodes.add(cursorNode);
        cursorNode = cursorLocation.getTargetNode();
        if (cursorNode != null)
          helpableNodes.add(cursorNode);
      }
    
      // step 2. Try to resolve the node's help topic and put them
      // into the set of ids to return.
      if (!helpableNodes.isEmpty())
      {
        topicIDs = new LinkedHashSet(13);        
        Iterator iter = helpableNodes.iterator(); 
        // With an active GUI the topic comes from it and includes the node's XML key; otherwise
        // the model's metadata resolver is asked, and null topics are skipped.
        XmlGui gui = context.getActiveGui();
        while (iter.hasNext())
        {
          Node helpableNode = (Node)iter.next();
          String topicID = gui != null ? 
            gui.getHelpTopic(helpableNode, model.getNodeXmlKey(helpableNode)) :
            resolver.getHelpTopic(helpableNode); 
          if (topicID != null)
            topicIDs.add(topicID);
        }
      }
    }
    finally 
    {
      model.releaseReadLock();
    }
    
    // Still the immutable empty set when there was no context or no nodes to look up.
    return topicIDs;
  }

  /**
   * Joins the int path from DomUtils.getPathToNode with "_", so {0,2,1} gives "0_2_1"; any
   * exception yields "", which still takes a slot in the query.
   */
  private static String _toString(Node node)
  {
    try
    {
      int[] path = DomUtils.getPathToNode(node);
      StringBuffer b = new StringBuffer(path.length * 2);
      for (int i = 0; i < path.length; i++)
      {
        b.append(path[i]);
        if (i != path.length - 1)
          b.append(__NODE_SEPARATOR);
      }
      
      return b.toString();
    }
    catch (Exception oops)
    {
      return "";
    }
  }

  /**
   * The recognizer splits queries on these same two separators, so both classes must agree on
   * them.
   */
  static final String __NODE_SEPARATOR = "_"; //NO18N
  static final String __QUERY_TOKEN = "&"; //NO18N

  private final Reference _domModelRef;
}
