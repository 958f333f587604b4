/*
 * Controller for one XML usage, tied to the explorer manager, that resolves an IDE context's view
 * by unwrapping an ExplorerWindow to the Explorer inside it and handing any other view to the
 * superclass.
 */
package oracle.bali.xml.gui.jdev.explorer;

import oracle.bali.xml.gui.jdev.XmlController;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.explorer.ExplorerManager;
import oracle.ide.explorer.ExplorerWindow;
import oracle.ide.view.View;

public class XmlExplorerController extends XmlController {
    public XmlExplorerController(XmlUsage usage) {
        super(usage, ExplorerManager.getExplorerManager());
    }
    
    protected View getJDevView(Context ideContext) {
        View view = ideContext.getView();
        // Only ExplorerWindow views are unwrapped; every other view is resolved by XmlController.
        if (view instanceof ExplorerWindow) {
            view = ((ExplorerWindow) view).getExplorer();
        }
        else {
            view = super.getJDevView(ideContext);
        }
        return view;
    }
}
