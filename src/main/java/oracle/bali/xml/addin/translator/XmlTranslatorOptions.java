/*
 * Wraps the project's settings sub-structure under "XmlTranslatorOptions" and exposes one boolean:
 * whether to check well-formedness on compile.
 */
package oracle.bali.xml.addin.translator;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.PropertyStorage;

class XmlTranslatorOptions
extends HashStructureAdapter
{
    static final String KEY_SETTINGS = "XmlTranslatorOptions";
    
    private XmlTranslatorOptions(HashStructure hash)
    {
        super(hash);
    }
   
    public static XmlTranslatorOptions getInstance(PropertyStorage project)
    {
        return new XmlTranslatorOptions(findOrCreate(project, KEY_SETTINGS));
    }

    public static final String WF_CHECK_ON_COMPILE = "wfCheckOnCompile";

    /**
     * Defaults to true, so a project that never saved the option is still checked.
     */
    public boolean isWfCheckOnCompile()
    { return _hash.getBoolean(WF_CHECK_ON_COMPILE, true); }

    public void setWfCheckOnCompile(boolean check)
    { _hash.putBoolean(WF_CHECK_ON_COMPILE, check); }

}
