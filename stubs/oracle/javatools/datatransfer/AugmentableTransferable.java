// Replacement for the outside library oracle.javatools.datatransfer: a transferable to which data can be added (augmented).
package oracle.javatools.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A transferable that holds a list of {@link TransferDataInfo}s, to which
 * more can be added.  Its flavors are those of its infos, best rank first.
 */
public class AugmentableTransferable implements ExtendedTransferable
{
  /**
   * Creates an empty transferable.
   */
  public AugmentableTransferable()
  {
  }

  /**
   * Creates a transferable offering the data of another one: one
   * TransferDataInfo per flavor, fetched from it on demand.
   * @param base the transferable
   */
  public AugmentableTransferable(final Transferable base)
  {
    DataFlavor[] flavors = base.getTransferDataFlavors();
    for (int i = 0; i < flavors.length; i++)
    {
      final DataFlavor flavor = flavors[i];
      augment(new TransferDataInfo()
      {
        public DataFlavor getDataFlavor()
        {
          return flavor;
        }

        public Object getData(FetchMode fetchMode, boolean forRendering)
          throws IOException
        {
          try
          {
            return base.getTransferData(flavor);
          }
          catch (UnsupportedFlavorException e)
          {
            throw new IOException(e);
          }
        }
      });
    }
  }

  /**
   * Adds data that is already at hand.
   * @param flavor its flavor
   * @param data the data
   * @param rank its suitability rank
   * @param description its {@link TransferDataInfo#METADATA_MEDIUM_DESCRIPTION},
   *        or null
   */
  public void augment(final DataFlavor flavor, final Object data,
                      final float rank, final Object description)
  {
    augment(new TransferDataInfo()
    {
      public DataFlavor getDataFlavor()
      {
        return flavor;
      }

      public Object getData(FetchMode fetchMode, boolean forRendering)
      {
        return data;
      }

      public Object getMetadata(Object key)
      {
        return METADATA_MEDIUM_DESCRIPTION.equals(key) ? description : null;
      }

      public float getSuitabilityRank()
      {
        return rank;
      }
    });
  }

  /**
   * Adds data.
   * @param info the data
   */
  public synchronized void augment(TransferDataInfo info)
  {
    int i = 0;
    while (i < _infos.size() &&
           ((TransferDataInfo)_infos.get(i)).getSuitabilityRank() >=
             info.getSuitabilityRank())
    {
      i++;
    }
    _infos.add(i, info);
  }

  public synchronized List getTransferDataInfos(DataFlavor flavor)
  {
    List infos = new ArrayList();
    for (Iterator itor = _infos.iterator(); itor.hasNext(); )
    {
      TransferDataInfo info = (TransferDataInfo)itor.next();
      if (flavor == null || flavor.equals(info.getDataFlavor()))
      {
        infos.add(info);
      }
    }
    return infos;
  }

  public synchronized DataFlavor[] getTransferDataFlavors()
  {
    Set flavors = new LinkedHashSet();
    for (Iterator itor = _infos.iterator(); itor.hasNext(); )
    {
      flavors.add(((TransferDataInfo)itor.next()).getDataFlavor());
    }
    return (DataFlavor[])flavors.toArray(new DataFlavor[flavors.size()]);
  }

  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    return !getTransferDataInfos(flavor).isEmpty();
  }

  public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException
  {
    List infos = getTransferDataInfos(flavor);
    if (infos.isEmpty())
    {
      throw new UnsupportedFlavorException(flavor);
    }
    return ((TransferDataInfo)infos.get(0)).getData(FetchMode.STANDARD, false);
  }

  private final List _infos = new ArrayList();
}
