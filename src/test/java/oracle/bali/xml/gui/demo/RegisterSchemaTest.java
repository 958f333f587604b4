/*
 * Opens a document in the shop namespace while no schema is registered and checks that the
 * inspector lists only the attribute the item carries. It then adds the XSD to the grammar
 * provider shared by every DemoXmlContext. The test checks that the resolver fired once, that the
 * inspector's rows now follow the schema, and that the root's attributes offer value lists. The
 * provider is static shared state, so the @After method empties it; otherwise the schema would
 * still be registered in later tests.
 */
package oracle.bali.xml.gui.demo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oracle.bali.xml.TestFiles;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.xml.grammar.resolver.GrammarResolverEvent;
import oracle.bali.xml.grammar.resolver.GrammarResolverListener;
import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlUsage;
import oracle.bali.xml.util.AttributeValueItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * File > Register schema: the XSD added to the demo's shared
 * grammar provider makes the document's elements known by their schema --
 * the grammar resolver fires, the inspector lists every attribute the
 * schema allows, with editors for their types.
 */
public class RegisterSchemaTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @After
  public void clearSharedProvider()
  {
    DemoXmlContext.getSharedGrammarProvider().clearSchemas();
  }

  @Test
  public void registeredSchemaDrivesTheInspector() throws Exception
  {
    DemoXmlContext context = TestFiles.open(
      TestFiles.write(tmp.getRoot(), "doc.xml", _DOC), true);
    BaseInspectorGui inspector =
      (BaseInspectorGui) context.getGui(XmlUsage.PROPERTY_INSPECTOR);
    Element shop = context.getModel().getDocument().getDocumentElement();
    Element item = (Element) shop.getElementsByTagNameNS(_NS, "item").item(0);
    // With no grammar, the only attribute the item's property model knows is the one present in
    // the document.
    assertEquals(Arrays.asList("sku"),
                 _names(inspector.createPropertyModel(item)));

    // The listener must be added before addSchema; the count is asserted right after addSchema
    // returns, so the test expects the event to be delivered during that call.
    final List events = new ArrayList();
    context.getGrammarResolver().addGrammarResolverListener(
      new GrammarResolverListener()
      {
        public void grammarResolverChanged(GrammarResolverEvent e)
        {
          events.add(e);
        }
      });
    DemoXmlContext.getSharedGrammarProvider().addSchema(TestFiles.write(
      tmp.getRoot(), "shop.xsd", TestFiles.SHOP_XSD).toURI().toURL());
    assertEquals(1, events.size());

    // inspector: the cache was dropped; all the schema's attributes show
    XmlDomPropertyModel rows = inspector.createPropertyModel(item);
    // qty, which the document does not contain, now has a row beside sku, so the rows come from
    // the schema and not only from the element.
    assertEquals(Arrays.asList("qty", "sku"), _names(rows));
    int sku = _names(rows).indexOf("sku");
    // The required flag is read from the row found by display name, so this does not depend on row
    // order.
    assertTrue(rows.getBooleanData(XmlDomPropertyModel.COLUMN_IS_REQUIRED, sku));
    rows = inspector.createPropertyModel(shop);
    // The lists are the display texts of the items getAttributeValues returns for shop's size and
    // open rows, in that order.
    assertEquals(Arrays.asList("large", "small"),
                 _values(inspector, rows, "size", shop));
    assertEquals(Arrays.asList("false", "true"),
                 _values(inspector, rows, "open", shop));
  }

  /** The values the row's combo offers. */
  private static List _values(BaseInspectorGui inspector, PropertyModel rows,
                              String name, Element owner)
  {
    // The row is found by its display name; indexOf gives -1 for a name with no row, so callers
    // must pass a name the model lists.
    XmlKey key = (XmlKey) rows.getData(XmlDomPropertyModel.COLUMN_XMLKEY,
                                       _names(rows).indexOf(name));
    List values = new ArrayList();
    for (Object item : inspector.getAttributeValues(key, null, owner))
      values.add(((AttributeValueItem) item).getDisplayText());
    return values;
  }

  /**
   * Display names in row order; String.valueOf turns a null name into the text "null" rather than
   * failing.
   */
  private static List _names(PropertyModel rows)
  {
    List names = new ArrayList();
    for (int i = 0; i < rows.getRowCount(); i++)
      names.add(String.valueOf(rows.getData(PropertyModel.COLUMN_DISPLAY_NAME, i)));
    return names;
  }

  private static final String _NS = TestFiles.SHOP_NS;

  private static final String _DOC =
    "<shop xmlns='" + _NS + "'>\n" +
    "  <item sku='A1'/>\n" +
    "</shop>\n";
}
