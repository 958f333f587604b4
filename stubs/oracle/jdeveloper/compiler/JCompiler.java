// Stand-in for the IDE host (JDeveloper): the compiler, a registry of translators it runs over a project's files.
package oracle.jdeveloper.compiler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Project;
import oracle.ide.panels.Navigable;
import oracle.ojc.interfaces.Storage;

/**
 * The compiler: it keeps the registered translators and the option pages
 * (navigables) they add to the project settings, and runs the translators
 * over the files of a project.
 */
public class JCompiler
{
  /**
   * @return the compiler
   */
  public static JCompiler getInstance()
  {
    return _sINSTANCE;
  }

  /**
   * Registers a translator; it is run by later compilations.
   * @param translator the translator
   */
  public synchronized void registerTranslator(Translator translator)
  {
    if (!_translators.contains(translator))
      _translators.add(translator);
  }

  /**
   * Removes a registered translator.
   * @param translator the translator
   */
  public synchronized void unregisterTranslator(Translator translator)
  {
    _translators.remove(translator);
  }

  /**
   * Registers a page of the project's compiler settings.
   * @param navigable the page
   */
  public synchronized void registerNavigable(Navigable navigable)
  {
    _navigables.add(navigable);
  }

  /**
   * @return the registered translators, in registration order
   */
  public synchronized List getTranslators()
  {
    return Collections.unmodifiableList(new ArrayList(_translators));
  }

  /**
   * @return the registered compiler settings pages, in registration order
   */
  public synchronized List getNavigables()
  {
    return Collections.unmodifiableList(new ArrayList(_navigables));
  }

  /**
   * Compiles files of a project: each registered translator is given the
   * files it can build and the log, and translates them. A summary line is
   * printed at the end.
   * @param project the project
   * @param sources the files (Storage)
   * @param rebuild true to build even up-to-date files
   * @param log the log the translators report to
   * @return the number of errors the translators found
   */
  public int compile(Project project, List sources, boolean rebuild,
                     Translator.Log log)
  {
    int errors = 0;
    Iterator translators = getTranslators().iterator();
    while (translators.hasNext())
    {
      Translator translator = (Translator)translators.next();
      ArrayList buildable = new ArrayList();
      for (int i = 0; i < sources.size(); i++)
      {
        Storage store = (Storage)sources.get(i);
        if (translator.canBuild(store))
          buildable.add(store);
      }
      if (!buildable.isEmpty())
      {
        translator.setLog(log);
        errors += translator.translate(project, rebuild, buildable,
                                       new ArrayList());
      }
    }
    System.out.println("Compilation complete: " + log.nerrors() +
                       " errors, " + log.nwarnings() + " warnings.");
    return errors;
  }

  private JCompiler()
  {
  }

  private final List _translators = new ArrayList();
  private final List _navigables = new ArrayList();

  private static final JCompiler _sINSTANCE = new JCompiler();
}
