/*
 * Turns xmlselection URLs back into XmlSelectionElement objects. recognize claims URLs with that
 * protocol, and create(URL, Project) opens the document named by the URL path, gets its
 * JDevXmlContext and replaces the model's selection with the nodes encoded in the query before
 * wrapping the context in a new element. One shared instance is handed out by getRecognizer. Every
 * failure in create comes out as InstantiationException.
 */
package oracle.bali.xml.gui.jdev.selection;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.ide.model.Element;
import oracle.ide.model.ElementRecognizer;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;

import org.w3c.dom.Document;

/**
 * A recognizer for the xmlselection URL.
 */
public final class XmlSelectionElementRecognizer extends ElementRecognizer
{
  public static ElementRecognizer getRecognizer()
  {
   return _sRecognizer;
  }
    
  /**
   * Returns this class as a type marker for matching URLs and null for all others, including a
   * null URL.
   */
  public Class recognize(URL url)
  {
    if (url != null &&
        XmlSelectionURLStreamHandlerFactory.PROTOCOL.equals(url.getProtocol()))
    {
      return XmlSelectionElementRecognizer.class;
    }
    return null;
  }

  /**
   * Always throws, since these URLs become elements only through create(URL, Project).
   */
  public oracle.ide.model.Node create(URL url, Class type) 
    throws IllegalAccessException, InstantiationException
  {
    throw new InstantiationException();
  }

  public Element create(final URL url, Project project)
    throws IllegalAccessException, InstantiationException
  {
   if (url != null && 
       XmlSelectionURLStreamHandlerFactory.PROTOCOL.equals(url.getProtocol()))
   {      
     try
     {
       // step 1. Find the source URL and open it up.
       final String srcSpec = url.getPath();
       final URL srcURL = URLFactory.newURL(srcSpec);
       final Node ideNode = NodeFactory.findOrCreate(srcURL);
       
       // step 2. Verify that the node is an XMLSourceNode.
       if (!(ideNode instanceof XMLSourceNode))
         throw new InstantiationException();
       final XMLSourceNode sourceNode = (XMLSourceNode)ideNode;
       
       // step 3. Get the XML context for the node.
       final JDevXmlContext xmlContext = JDevXmlContext.getXmlContext(sourceNode, project);
       
       // step 4. Restore the selection, if possible.
       new NonDomMutationTransactionTask()
       {
         protected void performTask(AbstractModel model)
         {
           final Selection selection = model.getSelection();
           selection.clear();
           final String query = url.getQuery();
           if (query != null)
           {
             Document d = model.getDocument();
             String[] args;
             // A query without "&" is one path; otherwise it is split, so "0_2&0_3_1" gives "0_2"
             // and "0_3_1".
             if (query.indexOf(XmlSelectionElement.__QUERY_TOKEN) == -1)
             {
               args = new String[1];
               args[0] = query;
             }
             else
             {
               args = query.split(XmlSelectionElement.__QUERY_TOKEN);             
             }
             for (int i = 0; i < args.length; i++)
             {
               // Each path is resolved on its own, so an entry that fails to parse or to match the
               // document is skipped and the rest are still selected.
               try
               {
                 org.w3c.dom.Node selNode = _getNode(d, args[i]);
                 if (selNode != null)
                  selection.add(selNode);
               }
               catch (Exception ignore)
               {
               }
             }
           }
         }        
       }.run(xmlContext.getModel());
       
       // step 5. Create the element for the restored selection.
       return new XmlSelectionElement(xmlContext);
     }
     catch (Exception oops)
     {
       // Exceptions from any step above are reported as a plain InstantiationException without a
       // message.
       throw new InstantiationException();
     }
   }
   throw new InstantiationException();
  }

  /**
   * Private, so _sRecognizer is the only instance.
   */
  private XmlSelectionElementRecognizer()
  {
    super();
  }  

  /**
   * Parses a "_"-joined string such as "0_3_1" into {0,3,1} and asks DomUtils for the node at that
   * path; a non-numeric part throws NumberFormatException, which the caller catches.
   */
  private static org.w3c.dom.Node _getNode(final Document doc, final String s)
  {
    String[] intStrings;
    if (s.indexOf(XmlSelectionElement.__NODE_SEPARATOR) == -1)
    {
      intStrings = new String[1];
      intStrings[0] = s; 
    }
    else
      intStrings = s.split(XmlSelectionElement.__NODE_SEPARATOR);
    int[] ints = new int[intStrings.length];
    for (int i = 0; i < intStrings.length; i++)
      ints[i] = Integer.valueOf(intStrings[i]);
    return DomUtils.getNodeFromPath(doc, ints);
  }
  
  private static final ElementRecognizer _sRecognizer =
    new XmlSelectionElementRecognizer();  
}
