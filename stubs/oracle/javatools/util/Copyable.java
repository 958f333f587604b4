// Replacement for the outside library oracle.javatools.util: an object that can copy its state into another.
package oracle.javatools.util;

/**
 * An object that copies its state into another object of its class.
 */
public interface Copyable
{
  /**
   * Copies this object's state.
   * @param copy the object to copy into, or null to create a new one
   * @return the object copied into
   */
  Object copyTo(Object copy);
}
