/*
 * Refactoring change that renames a Java class referenced from an XML attribute or element. doit
 * resolves the node's reference info, and if it describes a single class or several classes, it
 * replaces the fully qualified name inside a "Rename class" transaction on the source model. The
 * commit passes the document validity recorded before the edit. A commit failure rolls back and
 * returns false; errors and runtime exceptions roll back and are rethrown. undo only returns true.
 */
package oracle.bali.xml.gui.jdev.refactoring;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.metadata.refinfo.RefInfo;
import oracle.bali.xml.model.metadata.refinfo.java.MultipleClassJavaInfo;
import oracle.bali.xml.model.metadata.refinfo.java.SingleClassJavaInfo;

import org.w3c.dom.Node;

public class ClassNameRefactoringChange extends XmlRefactoringChange
{
  public ClassNameRefactoringChange(JDevXmlContext xmlContext, Node node, String oldName, String newName)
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
    // Mixes the document URL, the getNode() value, both names and a per-class constant (1 here, 2
    // for comments, 3 for methods), so otherwise identical changes of different kinds get
    // different hashes.
    return getContext().getIdeDocument().getURL().hashCode() + getNode().hashCode() + _oldName.hashCode() + _newName.hashCode() + 1;
  }
  
  public boolean equals(Object obj)
  {
    // Equality is decided by the hash value alone.
    return hashCode() == obj.hashCode();
  }  
  
  private boolean _change(String old, String newName)
  {
    // Other node types return false without opening a transaction.
    if (getDomNode().getNodeType() == Node.ATTRIBUTE_NODE || getDomNode().getNodeType() == Node.ELEMENT_NODE)
    {
      // The reference info is resolved through getModel(), while the edit and its transaction go
      // to getSourceModel().
      RefInfo ri = getContext().getModel().getXmlMetadataResolver().getRefInfo(getDomNode());
      if (ri instanceof SingleClassJavaInfo)
      {
        SingleClassJavaInfo scji = (SingleClassJavaInfo) ri;
        XmlModel model = getContext().getSourceModel();
        // Validity is captured before the edit and passed to commitTransaction.
        boolean valid = model.isDocumentValid();
        model.startTransaction("Rename class");
        try
        {   
          scji.setFullyQualifiedClassName(getDomNode(), old, newName);
          model.commitTransaction(valid);    
        }
        catch (XmlCommitException xce)
        {
          // Every exit after startTransaction either commits or rolls back, so no transaction is
          // left open.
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
      else if (ri instanceof MultipleClassJavaInfo)
      {
        // Uses the same transaction handling as the single-class branch, only through the
        // multiple-class info.
        MultipleClassJavaInfo mcji = (MultipleClassJavaInfo) ri;
        XmlModel model = getContext().getSourceModel();
        boolean valid = model.isDocumentValid();
        model.startTransaction("Rename class");
        try
        {   
          mcji.setFullyQualifiedClassName(getDomNode(), old, newName);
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
    }
    // Reached for other node types, or when the reference info is neither kind (including null).
    return false;   
  } 
      
  private String _oldName, _newName;
}
