package oracle.bali.xml.gui.jdev;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.metadata.refinfo.java.JavaInfo;
import oracle.bali.xml.model.metadata.refinfo.java.MethodJavaInfo;
import oracle.bali.xml.model.metadata.refinfo.java.PropertyJavaInfo;
import oracle.bali.xml.model.metadata.refinfo.java.SimpleClassJavaInfo;
import oracle.bali.xml.model.metadata.refinfo.java.SingleClassJavaInfo;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.ModelUtil;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.jdeveloper.java.JavaManager;

import org.w3c.dom.Node;

/**
 * The JDeveloper's version of the reference information resolver for 
 * determing whether reference information is valid or not.
 */
class JDevJavaRefInfoResolver extends IdeRefInfoResolver
{
  /** 
   * construct with appropriate context
   * @param context the associated context
   */
  public JDevJavaRefInfoResolver(JDevXmlContext context)
  {
    super(context);
  }

  /**
   * Navigate to the Java declaration of the referenced class
   * @param context the associated context
   * @param node context node where the annotation resided
   * @param refInfo the reference information
   */
  protected void goToJavaDeclaration(XmlContext context, Node node, 
                                     SingleClassJavaInfo refInfo)
  {
    SingleClassJavaInfo ji = refInfo;
    String className = ji.getFullyQualifiedClassName(node);
    
    // Array names are looked up by their element type. Only one trailing "[]" is removed, so
    // "a.B[][]" becomes "a.B[]".
    if (_isArray(className))
    {
      className = _getArrayType(className);
    }

    // Every reference kind opens the class itself. A source file is preferred, then the class URL
    // (for example a class with no source in the project), and an error message is shown only when
    // neither resolves.
    if (ji instanceof SimpleClassJavaInfo)
    {
      JavaManager jm = _getJavaManager(context);
      // Without a project there is no JavaManager, and navigation silently does nothing.
      if (jm == null) return;

      SourceClass sc = jm.getSourceClass(className);
      SourceFile sf = sc == null ? null : jm.getSourceFile(sc.getURL());
      if (sf != null)
        gotoURL(sf.getURL());    
      else
      {
        JavaClass jc = jm.getClass(className);
 
        if (jc != null)
          gotoURL(jc.getURL());
        else
        {
          String msg = "Could not find class declaration {0}"; // NLS-MARKER
          context.showErrorMessage(FastMessageFormat.formatMessage(
            msg, className));
        }
      }
    }
    else if (ji instanceof MethodJavaInfo)
    {
      MethodJavaInfo mji = (MethodJavaInfo) ji;
      String methodName = mji.getMethodName(node);
      JavaManager jm = _getJavaManager(context);
      if (jm == null) return;

      SourceClass sc = jm.getSourceClass(className);
      SourceFile sf = sc == null ? null : jm.getSourceFile(sc.getURL());
      if (sf != null)
        gotoURL(sf.getURL());    
      else 
      {
        JavaClass jc = jm.getClass(className);
        if (jc != null)
          gotoURL(jc.getURL());
        else
        {
          String msg = "Could not find class declaration {0}"; // NLS-MARKER
          context.showErrorMessage(FastMessageFormat.formatMessage(
            msg, className));
        }
      }
      
    }
    else if (ji instanceof PropertyJavaInfo)
    {
      JavaManager jm = _getJavaManager(context);
      if (jm == null)
        return;
      
      PropertyJavaInfo pji = (PropertyJavaInfo) ji;
      
      String val = pji.getPropertyName(node);
      
      SourceClass sc = jm.getSourceClass(className);
      SourceFile sf = sc == null ? null : jm.getSourceFile(sc.getURL());
      if (sf != null)
        gotoURL(sf.getURL());    
      else
      {
        JavaClass jc = jm.getClass(className);
        if (jc != null)
          gotoURL(jc.getURL());
        else
        {
          String msg = "Could not find class declaration {0}"; // NLS-MARKER
          context.showErrorMessage(FastMessageFormat.formatMessage(
            msg, className));
        }
      }
    }
  }

  
  /**
   * Helper function to check whether the given fully qualified class name
   * corresponds to an existing class resource.
   * @param context the associated context
   * @param className the fully qualified class name
   * @return true if resource exists, false otherwise
   */
  @Override
  public boolean classExists(XmlContext context, String className)
  {
    if (_isArray(className))
    {
      className = _getArrayType(className);
    }
    JavaManager jm = _getJavaManager(context);
    // With no project the class cannot be checked, so it is reported as existing rather than
    // flagged invalid.
    return jm == null ? true : jm.getClass(className) != null;
  }


  /**
   * Helper function to check whether the given fully qualified class name
   * corresponds to a class which extends or implements a given class or 
   * interface.
   * @param context the associated context
   * @param className the fully qualified class name
   * @param baseType the base class type name to be extended or implemented by
   * the class
   * @return true if class implements or extends base type, false otherwise
   */
  @Override
  public boolean classMatchesType(XmlContext context, String className,
                         String baseType)
  {
    // A null or blank base type places no constraint, so any class matches.
    if (_isEmpty(baseType)) 
      return true;
    
    if (_isArray(className))
    {
      className = _getArrayType(className);
    }

    if (_isArray(baseType))
    {
      baseType = _getArrayType(baseType);
    }
    JavaManager jm = _getJavaManager(context);
    // Unlike classExists, a missing project or an unresolved class makes this check fail.
    JavaClass jc = jm == null ? null : jm.getClass(className);
    if (jc == null) return false;

    JavaClass type = jm.getClass(baseType);
    if (type == null) return false;

    // This is true when the class equals the base type or extends or implements it.
    return type.isAssignableFrom(jc);
  }


  /**
   * Helper function to check whether the given fully qualified class name
   * contains the given method definition.
   * @param context the associated context
   * @param className the name of the class
   * @param methodName the name of the method to be found
   * @param returnType the name of the return type defined in the method
   * @param parameterTypes an array of the parameter types
   * @return true if class implements the specified method, false otherwise
   */
  @Override
  public boolean methodExists(XmlContext context, String className, 
                              String methodName, String returnType, 
                              String[] parameterTypes)
  {
    JavaManager jm = _getJavaManager(context);
    JavaClass jc = jm == null ? null : jm.getClass(className);
    if (jc == null) return false;

    // A null returnType means the method must be void.
    JavaMethod jmd = _getMethod(jm, jc, methodName, parameterTypes, returnType);
    return jmd != null;
  }


  /**
   * Helper function to check whether the given fully qualified class name
   * contains the given property definition, i.e., a getter/setter pair.
   * @param context the associated context
   * @param className the name of the class
   * @param propertyName the name of the property to be found
   * @param propertyType the type of the property
   * @param accessorType bit flags: 1 checks for a getter, 2 for a setter
   * @return true if class implements the specified property, false otherwise
   */
  @Override
  public boolean propertyExists(XmlContext context, String className,
                                String propertyName, String propertyType,
                                int accessorType)
  {
    if (propertyType == null) 
      return false;
    
    JavaManager jm = _getJavaManager(context);
    JavaClass jc = jm == null ? null : jm.getClass(className);
    if (jc == null) return false;

    boolean getOK = true;
    // Bit 1 requires a getter and bit 2 a setter; 3 requires both, and 0 accepts any class that
    // resolves.
    if ((accessorType & 1) != 0)
    {
      // Handle the is<Property> method.
      JavaMethod getMethod = null;
      
      // For boolean types "is" is tried first, then "get". For example, a boolean "enabled"
      // matches isEnabled() or getEnabled().
      if (_isBoolean(propertyType))
      {
        String getMethodPrefix = "is"; // NLS-MARKER
        String get = _getMethodName(getMethodPrefix, propertyName);
        getMethod = _getMethod(jm, jc, get, null, propertyType);
      }
      if (getMethod == null)
      {
        String getMethodPrefix = "get"; // NLS-MARKER
        String get = _getMethodName(getMethodPrefix, propertyName);
        getMethod = _getMethod(jm, jc, get, null, propertyType);
      }
      
      getOK = getMethod != null;
    }
    // If the getter is missing, false is returned without looking up the setter.
    if (!getOK) return getOK;
    boolean setOK = true;
    if ((accessorType & 2) != 0)
    {
      String set = _getMethodName("set", propertyName); // NLS-MARKER
      // The setter must take exactly one parameter of the property type and, with a null return
      // type, must be void.
      JavaMethod setMethod = _getMethod(jm, jc, set, 
        new String[] { propertyType }, null);
      setOK = setMethod != null;
    }
    return setOK;
  }


  @Override
  public void referencesChanged(XmlContext ctx, List oldList, List newList)
  {
    // Both lists must be non-null, since they are sized before the read-only check. Listeners
    // change only when references go from none to some or from some to none. Read-only models
    // never attach them.
    int oldCount = oldList.size();
    int newCount = newList.size();

    JDevXmlContext context = (JDevXmlContext) ctx;
    if (ctx.getModel().isReadOnly())
      return;
    
    if (newCount == 0)
    {
      if (oldCount != 0) // disable it
        disconnectListeners();
    }
    else if (oldCount == 0)
    {
      attachListeners(context);
    }
  }

  private void attachListeners(JDevXmlContext context)
  {
    // One listener is created and reused across attach and dispose cycles; attach rebinds it to
    // the given context.
    if (_javaFileSaveListener == null)
      _javaFileSaveListener = new JavaFileSaveListener(context);
  
    _javaFileSaveListener.attach(context);
  }

  private void disconnectListeners()
  {
    if (_javaFileSaveListener != null)
    {
      _javaFileSaveListener.dispose();
    }
  }

  @Override
  public void dispose(XmlContext context)
  {
    // The finally block removes the save listener even if the base dispose throws.
    try
    {
      super.dispose(context);
    }
    finally
    {
      if (_javaFileSaveListener != null)
        _javaFileSaveListener.dispose();
    }
  }

  @Override
  protected void handleProjectUpdateMessage(UpdateMessage change)
  {
    int id = change.getMessageID();
    // A class or source path change can alter every class lookup, so the model is marked dirty.
    // Other messages go to the base handler.
    if (id == UpdateMessage.PROPERTY_SET && 
        (change.getProperty("classPath") != null ||  // NLS-MARKER
         change.getProperty("sourcePath") != null)) // NLS-MARKER
    {
      _LOGGER.fine("markDirty due to class/source path change"); // NLS-MARKER
      markDirty();
    }
    else
    {  
      super.handleProjectUpdateMessage(change);
    }
  }


  
  /**
   * Counts the entries of the list that are JavaInfo instances.
   */
  private static int _getJavaCount(List list)
  {
    int count = 0;
    
    for (Iterator i = list.iterator(); i.hasNext(); )
    {
      if ((i.next() instanceof JavaInfo))
      {
        count++;
      }
    }
    
    return count;
  }

  
  private static boolean _isBoolean(String propertyType)
  {
    // Matches the primitive, the simple wrapper name and the qualified wrapper name.
    return "boolean".equals(propertyType) || // NLS-MARKER
    "Boolean".equals(propertyType) || // NLS-MARKER
    "java.lang.Boolean".equals(propertyType); // NLS-MARKER
  }
  
  private boolean _isEmpty(String name)
  {
    // A whitespace-only name counts as empty.
    return name == null || "".equals(name.trim());
  }

  
  private boolean _isArray(String className)
  {
    return className != null && className.endsWith(_ARRAY_IDENTIFIER);
  }


  private String _getArrayType(String className)
  {
    if (className != null && className.endsWith(_ARRAY_IDENTIFIER))
    {
      // For example, "java.lang.String[]" becomes "java.lang.String".
      return className.substring(0, 
        className.length() - _ARRAY_IDENTIFIER.length());
    }
    return className;
  }


  private JavaManager _getJavaManager(XmlContext ctx)
  {
    JDevXmlContext context = (JDevXmlContext) ctx;
    // Returns null when the context has no project; each caller decides what a null manager means.
    return context.getProject() == null ? 
           null : JavaManager.getJavaManager(context.getProject());
  }

  
  private JavaMethod _getMethod(JavaManager jm, JavaClass jc, 
    String methodName, String[] parameterTypes, String returnType)
  {
    JavaClass[] types = null;
    // Null or empty parameterTypes are passed on as a null array. Any parameter type that cannot
    // be resolved makes the method count as not found.
    if (parameterTypes != null && parameterTypes.length > 0)
    {
      types = new JavaClass[parameterTypes.length];
      for (int i = 0; i < types.length; i++)
      {
        JavaClass type = jm.getClass(parameterTypes[i]);
        if (type == null) 
          return null;
        
        types[i] = type;
      }
    }

    JavaMethod method = jc.getMethod(methodName, types);
    if (method == null)
      return null;

    // A null return type or one named "void" counts as void.
    JavaType javaReturnType = method.getReturnType();
    boolean isVoid = javaReturnType == null || 
                             "void".equals(javaReturnType.getName());

    if (isVoid && returnType == null)
      return method;

    // A non-void method does not match when the caller asked for void.
    if (returnType == null)
      return null;
      
    // The declared return type is compared with the class resolved from returnType.
    return ModelUtil.areEqual(javaReturnType, jm.getClass(returnType)) ? 
      method : null;
  }

  
  /**
   * Build accessor prefix based on property
   * @param prefix the method prefix name
   * @param name the method name
   * @return the accessor (getter or setter method)
   */
  private static String _getMethodName(String prefix, String name)
  {
    // For example, "get" and "name" give "getName". The name must be non-empty, or charAt(0)
    // throws.
    StringBuffer b = 
      new StringBuffer(prefix.length() + name.length());
    b.append(prefix);
    b.append(Character.toUpperCase(name.charAt(0)));
    b.append(name.substring(1));
    return b.toString();
  }

  /**
   * Listens for saves of Java source nodes and forces revalidation when the saved node belongs to
   * the context's project.
   */
  private class JavaFileSaveListener extends NodeListener
  {
    private JDevXmlContext _context;
    private static Class _javaSourceNodeClass;

    public JavaFileSaveListener(JDevXmlContext context)
    {
      _context = context;
    }
    public void attach(JDevXmlContext context)
    {
      _context = context;
      // The node class is resolved by name on first use and cached in the static field shared by
      // attach and dispose.
      oracle.ide.model.Node.addNodeListenerForType(
        _javaSourceNodeClass != null? _javaSourceNodeClass :
                                      (_javaSourceNodeClass = _classForName("oracle.jdeveloper.model.JavaSourceNode")), // NLS-MARKER
        this);
    }
    public void dispose()
    {
      oracle.ide.model.Node.removeNodeListenerForType(
          _javaSourceNodeClass != null? _javaSourceNodeClass :
                                        (_javaSourceNodeClass = _classForName("oracle.jdeveloper.model.JavaSourceNode")), // NLS-MARKER
           this);
      // Clearing the context makes later save events do nothing until attach is called again.
      _context = null;
    }

    public void nodeSaved(NodeEvent e)
    {
       if (_context != null)
       {
         Project proj = _context.getProject();
         oracle.ide.model.Node node = e.getNode();
         // Saves of files outside this project are ignored.
         if (proj != null && proj.containsChild(node))
         {
           _LOGGER.log(Level.FINE, "markDirty during java save: {0}", node); // NLS-MARKER
           _markDirty();
         }
       }    
    }

    private void _markDirty()
    {
      _context.getModel().forceRevalidate();
    }

    static Class _classForName(String className)
    {
      try
      {
        return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         // A missing class surfaces as NoClassDefFoundError, an Error, so catch blocks for
         // Exception do not catch it.
         throw new NoClassDefFoundError(e.getMessage());
      }
    }
    
  }

  static Class _classForName(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
       throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  // Suffix marking an array type name.
  private static final String _ARRAY_IDENTIFIER = "[]"; // NLS-MARKER
  private JavaFileSaveListener _javaFileSaveListener;

  private static Class _jdevJavaRefInfoResolverClass;

  /**
   * The logger is named after this class's fully qualified name.
   */
  private static final Logger _LOGGER = Logger.getLogger((_jdevJavaRefInfoResolverClass != null ?  _jdevJavaRefInfoResolverClass : (_jdevJavaRefInfoResolverClass = _classForName("oracle.bali.xml.gui.jdev.JDevJavaRefInfoResolver"))).getName()); //NLS-MARKER
}
