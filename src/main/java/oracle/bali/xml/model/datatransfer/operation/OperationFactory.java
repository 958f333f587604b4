package oracle.bali.xml.model.datatransfer.operation;

import java.util.List;

import oracle.bali.xml.model.XmlContext;
import oracle.javatools.datatransfer.ExtendedTransferable;

/**
 * Creates the operations that may apply some transferred data to the
 * documents of a context.
 * @see OperationManager#registerOperationFactory
 */
public interface OperationFactory
{
  /**
   * Returns the list of the Operations relevant to the data in the context.
   */
  List createRelevantOperations(XmlContext context, ExtendedTransferable data);
}
