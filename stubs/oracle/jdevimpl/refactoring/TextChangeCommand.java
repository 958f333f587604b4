// Stand-in for the IDE host (JDeveloper): the undoable command that applies a refactoring's changes.
package oracle.jdevimpl.refactoring;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.model.Node;
import oracle.jdeveloper.refactoring.changes.RefactoringChange;
import oracle.jdeveloper.refactoring.model.SearchOperation;

/**
 * The command that applies the changes of a refactoring, in order, and
 * reverts them in reverse order on undo.
 */
public class TextChangeCommand extends Command
{
  /**
   * @param searchOperation the refactoring's search (the changes carry
   *   all the command needs)
   * @param changes the changes (RefactoringChange)
   */
  public TextChangeCommand(SearchOperation searchOperation, List changes)
  {
    super(_CMD_ID, 0, "Refactor");
    _changes = changes;
  }

  /**
   * Makes the changes.
   * @return 0 if every change was made, 1 otherwise
   */
  public int doit() throws Exception
  {
    boolean ok = true;
    for (int i = 0; i < _changes.size(); i++)
      ok &= ((RefactoringChange)_changes.get(i)).doit();
    return ok ? 0 : 1;
  }

  /**
   * Reverts the changes, last first.
   * @return 0 if every change was reverted, 1 otherwise
   */
  public int undo() throws Exception
  {
    boolean ok = true;
    for (int i = _changes.size() - 1; i >= 0; i--)
      ok &= ((RefactoringChange)_changes.get(i)).undo();
    return ok ? 0 : 1;
  }

  /**
   * @return the nodes the changes touch
   */
  public Node[] getAffectedNodes()
  {
    Set nodes = new LinkedHashSet();
    for (int i = 0; i < _changes.size(); i++)
      nodes.add(((RefactoringChange)_changes.get(i)).getNode());
    return (Node[])nodes.toArray(new Node[nodes.size()]);
  }

  private final List _changes;

  private static final int _CMD_ID =
    Ide.findOrCreateCmdID(TextChangeCommand.class.getName());
}
