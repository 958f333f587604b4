/*
 * Checks what the model's metadata resolver offers at positions inside three list elements: what
 * can be created there, whether a run of element keys is a valid insertion, and what an element
 * can be converted to. Before each test, two schemas and a document are written to a temporary
 * folder, the schemas are added to the shared grammar provider, and the document is opened. The
 * provider is emptied after each test. The helpers turn key collections into local-name lists, so
 * each expectation is a plain string such as "[item, tag]".
 */
package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.bali.xml.TestFiles;
import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.grammar.QualifiedName;
import oracle.bali.xml.grammar.schema.SchemaGrammarProvider;
import oracle.bali.xml.gui.demo.DemoXmlContext;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * What may be inserted at a position follows the container's content model
 * and its children before and after the position: sequence order, one
 * branch of a choice, maxOccurs, a wildcard's namespaces; content the
 * children already break falls back to all the container's elements.
 */
public class ContentModelInsertionTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Before
  public void open() throws Exception
  {
    // cm.xsd defines lists and list, and x.xsd declares the global x:tag that list's ##other
    // wildcard admits; both are added to the provider before the document is opened.
    _provider.addSchema(TestFiles.write(tmp.getRoot(), "cm.xsd", _XSD).toURI().toURL());
    _provider.addSchema(TestFiles.write(tmp.getRoot(), "x.xsd", _X_XSD).toURI().toURL());
    _model = (XmlModel)TestFiles.open(TestFiles.write(tmp.getRoot(), "doc.xml", _DOC),
                                      false).getModel();
    _resolver = _model.getXmlMetadataResolver();
    // This is a live DOM list in document order. Item 0 is <title/><item/>, item 1 is the full
    // list ending in two items and x:tag, and item 2 is the broken <item/><title/>.
    _lists = _model.getDocument().getDocumentElement().getElementsByTagNameNS(_NS, "list");
  }

  @After
  public void clearSharedProvider()
  {
    // The provider comes from a static accessor shared by every test class, so schemas left in it
    // would be seen by the next test.
    _provider.clearSchemas();
  }

  @Test
  public void answersWhatTheContentModelAcceptsAtThePosition()
  {
    // Both come from the first list. Its sequence is title, then an optional date-or-period
    // choice, then item (1..2), then any number of ##other elements.
    Node title = _child(0, 0), item = _child(0, 1);
    assertEquals("[]", _names(DomPositionFactory.before(title)));
    assertEquals("[date, period, item]", _names(DomPositionFactory.after(title)));
    // After the single item there is room for a second item (maxOccurs 2) or for the wildcard,
    // whose x:tag shows as "tag" because only local names are printed.
    assertEquals("[item, tag]", _names(DomPositionFactory.after(item)));
    // Inside a list the position is taken after its last child, so the answer matches the one
    // after item.
    assertEquals("[item, tag]", _names(DomPositionFactory.inside(_lists.item(0))));
    // two items already: maxOccurs 2 leaves only the wildcard's x:tag
    assertEquals("[tag]", _names(DomPositionFactory.inside(_lists.item(1))));

    // a choice takes one branch; keys are inserted in the list's order
    DomPosition afterTitle = DomPositionFactory.after(title);
    // date fills the choice and item follows it, which keeps sequence order.
    assertTrue(_valid(afterTitle, new String[] { "date", "item" }));
    // date and period are two branches of the same choice, and only one may be taken.
    assertFalse(_valid(afterTitle, new String[] { "date", "period" }));
    // The keys are placed in array order, and item cannot come before the choice.
    assertFalse(_valid(afterTitle, new String[] { "item", "date" }));
    // The list already holds one item, so 1 + 2 = 3 would exceed maxOccurs 2.
    assertFalse(_valid(afterTitle, new String[] { "item", "item" }));
    // ##other: x:tag after the items only, no element of the schema's own
    // namespace through it
    XmlKey tag = ImmutableXmlKey.createElementKey(Collections.singletonList(
      QualifiedName.getQualifiedName(_X_NS, "tag")));
    assertTrue(_resolver.isValidInsertion(DomPositionFactory.after(item),
                                          Collections.singletonList(tag)));
    // Here x:tag would come before the required item, and the wildcard is last in the sequence.
    assertFalse(_resolver.isValidInsertion(afterTitle, Collections.singletonList(tag)));
    // list is in the schema's own namespace, so ##other does not admit it after the items.
    assertFalse(_valid(DomPositionFactory.after(item), new String[] { "list" }));

    // conversion targets are those allowed in the element's place (x:tag
    // not: the sequence needs an item before it)
    assertEquals("[date, period]", _names(
      XmlMetadataUtils.getPotentialConversionTargetKeys(_model, item, true)));
    // Only title is allowed first in the sequence, so nothing can take its place.
    assertFalse(_resolver.isConvertible(title));
  }

  /**
   * The third list puts item before title, which no path through the sequence accepts.
   */
  @Test
  public void brokenContentFallsBackToTheContainersElements()
  {
    // <item/><title/>: the children before the end break the sequence
    assertEquals("[title, date, period, item, tag]",
                 _names(DomPositionFactory.inside(_lists.item(2))));
    // before them: the children after are left out once they break it
    assertEquals("[title]", _names(DomPositionFactory.before(_child(2, 0))));
  }

  private Node _child(int list, int index)
  {
    // "*", "*" matches every element descendant and skips text nodes. The list's children have no
    // children of their own, so index counts element children.
    return ((Element)_lists.item(list)).getElementsByTagNameNS("*", "*").item(index);
  }

  private String _names(DomPosition position)
  {
    return _names(_resolver.getCreateableChildrenXmlKeys(position));
  }

  private static String _names(Collection keys)
  {
    // Only getName() is kept and the namespace is dropped, so urn:x's tag and an element named tag
    // in urn:cm would print the same.
    List names = new ArrayList();
    for (Iterator i = keys.iterator(); i.hasNext(); )
      names.add(((XmlKey)i.next()).getElementQName().getName());
    return names.toString();
  }

  private boolean _valid(DomPosition position, String[] names)
  {
    // Builds one single-name element key in urn:cm per name, in array order, because the resolver
    // checks them as one run inserted at the position.
    List keys = new ArrayList();
    for (int i = 0; i < names.length; i++)
      keys.add(ImmutableXmlKey.createElementKey(Arrays.asList(new Object[] {
        QualifiedName.getQualifiedName(_NS, names[i]) })));
    return _resolver.isValidInsertion(position, keys);
  }

  private final SchemaGrammarProvider _provider =
    DemoXmlContext.getSharedGrammarProvider();
  private XmlModel _model;
  private XmlMetadataResolver _resolver;
  private NodeList _lists;

  private static final String _NS = "urn:cm";
  private static final String _X_NS = "urn:x";
  /**
   * The three lists, in the order the tests index them through _lists.
   */
  private static final String _DOC =
    "<lists xmlns='" + _NS + "' xmlns:x='" + _X_NS + "'>\n" +
    "  <list><title/><item/></list>\n" +
    "  <list><title/><date/><item/><item/><x:tag/></list>\n" +
    "  <list><item/><title/></list>\n" +
    "</lists>\n";
  /**
   * title is required once and item 1..2 times; the choice and the lax ##other wildcard may be
   * absent.
   */
  private static final String _XSD =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'\n" +
    "    targetNamespace='" + _NS + "' xmlns='" + _NS + "'\n" +
    "    elementFormDefault='qualified'>\n" +
    "  <xs:element name='lists'><xs:complexType><xs:sequence>\n" +
    "    <xs:element ref='list' maxOccurs='unbounded'/>\n" +
    "  </xs:sequence></xs:complexType></xs:element>\n" +
    "  <xs:element name='list'><xs:complexType><xs:sequence>\n" +
    "    <xs:element name='title' type='xs:string'/>\n" +
    "    <xs:choice minOccurs='0'>\n" +
    "      <xs:element name='date' type='xs:string'/>\n" +
    "      <xs:element name='period' type='xs:string'/>\n" +
    "    </xs:choice>\n" +
    "    <xs:element name='item' type='xs:string' maxOccurs='2'/>\n" +
    "    <xs:any namespace='##other' processContents='lax'\n" +
    "            minOccurs='0' maxOccurs='unbounded'/>\n" +
    "  </xs:sequence></xs:complexType></xs:element>\n" +
    "</xs:schema>\n";
  /**
   * The schema has no elementFormDefault; tag is global, so it is qualified by urn:x anyway.
   */
  private static final String _X_XSD =
    "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'\n" +
    "    targetNamespace='" + _X_NS + "'>\n" +
    "  <xs:element name='tag' type='xs:string'/>\n" +
    "</xs:schema>\n";
}
