package oracle.bali.xml.gui.base.explorer;

import java.util.AbstractList;

import javax.swing.tree.TreePath;

/**
 * An unmodifiable list view of the DOM nodes of a tree path, from the
 * topmost node of the document down to the last component of the path.
 * The artificial root of the explorer tree is left out.
 */
class TreePathList extends AbstractList
{
  /**
   * Constructor.
   * @param path a path whose first component is the artificial root
   */
  TreePathList(TreePath path)
  {
    _path = path;
  }

  public Object get(int index)
  {
    if (index < 0 || index >= size())
      throw new IndexOutOfBoundsException("Index: " + index + ", size: " + size());
    return _path.getPathComponent(index + 1);
  }

  public int size()
  {
    return _path.getPathCount() - 1;
  }

  private final TreePath _path;
}
