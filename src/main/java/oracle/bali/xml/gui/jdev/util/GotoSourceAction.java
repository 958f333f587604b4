/*
 * Opens the code editor for the model's context and moves its text selection to match the model
 * selection. The action is enabled only when some selected node other than the document maps to a
 * text range.
 */
package oracle.bali.xml.gui.jdev.util;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.ceditor.JDevTextSelectionSynchronizer;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.util.XmlSelectionAction;

import org.w3c.dom.Node;

/**
 * An XmlSelectionAction that sends its active context (model selection) into
 * the JDeveloper code editor and sets the caret selection appropriately.
 */
public class GotoSourceAction extends XmlSelectionAction {
	
	public GotoSourceAction(String mnemonicAndDisplayName) {
		super(mnemonicAndDisplayName, null, "gotosource", true); //$NON-NLS-1$
	}

	public boolean isActiveViewAction() {
		return false;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		final JDevXmlContext xmlContext = (JDevXmlContext)getModel().getContext();
		JDevUtils.openCodeEditor(xmlContext);
		// openCodeEditor returns before the editor is fully realized, so this first sync may run
		// early. The sync is therefore repeated on the event queue.
		JDevTextSelectionSynchronizer.INSTANCE.syncTextSelection(xmlContext);
		
		// sync once more after pending events have been processed
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		        JDevTextSelectionSynchronizer.INSTANCE.syncTextSelection(xmlContext);
			}
		});
	}
	
	@Override
	protected boolean isEnabledImpl() {	 
		if(!super.isEnabledImpl())
			return false;
		
		XmlModel model = getModel().getBaseModel();
		boolean enabled = false;
		
		for(Iterator itor=model.getSelection().getSelectedNodes(); itor.hasNext();) {
			Node modelNode = (Node) itor.next();
		
			// Document nodes are skipped and cannot enable the action on their own.
			if(modelNode.getNodeType() == Node.DOCUMENT_NODE)
				continue;
			
			int start = model.getTextOffset(DomPositionFactory.before(modelNode));
			int end = model.getTextOffset(DomPositionFactory.after(modelNode));
			
			// A node counts only when both its before and after offsets differ from -1. The first
			// such node enables the action and ends the loop.
			if(start != -1 && end != -1) {
				enabled = true;
				break;
			}
		}
		
		return enabled;
	}
}
