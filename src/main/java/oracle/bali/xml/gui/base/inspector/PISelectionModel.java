package oracle.bali.xml.gui.base.inspector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.bali.inspector.multi.SelectionModel;
import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;
import oracle.bali.xml.model.XmlView;

import org.w3c.dom.Node;

/**
 * The selection of a property inspector: one <code>XmlDomPropertyModel</code>
 * per selected node.  When it listens to the selection, it follows the
 * view's selection; in any case it refreshes its models when the document
 * changes and drops the models of removed nodes.
 */
public class PISelectionModel extends SelectionModel
{
  /**
   * Constructor: the items are the models of the view's selected nodes.
   * @param gui the inspector gui creating the models
   * @param listenToSelection true to follow the view's selection
   */
  public PISelectionModel(BaseInspectorGui gui, boolean listenToSelection)
  {
    this(gui, listenToSelection, _getSelectedNodes(gui.getView()));
  }

  private PISelectionModel(BaseInspectorGui gui, boolean listenToSelection,
                           List nodes)
  {
    _gui = gui;
    _listenToSelection = listenToSelection;
    _setNodes(nodes);
    _listener = new Listener();
    gui.addModelListener(_listener);
  }

  /**
   * Returns a selection model with models of its own for the same nodes; it
   * does not follow the selection.
   */
  public SelectionModel copyContents()
  {
    return new PISelectionModel(_gui, false, _getNodes());
  }

  /**
   * Rebuilds the models from the view's current selection.
   */
  public void refresh()
  {
    _setNodes(_getSelectedNodes(_gui.getView()));
  }

  /**
   * Stops listening to the gui and disposes the models.
   */
  public void dispose()
  {
    _gui.removeModelListener(_listener);
    _setNodes(new ArrayList(0));
  }

  private void _setNodes(List nodes)
  {
    Object[] oldModels = new Object[getSelectedItemCount()];
    for (int i = 0; i < oldModels.length; i++)
      oldModels[i] = getSelectedItem(i);

    Object[] models = new Object[nodes.size()];
    for (int i = 0; i < models.length; i++)
      models[i] = _gui.createPropertyModel((Node) nodes.get(i));
    setSelectedItems(models);

    for (int i = 0; i < oldModels.length; i++)
      ((XmlDomPropertyModel) oldModels[i]).disposeModel();
  }

  private List _getNodes()
  {
    List nodes = new ArrayList(getSelectedItemCount());
    for (int i = 0; i < getSelectedItemCount(); i++)
      nodes.add(((XmlDomPropertyModel) getSelectedItem(i)).getTargetNode());
    return nodes;
  }

  private void _documentChanged()
  {
    XmlView view = _gui.getView();
    List nodes = _getNodes();
    boolean removed = false;
    for (int i = nodes.size() - 1; i >= 0; i--)
    {
      if (!view.isInModelDocumentHierarchy((Node) nodes.get(i)))
      {
        nodes.remove(i);
        removed = true;
      }
    }
    if (removed)
    {
      _setNodes(nodes);
    }
    else
    {
      for (int i = 0; i < getSelectedItemCount(); i++)
        ((XmlDomPropertyModel) getSelectedItem(i)).invalidateValueData();
    }
  }

  private static List _getSelectedNodes(XmlView view)
  {
    view.acquireReadLock();
    try
    {
      Node[] nodes = view.getSelection().getSelectedNodesArray();
      return (nodes == null) ?
        new ArrayList(0) : new ArrayList(Arrays.asList(nodes));
    }
    finally
    {
      view.releaseReadLock();
    }
  }

  private class Listener implements XmlModelListener
  {
    public void listenerAttached(XmlModelEvent event)
    {
    }

    public void listenerDetached(XmlModelEvent event)
    {
    }

    public void invalidate(XmlModelEvent event)
    {
    }

    public void modelChanged(XmlModelEvent event)
    {
      if (_listenToSelection && event.isSelectionChanged())
        refresh();
      else if (event.isDomTreeChanged())
        _documentChanged();
    }
  }

  private final BaseInspectorGui _gui;
  private final boolean _listenToSelection;
  private final XmlModelListener _listener;
}
