package oracle.bali.xml.gui.jdev.undo;

import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;

/**
     * A command associated with a group of {@link UndoableEdit}s for
     * a collection of document/model {@link Node}s.
*/
public class MultiEditUndoableEditCommand extends Command
{
	/**
	 * Builds one command from all edits of a transaction. Every element of nodes must be a Node
	 * and every element of edits an UndoableEdit, or the casts and toArray calls below throw.
	 */
	public MultiEditUndoableEditCommand(String name, Collection nodes, Collection edits) 
	{
		super(_CMD_ID, 1, name);
		
		// Initialization.
		init();
		
		// Derive the command type from the kinds of edits involved;
		// a single non-undoable edit makes the whole command non-undoable.
		Iterator itor = edits.iterator();
		while(itor.hasNext())
		{
			UndoableEdit edit = (UndoableEdit) itor.next();

			int curType = __getType(edit);
			
			// A NORMAL edit replaces the type only while it still holds the 1 passed to super.
			// Once NO_UNDO is set the loop stops, so that value is never overwritten by a later
			// edit.
			if(curType == NORMAL  &&  type == 1)
			{
				type = NORMAL;
			}
			else if(curType == NO_UNDO)
			{
				type = NO_UNDO;
				break;
			}
		}
		
		// Save the nodes involved.
		int numNodes = nodes.size();
		// With exactly one node, that node is kept only in the context and _nodes stays null. With
		// zero or several nodes, _nodes holds them all (possibly empty) and the context is built
		// with no node.
		if(numNodes == 1)
		{
			_nodes = null;
			
			// A single node becomes the context node of the command.
			setContext(new Context(((Node) nodes.iterator().next())));
		}
		else
		{
			_nodes = (Node[]) nodes.toArray(new Node[numNodes]);
			setContext(new Context());
		}
		
		// Save the edits.
		_edits = (UndoableEdit[]) edits.toArray(new UndoableEdit[edits.size()]);
	}
	
	/**
	* Executes the redo of this command.
	*/
	public int doit() throws Exception
	{
		// Assume our redo will be totally successful.
		boolean ok = true;
		
		// Redo the edits in the order in which they were added
		// to the command.
		
		if(_hasBeenUndone)
		{
			for(int ii=0; ii<_edits.length; ii++)
			{
				// Every edit is attempted even after an earlier one fails; any failure makes the
				// result 1.
				int ret = _unOrReDo(_edits[ii], false);
				if(ret != 0)
				{
					ok = false;
				}
			}
		}
		else
		{
			_LOGGER.log(Level.FINER, "Ignored redo: {0}", getName());
		}
		
		// Notify observers of change.
		_notify();
		
		// Return the result.
		return(ok ? 0 : 1);
	}
	
	/**
	* Executes the undo of this command.
	*/
	public int undo() throws Exception
	{
		// Assume our undo will be totally successful.
		boolean ok = true;

		// Edits are undone in reverse order, so each edit is undone before the edits it was
		// applied on top of.
		for(int ii=_edits.length-1; ii>=0; ii--)
		{
			int ret = _unOrReDo(_edits[ii], true);
			if(ret != 0)
			{
				ok = false;
			}
		}
		
		// Notify observers of change.
		_notify();
		
		// Return the result.
		return(ok ? 0 : 1);
	}

	/**
	* The nodes involved in this command.
	*/
	public Node[] getAffectedNodes() 
	{
		// Null when the command was built from exactly one node; that node is then reachable only
		// through the context.
		return(_nodes);
	}
	
	/**
	 * Runs one undo or redo and returns 0 on success or 1 if it threw. The exception is logged,
	 * not propagated, so the remaining edits still run. Setting _hasBeenUndone here is what lets
	 * later doit calls perform redos.
	 */
	private int _unOrReDo(UndoableEdit edit, boolean isUndo)
	{
		int ret;

		String word = isUndo  ?  "undo"  :  "redo";

		// Flag that an undo or redo has happened.
		_hasBeenUndone = true;
		
		if(_LOGGER.isLoggable(Level.FINE))
		{
			_LOGGER.fine(word+" "+edit);
		}
		
		try 
		{
			if(isUndo)
			{
				edit.undo();
			}
			else
			{
				edit.redo();
			}
			
			ret = 0;
		} 
		catch (Exception e)
		{
			_LOGGER.log(Level.SEVERE, "Exception in "+word+"!", e);
			ret = 1;
		}
		
		return(ret);
	}
	
	/**
	 * NO_UNDO if the edit cannot be undone, NORMAL if it is undoable and significant, otherwise 1,
	 * the same starting value the constructor uses.
	 */
	static int __getType(UndoableEdit edit)
	{
		int ret;
		
		if(edit.canUndo())
		{
			if(edit.isSignificant())
			{
				ret = NORMAL;
			}
			else
			{
				ret = 1;
			}
		}
		else
		{
			// This *is* possible.
			ret = NO_UNDO;
		}
		
		return(ret);
	}
	
    /**
     * Force observers to pick up changes in any nodes involved
     * with this edit.
     * 
     * @see oracle.ide.controller.Command#doit()
     */
    private void _notify()
    {
        // The context node is notified first, then each node in _nodes; _notify(Node) skips nulls.
        Context context = getContext();
        if(context != null)
        {
            Node node = context.getNode();
            _notify(node);
        }
        
        if(_nodes != null)
        {
            for(int ii=0; ii<_nodes.length; ii++)
            {
                Node node = _nodes[ii];
                _notify(node);
            }
        }
    }
	
    private void _notify(Node node)
    {
        if(node != null)
        {
            UpdateMessage message = new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED, node);
            node.notifyObservers(node, message);
        }
    }

	private void init()
	{
		_hasBeenUndone = false;
	}
	
	static 
    {
        Class c = MultiEditUndoableEditCommand._commandClass;
        if(c == null)
        {
            c = _commandClass = loadClass("oracle.bali.xml.gui.jdev.undo.MultiEditUndoableEditCommand");
        }
        // The command ID is keyed by class name, so all instances share one ID.
        _CMD_ID = Ide.findOrCreateCmdID(c.getName());
        
        c = MultiEditUndoableEditCommand._commandClass;
        if(c == null)
        {
            c = _commandClass = loadClass("oracle.bali.xml.gui.jdev.undo.MultiEditUndoableEditCommand");
        }
        _LOGGER = Logger.getLogger(c.getName());
    }
	
	private boolean _hasBeenUndone;
	
	private final Node[] _nodes;

	private final UndoableEdit[] _edits;
	
	private static final int _CMD_ID;

	private static final Logger _LOGGER;

	/**
	 * ClassNotFoundException is rethrown as NoClassDefFoundError, so a missing class surfaces as
	 * an Error rather than a checked exception.
	 */
	static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw (java.lang.NoClassDefFoundError)new NoClassDefFoundError(ex.getMessage()).fillInStackTrace();
        }
    }

    private static Class _commandClass;
}
