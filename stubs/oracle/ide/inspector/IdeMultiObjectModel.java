// Stand-in for the IDE host (JDeveloper): the IDE's property model over several selected objects.
package oracle.ide.inspector;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.MultiObjectModel;
import oracle.bali.inspector.multi.SelectionModel;

/**
 * The property model of the IDE over the models of several selected
 * objects; it tells where their values differ.
 */
public abstract class IdeMultiObjectModel extends MultiObjectModel
{
  /**
   * @param columnIndex a column
   * @param rowIndex a row
   * @return true if the selected models having the row's property hold
   *         different data in the column
   */
  public boolean isDataConflicting(int columnIndex, int rowIndex)
  {
    SelectionModel selection = getSelectionModel();
    Object id = getData(COLUMN_ID, rowIndex);
    Object columnID = getColumnMapping()[columnIndex];
    Object first = DOES_NOT_EXIST;
    for (int i = 0; i < selection.getSelectedItemCount(); i++)
    {
      PropertyModel model = (PropertyModel)selection.getSelectedItem(i);
      for (int row = 0; row < model.getRowCount(); row++)
      {
        if (id.equals(model.getData(COLUMN_ID, row)))
        {
          Object data = model.getData(columnID, row);
          if (first == DOES_NOT_EXIST)
          {
            first = data;
          }
          else if ((first == null) ? (data != null) : !first.equals(data))
          {
            return true;
          }
        }
      }
    }
    return false;
  }
}
