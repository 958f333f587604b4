package oracle.bali.xml.gui.jdev.util;

import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.gui.GuiXmlContextUtils;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevStatusBarGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlUsage;
import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.editor.EditorManager;

/**
 * A collection of static utility methods used in the JDeveloper GUI.
 * 
 * 
 */
public class JDevUtils
{
    /**
     * Locate an editor that is bound to the given XmlContext
     * and return it as a CodeEditor or null if no suitable CodeEditor
     * can be found.  If many candidates exist, it is unspecified in which
     * order they will be searched.
     */
    public static CodeEditor getCodeEditor(JDevXmlContext xmlContext)
    {
        Context ideContext = JDevXmlContext.createContext(xmlContext);
        
        List editors = EditorManager.getEditorManager().findEditors(ideContext);
        
        // We would like to return a code editor that is showing,
        // if one exists.

        CodeEditor ret = null;
        
        if(editors != null)
        {
            for(Iterator itor=editors.iterator(); itor.hasNext();)
            {
                Object curEditor = itor.next();
                
                if(curEditor instanceof CodeEditor)
                {
                    CodeEditor ce = (CodeEditor) curEditor;
                    
                    Component gui = ce.getGUI();
                    // A showing editor is returned at once. Otherwise the first code editor in
                    // list order is returned, or null if there is none or findEditors returned
                    // null.
                    if ((gui != null) && gui.isShowing())
                    {
                        return(ce);
                    }
                    
                    // Remember the first code editor in case none is showing.
                    if(ret == null)
                    {
                        ret = ce;
                    }
                }
            }
        }
        
        return(ret);
    }
    
    /**
     * Open a code (Java source, text, ...) editor bound to the given
     * node or verify that one is opened.  The call returns when the
     * request has been delivered to the EditorManager, not when the
     * editor is fully realized.
     */
    public static void openCodeEditor(JDevXmlContext xmlContext)
    {
        EditorManager em = EditorManager.getEditorManager();

        Context ideContext = JDevXmlContext.createContext(xmlContext);
        
        // The CodeEditor class is loaded by name once and then reused from _codeEditorClass.
        Class c = _codeEditorClass;
        if(c == null)
        {
            c = _codeEditorClass = loadClass("oracle.ide.ceditor.CodeEditor");
        }
        em.openEditorInFrame(c, ideContext);
    }
    
    /**
     * Locate the given JDevStatusBarGui that is bound to the given
     * JDevXmlContext.
     * 
     * @param xmlContext the given JDevXmlContext
     * @return the JDevStatusBarGui, or null if none is found
     */
    public static JDevStatusBarGui getStatusGui(JDevXmlContext xmlContext)
    {
        XmlGui gui = GuiXmlContextUtils.getGui(xmlContext, XmlUsage.STATUS_BAR);
        
        // Any other GUI, or no GUI at all, yields null.
        if(gui instanceof JDevStatusBarGui)
        {
            return((JDevStatusBarGui) gui);
        }
        
        return(null);
    }

    private static Class _codeEditorClass;

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw (java.lang.NoClassDefFoundError)new NoClassDefFoundError(ex.getMessage()).fillInStackTrace();
        }
    }

}
