package oracle.bali.xml.gui.swing.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.Selection;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.task.NoNameTransactionTask;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;

import org.w3c.dom.Node;

/**
 * SelectionChangingMouseListener is a convenience class with built in
 * behavior for updating the selection for mouse events.  Common guidelines
 * are followed with respect to extending a selection with the shift key and
 * adding to the selection with the control key.
 * Subclasses control visual selection index status and provide finer control
 * on selection handling.  A finder determines a selectable DOM Node at a
 * specified mouse position.  Subclasses may choose to control
 * cursor location, and may choose to make adjustments to visual selection state.
 */
public abstract class SelectionChangingMouseListener extends MouseInputAdapter
{
  /**
   * Construct a <code>SelectionChangingMouseListener</code> for the supplied
   * component and GUI.
   * @param gui The GUI whose view holds the selection
   * @param component The component for updating selection and for initializing
   * mouse positions for nodes currently determined by the finder.
   * @param finder The finder determines a target node for a mouse position and
   * or finds an appropriate cursor location based on a linear or precise position.
   */
  public SelectionChangingMouseListener(XmlGui gui, Component component, PointToModelFinder finder)
  {
    super();
    _gui       = gui;
    _component = component;
    _finder    = finder;
  }

  /**
   * Called on mouse press.  update of selection is not inserted into the
   * event queue.  Component requests focus.
   * @param e A <CODE>MouseEvent</CODE> holding the detected mouse action.
   */
  public void mousePressed(MouseEvent e)
  {
    // A disabled component or an already consumed press gets no focus request, no selection change
    // and no popup.
    if (!_component.isEnabled() || e.isConsumed())
    {
      return;
    }

    _component.requestFocus();

    // false marks this as the press pass. _doSelectionUpdatesInsideTask may store the event in
    // _deferredSetEvent instead of changing the selection now.
    _handleSelectionAndCursor(e, false);

    // The popup is handled only after the selection update for this press.
    _handlePopup(e);
    return;
  }

  /**
   * Called on mouse click.  Single click events are ignored.
   * Control additive, Shift extends. Only one mouse event of a given type
   * is guaranteed to be dispatched.
   * @param e A <CODE>MouseEvent</CODE> holding the detected mouse action.
   */
  public void mouseClicked(MouseEvent e)
  {
    // Only an exact click count of 2 is handled. A triple click (count 3) is ignored here.
    if (!_component.isEnabled() || e.getClickCount() != 2 || e.isConsumed())
    {
      return;
    }

    handleDoubleClick(e);

    return;
  }

  /**
   * Control additive, Shift extends. Only one mouse event of a given type
   * is guaranteed to be dispatched.  Extension of a selection happens when
   * a mouse release occurs not when inserted into the queue.
   * @param e A <CODE>MouseEvent</CODE> holding the detected mouse action.
   */
  public void mouseReleased(MouseEvent e)
  {
    if (e.isConsumed())
    {
      // A consumed release drops any press deferred earlier, so that selection change is never
      // applied.
      _deferredSetEvent = null;
      return;
    }

    if (_component.isEnabled())
    {
      _handlePopup(e);
    }

    if (e.getClickCount() == 2)
    {
      // For a release event handleDoubleClick can only consume it. The customizeNode action runs
      // only from mouseClicked.
      handleDoubleClick(e);
    }

    if (!e.isPopupTrigger() && _deferredSetEvent != null)
    {
      _handleSelectionAndCursor(_deferredSetEvent, true);
    }

    _deferredSetEvent = null;
    return;
  }

  /**
   * Open a popup menu for this mouse position
   * @param e The mouse event
   */
  protected void showPopup(MouseEvent e)
  {
    // default implementation no-op
  }

  /**
   * If the node under the mouse is selected, invoke the customizeNode
   * action for it on a click, or consume the event otherwise.
   * @param e The mouse event
   */
  protected void handleDoubleClick(final MouseEvent e)
  {
    if (!_component.isEnabled() || !SwingUtilities.isLeftMouseButton(e))
    {
      return;
    }

    new NoNameTransactionTask()
    {
      protected void performTask(AbstractModel model)
      {
        Node viewNode = _finder.getNodeAt(_component, e.getX(), e.getY());

        Selection selection = model.getSelection();
        boolean clickedNodeIsSelected = selection.contains(viewNode);

        if (clickedNodeIsSelected)
        {
          // Only the MOUSE_CLICKED event of a double click invokes the action. The press or
          // release of a double click on a selected node is just consumed.
          if (MouseEvent.MOUSE_CLICKED == e.getID())
          {
            // Attempt to trigger potentially modeless Edit node action
            Action action = getGui().getAction("customizeNode");
            if (action != null)
            {
              ActionEvent event =
                new ActionEvent(viewNode, ActionEvent.ACTION_PERFORMED,
                                "customizeNode", e.getWhen(), e.getModifiers());

              action.actionPerformed(event);
              // Enablement is read after actionPerformed, so the action's state once it has run
              // decides whether the click is consumed.
              if (action.isEnabled())
              {
                // Consumed only when the action is enabled.
                e.consume();
              }
            }
          }
          else
          {
            e.consume();
          }
        }
      }
    }.run(_getView());
  }

  /**
   * This implementation sets the selection and repositions the cursor to
   * match the mouse position.
   * @param selection The selection
   * @param viewNode The visual node to select
   * @param e The mouse event being processed.
   */
  protected void handleSetSelection(Selection selection,
                                    Node viewNode,
                                    MouseEvent e)
  {
    selection.set(viewNode);
    setCursorLocation(viewNode, e);
  }

  /**
   * This implementation adds the supplied node to the selection, and
   * also repositions the cursor to match the mouse position.
   * @param selection The selection
   * @param viewNode The visual node to select
   * @param e The mouse event being processed.
   */
  protected void handleAddToSelection(Selection selection,
                                      Node viewNode,
                                      MouseEvent e)
  {
    selection.add(viewNode);
    setCursorLocation(viewNode, e);
  }

  /**
   * This implementation adds the supplied node to the selection, and
   * also repositions the cursor to match the mouse position.
   * @param selection The selection
   * @param viewNode The visual node to select
   * @param anchorNode The node identifying the side of a selection on which to
   * extend a selection; not used by this implementation.
   * @param e The mouse event being processed.
   */
  protected void handleExtendSelection(Selection selection,
                                       Node viewNode,
                                       Node anchorNode,
                                       MouseEvent e)
  {
    // The anchor is ignored here, so a shift-click adds only the clicked node rather than a range.
    handleAddToSelection(selection, viewNode, e);
  }

  /**
   * This implementation assumes the selection contains viewNode.  In
   * contrast to the other handle* methods, the cursor position is not
   * moved to the mouse position; it is cleared if it was inside viewNode.
   * @param selection The selection
   * @param viewNode The visual node to remove from the selection
   * @param e The mouse event being processed.
   */
  protected void handleRemoveFromSelection(Selection selection,
                                           Node viewNode,
                                           MouseEvent e)
  {
    selection.remove(viewNode);
    // reset the cursor, if necessary
    DomPosition oldCursor = selection.getCursorLocation();
    // The cursor is cleared only when it lay inside the removed node. A cursor elsewhere is left
    // where it is.
    if (oldCursor != null && oldCursor.getTargetNode() == viewNode &&
        oldCursor.isInside())
    {
      selection.setCursorLocation(null);
    }

    // If the anchor node was in the selection then it needs to be updated
    if (_anchor == viewNode)
    {
      // If the anchor was the removed node, it moves to the latest selected node, or to null once
      // nothing is selected.
      if (selection.isEmpty())
      {
        setAnchorNode(null);
      }
      else
      {
        setAnchorNode(selection.getLatestSelectedNode());
      }
    }
  }

  /**
   * Set the anchor node used when extending the selection.
   * @param anchorNode The new anchor node, may be null.
   */
  public void setAnchorNode(Node anchorNode)
  {
    if (_anchor != anchorNode)
    {
      _anchor = anchorNode;
    }
  }

  /**
   * @return The anchor node used when extending the selection.
   */
  public Node getAnchorNode()
  {
    return _anchor;
  }

  /**
   * Set the cursor location to be consistent with the mouse event supplied.
   * The finder is used to compute the closest cursor position near the
   * supplied node for this mouse position.
   * @param viewNode The DOM Node on which the mouse event occurred.
   * @param e The generating mouse event
   */
  protected final void setCursorLocation(Node viewNode, MouseEvent e)
  {
    DomPosition cursorLocation =
      _finder.getClosestPosition(_component, viewNode, e.getX(), e.getY());
    _getView().getSelection().setCursorLocation(cursorLocation);
  }

  /**
   * Gets the XmlGui instance passed into the constructor.
   * @return The XmlGui.
   */
  protected final XmlGui getGui()
  {
    return _gui;
  }

  /**
   * @return The Component passed into the constructor.
   */
  protected final Component getComponent()
  {
    return _component;
  }

  // See PointToModelFinder.getNodeAt().
  protected final Node getNodeAt(int x, int y)
  {
    return _finder.getNodeAt(_component, x, y);
  }

  // See PointToModelFinder.getClosestPosition().
  protected final DomPosition getClosestPosition(Node nearNode, int x, int y)
  {
    return _finder.getClosestPosition(_component, nearNode, x, y);
  }

  /**
   * Notifies the GUI context of the event, then inside a task sets the
   * anchor node, handles selection operations from mouse down/up events such
   * as additive and extension selection, and updates the cursor position.
   * @param event the mouse event
   * @param handlingDeferred true if the mouse up is being handled, a deferral occurred during
   * processing of the corresponding mouse down.
   */
  private void _handleSelectionAndCursor(final MouseEvent event,
                                         final boolean handlingDeferred)
  {
    // This throws ClassCastException unless the GUI context is a SwingXmlContext. The hook runs
    // before the task, so it sees every event passed in.
    SwingXmlContext sc = (SwingXmlContext) (getGui().getGuiContext());
    sc.guiReceivedEventHook(getGui(), event);

    new NonDomMutationTransactionTask()
    {
      @Override
      protected void performTask(AbstractModel m_)
        throws XmlCommitException
      {
        _doSelectionUpdatesInsideTask(event, handlingDeferred);
      }

      @Override
      protected boolean requiresTask(AbstractModel m_)
      {
        return m_.getDocument() != null;
      }
    }.run(_getView());
  }

  // run inside the task started by _handleSelectionAndCursor
  private void _doSelectionUpdatesInsideTask(MouseEvent event,
                                             boolean handlingDeferred)
  {
    XmlView view = _getView();
    Node viewNode = _finder.getNodeAt(_component, event.getX(), event.getY());
    Selection selection = view.getSelection();

    // Ensure the anchor node isn't in a different document and is still selected.
    if ((_anchor != null) && ((_anchor.getOwnerDocument() != view.getDocument() || !selection.contains(_anchor))))
    {
      setAnchorNode(null);
    }

    boolean clickedNodeIsSelected = selection.contains(viewNode);
    // Examples on a non-null node: a plain click sets the selection. Ctrl-click adds an unselected
    // node and removes a selected one. Any shift-click adds. Shift without ctrl extends. A null
    // node changes nothing.
    boolean noModifiers = !(event.isShiftDown() || event.isControlDown());
    boolean setSelection = noModifiers && (viewNode != null);
    boolean addToSelection = !noModifiers && (viewNode != null) &&
      (event.isShiftDown() || !clickedNodeIsSelected);
    boolean extendSelection = addToSelection && (event.isShiftDown() & !event.isControlDown());
    boolean removeFromSelection = !noModifiers && (viewNode != null) && !addToSelection;
    // The anchor moves on a plain click, on a ctrl-only click, or when none exists. Shift-clicks
    // keep the existing anchor so repeated extends share one side.
    boolean setAnchor =
        _anchor == null ||
        (setSelection) ||
        (viewNode != null && event.isControlDown() && !event.isShiftDown());

    // Set the anchor Node if required
    if (setAnchor)
    {
      setAnchorNode(viewNode);
    }

    // a complete deselect of multiple selected nodes is done on mouse up.
    if (!handlingDeferred &&
        clickedNodeIsSelected &&
        ((setSelection && selection.size() > 1) ||
        removeFromSelection))
    {
      // The release replays this event with handlingDeferred true. It cannot defer again, and the
      // node is looked up again at the press coordinates.
      _deferredSetEvent = event;
      return;
    }
    else if (removeFromSelection)
    {
      handleRemoveFromSelection(selection, viewNode, event);
    }
    else if (extendSelection)
    {
      handleExtendSelection(selection, viewNode, _anchor, event);
    }
    else if (addToSelection)
    {
      handleAddToSelection(selection, viewNode, event);
    }
    else if (setSelection)
    {
      handleSetSelection(selection, viewNode, event);
    }
  }

  private void _handlePopup(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      showPopup(e);
      e.consume();
    }
  }

  private XmlView _getView()
  {
    return _gui.getView();
  }

  // The event to process during mouse up.
  private MouseEvent       _deferredSetEvent;
  private Node             _anchor;

  private final XmlGui           _gui;
  private final Component        _component;
  private final PointToModelFinder _finder;
}
