// Stand-in for the IDE host (JDeveloper): creates deployment profiles, the nodes of ".deploy" files.
package oracle.jdeveloper.deploy.dt;

import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Recognizer;

/**
 * Creates deployment profiles. A profile is the data of the node of its
 * ".deploy" file.
 */
public class Deployment
{
  /**
   * Creates a deployment profile as the data of the node of its file.
   * @param profileClass the profile's class, with a public no-argument
   *   constructor
   * @param url the URL of the profile's ".deploy" file
   * @return the file's node
   */
  public static Node newDeploymentProfile(Class profileClass, URL url)
  {
    try
    {
      ProfileNode node = (ProfileNode)NodeFactory.findOrCreate(url);
      node._profile = profileClass.newInstance();
      return node;
    }
    catch (InstantiationException e)
    {
      throw new IllegalArgumentException(e.toString());
    }
    catch (IllegalAccessException e)
    {
      throw new IllegalArgumentException(e.toString());
    }
  }

  private Deployment()
  {
  }

  /**
   * The node of a ".deploy" file; its data is the profile.
   */
  public static class ProfileNode extends Node
  {
    /**
     * Creates a node without profile; the NodeFactory gives it its URL.
     */
    public ProfileNode()
    {
    }

    /**
     * @return the deployment profile, or null
     */
    public Object getData()
    {
      return _profile;
    }

    private Object _profile;
  }

  static
  {
    Recognizer.mapExtensionToClass(".deploy", ProfileNode.class);
  }
}
