// Stand-in for the IDE host (JDeveloper): makes elements from URLs of a kind the IDE does not know.
package oracle.ide.model;

import java.net.URL;

/**
 * Makes an element from a URL it recognizes; registered with the
 * {@link ElementFactory}.
 */
public abstract class ElementRecognizer
{
  /**
   * @param url the URL
   * @param project the project the element is made for, or null
   * @return the element the URL names
   * @throws InstantiationException if the URL is not one of this recognizer
   */
  public abstract Element create(URL url, Project project)
    throws IllegalAccessException, InstantiationException;
}
