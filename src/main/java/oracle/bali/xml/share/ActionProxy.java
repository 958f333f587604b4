package oracle.bali.xml.share;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * An Action that stands for another one: its values, enabled state and
 * action are those of the base action given by getBaseAction(), and the
 * base action's property changes are passed on to the proxy's listeners
 * with the proxy as source.
 */
public abstract class ActionProxy extends AbstractAction
{
  /**
   * Returns the action this proxy stands for.
   */
  protected abstract Action getBaseAction();

  public void actionPerformed(ActionEvent e)
  {
    getBaseAction().actionPerformed(e);
  }

  public Object getValue(String key)
  {
    return getBaseAction().getValue(key);
  }

  public void putValue(String key, Object value)
  {
    getBaseAction().putValue(key, value);
  }

  public boolean isEnabled()
  {
    return getBaseAction().isEnabled();
  }

  public void setEnabled(boolean enabled)
  {
    getBaseAction().setEnabled(enabled);
  }

  public synchronized void addPropertyChangeListener(
    PropertyChangeListener listener)
  {
    super.addPropertyChangeListener(listener);
    if (_forwarder == null)
    {
      _forwarder = new Forwarder();
      getBaseAction().addPropertyChangeListener(_forwarder);
    }
  }

  public synchronized void removePropertyChangeListener(
    PropertyChangeListener listener)
  {
    super.removePropertyChangeListener(listener);
    if (_forwarder != null && getPropertyChangeListeners().length == 0)
    {
      getBaseAction().removePropertyChangeListener(_forwarder);
      _forwarder = null;
    }
  }

  public String toString()
  {
    return getClass().getName() + "(" + getBaseAction() + ")";
  }

  /**
   * Passes the base action's changes on with this proxy as source.
   */
  private class Forwarder implements PropertyChangeListener
  {
    public void propertyChange(PropertyChangeEvent e)
    {
      Object newValue = e.getNewValue();
      // the proxy may refine the enabled state of its base action
      if ("enabled".equals(e.getPropertyName()))
        newValue = Boolean.valueOf(isEnabled());
      firePropertyChange(e.getPropertyName(), e.getOldValue(), newValue);
    }
  }

  private transient Forwarder _forwarder;
}
