package oracle.bali.xml.gui.jdev.refactoring;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.traversal.TreeTraversalNodeIterator;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlMetadataResolver;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.model.metadata.refinfo.java.MethodJavaInfo;
import oracle.bali.xml.model.metadata.refinfo.java.MultipleClassJavaInfo;
import oracle.bali.xml.model.metadata.refinfo.java.SingleClassJavaInfo;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.ProjectContent;
import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.refactoring.RefactoringManager;
import oracle.jdeveloper.refactoring.changes.RefactoringChange;
import oracle.jdeveloper.refactoring.criteria.ChangeMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.ExtractSuperclassCriteria;
import oracle.jdeveloper.refactoring.criteria.MoveClassesCriteria;
import oracle.jdeveloper.refactoring.criteria.PushDownCriteria;
import oracle.jdeveloper.refactoring.criteria.RenameMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.SafeDeleteClassesCriteria;
import oracle.jdeveloper.refactoring.criteria.SafeDeleteMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchClassCriteria;
import oracle.jdeveloper.refactoring.criteria.SearchMethodCriteria;
import oracle.jdeveloper.refactoring.criteria.UseSupertypeCriteria;
import oracle.jdeveloper.refactoring.model.ProgressIndicator;
import oracle.jdeveloper.refactoring.model.SearchCriteria;
import oracle.jdeveloper.refactoring.model.SearchOperation;
import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;
import oracle.jdeveloper.refactoring.model.UsageEntry;
import oracle.jdeveloper.refactoring.model.UsageModel;
import oracle.jdeveloper.refactoring.util.Util;
import oracle.jdevimpl.refactoring.TextChangeCommand;
import oracle.jdevimpl.refactoring.model.SearchOperationImpl;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * This implementation of URLRefactoringHandler (for XML
 * resources) handles searching for and updating references 
 * to Java classes and methods in XML files. The reference
 * information (the metadata) is obtained from the XML metadata
 * resolver of the source model and is used by this class to 
 * identify references in XML files and provide source update 
 * services.
 * 
 * <p>The handler only claims to recognize a search type when it
 * is one of the known types; otherwise it will remain 
 * "quiet" and not bother doing any searches on its own.
 */
public class XmlURLRefactoringHandler extends URLRefactoringHandler
{
  /**
   * The key used to store cached change objects in 
   * the search operation instance.
   */
  private static final String CACHED_CHANGES_KEY = "XMLEF_CACHED_CHANGES"; 
    
  /**
   * The timing key used for timing the finding of usages
   */
  private static final String TIMING_KEY_FIND_USAGES = 
    XmlURLRefactoringHandler.class.toString() + ".findUsages";
  
  /**
   * The timing key used for timing the getting of changes
   */
  private static final String TIMING_KEY_GET_CHANGES = 
    XmlURLRefactoringHandler.class.toString() + ".findUsages";
  
  /**
   * The timing key used for timing the choosing of urls
   */
  private static final String TIMING_KEY_CHOOSE_URLS = 
    XmlURLRefactoringHandler.class.toString() + ".chooseURLs";
  
  /**
   * The timing key used for timing the actual update making
   */
  private static final String TIMING_KEY_DO_CHANGES = 
    XmlURLRefactoringHandler.class.toString() + ".doChanges";

  /**
   * Finds and returns cached change objects associated
   * with the given search operation, with the given
   * project as the original project.  If the cached changes
   * cannot be found, they are computed from the usage model
   * and cached in the search operation.
   * 
   * @param searchOperation
   *          a SearchOperation instance
   * @param usageModel
   *          a UsageModel instance
   * @param projectName
   *          a Project instance
   * @return an array of cached refactoring change instances, or null.
   */
  private RefactoringChange[] getNodesChanges( SearchOperation searchOperation,
                                               UsageModel usageModel,
                                               Project projectName )
  {
    // The cache lives in the search operation, keyed by project, so getAffectedNodes and doChanges
    // for the same project share one change array instead of each rebuilding it from the usage
    // model. A null result from getChanges is stored too, but the null check below computes it
    // again on the next call.
    HashMap nameChangeMap = (HashMap)searchOperation.getProperty(CACHED_CHANGES_KEY);
    RefactoringChange[] changes = null;
    if( nameChangeMap == null )
    {
      nameChangeMap = new HashMap();
      searchOperation.setProperty( CACHED_CHANGES_KEY, nameChangeMap);
    }
    else
    {
      changes = (RefactoringChange[])nameChangeMap.get(projectName);
    }
      
    if (changes == null)
    {
      changes = getChanges(searchOperation,usageModel,projectName);          
      nameChangeMap.put(projectName,changes);
    }
    
    return changes;
  }

  /**
   * Returns an array of nodes that will be changed.  This
   * method gets the (cached) change objects and 
   * then iterates through them to grab
   * all the nodes associated with the changes, constructing
   * and returning an array.
   * 
   * @param searchOperation
   *          a SearchOperation instance
   * @param usageModel
   *          a UsageModel instance
   * @param projectName
   *          a Project instance
   * @return an array of nodes.
   */
  public Node[] getAffectedNodes( SearchOperation searchOperation,
                                  UsageModel usageModel,
                                  Project projectName )
  {
    HashSet res = new HashSet();
    
    RefactoringChange[] changes = 
      getNodesChanges(searchOperation,usageModel,projectName);   
                                      
    if (changes != null)
    {
      for (int i=0;i<changes.length;i++)
      {
        RefactoringChange ch = changes[i];
        Node node = ch.getNode();
        if (node != null)
        {
          res.add(node);
        }
      }  
    }
    // The set keeps each node once, so a file with several changes appears only once. The order of
    // the returned array is not the order of the changes.
    return (Node[])res.toArray(new Node[res.size()]);
  }
  
  /**
   * Performs changes associated with the supplied search
   * operation and usage model for the given project.
   * 
   * @param searchOperation
   *          a SearchOperation instance
   * @param usageModel
   *          a UsageModel instance
   * @param projectName
   *          a Project instance
   * @return did the operation succeed or not
   */
  public boolean doChanges( SearchOperation searchOperation,
                            UsageModel usageModel,
                            Project projectName )
  {
    boolean res = false;
    RefactoringChange[] refactorChanges = 
      getNodesChanges(searchOperation,usageModel,projectName);
      
    if (refactorChanges != null)
    {
      TextChangeCommand command =
        new TextChangeCommand(searchOperation, Arrays.asList(refactorChanges));
      CommandProcessor processor = CommandProcessor.getInstance();
      try
      {
        // Success means the processor returned 0. Any other return value, or an exception, yields
        // false. The exception is printed and not rethrown.
        if (processor.invoke(command) == 0)
        {
          res = true;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return res;
  }
  
  /**
   * Creates an instance of this implementation and 
   * registers it with the RefactoringManager.
   */
  public static final void registerSelf()
  {
    // One shared instance serves every search. The class has no instance fields, and all
    // per-search state is kept in SearchOperation properties.
    RefactoringManager.getRefactoringManager().registerUrlHandler( 
      new XmlURLRefactoringHandler(), 0.5 );
  }
  
  /**
   * Returns a UsageModel instance based on finding 
   * usages in the supplied URLs of the given
   * project using the specified search
   * operation.
   *
   * @param searchOperation a SearchOperation instance
   * @param projectName a Project instance
   * @param urls an array of URLs
   * @param progress a ProgressIndicator instance
   * @return the usage model, or null if nothing was found
   * @see SearchOperation
   * @see Project
   * @see URL
   * @see ProgressIndicator
   */
  public UsageModel findUsages( SearchOperation searchOperation,
                                Project projectName,
                                URL[] urls,
                                ProgressIndicator progress )
  {
    UsageModel usageModel = null;
    for (int i=0;i<urls.length;i++)
    {
      URL url = urls[i];
      Node node = NodeFactory.find(url);
      
      if (node instanceof XMLSourceNode)
      {
        XMLSourceNode xmlSourceNode = (XMLSourceNode)node;
        XmlContext context = xmlSourceNode.getXmlContext(projectName);
        // The read lock is held while DOM positions are turned into text offsets, so both come
        // from the same state of the model. It is released in the finally block.
        context.getSourceModel().acquireReadLock();
        DomModel dm = context.getSourceModel().getDomModel();
        try
        {
          Set nodeMatches = _getMatchingNodes( searchOperation, context );
          int matchCount = nodeMatches.size();
          if (matchCount > 0)
          {
            if (usageModel == null)
            {
              usageModel = new UsageModel();
            }
            for( Iterator iter = nodeMatches.iterator(); iter.hasNext(); )
            {
              org.w3c.dom.Node n = (org.w3c.dom.Node)iter.next();
              
              // Attributes are located through their owner element
              org.w3c.dom.Node offsetNode = n;
              if( n.getNodeType() == org.w3c.dom.Node.ATTRIBUTE_NODE ) 
              {
                offsetNode = ((Attr)n).getOwnerElement();
              }
              
              // For an attribute, these offsets span the whole owner element, not just the
              // attribute text.
              int start = dm.getTextOffset(DomPositionFactory.before(offsetNode));
              int end = dm.getTextOffset(DomPositionFactory.after(offsetNode));
              // Each match acquires the buffer and releases it in the finally block, so acquires
              // and releases stay paired even if the line lookup throws.
              TextBuffer textBuffer = xmlSourceNode.acquireTextBuffer();
              try
              {
                LineMap lineMap = textBuffer.getLineMap();
                int line = lineMap.getLineFromOffset(start);
                int lineEnd = lineMap.getLineEndOffset(line) - 1;
                // The end is clipped to the last character of the start line, so a usage never
                // runs past its first line. For example, with start 100, element end 250 and
                // getLineEndOffset returning 141, the end becomes 140 and the length is 140 - 100
                // + 1 = 41.
                end = lineEnd < end ? lineEnd : end;
              }
              finally
              {
                xmlSourceNode.releaseTextBuffer();
              }
              UsageEntry ue = 
                new UsageEntry( projectName, xmlSourceNode, start, end - 
                  start + 1, 0 );
              // getChanges needs this DOM node to build the change; entries whose user object is
              // not a DOM node are ignored there.
              ue.setUserObject(n);
              usageModel.addUsageEntry(ue);
            }
          }
        }
        finally
        {        
          context.getSourceModel().releaseReadLock();
        }
      }
    }
    return usageModel;
  }
  
  /**
   * Returns an array of change objects based on changes 
   * required by performing the given search operation
   * on the usages of the given project.
   * 
   * @param searchOperation
   *          a SearchOperation instance
   * @param usageModel
   *          a UsageModel instance
   * @param projectName
   *          a Project instance
   * @return an array of RefactoringChange objects, or null if there are none
   * @see SearchOperation
   * @see RefactoringChange
   * @see Project
   */
  public RefactoringChange[] getChanges( SearchOperation searchOperation,
                                         UsageModel usageModel,
                                         Project projectName )
  {
    RefactoringChange[] res = null;
    // Only entries the user left included and that are still valid produce changes.
    ArrayList allChanges = new ArrayList(usageModel.getUsageEntries().size());
    for (Iterator iter = usageModel.getUsageEntries().iterator(); 
         iter.hasNext(); )
    {
      UsageEntry usageEntry = (UsageEntry)iter.next();
      // If we have something selected and the usage entry is valid.
      if (usageEntry.isIncluded() && usageEntry.isValid())
      {
        if (usageEntry.getUserObject() instanceof org.w3c.dom.Node)
        {
          Object obj = usageEntry.getTextNode();
          if (obj instanceof XMLSourceNode)
          {
            XMLSourceNode xmlSourceNode = (XMLSourceNode)obj;
            XmlContext context = xmlSourceNode.getXmlContext(projectName);
            org.w3c.dom.Node n = (org.w3c.dom.Node)usageEntry.getUserObject();
            // A null result means the search type rewrites nothing, so that entry adds no changes.
            List changes = _getChanges(searchOperation, context, n);
            if (changes != null)
            {
              allChanges.addAll(changes);
            }
          }
        }
      }
    }      
      
    // Null rather than an empty array is returned when there is nothing to change;
    // getAffectedNodes and doChanges both test for null.
    if (allChanges.size() != 0)
    {
      res = 
        (RefactoringChange[])allChanges.toArray(new RefactoringChange[0]);
    }
    return res;
  }
  
  /**
   * Chooses a set of URL's out of the list of all
   * project contents.  The operation type is looked at
   * first to determine whether it's worth even checking
   * project contents or not.
   * 
   * @param searchOperation
   *          a SearchOperation instance
   * @param projectName
   *          a Project instance
   * @param progress
   *          a ProgressIndicator instance
   * @return a HashSet of URL matches, or null
   * @see SearchOperation
   * @see Project     
   * @see ProgressIndicator
   * @see HashSet
   * @see URL
   */
  public HashSet chooseURLs( SearchOperation searchOperation,
                             Project projectName,
                             ProgressIndicator progress )
  {
    HashSet matches = null;
    boolean knowsSearchType = false;
    // Unknown search types return before any project content is scanned, which keeps this handler
    // silent for operations it does not support.
    int searchType = searchOperation.getCriteria().getSearchType();
      
    int[] knownTypes = _KNOWN;
    for( int i = 0; i < knownTypes.length; i++ )
    {
      if( searchType == knownTypes[i] )
      {
        knowsSearchType = true;
        break;
      }
    }
    
    if (!knowsSearchType)
    {
      return null;
    }
    String[] keywords = _getKeywords(searchOperation);
    // No keywords to search for, bail quietly...
    if(keywords == null)
    {
      return null;
    }
    // This cast assumes the operation is a SearchOperationImpl; any other SearchOperation
    // implementation throws ClassCastException here.
    SearchOperationImpl searchOperationImpl = 
      (SearchOperationImpl)searchOperation;
    // Keyword hits are only a coarse text filter over all project contents. Each hit is then
    // confirmed by walking its document with the metadata resolver in _hasRefInfo.
    HashSet nodeMatches = 
      searchOperationImpl.getKeywordHits(
        ProjectContent.getInstance(projectName).getAllContents(), keywords,
        progress);
    if (nodeMatches == null || nodeMatches.size() == 0)
    {
      return null;
    }
    for (Iterator iter = nodeMatches.iterator(); iter.hasNext(); )
    {
      URL url = (URL)iter.next();
      Object node = Util.getTextNode(url);
      if (node instanceof XMLSourceNode)
      {
        XMLSourceNode xmlSourceNode = (XMLSourceNode)node;
        if (_hasRefInfo(searchOperation, projectName, xmlSourceNode))
        {
          if (matches == null)
          {
            matches = new HashSet();
          }
          // The URL of the source node is stored, not the hit URL from the keyword search.
          matches.add(xmlSourceNode.getURL());
        }
      }
    }  
    // Null, not an empty set, when no candidate file is confirmed.
    return matches;
  }
  
  /*--------------------------------------------------------------------
   * Private Methods 
   *--------------------------------------------------------------------*/
                         
  /**
   * Returns the keywords (class and method names) used to pick
   * candidate files for the given search. If the search type is
   * not handled, null is returned.
   * 
   * @param so a search operation instance
   * @return a string array of keywords, or null
   */
  private String[] _getKeywords( SearchOperation so )
  {
    SearchCriteria criteria = so.getCriteria();
    
    switch( criteria.getSearchType() )
    {
      case 1: // search class
      {
        SearchClassCriteria scc = (SearchClassCriteria)criteria;
        return new String[] {scc.getClassName()};
      }
      
      case 2: // search method
      {
        SearchMethodCriteria smc = (SearchMethodCriteria)criteria;
        String className = smc.getFqClassName();
        // An empty unqualified class name gives no keywords, so the method search is skipped.
        // Otherwise only the method name is used as a keyword.
        className = Util.getClassName(className);
        if( "".equals( className ))
        {
          return null;
        }
        String methodName = smc.getMethodName();
        return new String[] {methodName};
      }
      
      // None of the types that return null here are in _KNOWN, so chooseURLs has already returned
      // before this point for them.
      case -2147483532: // change method
        ChangeMethodCriteria cmc = (ChangeMethodCriteria)criteria;
        return null;
      case -2147483535: // move classes
      {
        MoveClassesCriteria mcc = (MoveClassesCriteria)criteria;
        // Keywords are unqualified names. Exact, fully qualified matching happens later in
        // _getMatchingNodes.
        return _getClassNames(mcc.getOldClsNames());
      }
      case -2147483538: // safe delete classes
      {
        SafeDeleteClassesCriteria sdcc = (SafeDeleteClassesCriteria)criteria;
        return _getClassNames(sdcc.getFqClassNames());
      }  
      case -2147483537: // safe delete method
      {
        SafeDeleteMethodCriteria sdmc = (SafeDeleteMethodCriteria)criteria;
        return new String[] {sdmc.getClassName(), sdmc.getMethodName()};
      }
      case -2147483546: // rename method
      {
        RenameMethodCriteria rmc = (RenameMethodCriteria)criteria;
        return new String[] {rmc.getClassName(), rmc.getMemberNameBefore()};
      }
      case -2147483533: // extract superclass
        ExtractSuperclassCriteria esc = (ExtractSuperclassCriteria)criteria;
        return null;
      case -2147483541: // use supertype
        UseSupertypeCriteria ustc = (UseSupertypeCriteria)criteria;
        return null;
      case -2147483531: // push down
      {      
        PushDownCriteria pdc = (PushDownCriteria)criteria;
        return null;
      }
      default:
        return null;
    }
  }
  
  /**
   * Return the unqualified class names for
   * the given array of fully qualified
   * class names.
   * 
   * @param fqClassNames an array of fully qualified class names.
   */
  private String[] _getClassNames(String[] fqClassNames)
  {
    // One result per input, in the same order.
    String[] classNames = new String[fqClassNames.length];
    for( int i = 0; i < fqClassNames.length; i++ )
    {
      classNames[i] = Util.getClassName(fqClassNames[i]);
    }
    return classNames;
  }
  
  /**
   * Returns a list of RefactoringChange instances
   * based on the given search operation and node. Only
   * method renames and class moves produce changes.
   * 
   * @param so the search operation used
   * @param context the XML context of the node
   * @param node the node under consideration
   * @return a list of RefactoringChange objects, or null
   * if nothing was found
   * @see SearchOperation
   * @see RefactoringChange
   */
  private List _getChanges(SearchOperation so, XmlContext context, org.w3c.dom.Node node)
  {
    JDevXmlContext sourceNode = (JDevXmlContext)context;
    SearchCriteria criteria = so.getCriteria();
    switch( criteria.getSearchType() )
    {
      case -2147483535: // move classes
      {
        MoveClassesCriteria mcc = (MoveClassesCriteria)criteria;
        // A comment node only gets here when it matched with search in comments enabled. One
        // change is made for each old name found as a substring of the comment text.
        if (node.getNodeType() == org.w3c.dom.Node.COMMENT_NODE)
        {
          List matchedOldNames = 
            _getMatchingCommentNames(
              node.getNodeValue(), mcc.getFqOldClassesNames());
          ArrayList changes = new ArrayList(matchedOldNames.size());
          for (int i=0; i<matchedOldNames.size(); i++)
          {
            String oldName = matchedOldNames.get(i).toString();
            String newName = mcc.getNewFqClsNameFromFqOldClassName(oldName);
            changes.add(new CommentRefactoringChange(
              sourceNode, node, oldName, newName));
          }
          return changes;
        }
        // Element and attribute nodes take their class names from the metadata, not from the raw
        // text.
        RefInfo refInfo = 
          sourceNode.getSourceModel().getXmlMetadataResolver().getRefInfo(node);
        if (refInfo != null)
        {
          List matchedOldNames = 
            _getMatchingClassNames(refInfo, node, mcc.getFqOldClassesNames());
          ArrayList changes = new ArrayList(matchedOldNames.size());
          for (int i=0; i<matchedOldNames.size(); i++)
          {
            String oldName = matchedOldNames.get(i).toString();
            String newName = mcc.getNewFqClsNameFromFqOldClassName(oldName);
            changes.add(new ClassNameRefactoringChange(
              sourceNode, node, oldName, newName));
          }
          return changes;
        }
        // A node with no RefInfo produces no changes, and null is returned.
        break;
      }
      case -2147483546: // rename method
      {
        // No recheck is done here: the node already passed _checkRefInfo during findUsages, so one
        // change is produced without condition.
        RenameMethodCriteria rmc = (RenameMethodCriteria)criteria;
        return
          Collections.singletonList(
            new MethodNameRefactoringChange(
              sourceNode, node, 
              rmc.getMemberNameBefore(), rmc.getMemberNameAfter()));
      }
      // Safe delete method is in _KNOWN, so its usages are found and listed, but nothing is
      // rewritten for it.
      case -2147483537: // safe delete method
        break;
      case -2147483533: // extract superclass
        break;
      case -2147483541: // use supertype
        break;
      case -2147483531: // push down
        break;
    }
    return null;
  }
  
  /**
   * Determines if the supplied node would be considered a hit 
   * given the supplied search operation.  Note that this method
   * does not get called on all nodes of an XML source - only
   * those nodes which were initially determined to contain keywords
   * of interest by the chooseURLs method.
   * 
   * @param searchOperation a search operation instance.
   * @param project a IDE project instance.
   * @param xmlSourceNode the supposed "hit" node
   * @return true if the node is a "hit" false otherwise.
   */
  private boolean _hasRefInfo( SearchOperation searchOperation,
                               Project project,
                               XMLSourceNode xmlSourceNode) 
  {
    XmlContext context = xmlSourceNode.getXmlContext(project); 
    // This walks the whole document for every candidate file, and findUsages walks the same
    // document again for the files that pass.
    return _getMatchingNodes(searchOperation, context).size() > 0;
  }

  /**
   * Returns the Set of DOM nodes in the given XML context
   * that reference the classes or methods of the search.
   * An empty Set means the search is not handled or
   * nothing was found.
   * 
   * @param so a search operation instance.
   * @param context an XML context instance
   * @return a Set of matching nodes. 
   */
  private static Set _getMatchingNodes( SearchOperation so,
                                        XmlContext context )
  {
    // Every type that is not handled returns an immutable empty set; callers only read its size or
    // iterate it.
    SearchCriteria criteria = so.getCriteria();
    
    switch( criteria.getSearchType() )
    {
      case -2147483546: // rename method
      {
        RenameMethodCriteria rmc = (RenameMethodCriteria)criteria;
        return 
          _getMatchingNodes(
            context, rmc.getFqClassName(), rmc.getMemberNameBefore(), 
            rmc.getParameterTypes());
      }
      case -2147483537: // safe delete method
      {
        SafeDeleteMethodCriteria sdmc = (SafeDeleteMethodCriteria)criteria;
        return 
          _getMatchingNodes(
            context, sdmc.getClassName(), sdmc.getMethodName(), 
            sdmc.getParameterTypes());
      }
      case -2147483538: // safe delete classes
      {
        SafeDeleteClassesCriteria sdcc = (SafeDeleteClassesCriteria)criteria;
        return _getMatchingNodes(context, sdcc.getFqClassNames(), false);
      }
      case -2147483535: // move classes
      {
        MoveClassesCriteria mcc = (MoveClassesCriteria)criteria;
        return 
          _getMatchingNodes(
            context, mcc.getFqOldClassesNames(), mcc.isSearchInComments());
      }
      case -2147483532: // change method
        ChangeMethodCriteria cmc = (ChangeMethodCriteria)criteria;
        return Collections.EMPTY_SET;
      case -2147483531: // push down
        PushDownCriteria pdc = (PushDownCriteria)criteria;
        return Collections.EMPTY_SET;
      case 2: // search method
        SearchMethodCriteria smc = (SearchMethodCriteria)criteria;
        return 
          _getMatchingNodes(
            context, smc.getFqClassName(), smc.getMethodName(), 
            smc.getParameterTypes());
      case 1: // search class
        SearchClassCriteria scc = (SearchClassCriteria)criteria;
        return 
          _getMatchingNodes(
            context, scc.getFqClassName(), scc.isSearchInComments());
      case -2147483541: // use supertype
        UseSupertypeCriteria ustc = (UseSupertypeCriteria)criteria;
        return Collections.EMPTY_SET;
      case -2147483533: // extract superclass
        ExtractSuperclassCriteria esc = (ExtractSuperclassCriteria)criteria;
        return Collections.EMPTY_SET;
    }
    return Collections.EMPTY_SET;
  }
  
  /**
   * Convenience overload that wraps a single class name in an array.
   */
  private static Set _getMatchingNodes(
    XmlContext context, String fullyQualifiedClassName, boolean searchInComments)
  {
    return 
      _getMatchingNodes(
        context, new String[] {fullyQualifiedClassName}, searchInComments);
  }  
  
  private static Set _getMatchingNodes(
    XmlContext context, String[] fullyQualifiedClassNames, 
    boolean searchInComments)
  {
    HashSet nodeMatches = new HashSet();
    XmlModel sourceModel = context.getSourceModel();
    XmlMetadataResolver resolver = sourceModel.getXmlMetadataResolver();
    sourceModel.acquireReadLock();
    try
    {
      Document d = sourceModel.getDocument();
      TreeTraversalNodeIterator iterator =
        new TreeTraversalNodeIterator(sourceModel.getTreeTraversal(), d);
      // An element and each of its attributes are checked separately, so both may be added.
      // Comment nodes count only when searchInComments is set; other node types never match.
      for (org.w3c.dom.Node n = iterator.nextNode(); n != null; n = iterator.nextNode())
      {
        if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
        {
          Element e = (Element)n;
          RefInfo classRI = resolver.getRefInfo(e);
          if (_checkClassRefInfo(classRI, e, fullyQualifiedClassNames))
          {
            nodeMatches.add(e);    
          }
          // Then look at all the attributes for the element node.
          NamedNodeMap nnm = e.getAttributes();
          if (nnm != null)
          {
            for (int i = 0; i < nnm.getLength(); i++)
            {
              org.w3c.dom.Node attr = nnm.item(i);
              RefInfo attrRI = resolver.getRefInfo(attr);
              if (_checkClassRefInfo(attrRI, attr, fullyQualifiedClassNames))
              {
                nodeMatches.add(attr);    
              }
            }
          }
        }
        else if(
          searchInComments && 
          n.getNodeType() == org.w3c.dom.Node.COMMENT_NODE &&
          _checkCommentValue(n.getNodeValue(), fullyQualifiedClassNames))
        {
          nodeMatches.add(n);
        }
      }
      return nodeMatches;
    }
    finally
    {
      sourceModel.releaseReadLock();
    }
  }
  
  private static Set _getMatchingNodes(
    XmlContext context, String fullyQualifiedClassName, String methodName,
    String[] params)
  {
    HashSet nodeMatches = new HashSet();
    XmlModel sourceModel = context.getSourceModel();
    XmlMetadataResolver resolver = sourceModel.getXmlMetadataResolver();
    sourceModel.acquireReadLock();
    try
    {
      Document d = sourceModel.getDocument();
      TreeTraversalNodeIterator iterator =
        new TreeTraversalNodeIterator(sourceModel.getTreeTraversal(), d);
      // Method references are looked for only through element and attribute metadata; comments are
      // never searched here.
      for (org.w3c.dom.Node n = iterator.nextNode(); n != null; n = iterator.nextNode())
      {
        if (n.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE)
        {
          Element e = (Element)n;
          RefInfo classRI = resolver.getRefInfo(e);
          if (_checkRefInfo(
            context, classRI, e, fullyQualifiedClassName, methodName, params))
          {
            nodeMatches.add(e);    
          }
          // Then look at all the attributes for the element node.
          NamedNodeMap nnm = e.getAttributes();
          if (nnm != null)
          {
            for (int i = 0; i < nnm.getLength(); i++)
            {
              org.w3c.dom.Node attr = nnm.item(i);
              RefInfo attrRI = resolver.getRefInfo(attr);
              if (_checkRefInfo(
                context, attrRI, attr, fullyQualifiedClassName, methodName, 
                params))
              {
                nodeMatches.add(attr);
              }
            }
          }
        }
      }
      return nodeMatches;
    }
    finally
    {
      sourceModel.releaseReadLock();
    }
  }
  
  /**
   * Exact match only. A null value never matches, and a null entry in classNames throws
   * NullPointerException.
   */
  private static boolean _checkValue(String value, String[] classNames)
  {
    for (int i=0; i<classNames.length; i++)
    {
      if (classNames[i].equals(value))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Substring match, so a name also matches inside a longer name. For example, "a.B" matches
   * "a.BC".
   */
  private static boolean _checkCommentValue(
    String value, String[] classNames)
  {
    if (value == null)
    {
      return false;
    }
    for (int i=0; i<classNames.length; i++)
    {
      if (value.indexOf(classNames[i]) != -1)
      {
        return true;
      }
    }
    return false;
  }
  
  private static boolean _checkRefInfo(
    XmlContext context, RefInfo ri, org.w3c.dom.Node n, String className, String methodName,
    String[] params)
  {
    if (ri instanceof MethodJavaInfo)
    {
      MethodJavaInfo mri = (MethodJavaInfo)ri;
      String oldClassName = mri.getFullyQualifiedClassName(n);
      // className must not be null. The class is compared before the method name and the
      // parameters.
      if (!className.equals(oldClassName))
      {
        return false;
      }
      String name = mri.getMethodName(n);
      if (!methodName.equals(name))
      {
        return false;
      }
      String[] oldParams = mri.getMethodParameters(context, n);
      // A null parameter array and an empty one both mean no parameters. Otherwise the two arrays
      // must match element by element, in order.
      if ((oldParams == null || oldParams.length == 0) && 
          (params == null || params.length == 0))
      {
        return true;
      }
      return Arrays.equals(oldParams, params);
    }
    return false;
  }
  
  private static boolean _checkClassRefInfo(
    RefInfo ri, org.w3c.dom.Node n, String[] classNames)
  {
    return _getMatchingClassNames(ri, n, classNames).size() > 0;
  }

  /**
   * Same substring rule as _checkCommentValue, but every matching name is returned instead of
   * stopping at the first.
   */
  private static List _getMatchingCommentNames(String value, String[] classNames)
  {
    if (value == null)
    {
      return Collections.EMPTY_LIST;
    }
    ArrayList matches = new ArrayList(classNames.length);
    for (int i=0; i<classNames.length; i++)
    {
      if (value.indexOf(classNames[i]) != -1)
      {
        matches.add(classNames[i]);
      }
    }
    return matches;
  }
  
  private static List _getMatchingClassNames(RefInfo ri, org.w3c.dom.Node n, 
                                             String[] classNames)
  {
    // A single-class reference yields at most one name. A multiple-class reference yields every
    // matching name, in its own order, with duplicates kept.
    if (ri instanceof SingleClassJavaInfo)
    {
      SingleClassJavaInfo scji = (SingleClassJavaInfo)ri;
      String s = scji.getFullyQualifiedClassName(n);
      if (_checkValue(s, classNames))
      {
        return Collections.singletonList(s);
      }
    }
    else if(ri instanceof MultipleClassJavaInfo)
    {
      MultipleClassJavaInfo mcji = (MultipleClassJavaInfo)ri;
      String[] toCheck = mcji.getFullyQualifiedClassNames(n);
      // A null name array from the metadata is treated the same as having no match.
      if (toCheck != null)
      {
        ArrayList matches = new ArrayList(toCheck.length);
        for (int i=0; i<toCheck.length; i++)
        {
          if (_checkValue(toCheck[i],classNames))
          {
            matches.add(toCheck[i]);
          }
        }
        return matches;
      }
    }
    return Collections.EMPTY_LIST;
  }

  /*--------------------------------------------------------------------
   * Static Fields and Methods
   *--------------------------------------------------------------------*/
   
  /**
   * The search types that this handler supports:
   * search class, safe delete classes, move classes,
   * search method, rename method and safe delete method.
   */
  private static final int[] _KNOWN = 
    new int[]
  {
      1,
      -2147483538,
      -2147483535,
      2,
      -2147483546,
      -2147483537
  };
  
  /**
   * Instances are created through registerSelf().
   */
  private XmlURLRefactoringHandler() {}
  
  /*--------------------------------------------------------------------
   * Class lookup helper
   *--------------------------------------------------------------------*/
  static Class class$( String className )
  {
    try
    {
      return Class.forName( className );
    }
    catch( ClassNotFoundException e )
    {
      throw new NoClassDefFoundError( e.getMessage() );
    }
  }
}
