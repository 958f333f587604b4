/*
 * Gets the default node creators for CDATA, processing instruction and text keys from one Swing
 * context, binds each to the context with PropertyEditorContext, builds its dialog content to
 * reach the text fields, and sends the dialog's close event. Refused text must make dialogClosing
 * throw PropertyVetoException with the exact message; accepted text lets createNode, then
 * updateNode, build the node. The creator is bound again with the new node before updateNode.
 */
package oracle.bali.xml.gui.swing.creator;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

import java.util.ArrayList;
import java.util.List;

import javax.swing.text.JTextComponent;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.metadata.GlobalNodeTypeKey;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.metadata.PropertyEditorContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The creators of CDATA sections, processing instructions and text, as
 * the demo's node creator gui hands them out for a GlobalNodeTypeKey:
 * the OK of their dialog is vetoed for text the node cannot hold, with the
 * creator's message; good text makes the node.
 */
public class NodeCreatorVetoTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void creatorsRefuseBadText() throws Exception
  {
    SwingXmlContext context = _open();

    XmlElementCreator cdata = _creator(context,
                                       GlobalNodeTypeKey.CDATA_SECTION_KEY);
    List fields = _fields(cdata);
    _assertVetoed(cdata, fields, new String[] { "a ]]> b" },
                  "CDATA elements must not contain \"]]>\" because they " +
                  "cannot be nested.");
    try
    {
      // Setting the value directly is refused with IllegalArgumentException rather than a veto;
      // only the message's mention of ]]> is checked.
      cdata.setValue("]]>");
      fail("]]> set as CDATA text");
    }
    catch (IllegalArgumentException e)
    {
      assertTrue(e.getMessage(), e.getMessage().contains("]]>"));
    }
    ((JTextComponent) fields.get(0)).setText("a < b");
    // The field now holds "a < b", which has no ]]>, so closing passes and the node's value is the
    // text as typed.
    cdata.dialogClosing(_closing());
    Node node = _createNode(context, cdata, GlobalNodeTypeKey.CDATA_SECTION_KEY);
    assertEquals(Node.CDATA_SECTION_NODE, node.getNodeType());
    assertEquals("a < b", node.getNodeValue());

    XmlElementCreator pi = _creator(context,
      GlobalNodeTypeKey.PROCESSING_INSTRUCTION_KEY);
    fields = _fields(pi);   // target, data
    // A one-space target gets the empty message, and " style " later becomes target "style", so
    // the target is judged and stored trimmed.
    _assertVetoed(pi, fields, new String[] { " ", "" },
                  "Target must not be empty.");
    _assertVetoed(pi, fields, new String[] { "XmL", "" },
                  "Target must not be any case-insensitive variation of \"xml\".");
    _assertVetoed(pi, fields, new String[] { "a b", "" },
                  "Processing instruction target must not contain \" \".");
    // The target "go" passes, so this veto comes from the ?> in the data field.
    _assertVetoed(pi, fields, new String[] { "go", "x ?> y" },
                  "Processing instructions must not contain \"?>\" or " +
                  "\"<?\" because they cannot be nested.");
    ((JTextComponent) fields.get(0)).setText(" style ");
    ((JTextComponent) fields.get(1)).setText("a=1");
    pi.dialogClosing(_closing());
    ProcessingInstruction p = (ProcessingInstruction) _createNode(
      context, pi, GlobalNodeTypeKey.PROCESSING_INSTRUCTION_KEY);
    assertEquals("style", p.getTarget());
    assertEquals("a=1", p.getData());

    XmlElementCreator text = _creator(context, GlobalNodeTypeKey.TEXT_KEY);
    _assertVetoed(text, _fields(text), new String[] { "" },
                  "Text must not be empty.");
  }

  private static void _assertVetoed(XmlElementCreator creator, List fields,
                                    String[] values, String message)
  {
    // Only the first values.length fields are set; any others keep the text from the previous
    // case.
    for (int i = 0; i < values.length; i++)
      ((JTextComponent) fields.get(i)).setText(values[i]);
    try
    {
      creator.dialogClosing(_closing());
      // fail throws AssertionError, which the PropertyVetoException catch lets through, so a close
      // that is not vetoed fails the test.
      fail("not vetoed: " + values[0]);
    }
    catch (PropertyVetoException e)
    {
      assertEquals(message, e.getMessage());
    }
  }

  /**
   * The creator the node creator gui gives for a key, set up on the context
   * with the content of its creation dialog.
   */
  private static XmlElementCreator _creator(SwingXmlContext context,
                                            XmlKey key)
  {
    XmlElementCreator creator =
      (XmlElementCreator) context.getDefaultNodeCreator(key);
    // Bound with no node yet, as for a dialog that creates one.
    PropertyEditorContext.setContext(creator, context, key, null, null);
    return creator;
  }

  /** What the creator does on OK: makes the node, then gives it the text. */
  private static Node _createNode(SwingXmlContext context,
                                  XmlElementCreator creator, XmlKey key)
  {
    Node node = creator.createNode(key, null);
    // Rebinding with the node just made lets updateNode give it the dialog's text.
    PropertyEditorContext.setContext(creator, context, key, node, null);
    creator.updateNode();
    return node;
  }

  /** The text fields of the creation dialog's content, in order. */
  private static List _fields(XmlElementCreator creator)
  {
    List fields = new ArrayList();
    _collect(creator.createContent(true), fields);
    return fields;
  }

  private static void _collect(Component c, List fields)
  {
    // A text component is kept without looking inside it; any other container is searched
    // depth-first in getComponents order, which gives the field order.
    if (c instanceof JTextComponent)
      fields.add(c);
    else if (c instanceof Container)
      for (Component child : ((Container) c).getComponents())
        _collect(child, fields);
  }

  private static PropertyChangeEvent _closing()
  {
    // The close event handed to dialogClosing: property "closed" going from FALSE to TRUE, with a
    // bare Object as source.
    return new PropertyChangeEvent(new Object(), "closed", Boolean.FALSE,
                                   Boolean.TRUE);
  }

  private SwingXmlContext _open() throws Exception
  {
    return TestFiles.open(TestFiles.write(tmp.getRoot(), "doc.xml", "<a/>"), true);
  }
}
