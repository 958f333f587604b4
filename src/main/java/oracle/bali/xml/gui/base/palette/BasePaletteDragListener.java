package oracle.bali.xml.gui.base.palette;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.datatransfer.XmlTransferUtils;

/**
 * Starts drags of palette items.  Every component under the palette root,
 * including those added later, gets a drag gesture recognizer; a gesture on
 * a component that <code>isDragPossible</code> drags the XmlKey returned by
 * <code>getXmlKey</code> as an XmlKey transferable.
 */
public abstract class BasePaletteDragListener implements DragGestureListener
{
  /**
   * Constructor.
   * @param gui the palette gui
   * @param paletteRoot the root component of the palette
   */
  public BasePaletteDragListener(XmlGui gui, Component paletteRoot)
  {
    _gui = gui;
    _containerListener = new ContainerListener()
    {
      public void componentAdded(ContainerEvent e)
      {
        _register(e.getChild());
      }

      public void componentRemoved(ContainerEvent e)
      {
      }
    };
    _register(paletteRoot);
  }

  /**
   * Returns true if the palette's gui may edit its document.
   */
  public boolean isUserEditable()
  {
    return _gui.isUserEditable();
  }

  /**
   * Starts the drag of the item's XmlKey if a drag is possible.
   */
  public void dragGestureRecognized(DragGestureEvent dge)
  {
    InputEvent trigger = dge.getTriggerEvent();
    if (!(trigger instanceof MouseEvent) || !isDragPossible((MouseEvent) trigger))
      return;

    XmlKey key = getXmlKey(dge);
    if (key == null)
      return;

    Object transferable =
      XmlTransferUtils.createXmlKeyTransferable(_gui.getView(), key);
    dge.startDrag(DragSource.DefaultCopyDrop, (Transferable) transferable);
  }

  /**
   * Returns true if the mouse event may start a drag.  Called at every
   * drag gesture, so it must be quick.
   */
  protected abstract boolean isDragPossible(MouseEvent e);

  /**
   * Returns the XmlKey of the palette item the gesture is on, or null.
   */
  protected abstract XmlKey getXmlKey(DragGestureEvent dge);

  private void _register(Component c)
  {
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
      c, DnDConstants.ACTION_COPY, this);
    if (c instanceof Container)
    {
      Container container = (Container) c;
      container.addContainerListener(_containerListener);
      for (int i = 0; i < container.getComponentCount(); i++)
        _register(container.getComponent(i));
    }
  }

  private final XmlGui _gui;
  private final ContainerListener _containerListener;
}
