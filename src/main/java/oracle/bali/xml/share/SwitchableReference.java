package oracle.bali.xml.share;

import java.lang.ref.WeakReference;

/**
 * A reference that can switch between holding its referent strongly and
 * weakly.  It starts strong.
 */
public class SwitchableReference
{
  /**
   * Creates a strong reference to the object.
   */
  public SwitchableReference(Object referent)
  {
    _strong = referent;
    _weak = new WeakReference(referent);
  }

  /**
   * Makes the reference weak (true) or strong again (false).  A referent
   * collected while weak stays lost.
   */
  public void setWeak(boolean weak)
  {
    _strong = weak ? null : _weak.get();
  }

  /**
   * Returns the referent, or null if it was collected.
   */
  public Object get()
  {
    return (_strong != null) ? _strong : _weak.get();
  }

  private Object _strong;
  private final WeakReference _weak;
}
