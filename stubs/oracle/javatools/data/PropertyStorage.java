// Replacement for the outside library oracle.javatools.data: an object that stores its properties in a HashStructure.
package oracle.javatools.data;

/**
 * An object (e.g. a project) that keeps its properties in a
 * {@link HashStructure}.
 */
public interface PropertyStorage
{
  /**
   * @return the root structure of this object's properties
   */
  HashStructure getProperties();
}
