package oracle.bali.xml.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.bali.xml.dom.position.DomPosition;
import oracle.bali.xml.metadata.ImmutableXmlKey;
import oracle.bali.xml.metadata.XmlKey;

import org.w3c.dom.Node;

/**
 * Questions about XmlKeys that combine several answers of the
 * XmlMetadataResolver: conversion targets, surround candidates, keys
 * grouped by namespace.
 */
public class XmlMetadataUtils
{
  /**
   * @param model the model of the node
   * @param node an element
   * @param excludeSelf whether to leave out the node's own key
   * @return the element keys the grammars allow in the node's place
   */
  public static Collection getPotentialConversionTargetKeys(
    XmlModel model, Node node, boolean excludeSelf)
  {
    return model.getXmlMetadataResolver().getConversionKeys(node,
                                                             excludeSelf);
  }

  /**
   * @return the keys in Lists, mapped by the short display name of their
   *   namespace key
   */
  public static Map groupKeysByNamespace(XmlModel model, Collection keys)
  {
    XmlMetadataResolver resolver = model.getXmlMetadataResolver();
    Map map = new LinkedHashMap();
    for (Iterator i = keys.iterator(); i.hasNext(); )
    {
      XmlKey key = (XmlKey)i.next();
      String category = resolver.getShortDisplayName(
        ImmutableXmlKey.createNamespaceKey(key.getTargetNamespace()));
      List l = (List)map.get(category);
      if (l == null)
      {
        l = new ArrayList();
        map.put(category, l);
      }
      l.add(key);
    }
    return map;
  }

  /**
   * @return the keys creatable at a position grouped by namespace (see
   *   groupKeysByNamespace)
   */
  public static Map getCreatableChildrenMap(XmlModel model,
                                            DomPosition position)
  {
    return groupKeysByNamespace(model, model.getXmlMetadataResolver().
                                getCreateableChildrenXmlKeys(position));
  }

  /**
   * @return whether an element of a key may hold all the nodes: its
   *   declaration admits each element (by name or wildcard) and, if there
   *   is non-blank text, text; true when the grammars do not declare it
   */
  public static boolean isPossibleSurround(AbstractModel model, Node[] nodes,
                                           XmlKey key)
  {
    return model.getXmlMetadataResolver().isPossibleSurround(nodes, key);
  }

  private XmlMetadataUtils()
  {
  }
}
