package oracle.bali.xml.gui.jdev.undo;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.undo.UndoableEdit;

import oracle.bali.xml.share.AbstractTransactionMediator;
import oracle.bali.xml.share.TransactionToken;
import oracle.ide.Context;
import oracle.ide.controller.Command;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;

/**
 * A concrete subclass of AbstractTransactionMediator
 * that coordinates XML model transactions and Undo/Redo in JDeveloper.
 * 
 */
public final class TransactionMediator extends AbstractTransactionMediator
{
    /**
     * Returns the single shared mediator; the private constructor prevents any other instance.
     */
    public static TransactionMediator getInstance()
    {
        return _sINSTANCE;
    }

    public void addEdit(TransactionToken token, Node node, UndoableEdit edit)
    {
        // default implementation just delegates to shared addEditImpl method
        addEditImpl(token, node, edit);
    }

    /**
     * Used when a transaction touched several documents: all edits go into one
     * MultiEditUndoableEditCommand named after the token.
     */
    protected void deliverMultipleEditsImpl(TransactionToken token, Info info)
    {
        // if multiple nodes are affected, send MultiEditUndoableEditCommand,
        // which will force redrawing upon undo or redo
        _invoke(new MultiEditUndoableEditCommand(token.getName(),
                                                 info.documents,
                                                 info.edits));
    }

    /**
     * node must be an oracle.ide Node, or the cast throws.
     */
    protected void deliverOneEditImpl(Object node, UndoableEdit edit)
    {
        Context ideContext = new Context((Node)node);

        // if same model node earlier edit command, just add new edit to
        // existing command; this prevents an undo or redo from sending
        // multiple STRUCTURE_CHANGED events.
        Command priorCommand =
                CommandProcessor.getInstance().getCommand(ideContext);
        if (priorCommand instanceof UndoableEditIdeCommand)
        {
            UndoableEditIdeCommand casted =
                    (UndoableEditIdeCommand)priorCommand;
            // False means the prior edit would not absorb this one, so a new command is created
            // below.
            if (casted.__addEdit(edit))
                return; // if edit successfully added to command, we are done
        }

        // if single node affected, create UndoableEditIdeCommand, which
        // will force redrawing upon undo or redo.
        Command cmd = new UndoableEditIdeCommand(edit);
        cmd.setContext(ideContext);
        _invoke(cmd);
    }

    /**
     * Any exception from invoke is logged at WARNING and dropped; callers never learn whether the
     * command ran.
     */
    private void _invoke(Command cmd)
    {
        // make sure exceptions from invoking the command don't
        // leak to the top level.
        try
        {
            CommandProcessor.getInstance().invoke(cmd);
        }
        catch (Exception e)
        {
            _LOGGER.log(Level.WARNING,
                        "Unexpected exception invoking undoable-edit command", e);
        }
    }

    private TransactionMediator()
    {
    }

    /**
     * Static fields initialize in textual order, so this instance is built before _LOGGER is
     * assigned. The constructor must not log.
     */
    private static final TransactionMediator _sINSTANCE =
            new TransactionMediator();

	static 
    {
        Class c = TransactionMediator._mediatorClass;
        if(c == null)
        {
            c = _mediatorClass = loadClass("oracle.bali.xml.gui.jdev.undo.TransactionMediator");
        }
        _LOGGER = Logger.getLogger(c.getName());
    }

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

    private static final Logger _LOGGER;

    private static Class _mediatorClass;
}
