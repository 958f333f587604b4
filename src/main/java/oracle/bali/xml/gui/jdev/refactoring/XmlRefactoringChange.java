/*
 * Abstract base for the XML refactoring changes: it passes the context's IDE document to
 * RefactoringChange and keeps the XML context and DOM node that subclasses read and edit.
 */
package oracle.bali.xml.gui.jdev.refactoring;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.jdeveloper.refactoring.changes.RefactoringChange;

import org.w3c.dom.Node;

/**
 * Xml base refactoring change
 */
public abstract class XmlRefactoringChange
  extends RefactoringChange
{
  protected XmlRefactoringChange(JDevXmlContext xmlContext, Node node)
  {
    super(xmlContext.getIdeDocument());
    _context = xmlContext;
    _node = node;
  }
  
  protected JDevXmlContext getContext()
  {
    return _context;  
  }
  
  protected Node getDomNode()
  {
    return _node;  
  }
  
  private JDevXmlContext _context;
  private Node _node;
}
