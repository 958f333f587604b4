// Stand-in for the IDE host (JDeveloper): the IDE's property inspector window, showing the properties of a view's selection.
package oracle.ideimpl.inspector;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.ide.Context;
import oracle.ide.controls.Toolbar;
import oracle.ide.inspector.IdeMultiObjectModel;
import oracle.ide.inspector.Inspectable;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.inspector.InspectorWindow;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;

/**
 * The IDE's property inspector window. Told that the selection of a view
 * changed, it takes that view's node and selection into its own context,
 * asks the {@link InspectorFactory} for the inspectable of that context and
 * shows its property model in its sheet; where a property model class is
 * registered for the node's class, the sheet shows one of those over the
 * inspectable's model.
 */
public class IdeInspectorWindow extends InspectorWindow
  implements ViewSelectionListener
{
  /**
   * Creates the window; its GUI is built on first use.
   */
  public IdeInspectorWindow()
  {
    super(null);
  }

  public oracle.bali.inspector.PropertyInspector getPropertyInspector()
  {
    getGUI();
    return _sheet;
  }

  public Component getGUI()
  {
    if (_panel == null)
    {
      _panel = new JPanel(new BorderLayout());
      toolbar = new Toolbar();
      _panel.add(toolbar, BorderLayout.NORTH);
      _sheet = new PropertyInspector()
      {
      };
      _sheet.setOwner(this);
      _panel.add(_sheet, BorderLayout.CENTER);
      _sheet.toolbarStateChanged(0);
    }
    return _panel;
  }

  /**
   * Shows the properties of the selection of the view whose selection
   * changed.
   */
  public void viewSelectionChanged(ViewSelectionEvent event)
  {
    inspect(event.getView());
  }

  /**
   * Shows the properties of a view's selection.
   * @param view the view
   * @return the property model shown, or null for none
   */
  public PropertyModel inspect(View view)
  {
    Context viewContext = view.getContext(null);
    Context context = new Context(this, viewContext.getWorkspace(),
                                  viewContext.getProject(),
                                  viewContext.getNode());
    context.setSelection(viewContext.getSelection());
    setContext(context);
    Inspectable inspectable = InspectorFactory.getInstance().getInspectable(context);
    PropertyModel model =
      (inspectable == null) ? null : inspectable.getPropertyModel();
    Class modelClass = (context.getNode() == null) ? null :
      InspectorFactory.getInstance().getPropertyModelClass(context.getNode().getClass());
    if (model != null && modelClass != null)
    {
      try
      {
        IdeMultiObjectModel multi = (IdeMultiObjectModel)modelClass.newInstance();
        multi.setSelectionModel(new SelectionModel(new Object[] { model }));
        model = multi;
      }
      catch (Exception e)
      {
        throw new IllegalStateException("cannot create " + modelClass, e);
      }
    }
    getPropertyInspector().setUnderlyingPropertyModel(model);
    return model;
  }

  private JPanel _panel;
  private PropertyInspector _sheet;
}
