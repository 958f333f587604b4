/*
 * Hook for extra validation of an XML node's parsed DOM, reporting findings into the given
 * CheckSyntaxLog.
 */
package oracle.bali.xml.addin;

import oracle.ide.Context;

import org.w3c.dom.Document;

public interface CheckSyntaxPlugin {
  public void performCustomValidation(Context context,
                                      XMLSourceNode xmlNode,
                                      Document document,
                                      CheckSyntaxLog log);
}
