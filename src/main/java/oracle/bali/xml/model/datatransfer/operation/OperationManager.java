package oracle.bali.xml.model.datatransfer.operation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.model.XmlContext;
import oracle.javatools.datatransfer.ExtendedTransferable;

/**
 * Keeps the operation factories of a context.  Every manager knows the
 * insertion of copied nodes (the paste of cut or copied nodes) and the
 * move of dragged nodes within their document.
 */
public class OperationManager
{
  /**
   * Creates the manager of a context.
   */
  public OperationManager(XmlContext context)
  {
    _context = context;
    _factories.add(InsertNodesOperation.INSTANCE);
    _factories.add(MoveNodesOperation.INSTANCE);
  }

  /**
   * Registers a factory; duplicates are ignored.
   */
  public synchronized void registerOperationFactory(OperationFactory factory)
  {
    if (!_factories.contains(factory))
      _factories.add(factory);
  }

  /**
   * Returns the operations all factories find relevant to the data.
   */
  public List getRelevantOperations(ExtendedTransferable data)
  {
    List factories;
    synchronized (this)
    {
      factories = new ArrayList(_factories);
    }
    List operations = new ArrayList();
    for (Iterator itor = factories.iterator(); itor.hasNext();)
      operations.addAll(((OperationFactory) itor.next()).
                          createRelevantOperations(_context, data));
    return operations;
  }

  private final XmlContext _context;
  private final List _factories = new ArrayList();
}
