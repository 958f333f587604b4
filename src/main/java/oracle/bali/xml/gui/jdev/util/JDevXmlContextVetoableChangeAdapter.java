package oracle.bali.xml.gui.jdev.util;

import java.beans.PropertyVetoException;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.util.XmlContextVetoableChangeAdapter;

import org.w3c.dom.Node;

/**
 * An XmlContextVetoableChangeAdapter that contains a final override to convert
 * any generic XmlContext instance to a JDevXmlContext before being given
 * to the derived implementation.
 * 
 * 
 */
public abstract class JDevXmlContextVetoableChangeAdapter
    extends XmlContextVetoableChangeAdapter
{
    public JDevXmlContextVetoableChangeAdapter()
    {
        super();
    }

    /**
     * Passes the change on to the JDevXmlContext variant of this method;
     * throws IllegalStateException if the context is not a JDevXmlContext.
     */
    protected final void vetoableChange(XmlContext context, Node node, String attribute, Object priorValue, Object newValue) throws PropertyVetoException
    {
        // A null context also fails the instanceof test and leads to the IllegalStateException.
        JDevXmlContext jdevContext =
            (context instanceof JDevXmlContext)
              ?
                (JDevXmlContext) context
              : null;

        if (jdevContext == null)
            throw new IllegalStateException("JDevXmlContextVetoableChangeAdapter " +
                                            "should only be used inside JDeveloper!");
          
        // Because this overload is final, every change reaches subclasses through this call with a
        // non-null JDevXmlContext.
        vetoableChange(jdevContext, node, attribute, priorValue, newValue);
    }

    /**
     * Implemented by subclasses to handle the change with a JDevXmlContext.
     */
    protected abstract void vetoableChange(JDevXmlContext xmlContext, Node node, String attribute, Object priorValue, Object newValue) throws PropertyVetoException;
    
}
