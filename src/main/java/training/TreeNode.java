/*
 * Serializable node with an id. The constructor gives id 120 three children with ids 117, 118 and
 * 119. createNode builds nodes only for those four ids and returns null for any other id.
 */
package training;

import java.io.Serializable;
import java.util.ArrayList;

public class TreeNode
  implements Serializable
{
  public ArrayList<TreeNode> children = new ArrayList();
  public long id;
  
  public TreeNode(long id)
  {
    this.id = id;
    if (id == 120L)
    {
      this.children.add(createNode(117L));
      this.children.add(createNode(118L));
      this.children.add(createNode(119L));
    }
  }
  
  public static TreeNode createNode(long id)
  {
    if (id == 120L) {
      return new TreeNode(id);
    }
    if (id == 117L) {
      return new TreeNode(id);
    }
    if (id == 118L) {
      return new TreeNode(id);
    }
    if (id == 119L) {
      return new TreeNode(id);
    }
    return null;
  }
}
