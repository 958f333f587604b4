// Stand-in for the IDE host (JDeveloper): the registry of refactoring handlers for files, by priority.
package oracle.jdeveloper.refactoring;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.jdeveloper.refactoring.model.URLRefactoringHandler;

/**
 * Keeps the registered refactoring handlers for files, highest priority
 * first.
 */
public class RefactoringManager
{
  /**
   * @return the refactoring manager
   */
  public static RefactoringManager getRefactoringManager()
  {
    return _sINSTANCE;
  }

  /**
   * Registers a handler.
   * @param handler the handler
   * @param priority its priority; higher runs first
   */
  public synchronized void registerUrlHandler(URLRefactoringHandler handler,
                                              double priority)
  {
    int i = 0;
    while (i < _priorities.size() &&
           ((Double)_priorities.get(i)).doubleValue() >= priority)
      i++;
    _handlers.add(i, handler);
    _priorities.add(i, Double.valueOf(priority));
  }

  /**
   * @return the registered handlers, highest priority first
   */
  public synchronized List getUrlHandlers()
  {
    return Collections.unmodifiableList(new ArrayList(_handlers));
  }

  private RefactoringManager()
  {
  }

  private final List _handlers = new ArrayList();
  private final List _priorities = new ArrayList();

  private static final RefactoringManager _sINSTANCE = new RefactoringManager();
}
