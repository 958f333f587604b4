// Stand-in for the IDE host (JDeveloper): shows the wait cursor on the main window.
package oracle.ide;

import java.awt.Cursor;

/**
 * Shows the wait cursor on the main window while work is going on;
 * calls of {@link #show} and {@link #hide} nest.
 */
public class WaitCursor
{
  WaitCursor()
  {
  }

  /**
   * Shows the wait cursor.
   */
  public synchronized void show()
  {
    if (_count++ == 0)
    {
      _setCursor(Cursor.WAIT_CURSOR);
    }
  }

  /**
   * Hides the wait cursor once every {@link #show} has been matched.
   */
  public synchronized void hide()
  {
    if (--_count == 0)
    {
      _setCursor(Cursor.DEFAULT_CURSOR);
    }
  }

  private static void _setCursor(int type)
  {
    MainWindow window = Ide.getMainWindow();
    if (window != null)
    {
      window.setCursor(Cursor.getPredefinedCursor(type));
    }
  }

  private int _count;
}
