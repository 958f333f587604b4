package oracle.bali.xml.gui.jdev.undo;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.undo.UndoableEdit;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;

/**
 * A simple undoable edit command associated with an {@link UndoableEdit}.
 * 
 */
public class UndoableEditIdeCommand extends Command 
{
    /**
     * The command type follows the edit: NO_UNDO, NORMAL or 1, as computed by
     * MultiEditUndoableEditCommand.__getType.
     */
    public UndoableEditIdeCommand(UndoableEdit edit)
    {
        super(_CMD_ID, MultiEditUndoableEditCommand.__getType(edit));

        // initialization
        init();

        // save UndoableEdit
        _edit = edit;
    }

    /**
     * Execute the redo of this command.
     */
    public int doit() throws Exception
    {
        // Redo runs only after at least one undo. A failed redo returns 1 and skips the
        // notification.
        if (_hasBeenUndone)
        {
            _LOGGER.log(Level.FINE, "redo: {0}", _edit);
            try
            {
                _edit.redo();
            }
            catch (Exception e)
            {
                _LOGGER.log(Level.SEVERE, "Exception in redo!", e);
                return 1;
            }
        }
        else
        {
            // Nothing has been undone yet, so there is nothing to redo;
            // logged at FINE to not clutter up the runtime logs.
            _LOGGER.log(Level.FINE, "Ignored redo: {0}", _edit);
        }

        // notify observers of change
        _notify();

        // return success
        return 0;
    }

    /**
     * Execute the undo of this command.
     */
    public int undo() throws Exception
    {
        // Set before the undo is tried, so even a failed undo lets a later doit attempt the redo.
        _hasBeenUndone = true;
        _LOGGER.log(Level.FINE, "undo: {0}", _edit);
        try
        {
            _edit.undo();
        }
        catch (Exception e)
        {
            _LOGGER.log(Level.SEVERE, "Exception in undo!", e);
            // Failure returns 1 without notifying observers.
            return 1;
        }

        // notify observers of change
        _notify();

        // return success
        return 0;
    }

    /**
     * The name shown is the edit's own presentation name, so it tracks whatever edits have been
     * merged into it.
     */
    public String getName()
    {
        return _edit.getPresentationName();
    }

    /* try to add given edit to existing edit within this command object.
       Returns true if succeeded, false otherwise */
    boolean __addEdit(UndoableEdit edit)
    {
        // True means the existing edit absorbed the new one, and the caller must not create
        // another command for it.
        return _edit.addEdit(edit);
    }
    
    /**
     * Notify observers to pick up changes in the context node of this edit.
     * 
     * @see oracle.ide.controller.Command#doit()
     */
    private void _notify()
    {
        // Only the context node is notified. Nothing is sent when the context or its node is null.
        Context context = getContext();
        if (context != null)
        {
            Node node = context.getNode();
            if (node != null)
            {
                UpdateMessage message =
                        new UpdateMessage(UpdateMessage.STRUCTURE_CHANGED,
                                          node);
                node.notifyObservers(node, message);
            }
        }
    }

    private void init()
    {
        _hasBeenUndone = false;
    }

    static 
    {
        Class c = UndoableEditIdeCommand._commandClass;
        if(c == null)
        {
            c = _commandClass = loadClass("oracle.bali.xml.gui.jdev.undo.UndoableEditIdeCommand");
        }
        _CMD_ID = Ide.findOrCreateCmdID(c.getName());
        
        c = UndoableEditIdeCommand._commandClass;
        if(c == null)
        {
            c = _commandClass = loadClass("oracle.bali.xml.gui.jdev.undo.UndoableEditIdeCommand");
        }
        _LOGGER = Logger.getLogger(c.getName());
    }

    private boolean _hasBeenUndone;

    private final UndoableEdit _edit;

    private static final int _CMD_ID;

    private static final Logger _LOGGER;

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
