// Stand-in for the IDE host (JDeveloper): IDE elements (e.g. file nodes) being dragged or copied.
package oracle.ide.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Element;

/**
 * Elements of the IDE being transferred, with the context they come from;
 * transferred as itself under {@link #contextFlavor}.
 */
public class TransferableContext implements Transferable
{
  /**
   * The flavor of a transferable context.
   */
  public static final DataFlavor contextFlavor =
    new DataFlavor(TransferableContext.class, "IDE elements");

  /**
   * @param context the context the elements come from, or null
   */
  public TransferableContext(Object context)
  {
    _context = context;
  }

  /**
   * @return the context the elements come from, or null
   */
  public Object getContext()
  {
    return _context;
  }

  /**
   * @param element an element to transfer
   */
  public void add(Element element)
  {
    _elements.add(element);
  }

  /**
   * @return the elements, in the order they were added
   */
  public Iterator iterator()
  {
    return _elements.iterator();
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return new DataFlavor[] { contextFlavor };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return contextFlavor.equals(flavor);
  }

  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException
  {
    if (!isDataFlavorSupported(flavor))
    {
      throw new UnsupportedFlavorException(flavor);
    }
    return this;
  }

  private final Object _context;
  private final List _elements = new ArrayList();
}
