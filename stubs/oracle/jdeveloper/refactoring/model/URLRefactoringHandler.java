// Stand-in for the IDE host (JDeveloper): a handler that finds and updates usages in files of some kind.
package oracle.jdeveloper.refactoring.model;

import java.net.URL;
import java.util.HashSet;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.jdeveloper.refactoring.changes.RefactoringChange;

/**
 * A handler registered with the RefactoringManager for files of some kind.
 * A search runs it in steps: choose the files worth searching, find the
 * usages in them, turn the usages into changes, and apply the changes.
 */
public abstract class URLRefactoringHandler
{
  /**
   * @param searchOperation the search
   * @param project the project searched
   * @param progress the progress, may be null
   * @return the URLs of the files to search, or null for none
   */
  public abstract HashSet chooseURLs(SearchOperation searchOperation,
                                     Project project,
                                     ProgressIndicator progress);

  /**
   * @param searchOperation the search
   * @param project the project searched
   * @param urls the files to search
   * @param progress the progress, may be null
   * @return the usages found, or null for none
   */
  public abstract UsageModel findUsages(SearchOperation searchOperation,
                                        Project project, URL[] urls,
                                        ProgressIndicator progress);

  /**
   * @param searchOperation the search
   * @param usageModel the usages found
   * @param project the project searched
   * @return the changes the included usages need, or null for none
   */
  public abstract RefactoringChange[] getChanges(SearchOperation searchOperation,
                                                 UsageModel usageModel,
                                                 Project project);

  /**
   * @param searchOperation the search
   * @param usageModel the usages found
   * @param project the project searched
   * @return the nodes the changes touch
   */
  public abstract Node[] getAffectedNodes(SearchOperation searchOperation,
                                          UsageModel usageModel,
                                          Project project);

  /**
   * Applies the changes.
   * @param searchOperation the search
   * @param usageModel the usages found
   * @param project the project searched
   * @return true if the changes were made
   */
  public abstract boolean doChanges(SearchOperation searchOperation,
                                    UsageModel usageModel, Project project);
}
