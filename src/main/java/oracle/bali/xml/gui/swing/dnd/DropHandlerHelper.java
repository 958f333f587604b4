package oracle.bali.xml.gui.swing.dnd;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPopupMenu;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlView;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;
import oracle.bali.xml.model.datatransfer.operation.DataAndPositions;
import oracle.bali.xml.model.datatransfer.operation.Operation;
import oracle.bali.xml.model.datatransfer.operation.OperationProcessor;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.TransferUtils;
import oracle.javatools.dnd.DndUtils;

/**
 * Provides methods to help handle a drop on a component.
 */
public abstract class DropHandlerHelper
{
  /**
   * Creates a new helper.
   *
   * @param gui The XmlGui that this helper works for
   * @see #getView
   */
  public DropHandlerHelper(
    XmlGui gui)
  {
    _gui = gui;
  }

  /**
   * Returns the XmlGui that this helper is for.
   * @return The XmlGui that was passed into the constructor
   */
  public final XmlGui getGui()
  {
    return _gui;
  }

  /**
   * Returns the XML view associated with the XmlGui that this helper is for.
   * @return The XmlView associated with the XmlGui that was passed into
   * the constructor
   */
  public final XmlView getView()
  {
    return _gui.getView();
  }

  /**
   * Performs a drop of the data contained in a DropTargetDropEvent.
   * @param dropEvent The DropTargetDropEvent describing the drop operation
   *    to perform. Should be the event passed into DropTargetListener's
   *    drop method.
   * @return True if the drop was successful.
   */
  public final boolean performDrop(
    DropTargetDropEvent dropEvent)
  {
    // The popup decision is cached in _isPopupDrop until _cleanupDrop clears it, so the first
    // event of a drag decides it for every later event of that drag.
    return _isPopupDrop(dropEvent) ? _doPopupDrop(dropEvent)
                                   : _doRegularDrop(dropEvent);
  }

  /**
   * Performs the same cleanup that would occur when a user drops with a
   * DropTargetDropEvent or a user moves the drop target.
   * <p>
   * The drop component and drop transferable established during the user's
   * drop being over the target component will be cleared out.
   */
  public final void cleanupDrop()
  {
    _cleanupDrop();
  }

  /**
   * Finds all possible drop point positions and processes the drop event
   * according to these positions. Sets the drop location in the xml view.
   * @param event
   * @return action if all went well and a best drop action was found or 0
   * otherwise
   */
  public final int considerPossibilitiesAndSetLocation(final DropTargetDragEvent event)
  {
    int action = _considerPossibilities(event, event.getLocation(),
                                        event.getSourceActions(), event.getDropAction());

    // Read after the processor was updated for this event; stored even when action is 0.
    final DomPosition dropPos = _processor.getRepresentativeOperationPosition();
    new NonDomMutationTransactionTask()
    {
      protected void performTask(AbstractModel model)
      { model.getSelection().setDropLocation( dropPos ); }
    }.run(getView());

    return action;
  }

  /**
   * Finds all possible drop point positions and processes the drop event
   * according to these positions.
   *
   * @param event DropTargetDropEvent
   * @return An action from DnDConstants. DnDConstants.ACTION_NONE if no
   * action is available at all
   */
  public final int considerPossibilities(DropTargetDropEvent event)
  {
    return _considerPossibilities(event,
                                  event.getLocation(),
                                  event.getSourceActions(),
                                  event.getDropAction());
  }

  /**
   * Returns the position closest to the drag over point.
   * @param component The component the drop is happening on
   * @param dragOverPoint The drag over point in the component's coordinate
   * system
   *
   * @return The closest DomPosition, or null if there is none
   */
  protected abstract DomPosition getClosestDropPosition(
    Component component,
    Point dragOverPoint);

  /**
   * Given a closest match, this method should add to the list other positions
   * close to the closest match.
   * @param component The component the drop is happening on
   * @param dragOverPoint The drag over point in the component's coordinate
   * system
   * @param posClosestToDragOverpoint The closest match
   * @param out The collection that should have values added to it
   */
  protected void findOtherClosePositions(
    Component component,
    Point dragOverPoint,
    DomPosition posClosestToDragOverpoint,
    List out)
  {
    // do nothing
  }

  // Displays the right-click menu to the user for a popup drop operation.
  private boolean _doPopupDrop(DropTargetDropEvent dropEvent)
  {
    int action = considerPossibilities(dropEvent);

    if (action == DnDConstants.ACTION_NONE)
    {
      // Clearing here resets the transferable, processor and popup flag so the next drag starts
      // fresh.
      _cleanupDrop();
      // Reject the popup drop
      return false;
    }

    _showPopupMenu(dropEvent);

    return true;
  }

  // Queries the user for what to do (using a pop-up menu), and performs
  // the operation the user requests.
  private void _showPopupMenu(DropTargetDropEvent dropEvent)
  {
    // Picking a menu item happens after this drop call has returned, so a non-local transfer's
    // contents are fetched now.
    if (!dropEvent.isLocalTransfer())
    {
      // Prefetch the contents of a non-local transfer before the menu
      // is shown
      _LOGGER.fine("Prefetching before popup drop since it's ! local");
      Transferable now = dropEvent.getTransferable();
      Transferable newT = TransferUtils.prefetchTransferableContents(now);

      _gui.getGuiContext().setDropTransferable(newT);
      // Point the processor at the prefetched transferable and consider again, so the menu's
      // operations come from the prefetched data.
      _processor.setTransferable(_currentTransferable());
      int action = considerPossibilities(dropEvent);
      // Only logged; the menu is still shown.
      if (!(action > 0))
      {
        _LOGGER.log(Level.FINE,
          "Odd, action<=0 after prefetching for popup drop; action was > 0 before! prefetched={0}",
          newT);
      }
    }

    // The menu runs this cleanup once, whether an item is chosen or the menu is cancelled.
    DropMenuInvoker menu = new DropMenuInvoker(dropEvent,
                                               getView(),
                                               _processor,
      new Runnable()
      {
        public void run()
        { _cleanupDrop(); }
      });
    menu.invoke();
  }

  // Prompts the user if alternatives exist, otherwise simply perform
  // the operation with the best possible rank.
  private boolean _doRegularDrop(DropTargetDropEvent dropEvent)
  {
    try
    {
      // Kept only for the log line below.
      int dropAction = dropEvent.getDropAction();
      int action = considerPossibilities(dropEvent);

      if (_LOGGER.isLoggable(Level.FINE))
        _LOGGER.log(Level.FINE, "non-popup drop: proposed action={0} action={1} options={2}",
                    new Object[] { getActionText(action),
                                   getActionText(dropAction),
                                   _processor
                                 });

      if (action > 0)
      {
        boolean needsPromptToUserFirst = _processor.hasMoreThanOneOperationWithHighestRank();

        if (!needsPromptToUserFirst)
        {
          // Since there is only one operation with the highest rank, check
          // its data and positions before asking the user what to do.

          Operation firstOp =
            (Operation)_processor.getSupportedOperations().next();
          List dataAndPosList =
            _processor.getListOfDataAndPositions(firstOp);
          DataAndPositions first = (DataAndPositions)dataAndPosList.get(0);

          // A tie between the first two data entries also prompts: suitability ranks 5 and 5 ask
          // the user, 5 and 3 apply the first.
          if (dataAndPosList.size() > 1)
          {
            DataAndPositions second = (DataAndPositions)dataAndPosList.get(1);

            // If the data of the first two entries have the same suitability
            // rank, let the user decide.
            int f = first.getData().getSuitabilityRank();
            int s = second.getData().getSuitabilityRank();
            needsPromptToUserFirst = (f == s);
          }

          if (!needsPromptToUserFirst)
          {
            boolean scrolledOK = false;
            try
            {
              // Apply failures are only logged, and the drop is then reported as not performed.
              scrolledOK =
                  _processor.forceSimpleApply(XmlTransferUtils.getTransactionToken(_currentTransferable()));
            }
            catch (IOException ioEx)
            {
              _LOGGER.log(Level.WARNING, "exception in drop", ioEx);
            }
            catch (XmlCommitException commitEx)
            {
              _LOGGER.log(Level.WARNING, "exception in drop", commitEx);
            }
            if (!scrolledOK)
              return false;
          }
        }

        // The menu keeps its own reference to the processor, so the finally block clearing
        // _processor does not take it from the menu; the menu runs _cleanupDrop again when it
        // closes.
        if (needsPromptToUserFirst)
        {
          // We can't decide on the user's behalf, so ask.
          _showPopupMenu(dropEvent);
        }
      }
      else
      {
        return false;
      }
    }
    finally
    {
      // Runs on every exit, including the false returns.
      _cleanupDrop();
    }
    return true;
  }

  /**
   * Returns a readable version of an action constant.  Supports
   * DnDConstants.ACTION_* values.  If the value is
   * unknown or not an ACTION_ constant, returns "?<dropAction>?".
   *
   * @param dropAction Ex: DnDConstants.ACTION_MOVE
   * @return "MOVE"
   */
  public static String getActionText(int dropAction)
  {
    // Only single constants match; ACTION_COPY_OR_MOVE (3) gives "?3?".
    if (dropAction == DnDConstants.ACTION_COPY)
      return "COPY";
    if (dropAction == DnDConstants.ACTION_MOVE)
      return "MOVE";
    if (dropAction == DnDConstants.ACTION_LINK)
      return "LINK";
    if (dropAction == DnDConstants.ACTION_NONE)
      return "NONE";
    return "?" + dropAction + "?";
  }

  // Finds all possible drop point positions and processes the drop event
  // according to these positions.
  //
  //  returns:  one of these constants:
  //              DnDConstants.ACTION_NONE   0
  //              DnDConstants.ACTION_COPY   1
  //              DnDConstants.ACTION_MOVE   2
  //              DnDConstants.ACTION_LINK   0x40000000
  private int _considerPossibilities(
    DropTargetEvent event,
    Point dragOverPoint,
    int sourceActions,
    int proposedDropAction)
  {
    Component dropComponent = event.getDropTargetContext().getComponent();

    // The transferable is stored once per drag in the gui context and reused by later events until
    // _cleanupDrop.
    _setCurrentTransferableIfNeeded(event);

    ExtendedTransferable transfer = _currentTransferable();

    // Created lazily per drag; _cleanupDrop sets it back to null.
    if( _processor == null )
      _processor = new OperationProcessor( getView() );
    _processor.setTransferable( transfer );
    _processor.setEditable( _gui.isUserEditable() );

    // The lock covers position lookup and every processor update, and is released on all returns.
    getView().acquireReadLock();

    try
    {
      DomPosition posClosestToDragOverpoint =
        getClosestDropPosition(dropComponent, dragOverPoint);

      List positions = new LinkedList();
      // A null closest position is not added, but subclasses are still called and may add their
      // own.
      if( posClosestToDragOverpoint != null )
        positions.add( posClosestToDragOverpoint );
      findOtherClosePositions( dropComponent, dragOverPoint,
                               posClosestToDragOverpoint, positions );

      // Popup (right-click) drag and drop is a special case: the user
      // chooses the kind of operation from the context menu, so every
      // action is considered.
      if( _isPopupDrop( event ))
      {
        // A mask of -1 has every bit set, so every action is considered; the 1 returned is only a
        // nonzero flag, though it equals ACTION_COPY.
        _updateProcessor( -1, positions );

        return _processor.hasSupportedOperation() ? 1 : 0;
      }
      else
      {
        // First, try out the proposed drop action.
        int action = _updateProcessor( proposedDropAction, positions );
        if( action > 0 )
          return action;

        // An explicit rejection stops the fallback to other source actions.
        if( _processor.wasExplicitlyRejected() )
        {
          // The drop has been explicitly rejected for the operation that the
          // user performed, so we decline.
          return 0;
        }

        // That failed, try the other source actions.
        sourceActions &= ~proposedDropAction;

        // Try MOVE, then COPY, then LINK.
        int[] actions =
          new int[] { DnDConstants.ACTION_MOVE,
                      DnDConstants.ACTION_COPY,
                      DnDConstants.ACTION_LINK
                    };
        for( int i = 0; i < actions.length; i++ )
        {
          int mask = actions[i];
          // Testing with > 0 works for LINK too, since 0x40000000 is still a positive int.
          if( (sourceActions & mask) > 0 )
          {
            action = _updateProcessor( mask, positions );
            if( action > 0 )
              return action;
          }
        }
      }

      return DnDConstants.ACTION_NONE;
    }
    finally
    {
      getView().releaseReadLock();
    }
  } // _considerPossibilities()

  private int _updateProcessor(
    int actionMask,
    List positions)
  {
    if( _LOGGER.isLoggable( Level.FINER ))
    {
      _LOGGER.log( Level.FINER, "UpdateProcessor: positions={0} actionMask={1}",
                   new Object[] { positions, String.valueOf( actionMask ) });
    }
    // The last mask tried stays set on the processor after this returns.
    _processor.setActionMask( actionMask );
    _processor.update( positions );
    if( _processor.hasSupportedOperation() )
      return actionMask;

    return 0;
  }

  private ExtendedTransferable _currentTransferable()
  {
    return _gui.getGuiContext().getDropTransferable();
  }

  private void _cleanupDrop()
  {
    try
    {
      // The finally block resets the drag state even if clearing the drop location fails.
      _CLEAR_DROP_LOCATION_TASK.run(getView());
    }
    finally
    {
      _gui.getGuiContext().releaseDropTarget(_gui);
      _gui.getGuiContext().setDropTransferable(null);
      _dropComponent = null;
      _dropPoint = null;
      _isPopupDrop = null;
      _processor = null;
    }
  }

  private static class ClearDropLocationTask
    extends NonDomMutationTransactionTask
  {
    protected void performTask(AbstractModel model)
    { model.getSelection().setDropLocation( null ); }
  }

  private void _setCurrentTransferableIfNeeded(DropTargetEvent event)
  {
    if (_currentTransferable() == null)
    {
      _gui.getGuiContext().setDropTransferable(DndUtils.getTransferable(event));
    }
  }

  private boolean _isPopupDrop(DropTargetEvent dropEvent)
  {
    if (_isPopupDrop == null)
    {
      InputEvent trigger = DndUtils.getTriggerEvent(_currentTransferable());
      if (trigger instanceof MouseEvent)
      {
        Component dropComponent =
          dropEvent.getDropTargetContext().getComponent();
        Point loc = getLocation(dropEvent);
        JPopupMenu menu = new JPopupMenu();
        MouseEvent evt = (MouseEvent)trigger;

        // The trigger is replayed as a release at the drop point so the popup menu's own trigger
        // rule decides; the menu is used only for this test.
        evt = new MouseEvent(dropComponent,
                             MouseEvent.MOUSE_RELEASED,
                             System.currentTimeMillis(),
                             evt.getModifiers(),
                             loc.x, loc.y,
                             evt.getClickCount(),
                             evt.isPopupTrigger(),
                             evt.getButton());
        _isPopupDrop = menu.isPopupTrigger(evt) ? Boolean.TRUE : Boolean.FALSE;
      }
      else
      {
        _isPopupDrop = Boolean.FALSE;
      }
    }

    return _isPopupDrop;
  }

  // DropTargetEvent has no getLocation, so check both subclasses
  protected static Point getLocation(
    DropTargetEvent e)
  {
    if (e instanceof DropTargetDragEvent)
    {
      return ((DropTargetDragEvent)e).getLocation();
    }

    if (e instanceof DropTargetDropEvent)
    {
      return ((DropTargetDropEvent)e).getLocation();
    }

    return null;
  }

  /**
   * Per-drag state; null between drags.
   */
  private transient OperationProcessor _processor;

  private transient java.awt.Component _dropComponent;
  private transient java.awt.Point _dropPoint;
  private transient Boolean _isPopupDrop;

  private final XmlGui _gui;

  private static final ClearDropLocationTask _CLEAR_DROP_LOCATION_TASK =
    new ClearDropLocationTask();

  private static final Logger _LOGGER =
    Logger.getLogger( DropHandlerHelper.class.getName() );
}
