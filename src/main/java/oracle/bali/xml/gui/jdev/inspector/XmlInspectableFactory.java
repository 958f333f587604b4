package oracle.bali.xml.gui.jdev.inspector;

import java.util.HashMap;

import javax.swing.SwingUtilities;

import oracle.bali.xml.gui.jdev.selection.XmlSelectionElement;
import oracle.ide.Context;
import oracle.ide.inspector.Inspectable;
import oracle.ide.inspector.InspectableFactory;
import oracle.ide.model.Element;
import oracle.ide.view.View;
import oracle.ide.view.ViewAdapter;
import oracle.ide.view.ViewEvent;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;

/**
 * <code>XmlInspectableFactory</code> creates and caches one
 * <code>XmlInspectable</code> per view whose selection holds
 * XML selection elements.
 */
public class XmlInspectableFactory implements InspectableFactory
{
  /** Returns the inspectable for the given context, or null */
  public Inspectable getInspectable(Context context)
  {
    // One inspectable is kept per view. Listeners are added only when it is first created, so a
    // view never gets duplicate listeners.
    View view = context.getView();
    Context viewContext = view.getContext();
    Element sel[]=viewContext.getSelection();

    if (sel != null && sel.length > 0 && sel[0] instanceof XmlSelectionElement)
    {
     if (_viewsToInspectables.get(view) == null)
     {
       _viewsToInspectables.put(view, new XmlInspectable(context));
       // listen on a view so we can update the map
       view.addViewListener(new ViewAdapter()
       {
         public void viewClosed(ViewEvent ve) 
         { 
           XmlInspectable xi;
           xi = (XmlInspectable) _viewsToInspectables.remove(view);
           if (xi != null) xi.dispose();
         }
       });
       
       // drop the inspectable once the view is no longer visible
       view.addViewSelectionListener(new ViewSelectionListener()
       {
         public void viewSelectionChanged(ViewSelectionEvent vse)
         {
           Runnable r = new Runnable()
           {
             public void run()
             {
               // Selection events may arrive off the EDT, so the visibility check and removal run
               // on the EDT.
               if (!view.isVisible())
               {
                 XmlInspectable xi;
                 xi = (XmlInspectable)_viewsToInspectables.remove(view);
                 if(xi != null) xi.dispose();
               }
             }
           };
             
           if (SwingUtilities.isEventDispatchThread())
             r.run();
           else
             SwingUtilities.invokeLater(r);
         }
       });
       
     }
      
      Inspectable i;
      i = (Inspectable)_viewsToInspectables.get(view);
      // Called on every request, so the cached inspectable follows the latest IDE context.
      i.setContext(context);
      return i;
    }
    else
    {
      // remove these, so we keep the table smaller
      if (_viewsToInspectables.get(view) != null)
      {
        XmlInspectable xi;
        xi = (XmlInspectable)_viewsToInspectables.remove(view);
        xi.dispose();
      }
    }
    
    return null;
  }
  
  // initialize all the private state
  private void initialize()
  {
    _viewsToInspectables = new HashMap();
  }
  
  /**
   * Creates a new <code>XmlInspectableFactory</code>.
   */
  public XmlInspectableFactory()
  {
    // create all the private state variables
    initialize();
  }
  
  // private variables of the class
  private HashMap _viewsToInspectables;
  

}
