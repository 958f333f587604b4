// Stand-in for the IDE host (JDeveloper): a project: its child nodes and its properties.
package oracle.ide.model;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

/**
 * A project: a node holding the nodes of its files, and its properties in
 * a {@link HashStructure}.  It is not read from or written to its file.
 */
public class Project extends Node implements PropertyStorage
{
  /**
   * @param url the URL of the project file, or null
   */
  public Project(URL url)
  {
    super(url);
  }

  /**
   * @return the properties of the project
   */
  public HashStructure getProperties()
  {
    return _properties;
  }

  /**
   * Adds a node to the project, if it is not in it yet.
   * @param node the node
   * @param notify true to tell the project's observers that its structure
   *        changed
   */
  public void add(Node node, boolean notify)
  {
    synchronized (this)
    {
      if (_children.contains(node))
      {
        return;
      }
      _children.add(node);
    }
    if (notify)
    {
      UpdateMessage.fireStructureChanged(this);
    }
  }

  /**
   * @param node a node
   * @return true if the node is in the project
   */
  public synchronized boolean containsChild(Node node)
  {
    return _children.contains(node);
  }

  /**
   * @param type a node class
   * @return the nodes of the project of that class
   */
  public synchronized Iterator findChildren(Class type)
  {
    List found = new ArrayList();
    for (Iterator i = _children.iterator(); i.hasNext(); )
    {
      Object child = i.next();
      if (type.isInstance(child))
      {
        found.add(child);
      }
    }
    return found.iterator();
  }

  /**
   * @return the nodes of the project
   */
  public synchronized List getChildren()
  {
    return new ArrayList(_children);
  }

  /**
   * @return the platform path of the directory of the project file (the
   *         working directory for a project without URL)
   */
  public String getBaseDirectory()
  {
    URL url = getURL();
    return (url == null) ? System.getProperty("user.dir")
      : new File(URLFileSystem.getPlatformPathName(url)).getParent();
  }

  private final List _children = new ArrayList();
  private final HashStructure _properties = new HashStructure();
}
