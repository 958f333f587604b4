// Stand-in for the IDE host (JDeveloper): runs commands and keeps the undo and redo history.
package oracle.ide.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.TextNode;

/**
 * Runs commands and keeps those that can be undone in one undo history.
 * Commands run between {@link #beginTrans} and {@link #endTrans} are
 * undone and redone as one step.
 */
public class CommandProcessor
{
  private CommandProcessor()
  {
  }

  /**
   * @return the command processor
   */
  public static CommandProcessor getInstance()
  {
    return _sINSTANCE;
  }

  /**
   * Runs a command and, unless its type is {@link Command#NO_UNDO}, adds
   * it to the undo history (to the open transaction, if any).  A command
   * that cannot be undone clears the history of the nodes it changes.
   * @param command the command
   * @return the result of {@link Command#doit}; 0 on success
   */
  public synchronized int invoke(Command command) throws Exception
  {
    int result = command.doit();
    if (command.type == Command.NO_UNDO)
    {
      Node[] nodes = _getAffectedNodes(command);
      for (int i = 0; i < nodes.length; i++)
      {
        _flush(nodes[i]);
      }
    }
    else if (_transaction != null)
    {
      _transaction.add(command);
    }
    else
    {
      Step step = new Step(command.getName());
      step.add(command);
      _undo.add(step);
      _redo.clear();
    }
    return result;
  }

  /**
   * Starts a transaction: the commands run until the matching
   * {@link #endTrans} become one undo step.  Transactions nest.
   * @param name the name of the step
   */
  public synchronized void beginTrans(String name)
  {
    if (_depth++ == 0)
    {
      _transaction = new Step(name);
    }
  }

  /**
   * Ends a transaction started by {@link #beginTrans}.
   */
  public synchronized void endTrans()
  {
    if (--_depth == 0)
    {
      if (!_transaction.isEmpty())
      {
        _undo.add(_transaction);
        _redo.clear();
      }
      _transaction = null;
    }
  }

  /**
   * @param context names a node
   * @return the last command run, if it changed the context's node and is
   *         still the last step of the undo history; else null
   */
  public synchronized Command getCommand(Context context)
  {
    List step = (_transaction != null) ? _transaction :
      _undo.isEmpty() ? null : (List)_undo.get(_undo.size() - 1);
    if (step == null || step.isEmpty())
    {
      return null;
    }
    Command command = (Command)step.get(step.size() - 1);
    return _getAffectedNodesList(command).contains(context.getNode())
      ? command : null;
  }

  /**
   * Drops the undo and redo history of a node.
   * @param node the node
   */
  public synchronized void flush(TextNode node)
  {
    _flush(node);
  }

  /**
   * @return the names of the steps that can be undone, the next to undo
   *         last (a step without a name shows its first command's name)
   */
  public synchronized List getUndoNames()
  {
    return _getNames(_undo);
  }

  /**
   * @return the names of the steps that can be redone, the next to redo
   *         last
   */
  public synchronized List getRedoNames()
  {
    return _getNames(_redo);
  }

  /**
   * @return true if there is a step to undo
   */
  public synchronized boolean canUndo()
  {
    return !_undo.isEmpty();
  }

  /**
   * @return true if there is a step to redo
   */
  public synchronized boolean canRedo()
  {
    return !_redo.isEmpty();
  }

  /**
   * Undoes the last step: its commands, last first.
   * @return 0 if every command undid without error
   */
  public synchronized int undo() throws Exception
  {
    List step = (List)_undo.remove(_undo.size() - 1);
    _redo.add(step);
    int result = 0;
    for (int i = step.size() - 1; i >= 0; i--)
    {
      result |= ((Command)step.get(i)).undo();
    }
    return result;
  }

  /**
   * Redoes the last undone step: its commands, first first.
   * @return 0 if every command redid without error
   */
  public synchronized int redo() throws Exception
  {
    List step = (List)_redo.remove(_redo.size() - 1);
    _undo.add(step);
    int result = 0;
    for (Iterator i = step.iterator(); i.hasNext(); )
    {
      result |= ((Command)i.next()).doit();
    }
    return result;
  }

  private void _flush(Node node)
  {
    _removeSteps(_undo, node);
    _removeSteps(_redo, node);
  }

  private static void _removeSteps(List history, Node node)
  {
    for (Iterator i = history.iterator(); i.hasNext(); )
    {
      List step = (List)i.next();
      for (Iterator j = step.iterator(); j.hasNext(); )
      {
        if (_getAffectedNodesList((Command)j.next()).contains(node))
        {
          i.remove();
          break;
        }
      }
    }
  }

  private static List _getNames(List history)
  {
    List names = new ArrayList();
    for (Iterator i = history.iterator(); i.hasNext(); )
    {
      Step step = (Step)i.next();
      names.add((step.name != null || step.isEmpty()) ? step.name
                : ((Command)step.get(0)).getName());
    }
    return names;
  }

  private static List _getAffectedNodesList(Command command)
  {
    return Arrays.asList(_getAffectedNodes(command));
  }

  // the nodes a command changes; its context's node if it names none
  private static Node[] _getAffectedNodes(Command command)
  {
    Node[] nodes = command.getAffectedNodes();
    if (nodes == null)
    {
      Context context = command.getContext();
      Node node = (context != null) ? context.getNode() : null;
      nodes = (node != null) ? new Node[] { node } : new Node[0];
    }
    return nodes;
  }

  // one undo step: its commands and its name
  private static class Step extends ArrayList
  {
    Step(String name)
    {
      this.name = name;
    }

    final String name;
  }

  private final List _undo = new ArrayList();
  private final List _redo = new ArrayList();
  private Step _transaction;
  private int _depth;

  private static final CommandProcessor _sINSTANCE = new CommandProcessor();
}
