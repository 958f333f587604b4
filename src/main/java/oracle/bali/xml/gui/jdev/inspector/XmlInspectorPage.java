package oracle.bali.xml.gui.jdev.inspector;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.model.XmlPreferences;
import oracle.ide.inspector.InspectorPage;
import oracle.ide.inspector.InspectorWindow;
import oracle.ideimpl.inspector.PropertyInspector;

/**
 * The inspector page containing the attribute inspect table.
 *
 */
public class XmlInspectorPage
  extends PropertyInspector
  implements InspectorPage
{
  /**
   * Constructor.
   * @param gui the inspector gui.
   * @param propertyModel the property model that drives the table.
   */
  public XmlInspectorPage(JDevInspectorGui gui, PropertyModel propertyModel)
  {
    // The toolbar flags computed below are fixed here and never recomputed for later changes to
    // the model.
    _gui = gui;
    setCategorized(true);
    setAlphabetizeGroupProperties(false);
    setReadOnlyIncluded(true);

    // use a proxying renderer on the display name column
    TableCellRenderer oldRenderer =
      getColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME);

    TableCellRenderer proxyingRenderer =
      new XmlInspectable.ProxyingXmlInspectorCellRenderer(this, oldRenderer);

    setColumnRenderer(PropertyModel.COLUMN_DISPLAY_NAME, proxyingRenderer);

    // according to the preferences, we can either hide or show expert items
    boolean bShowEx = Boolean.TRUE.equals(gui.getGuiContext()
      .getPreferenceValue(XmlPreferences.SHOW_EXPERT_ITEMS));
    // When expert items are shown, the expert column filter gets DOES_NOT_EXIST instead of TRUE,
    // with FALSE passed as the third argument either way.
    Object o = bShowEx ? PropertyModel.DOES_NOT_EXIST : Boolean.TRUE;
    setColumnFilter(PropertyModel.COLUMN_IS_EXPERT, o , Boolean.FALSE);

    setUnderlyingPropertyModel(propertyModel);

    // if we have at least one bindable, that's a binding
    int index = propertyModel.getColumnIndex(XmlDomPropertyModel.COLUMN_SUPPORTS_DATABINDING);
    // A column index of -1 means the model has no data-binding column, so no row can be bindable.
    if (index != -1)
    {
      boolean temp = false;
      // Stops at the first bindable row; an empty model leaves the flag false.
      for(int i = 0; i < propertyModel.getRowCount(); i++)
      {
        if(propertyModel.getBooleanData(index, i))
        {
          temp = true;
          break;
        }
      }
      _binding = temp;
    }
    else
    {
      _binding = false;
    }

    // if the model has an "is set" column, we should have the reset button.
    _reset = propertyModel.getColumnIndex(XmlDomPropertyModel.COLUMN_IS_SET) != -1;
  }

  /**
   * @see InspectorPage#getIcon()
   */
  public Icon getIcon()
  {
    return null;
  }

  /**
   * @see InspectorPage#getLongLabel()
   */
  public String getLongLabel()
  {
    return getShortLabel();
  }

  /**
   * @see InspectorPage#getShortLabel()
   */
  public String getShortLabel()
  {
    return getPropertyModel().getTargetDisplayName();
  }

  /**
   * @see InspectorPage#getToolTipText()
   */
  public String getToolTipText()
  {
    return getLongLabel();
  }

  /**
   * Overriden to update the toolbar buttons.
   */
  public void toolbarStateChanged(int state)
  {
    // Held in a final local so the deferred Runnable below still reaches the owner read before the
    // superclass handles the state change.
    final InspectorWindow owner = this.owner;
    super.toolbarStateChanged(state);
    // State 1 moves the buttons to the owner's property inspector, state 0 moves them back here,
    // state 2 only removes them; other states leave the buttons as they are.
    if (state == 1)
    {
      _gui.detachToolbarButtons(this, owner.getToolbar());
      // our gui buttons should be added to the owner's property inspector instead.
      // have to do this after we've been detached.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          _gui.attachToolbarButtons(owner.getPropertyInspector(), owner.getToolbar());
        }
      });
    }
    else if (state == 0)
    {
      _gui.detachToolbarButtons(owner.getPropertyInspector(), owner.getToolbar());
      // move the buttons back from the owner's property inspector to this page
      _gui.attachToolbarButtons(this, owner.getToolbar(), _binding, _reset);
    }
    else if (state == 2)
    {
      _gui.detachToolbarButtons(this, owner.getToolbar());
    }
  }

  private JDevInspectorGui _gui;
  private boolean _binding;
  private boolean _reset;
}
