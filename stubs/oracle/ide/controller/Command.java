// Stand-in for the IDE host (JDeveloper): an undoable command run by the CommandProcessor.
package oracle.ide.controller;

import oracle.ide.Context;
import oracle.ide.model.Node;

/**
 * A command the {@link CommandProcessor} runs ({@link #doit}) and, unless
 * its type is {@link #NO_UNDO}, keeps for undo.
 */
public abstract class Command
{
  /**
   * The type of a command that can be undone.
   */
  public static final int NORMAL = 0;

  /**
   * The type of a command that cannot be undone.
   */
  public static final int NO_UNDO = 2;

  /**
   * @param id the command id
   * @param type the command type
   */
  public Command(int id, int type)
  {
    this(id, type, null);
  }

  /**
   * @param id the command id
   * @param type the command type
   * @param name the name shown for the command (e.g. in Undo), or null
   */
  public Command(int id, int type, String name)
  {
    this.type = type;
    _name = name;
  }

  /**
   * Runs the command (again, after an undo).
   * @return 0 on success
   */
  public abstract int doit() throws Exception;

  /**
   * Undoes the command.  Does nothing by default.
   * @return 0 on success
   */
  public int undo() throws Exception
  {
    return 0;
  }

  /**
   * @return the type of the command
   */
  public int getType()
  {
    return type;
  }

  /**
   * @return the name shown for the command, or null
   */
  public String getName()
  {
    return _name;
  }

  /**
   * @return what the command applies to, or null
   */
  public Context getContext()
  {
    return _context;
  }

  /**
   * @param context what the command applies to
   */
  public void setContext(Context context)
  {
    _context = context;
  }

  /**
   * @return the nodes the command changes: the node of its context
   */
  public Node[] getAffectedNodes()
  {
    Node node = (_context != null) ? _context.getNode() : null;
    return (node != null) ? new Node[] { node } : new Node[0];
  }

  /**
   * The command type; {@link #NO_UNDO} for a command that cannot be undone.
   */
  protected int type;

  private final String _name;
  private Context _context;
}
