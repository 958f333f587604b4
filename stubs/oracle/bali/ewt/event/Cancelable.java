// Replacement for the outside library oracle.bali.ewt: an event whose default action a listener can cancel.
package oracle.bali.ewt.event;

/**
 * Implemented by events that a listener may cancel (veto).
 */
public interface Cancelable
{
  /**
   * Cancels the action this event announces.
   */
  public void cancel();
}
