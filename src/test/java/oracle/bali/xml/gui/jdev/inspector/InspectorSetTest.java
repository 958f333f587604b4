package oracle.bali.xml.gui.jdev.inspector;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.xml.XMLConstants;

import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.TestFiles;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.model.task.NonDomMutationTransactionTask;
import oracle.ide.Context;
import oracle.ide.Launcher;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.editor.Editor;
import oracle.ide.inspector.InspectorFactory;
import oracle.ide.view.View;
import oracle.ideimpl.inspector.IdeInspectorWindow;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The property inspector of an XML document in the IDE: the node
 * selected in the editor reaches the IDE's inspector through
 * XmlInspectableFactory and XmlInspectable; its rows are the attributes the schema
 * allows, set through XmlIdeMultiModel as one undoable edit; a value its
 * type refuses changes nothing (the inspector's error dialog, which cannot
 * open headless, shows the type's message).
 */
public class InspectorSetTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @BeforeClass
  public static void startAddins() throws Exception
  {
    Launcher.initializeAddins();
    // what XMLEditorAddin does when the IDE has a UI
    InspectorFactory.getInstance().addInspectableFactory(new XmlInspectableFactory());
    InspectorFactory.getInstance().registerPropertyModel(XMLSourceNode.class,
                                                         XmlIdeMultiModel.class);
  }

  @Test
  public void selectedElementsAttributesAreShownAndSet() throws Exception
  {
    // items may have an xml:lang
    TestFiles.write(tmp.getRoot(), "xml.xsd",
      "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='" +
      XMLConstants.XML_NS_URI + "'><xs:attribute name='lang'/></xs:schema>");
    TestFiles.write(tmp.getRoot(), "shop.xsd", TestFiles.SHOP_XSD
      .replace("'qualified'>", "'qualified'><xs:import namespace='" +
               XMLConstants.XML_NS_URI + "' schemaLocation='xml.xsd'/>")
      .replace("<xs:attribute name='qty'", "<xs:attribute ref='xml:lang'/><xs:attribute name='qty'"));
    final Editor editor = TestFiles.openEditor(tmp.getRoot(), "shop.xml", _DOC);

    // the editor's XML gui becomes active and selects the node at the caret
    final JDevXmlContext xmlContext =
      XMLSourceNode.getXmlContext(editor.getContext());
    xmlContext.acquireActiveGui(xmlContext.getGui(XmlUsage.XML_CODE_EDITOR));
    XmlModel model = xmlContext.getSourceModel();
    final Element item = (Element)model.getDocument().getDocumentElement()
      .getElementsByTagNameNS(_NS, "item").item(0);
    new NonDomMutationTransactionTask()
    {
      protected void performTask(AbstractModel m)
      {
        m.getSelection().set(item);
      }
    }.run(model);
    // a view selecting the XML context's selection (as the structure pane
    // does, which cannot be built headless) hands it to the IDE's inspector
    View selecting = new View()
    {
      public Object getGUI()
      {
        return null;
      }

      public Context getContext(EventObject event)
      {
        return xmlContext.createContext();
      }
    };
    IdeInspectorWindow inspector = new IdeInspectorWindow();
    inspector.getPropertyInspector().setCategorized(true);   // the user's
    inspector.inspect(selecting);

    PropertyModel rows = inspector.getPropertyInspector().getPropertyModel();
    assertEquals(XmlIdeMultiModel.class,
                 inspector.getPropertyInspector().getUnderlyingPropertyModel().getClass());
    assertEquals("[lang=, qty=, sku=A1]", _rows(rows).toString());

    int qty = 0;
    while (!"qty".equals(rows.getData(PropertyModel.COLUMN_DISPLAY_NAME, qty)))
      qty++;
    int value = rows.getColumnIndex(PropertyModel.COLUMN_VALUE);
    rows.setValueAt("3", qty, value);
    assertEquals("3", item.getAttribute("qty"));
    assertEquals("<item sku=\"A1\" qty=\"3\"/>", _item(editor));
    assertEquals("Change Attribute", CommandProcessor.getInstance()
                   .getCommand(editor.getContext()).getName());

    // -1 is no positiveInteger: the value and the undo history stay
    List steps = new ArrayList(CommandProcessor.getInstance().getUndoNames());
    try
    {
      rows.setValueAt("-1", qty, value);
    }
    catch (HeadlessException e)
    {
      // the inspector's error dialog cannot open headless
    }
    assertEquals("3", item.getAttribute("qty"));
    assertEquals("<item sku=\"A1\" qty=\"3\"/>", _item(editor));
    assertEquals(steps, CommandProcessor.getInstance().getUndoNames());
    SwingUtilities.invokeAndWait(new Runnable()
    {
      public void run()
      {
      }
    });
    assertEquals("[lang=, qty=3, sku=A1]", _rows(rows).toString());

    // an attribute of the xml namespace is written with its own prefix
    int lang = 0;
    while (!"lang".equals(rows.getData(PropertyModel.COLUMN_DISPLAY_NAME, lang)))
      lang++;
    rows.setValueAt("fr", lang, value);
    assertEquals("<item sku=\"A1\" qty=\"3\" xml:lang=\"fr\"/>", _item(editor));

    // a selection that is no XML drops the inspectable; the inspector's
    // settings are left as they were before
    inspector.inspect(new View()
    {
      public Object getGUI()
      {
        return null;
      }

      public Context getContext(EventObject event)
      {
        return new Context(editor.getContext().getNode());
      }
    });
    assertTrue(inspector.getPropertyInspector().isReadOnlyIncluded());
    assertTrue(inspector.getPropertyInspector().isCategorized());
  }

  private static List _rows(PropertyModel rows)
  {
    List list = new ArrayList();
    for (int r = 0; r < rows.getRowCount(); r++)
    {
      if (rows.getData(PropertyModel.COLUMN_ID, r) != null)
        list.add(rows.getData(PropertyModel.COLUMN_DISPLAY_NAME, r) + "=" +
                 rows.getValueAt(r, rows.getColumnIndex(PropertyModel.COLUMN_VALUE)));
    }
    return list;
  }

  private static String _item(Editor editor)
  {
    String text = TestFiles.text((XMLSourceNode)editor.getContext().getNode());
    return text.substring(text.indexOf("<item"), text.indexOf("/>") + 2);
  }

  private static final String _NS = TestFiles.SHOP_NS;

  private static final String _DOC =
    "<shop xmlns='" + _NS + "'\n" +
    "      xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'\n" +
    "      xsi:schemaLocation='" + _NS + " shop.xsd'>\n" +
    "  <item sku=\"A1\"/>\n" +
    "</shop>\n";
}
