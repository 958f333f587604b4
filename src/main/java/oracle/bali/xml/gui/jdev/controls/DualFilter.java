package oracle.bali.xml.gui.jdev.controls;

import java.lang.reflect.Modifier;

import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.controls.classpick.Filter;
import oracle.jdeveloper.dialogs.ClassPackageBrowserFilterV2;
import oracle.jdeveloper.java.JavaManager;

/*
 * DualFilter provides a common base filter for
 * both the old filter mechanism used by the "..." buttons we add, as well as
 * the newer Class Picker filter mechanism, which is used by the automatic
 * completion feature during user input in the panel's text field.
 */
class DualFilter implements ClassPackageBrowserFilterV2, Filter
{
  /**
   * An entry may be null if the manager returns no class for a name; acceptClass treats a null
   * entry as never matching.
   */
  public DualFilter(Project project, String[] baseClassNames)
  {
    // look up the baseclass name for implementation / extension
    _manager = JavaManager.getJavaManager(project);
    _classes = new JavaClass[baseClassNames.length];
    for (int i = 0; i < _classes.length; i++)
    {
      _classes[i] = _manager.getClass(baseClassNames[i]);
    }
  }

// class package browser filter methods

  /**
   * Check to see if this package can be selected.
   *
   * <p>
   * A package can always be selected from the broswer dialog.</p>
   *
   * @param packageName the name of the package.
   *
   * @return true if this package can be selected from the browser dialog.
   */
  public boolean acceptPackageName(
    String packageName)
  {
    return true;
  }

  /**
   * Check to see if this class can be selected.
   *
   * @param packageName the name of the package.
   * @param className the name of the class.
   *
   * @return true if this class can be selected from the browser dialog.
   */
  public boolean acceptClassName(
    String packageName,
    String className)
  {
    String fqName;
    // A class in the default package keeps its bare name, e.g. "Foo"; otherwise "com.x" and "Foo"
    // give "com.x.Foo".
    if (packageName == null || "".equals(packageName))
    {
      fqName = className;
    }
    else
    {
      StringBuffer buf = new StringBuffer();
      fqName = buf.append(packageName).append('.').append(className)
        .toString();
    }

    // If the lookup yields null, acceptClass accepts the name.
    JavaClass clazz = _manager.getClass(fqName);
    return acceptClass(clazz);
  }

  /**
   * Check to see if this package can be expanded by the browser dialog.
   *
   * <p>
   * Since we are only looking for classes we always allow the broswer dialog
   * to expand a package.</p>
   *
   * @param packageName the name of the package.
   *
   * @return true if this package can be expanded by the broswer dialog.
   */
  public boolean acceptPackage(
    String packageName)
  {
    return true;
  }

// class picker filter methods
  
  /**
   * Method called to determine if a potential class completion
   * is suitable. We need to check two things: (1) is the
   * class public? (2) is the class a subclass of the base?
   */
  public boolean acceptClass(
    JavaClass clazz)
  {
    // With no class, or no base classes to test against, the class is accepted.
    if (clazz != null && _classes != null && _classes.length != 0)
    {
      boolean accept = false;
      // check to see if the class is public
      int modifiers = clazz.getModifiers();
      // Non-public classes are rejected even when they would be assignable to a base.
      if (Modifier.isPublic(modifiers))
      {
        // public class, at least the Java compiler will allow us
        // to subclasss this one. now we check for a valid object
        // hierarchy.
        for (int i = 0; i < _classes.length; i++)
        {
          // can we assign an object from the given class
          // to a variable defined as of the type "_classes[i]"?
          accept = _classes[i] != null && _classes[i].isAssignableFrom(clazz);
          // One matching base is enough, so accept ends as the OR over all bases.
          if (accept)
          {
            break;
          }
        }
        // we're done with each test, and the result is in "accept"
      }
      else
      {
        accept = false;
      }
      return accept;
    }
    else
    {
      // if no base class is given, we don't check for assignability
      return true;
    }
  }

  private JavaClass[] _classes;
  private JavaManager _manager;
}
