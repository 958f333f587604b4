package oracle.bali.xml.addin;

/**
 * locate in structure handling
 */
class LocateInStructureController
{
    
    public final void registerForLocateInStructure(Class c)
    {
    }
}
