package oracle.bali.xml.model.metadata.refinfo.java;

import oracle.bali.xml.model.metadata.refinfo.RefInfo;

/**
 * A reference to Java code.
 */
public abstract class JavaInfo
  extends RefInfo
{
  /**
   * Creates a description.
   */
  protected JavaInfo()
  {
  }
}
