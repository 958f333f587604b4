/*
 * Opens an IDE editor for each element in a transferred IDE context, rather than changing the XML
 * model. getRequiredDataFlavor limits the operation to the IDE context flavor.
 * getApplicableDataAndPositionsImpl offers every data item at one position inside the document.
 * apply then walks the transferred elements and asks the editor manager to open each one, and the
 * operation reports that it does not mutate the model.
 */
package oracle.bali.xml.gui.jdev.util;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.datatransfer.operation.AbstractSingleFlavorOperation;
import oracle.bali.xml.model.datatransfer.operation.DataAndPositions;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Context;
import oracle.ide.datatransfer.TransferableContext;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;

class OpenInEditorOperation extends AbstractSingleFlavorOperation
{
  public boolean apply( AbstractModel       model,
                        DomPosition         pos,
                        TransferDataInfo    data,
                        TransactionToken    token )
    throws IOException, XmlCommitException
  {
    // A null fetch result skips the loop, and apply still returns false.
    TransferableContext context =
      (TransferableContext) data.getData(FetchMode.STANDARD, false);

    if (context != null)
    {
      Iterator itor = context.iterator();
      while (itor.hasNext())
      {
        Element elem = (Element) itor.next();
        // A fresh context per element keeps the element and node of one editor request out of the
        // next.
        Context ide_ctx = Context.newIdeContext();
        ide_ctx.setElement(elem);
        // Only elements that are also Nodes get a node set; other elements are opened from the
        // element alone.
        if (elem instanceof Node)
          ide_ctx.setNode((Node) elem);
        OpenEditorOptions opt = new OpenEditorOptions(ide_ctx);
        EditorManager.getEditorManager().openEditor(opt);
      }
    }
    return false;
  }

  @Override
  protected List getApplicableDataAndPositionsImpl( AbstractModel model_,
                                                    List          positions_,
                                                    List          dataInfos_ )
  {
    // The incoming positions are not used: every data item is offered at this single position
    // inside the document, so where the drop lands does not change the result.
    DomPosition insideDoc =
      DomPositionFactory.inside(model_.getDocument());

    // One entry per data info, in input order; an empty input yields an empty list.
    List ret = new ArrayList(dataInfos_.size());
    Iterator itor = dataInfos_.iterator();
    while (itor.hasNext())
    {
      TransferDataInfo data = (TransferDataInfo) itor.next();
      DataAndPositions dap =
        new DataAndPositions(data, Collections.singletonList(insideDoc));
      ret.add(dap);
    }

    return ret;
  }

  public String getDisplayName( AbstractModel       model,
                                TransferDataInfo    data )
  {
    return model.getTranslatedString("OpenFilesInEditor");
  }

  @Override
  protected DataFlavor getRequiredDataFlavor()
  {
    return TransferableContext.contextFlavor;
  }

  public float getSuitabilityRank()
  {
    return 0.1f;
  }

  public int getSupportedActions()
  {
    return 1073741825;
  }

  public boolean doesActionMutateModel()
  {
    return false;
  }
}
