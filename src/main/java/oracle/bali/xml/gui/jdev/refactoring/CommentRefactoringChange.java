/*
 * Refactoring change that rewrites an XML comment node, replacing every occurrence of the old name
 * with the new one. The edit runs inside a "Rename class" transaction on the source model and
 * commits with the validity recorded before it. A commit failure rolls back and returns false;
 * errors and runtime exceptions roll back and are rethrown. undo only returns true.
 */
package oracle.bali.xml.gui.jdev.refactoring;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;

import org.w3c.dom.Node;

// renaming xml comments that have matching class name strings
public class CommentRefactoringChange extends XmlRefactoringChange
{
  public CommentRefactoringChange(JDevXmlContext xmlContext, Node node, String oldName, String newName)
  {  
    super(xmlContext, node);
    _oldName = oldName;
    _newName = newName;
  }
    
  public boolean doit() throws Exception 
  {
    return _change(_oldName, _newName);  
  }

  public boolean undo() throws Exception 
  {
    return true;
  }

  public int hashCode()
  {
    // The constant 2 separates this change from class (1) and method (3) changes that have the
    // same document, node and names.
    return getContext().getIdeDocument().getURL().hashCode() + getNode().hashCode() + _oldName.hashCode() + _newName.hashCode() + 2;
  }
  
  public boolean equals(Object obj)
  {
    return hashCode() == obj.hashCode();
  }  
  
  private boolean _change(String old, String newName)
  {
    XmlModel model = getContext().getSourceModel();
    boolean valid = model.isDocumentValid();
    model.startTransaction("Rename class");
    try
    {   
      Node commentNode = getDomNode();
      String value = commentNode.getNodeValue();
      // String.replace substitutes every literal occurrence: "uses a.Foo, a.Foo" with a.Foo
      // renamed to b.Bar becomes "uses b.Bar, b.Bar".
      if (value.indexOf(old) != -1)
      {
        value = value.replace(old, newName);
        commentNode.setNodeValue(value);   
      }
      // The transaction is committed even when the text did not contain the old name, so it is
      // always closed.
      model.commitTransaction(valid);    
    }
    catch (XmlCommitException xce)
    {
      model.rollbackTransaction();
      return false;
    }
    catch (Error error)
    {
      model.rollbackTransaction();
      throw error;
    }
    catch (RuntimeException re)
    {
      model.rollbackTransaction();
      throw re;
    }
    return true;   
  } 
      
  private String _oldName, _newName;
}
