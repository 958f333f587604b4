package oracle.bali.xml.gui.jdev;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import oracle.bali.xml.gui.jdev.explorer.XmlExplorer;
import oracle.ide.Context;
import oracle.ide.model.SupportsInspection;
import oracle.ide.view.View;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewListener;

/**
 * Tracks the last activated view that supports inspection (a view whose
 * document can be shown in the property inspector), so that only that view
 * pushes its selection to the inspector.
 */
public class JDevInspectableViewTracker implements ViewListener
{
  /**
   * The tracker; the XML editor addin listens with it to the active view.
   */
  public static final JDevInspectableViewTracker INSTANCE =
    new JDevInspectableViewTracker();

  /**
   * @param explorer an explorer asking whether it is the view to inspect
   * @return the last activated view supporting inspection, or the explorer
   *         while no such view is known
   */
  public Object getLastViewSupportingInspection(XmlExplorer explorer)
  {
    Object view = (_lastView == null) ? null : _lastView.get();
    return (view == null) ? explorer : view;
  }

  /**
   * Remembers the view if it supports inspection.
   */
  public void viewActivated(ViewEvent e)
  {
    View view = e.getView();
    Context context = view.getContext();
    if (context != null && context.getNode() instanceof SupportsInspection)
    {
      _lastView = new WeakReference(view);
    }
  }

  /**
   * A deactivated view stays the last one activated.
   */
  public void viewDeactivated(ViewEvent e)
  {
  }

  /**
   * Forgets the view if it is the one remembered.
   */
  public void viewClosed(ViewEvent e)
  {
    if (_lastView != null && _lastView.get() == e.getView())
    {
      _lastView = null;
    }
  }

  private JDevInspectableViewTracker()
  {
  }

  private Reference _lastView;
}
