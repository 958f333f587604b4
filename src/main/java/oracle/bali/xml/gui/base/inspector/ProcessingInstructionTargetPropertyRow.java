package oracle.bali.xml.gui.base.inspector;

import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlMetadataResolver;

import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * The row of a processing instruction's target, shown beside the row of
 * its data.  As a DOM target cannot change, setting the row replaces the
 * processing instruction with one of the new target and the same data.
 */
public class ProcessingInstructionTargetPropertyRow extends XmlKeyPropertyRow
{
  /**
   * Constructor.
   * @param gui the inspector gui
   * @param key the key of the processing instruction
   * @param node the processing instruction
   */
  public ProcessingInstructionTargetPropertyRow(BaseInspectorGui gui,
                                                XmlKey key, Node node)
  {
    super(gui, key, ((ProcessingInstruction) node).getTarget(), node,
          node.getParentNode(), key);
  }

  /**
   * Replaces the processing instruction by one with the new target.
   * @return true if the target changed
   */
  public boolean setValue(String newValue)
  {
    ProcessingInstruction pi = (ProcessingInstruction) getNode();
    if (newValue == null || newValue.equals(pi.getTarget()))
      return false;
    Node parent = pi.getParentNode();
    parent.replaceChild(
      pi.getOwnerDocument().createProcessingInstruction(newValue, pi.getData()),
      pi);
    return true;
  }

  Object __createPropertyId()
  {
    return _PROPERTY_ID;
  }

  String getPropertyDisplayName(XmlMetadataResolver resolver, Node n)
  {
    return _TARGET_NAME;
  }

  String getPropertyDisplayName(XmlMetadataResolver resolver, XmlKey key,
                                Node ownerNode, XmlKey ownerKey)
  {
    return _TARGET_NAME;
  }

  private static final String _TARGET_NAME = "target";
  private static final Object _PROPERTY_ID = "processing-instruction-target";
}
