package oracle.bali.xml.gui.jdev.datatransfer;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.ide.datatransfer.TransferableContext;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.datatransfer.AbstractTransformingDataTransferPlugin;
import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;
import oracle.javatools.datatransfer.TransferUtils;
import oracle.javatools.logging.LogUtils;

/**
 * Transforms file list data into a Node-based TransferableContext.
 */
public class FileListDataTransferPlugin 
  extends AbstractTransformingDataTransferPlugin
{
  private static Class _class;

  /**
   * The logger is named after this class. The class object is loaded by name once and kept in
   * _class.
   */
  private static final Logger _LOGGER = Logger.getLogger(
    ((_class != null) ? _class : (_class = loadClass(
      "oracle.bali.xml.gui.jdev.datatransfer.FileListDataTransferPlugin"))).getName());

  /**
   * Source flavor is DataFlavor.javaFileListFlavor.
   * @return DataFlavor.javaFileListFlavor.
   */
  protected DataFlavor getSourceFlavor() 
  {
    return DataFlavor.javaFileListFlavor;
  }
  
  /**
   * Wrap each file TDI in a TDI that converts the files into Nodes
   * held by a TransferableContext.
   * 
   * @param atf Transferable to which augmentation will be performed.
   *        The Transferable will contain result TDIs.
   * @param sources Source TDIs. This is a collection of TDIs whose data
   *        flavor is DataFlavor.javaFileListFlavor.
   */ 
  protected void augmentImpl(AugmentableTransferable atf, Collection sources) 
  {
    Iterator itor = sources.iterator();
    while (itor.hasNext())
    {
      TransferDataInfo tdi = (TransferDataInfo) itor.next();
      // Each file-list source is wrapped one-to-one. Converting files into Nodes waits until the
      // wrapper's data is requested.
      atf.augment(new TDI(tdi));
    }
  }

  private static Class loadClass(String name) 
  {
    try
    {
      return Class.forName(name);
    } 
    catch (ClassNotFoundException e) 
    {
      // A missing class is rethrown as an Error, so failing here fails class initialization.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  private static class TDI extends TransferDataInfo 
  {
    public TDI(TransferDataInfo fileDataInfo) 
    {
      this._fileDataInfo = fileDataInfo;
    }
    
    public TransferDataInfo getFileDataInfo() 
    {
      return _fileDataInfo;
    }
    
    /**
     * Returns a Node-based TransferableContext for this file TDI.
     * 
     * @param fetchMode The context is only built for FetchMode.STANDARD.
     * @param forRendering Passed on to the file TDI.
     */
    public Object getData(FetchMode fetchMode, boolean forRendering)
                                                           throws IOException 
    {
      // The context is built at most once, and only for FetchMode.STANDARD. Other modes return the
      // cached context, or null if no STANDARD fetch has built it yet.
      if (_cached == null && fetchMode == FetchMode.STANDARD)
      {
        Object o = _fileDataInfo.getData(fetchMode, forRendering);
        // Data that is not a List leaves _cached null, so a later STANDARD fetch tries again.
        if (o instanceof List) 
        {
          List files = (List) o;
          _cached = new TransferableContext(null);
          
          // Split up list of files into their nodes and add them to
          // the transferable context.
          Iterator itor = files.iterator();
          while (itor.hasNext())
          {
            Object ofile = itor.next();
            // Entries that are not Files are skipped without logging.
            if (ofile instanceof File)
            {
              File f = (File) ofile;
              Node node = null;
              try
              {
                node = NodeFactory.findOrCreate(f.toURL());
                if (_LOGGER.isLoggable(Level.FINE))
                {
                  _LOGGER.log(Level.FINE, "TransferableContext plugin: " + 
                    "file={0} node={1}", new Object[] {f, node});
                }
                // A file with no node is left out of the context.
                if (node != null)
                {
                  _cached.add(node);
                }
              } 
              catch (InstantiationException e) 
              {
                // A failure for one file is logged as a warning, and the remaining files are still
                // added.
                _err(e, f);
              } 
              catch (IllegalAccessException e) 
              {
                _err(e, f);
              }
            }
          }
        }
      }
      return _cached;
    }
    
    /**
     * Flavor is TransferableContext's.
     */

    public DataFlavor getDataFlavor() 
    {
      return TransferableContext.contextFlavor;
    }
    
    /**
     * Same metadata as file-TDI.
     * @param key Metadata key.
     */
    public Object getMetadata(Object key) 
    {
      return _fileDataInfo.getMetadata(key);
    }
    
    /**
     * A hint that the node-based TDI is less useful than some other TDI.
     * @return Returns a "lower than default" value: TransferUtils.lowerRank()
     *         of the file TDI's suitability rank.
     */    
    public float getSuitabilityRank() 
    {
      // Ranking below the file TDI lets consumers that accept plain file lists prefer those over
      // the Node context.
      return TransferUtils.lowerRank(_fileDataInfo.getSuitabilityRank());
    }
    
    //----------------------------------------------------------------------
    //
    // helpers
    //
    private void _err(Exception e, File f) 
    {
      LogUtils.log(_LOGGER, Level.WARNING,
        "Exception creating node for file {0}", 
        f, e);
    }
    
    //
    // backing fields
    //
    private TransferableContext _cached = null;
    private final TransferDataInfo _fileDataInfo;    
  }
}
