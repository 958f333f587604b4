// Stand-in for the IDE host (JDeveloper): decides which classes a class picker offers.
package oracle.jdeveloper.controls.classpick;

import oracle.javatools.parser.java.v2.model.JavaClass;

/**
 * Decides which classes a class picker offers.
 */
public interface Filter
{
  /**
   * @param clazz a class, null when it cannot be loaded
   * @return true if the picker may offer it
   */
  public boolean acceptClass(JavaClass clazz);
}
