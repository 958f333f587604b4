// Replacement for the outside library oracle.javatools.dnd: drag and drop helpers (trigger events, drop target event data).
package oracle.javatools.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;
import java.io.IOException;
import java.util.List;

import oracle.javatools.datatransfer.AugmentableTransferable;
import oracle.javatools.datatransfer.ExtendedTransferable;
import oracle.javatools.datatransfer.FetchMode;
import oracle.javatools.datatransfer.TransferDataInfo;

/**
 * Drag and drop helpers.
 */
public final class DndUtils
{
  private DndUtils()
  {
  }

  /**
   * Records the input event that started a drag in the dragged data.
   * @param t the dragged data
   * @param event the event
   */
  public static void addTriggerEvent(AugmentableTransferable t, InputEvent event)
  {
    t.augment(_TRIGGER_FLAVOR, event, 0f, null);
  }

  /**
   * @param t dragged data
   * @return the input event recorded by {@link #addTriggerEvent}, or null
   */
  public static InputEvent getTriggerEvent(ExtendedTransferable t)
  {
    if (t == null)
    {
      return null;
    }
    List infos = t.getTransferDataInfos(_TRIGGER_FLAVOR);
    try
    {
      return infos.isEmpty() ? null : (InputEvent)
        ((TransferDataInfo)infos.get(0)).getData(FetchMode.STANDARD, false);
    }
    catch (IOException e)
    {
      return null;
    }
  }

  /**
   * @param event a drag or drop event
   * @param flavor a flavor
   * @return whether the dragged data offers the flavor
   */
  public static boolean isDataFlavorSupported(DropTargetEvent event,
                                              DataFlavor flavor)
  {
    if (event instanceof DropTargetDragEvent)
    {
      return ((DropTargetDragEvent)event).isDataFlavorSupported(flavor);
    }
    return (event instanceof DropTargetDropEvent) &&
      ((DropTargetDropEvent)event).isDataFlavorSupported(flavor);
  }

  /**
   * @param event a drag or drop event
   * @return the dragged data, or null for other events
   */
  public static Transferable getTransferable(DropTargetEvent event)
  {
    if (event instanceof DropTargetDragEvent)
    {
      return ((DropTargetDragEvent)event).getTransferable();
    }
    return (event instanceof DropTargetDropEvent)
      ? ((DropTargetDropEvent)event).getTransferable() : null;
  }

  private static final DataFlavor _TRIGGER_FLAVOR = new DataFlavor(
    InputEvent.class, "Drag trigger event");
}
