package oracle.bali.xml.gui.swing.util;

import java.awt.Component;

import oracle.bali.xml.dom.position.DomPosition;

import org.w3c.dom.Node;

/**
 * Maps points of a gui component to the XML model: the node shown at a
 * point, and the position nearest to a point.
 */
public interface PointToModelFinder
{
  /**
   * Returns the node shown at the point of the component, or null.
   * @param component the component of the gui
   * @param x the x coordinate in the component
   * @param y the y coordinate in the component
   */
  public Node getNodeAt(Component component, int x, int y);

  /**
   * Returns the position nearest to the point, relative to a node near the
   * point (null for the document), or null if there is none.
   * @param component the component of the gui
   * @param nearNode the node at or near the point, may be null
   * @param x the x coordinate in the component
   * @param y the y coordinate in the component
   */
  public DomPosition getClosestPosition(Component component, Node nearNode,
                                        int x, int y);
}
