package oracle.bali.xml.gui.jdev.inspector;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.multi.SelectionModel;
import oracle.bali.xml.gui.base.inspector.TransactedPIMultiModel;
import oracle.ide.inspector.IdeMultiObjectModel;

public class XmlIdeMultiModel extends IdeMultiObjectModel {

    /**
     * Overridden from IdeMultiObjectModel.  When exactly one model is
     * selected and it is a TransactedPIMultiModel, the value is set on
     * that model directly; otherwise the superclass handles it.
     */
    public void setValueAt(Object data, int row, int col) {

        final SelectionModel selModel = getSelectionModel();
        if (selModel != null) {

            int count = selModel.getSelectedItemCount();
            // Only a single selected model is written directly. No selection model, zero selected
            // items, or several selected items all fall through to the superclass.
            if (count == 1) {
                PropertyModel oneModel = (PropertyModel)selModel.getSelectedItem(0);
                if (oneModel instanceof TransactedPIMultiModel) {
                    oneModel.setValueAt(data, row, col);
                    return;
                }
            }
        }

        super.setValueAt(data, row, col);
    }

    /**
     * Pure delegation; it adds no behaviour of its own.
     */
    public boolean isDataConflicting(int columnIndex, int rowIndex) {
        return super.isDataConflicting(columnIndex, rowIndex);
    }

}
