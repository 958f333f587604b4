// Stand-in for the IDE host (JDeveloper): a text node that is built and deployed with its project.
package oracle.ide.model;

import java.net.URL;

/**
 * A text node that the IDE's make and deployment handle; it carries
 * {@link Attributes} such as {@link ElementAttributes#BUILDABLE}.
 */
public abstract class DeployableTextNode extends TextNode
{
  /**
   * @param url the URL of the node's file, or null
   */
  public DeployableTextNode(URL url)
  {
    super(url);
  }

  /**
   * @return the attributes of this node
   */
  public Attributes getAttributes()
  {
    return _attributes;
  }

  private final Attributes _attributes = new DefaultAttributes();
}
