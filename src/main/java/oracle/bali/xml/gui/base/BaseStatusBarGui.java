package oracle.bali.xml.gui.base;

import java.awt.datatransfer.Transferable;

import java.text.MessageFormat;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.resource.GuiBundleConstants;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;

import org.w3c.dom.Node;

/**
 * Computes the texts of a status bar: the feedback text (the insertion
 * position of the cursor, the drop position during a drag, or the invalid
 * document message) and the selection text.  Subclasses show them and are
 * told to refresh them when the model changes.
 */
public abstract class BaseStatusBarGui extends XmlGui
{
  /**
   * Constructor.
   * @param view the view of the gui
   */
  public BaseStatusBarGui(XmlView view)
  {
    super(view);
  }

  /**
   * Returns the selection text: the selection prefix followed by the names
   * of the selected nodes.
   * @param forceRemap when true, the names are computed again even if the
   *  selection did not change
   */
  public String getSelectionText(boolean forceRemap)
  {
    if (forceRemap || _selectionText == null)
    {
      XmlView view = getView();
      view.acquireReadLock();
      try
      {
        Node[] nodes = view.getSelection().getSelectedNodesArray();
        if (nodes == null || nodes.length == 0)
        {
          _selectionText = "";
        }
        else
        {
          StringBuffer buf = new StringBuffer(
            getTranslatedString(GuiBundleConstants.STATUS_BAR_SELECTED_PREFIX_KEY));
          buf.append(_getNodeNames(nodes));
          _selectionText = buf.toString();
        }
      }
      finally
      {
        view.releaseReadLock();
      }
    }
    return _selectionText;
  }

  /**
   * Returns the feedback text: the invalid document message while the
   * document is invalid, the drop position during a drag over this
   * document, otherwise the insertion position of the cursor.
   * @param forceRemap when true, the text is computed again
   */
  public String getFeedbackText(boolean forceRemap)
  {
    XmlView view = getView();
    view.acquireReadLock();
    try
    {
      if (!view.getBaseModel().isDocumentValid())
        return view.getTranslatedString(_DOCUMENT_INVALID_KEY);

      DomPosition drop = view.getSelection().getDropLocation();
      if (drop != null)
        return _formatPosition(drop, _DRAG_FORMATS, _getDraggedText());
    }
    finally
    {
      view.releaseReadLock();
    }
    return getInsertionPositionText();
  }

  /**
   * Returns the text describing where the cursor inserts, e.g.
   * "Inserting before x", or an empty string without cursor.
   */
  public String getInsertionPositionText()
  {
    XmlView view = getView();
    view.acquireReadLock();
    try
    {
      DomPosition cursor = view.getSelection().getCursorLocation();
      return cursor == null ? "" : _formatPosition(cursor, _INSERT_FORMATS, null);
    }
    finally
    {
      view.releaseReadLock();
    }
  }

  /**
   * Shows the selection text again.
   * @param forceRemap passed to getSelectionText
   */
  protected abstract void updateSelectionText(boolean forceRemap);

  /**
   * Shows the feedback text again.
   * @param forceRemap passed to getFeedbackText
   */
  protected abstract void updateFeedbackText(boolean forceRemap);

  /**
   * Shows the insertion position text; called when the cursor moved.
   */
  protected abstract void updateInsertionPositionText();

  /**
   * Refreshes the texts the event affects.
   */
  protected void handleModelChangeEvent(XmlModelEvent event)
  {
    boolean treeChanged = event.isDomTreeChanged();
    if (treeChanged || event.isSelectionChanged())
      updateSelectionText(true);

    if (treeChanged ||
        event.getDomDocumentValidPropertyChange() != null ||
        event.getDropLocationPropertyChange() != null)
      updateFeedbackText(true);
    else if (event.getCursorLocationPropertyChange() != null)
      updateInsertionPositionText();

    super.handleModelChangeEvent(event);
  }

  private String _formatPosition(DomPosition pos, String[] formats, String dragged)
  {
    Node target = pos.getTargetNode();
    if (target == null)
      return "";
    String targetName =
      getView().getXmlMetadataResolver().getMediumDisplayName(target);
    String format = formats[pos.getRelativePosition()];
    Object[] args = (dragged == null) ?
      new Object[] { targetName } : new Object[] { dragged, targetName };
    return MessageFormat.format(getTranslatedString(format), args);
  }

  /**
   * Describes what is being dragged: the XmlKey of a palette item, or the
   * selected nodes of this document.
   */
  private String _getDraggedText()
  {
    Object transferable = getGuiContext().getDropTransferable();
    if (transferable instanceof Transferable)
    {
      Transferable t = (Transferable) transferable;
      if (t.isDataFlavorSupported(XmlTransferUtils.FLAVOR_XMLKEY))
      {
        try
        {
          XmlKey key = (XmlKey) t.getTransferData(XmlTransferUtils.FLAVOR_XMLKEY);
          return getView().getXmlMetadataResolver().getShortDisplayName(key);
        }
        catch (Exception e)
        {
          // not available now: fall back to the selection
        }
      }
    }
    Node[] nodes = getView().getSelection().getSelectedNodesArray();
    return nodes == null ? "" : _getNodeNames(nodes);
  }

  private String _getNodeNames(Node[] nodes)
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < nodes.length; i++)
    {
      if (i > 0)
        buf.append(", ");
      buf.append(getView().getXmlMetadataResolver().getMediumDisplayName(nodes[i]));
    }
    return buf.toString();
  }

  private String _selectionText;

  private static final String _DOCUMENT_INVALID_KEY = "DocumentInvalid";

  // indexed by DomPosition.getRelativePosition(): inside, before, after
  private static final String[] _INSERT_FORMATS =
  {
    GuiBundleConstants.STATUS_BAR_INSERT_INSIDE_FORMAT_KEY,
    GuiBundleConstants.STATUS_BAR_INSERT_BEFORE_FORMAT_KEY,
    GuiBundleConstants.STATUS_BAR_INSERT_AFTER_FORMAT_KEY
  };

  private static final String[] _DRAG_FORMATS =
  {
    GuiBundleConstants.STATUS_BAR_DRAG_INSIDE_FORMAT_KEY,
    GuiBundleConstants.STATUS_BAR_DRAG_BEFORE_FORMAT_KEY,
    GuiBundleConstants.STATUS_BAR_DRAG_AFTER_FORMAT_KEY
  };
}
