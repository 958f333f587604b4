package oracle.bali.xml.gui.jdev.util;

import java.util.Collections;
import java.util.List;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.datatransfer.operation.OperationFactory;
import oracle.javatools.datatransfer.ExtendedTransferable;

/**
 * OperationFactory that offers an Open in Editor operation inside JDeveloper.
 */
public class JDevOperationFactory implements OperationFactory
{
    /**
     * A JDevXmlContext gets exactly one Open in Editor operation; any other context gets
     * Collections.EMPTY_LIST. Both returned lists are immutable.
     */
    public JDevOperationFactory()
    {
        super();
    }
    
    /**
     * Build an Open in Editor operation for JDeveloper contexts.
     * 
     * @see oracle.bali.xml.model.datatransfer.operation.OperationFactory#createRelevantOperations(oracle.bali.xml.model.XmlContext, oracle.javatools.datatransfer.ExtendedTransferable)
     */
    public List createRelevantOperations(XmlContext context, 
                                         ExtendedTransferable data)
    {
        // if this factory knows how to handle data for given XmlContext
        if (context instanceof JDevXmlContext)
          return Collections.singletonList (new OpenInEditorOperation ());
        
        // otherwise return empty list
        return Collections.EMPTY_LIST;
    }
    
}
