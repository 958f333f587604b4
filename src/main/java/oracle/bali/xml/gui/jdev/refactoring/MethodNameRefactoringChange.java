/*
 * Refactoring change that renames a Java method referenced from an XML node. If the source model's
 * metadata resolver returns MethodJavaInfo for the node, the method name is changed from old to
 * new inside a "Rename Method" transaction, committed with the validity recorded before the edit.
 * A commit failure rolls back and returns false; errors and runtime exceptions roll back and are
 * rethrown. Any other reference info returns false, and undo only returns true.
 */
package oracle.bali.xml.gui.jdev.refactoring;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.model.metadata.refinfo.java.MethodJavaInfo;

import org.w3c.dom.Node;

public class MethodNameRefactoringChange
   extends XmlRefactoringChange
{
  public MethodNameRefactoringChange(JDevXmlContext xmlContext, Node node, String oldName, String newName)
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
    // The constant 3 keeps this hash apart from class (1) and comment (2) changes with the same
    // inputs.
    return getContext().getIdeDocument().getURL().hashCode() + getNode().hashCode() + _oldName.hashCode() + _newName.hashCode() + 3;
  }
  
  public boolean equals(Object obj)
  {
    return hashCode() == obj.hashCode();
  }  
  
  private boolean _change(String old, String newName)
  {
    // Unlike the class-name change, there is no node-type check; any node is resolved.
    RefInfo ri = getContext().getSourceModel().getXmlMetadataResolver().getRefInfo(getDomNode());
    if (ri instanceof MethodJavaInfo)
    {
      MethodJavaInfo mji = (MethodJavaInfo) ri;
      XmlModel model = getContext().getSourceModel();
      boolean valid = model.isDocumentValid();
      model.startTransaction("Rename Method");
      try
      {   
        mji.setMethodName(getDomNode(), old, newName);
        model.commitTransaction(valid);    
      }
      catch (XmlCommitException xce)
      {
        // Every exit after startTransaction either commits or rolls back.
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
    // Returned when the node has no method reference, without opening a transaction.
    return false;   
  } 
      
  private String _oldName, _newName;  
}
