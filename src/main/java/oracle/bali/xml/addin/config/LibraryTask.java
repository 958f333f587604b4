package oracle.bali.xml.addin.config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.ide.model.Project;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.model.JProjectUtil;

/**
 * ConfigurationTask that can be sub-classed to manipulate the list of JAR
 * files on a project's classpath.
 */
public abstract class LibraryTask extends ConfigurationTask
{
  /**
   * Configures the provided project.
   * @param project the project
   * @throws Exception
   */
  protected void configureProjectImpl(Project project, Map params) throws Exception
  {
    List readOnlyLibraryList = null;
    // A null library array becomes an empty list. In both cases subclasses get a list they cannot
    // modify.
    String[] libArr = JProjectLibraries.getInstance(project).getLibraryList();
    if (libArr != null)
      readOnlyLibraryList = Collections.unmodifiableList(Arrays.asList(libArr));
    else
      readOnlyLibraryList = Collections.EMPTY_LIST;
    configureLibraries(project, readOnlyLibraryList);
  }
  
  
  /**
   * Called by configureProject to do the actual work of adding and removing
   * libraries from a given project.
   * @param project The project to adjust the list of libraries for
   * @param libraryList An unmodifiable list of library names in the projects
   * current classpath
   */
  protected abstract void configureLibraries(Project project, List libraryList);
  
  /**
   * Adds a library to the list of libraries associated with the Project. This
   * is done in a special way so that if JDev has already added the library
   * to the Project, it will not be added again.
   * 
   * @param project The Project to add the library to
   * @param libraryList A list of library names in the Project
   * @param libraryName The name of the library to add
   */
  protected final void addLibrary(Project project, List libraryList, String libraryName)
  {
    // The check uses only the list passed in, with String.equals, so it is as current as that
    // list.
    if (!libraryList.contains(libraryName))
    	JProjectUtil.addLibraries(project, new String[]{libraryName});

  }
  
  /**
   * Removes a library from the list of libraries associated with the Project. This
   * is done in a special way so that if JDev has already removed the library
   * from the Project, it will not be removed again.
   * 
   * @param project The Project to remove the library from
   * @param libraryList A list of library names in the Project
   * @param libraryName The name of the library to remove
   */
  protected final void removeLibrary(Project project, List libraryList, String libraryName)
  {
    // Removal happens only when the name appears in the list passed in.
    if (libraryList.contains(libraryName))
      JProjectUtil.removeLibraries(project, new String[]{libraryName});
  }
}
