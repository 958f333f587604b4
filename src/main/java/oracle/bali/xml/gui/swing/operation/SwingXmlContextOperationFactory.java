package oracle.bali.xml.gui.swing.operation;

import java.util.Collections;
import java.util.List;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.datatransfer.operation.OperationFactory;
import oracle.javatools.datatransfer.ExtendedTransferable;

/**
 * Offers the operations of Swing contexts: converting a node by dropping
 * an XmlKey on it.
 */
public class SwingXmlContextOperationFactory implements OperationFactory
{
  /**
   * Returns the shared factory.
   */
  public static SwingXmlContextOperationFactory getInstance()
  {
    return _sInstance;
  }

  /**
   * Returns the convert operation; it applies only to XmlKey data dropped
   * on convertible nodes.
   */
  public List createRelevantOperations(XmlContext context,
                                       ExtendedTransferable data)
  {
    return Collections.singletonList(new ConvertOperation());
  }

  private SwingXmlContextOperationFactory()
  {
  }

  private static final SwingXmlContextOperationFactory _sInstance =
    new SwingXmlContextOperationFactory();
}
