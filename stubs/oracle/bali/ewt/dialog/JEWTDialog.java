// Replacement for the outside library oracle.bali.ewt: a modal OK/Cancel/Help dialog around a content component.
package oracle.bali.ewt.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import oracle.bali.ewt.help.HelpUtils;

/**
 * A modal dialog showing a content component above a row of buttons
 * chosen by a button mask: 1 = OK, 2 = Cancel, 4 = Help.
 * <p>
 * OK first fires a vetoable "closed" change (false to true) to the
 * vetoable change listeners, see {@link #isDialogClosingEvent}; a veto keeps
 * the dialog open. Cancel, Escape and the window's close box dismiss it
 * without asking.
 */
public class JEWTDialog extends JDialog
{
  /**
   * Creates a dialog owned by a frame.
   * @param buttonMask the buttons: 1 = OK, 2 = Cancel, 4 = Help, or-ed
   */
  public JEWTDialog(Frame parent, String title, int buttonMask)
  {
    this((Window) parent, title, buttonMask);
  }

  /**
   * Creates a dialog owned by the window containing <code>parent</code>.
   * @param buttonMask the buttons: 1 = OK, 2 = Cancel, 4 = Help, or-ed
   */
  public static JEWTDialog createDialog(Component parent, String title,
                                        int buttonMask)
  {
    Window owner = ((parent == null) || (parent instanceof Window)) ?
      (Window) parent : SwingUtilities.getWindowAncestor(parent);
    return new JEWTDialog(owner, title, buttonMask);
  }

  /**
   * Tells whether the event is the vetoable change a dialog fires when
   * it is about to close on OK.
   */
  public static boolean isDialogClosingEvent(PropertyChangeEvent e)
  {
    return (e.getSource() instanceof JEWTDialog) &&
           _CLOSED.equals(e.getPropertyName()) &&
           Boolean.TRUE.equals(e.getNewValue());
  }

  /**
   * Shows the dialog and waits until it is dismissed.
   * @return false if it was cancelled (Cancel or close box), true otherwise
   */
  public boolean runDialog()
  {
    _cancelled = false;
    pack();
    setLocationRelativeTo(getOwner());
    if (_initialFocus != null)
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          _initialFocus.requestFocusInWindow();
        }
      });
    }
    setVisible(true);
    return !_cancelled;
  }

  /**
   * Sets the component shown above the buttons; null removes it.
   */
  public void setContent(Component content)
  {
    if (_content != null)
      _contentArea.remove(_content);

    _content = content;
    if (content != null)
      _contentArea.add(content, BorderLayout.CENTER);

    _contentArea.revalidate();
  }

  /**
   * Returns the content component.
   */
  public Component getContent()
  {
    return _content;
  }

  /**
   * Sets the component that gets the focus when the dialog is shown.
   */
  public void setInitialFocus(JComponent c)
  {
    _initialFocus = c;
  }

  /**
   * Adds a listener that may veto the closing of the dialog on OK.
   */
  public void addVetoableChangeListener(VetoableChangeListener l)
  {
    _vetoSupport.addVetoableChangeListener(l);
  }

  private JEWTDialog(Window owner, String title, int buttonMask)
  {
    super(owner, title, ModalityType.APPLICATION_MODAL);
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
        _close(false);
      }
    });
    getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
      KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
    getRootPane().getActionMap().put("cancel", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        _close(false);
      }
    });

    _contentArea.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
    getContentPane().add(_contentArea, BorderLayout.CENTER);

    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    if ((buttonMask & _OK) != 0)
      getRootPane().setDefaultButton(_addButton(buttons, "OK", _OK));
    if ((buttonMask & _CANCEL) != 0)
      _addButton(buttons, "Cancel", _CANCEL);
    if ((buttonMask & _HELP) != 0)
      _addButton(buttons, "Help", _HELP).setMnemonic('H');
    getContentPane().add(buttons, BorderLayout.SOUTH);
  }

  private JButton _addButton(JPanel buttons, String label, final int which)
  {
    JButton button = new JButton(label);
    button.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (which == _HELP)
          _showHelp();
        else
          _close(which == _OK);
      }
    });
    buttons.add(button);
    return button;
  }

  private void _close(boolean ok)
  {
    if (ok)
    {
      try
      {
        _vetoSupport.fireVetoableChange(_CLOSED, Boolean.FALSE, Boolean.TRUE);
      }
      catch (PropertyVetoException e)
      {
        return;
      }
    }

    _cancelled = !ok;
    setVisible(false);
  }

  private void _showHelp()
  {
    String id = HelpUtils.getHelpID(_content);
    JOptionPane.showMessageDialog(this, (id == null) ?
                                  "No help is available." : "Help topic: " + id,
                                  getTitle(), JOptionPane.INFORMATION_MESSAGE);
  }

  private final JPanel _contentArea = new JPanel(new BorderLayout());
  private final VetoableChangeSupport _vetoSupport =
    new VetoableChangeSupport(this);
  private Component _content;
  private JComponent _initialFocus;
  private boolean _cancelled;

  private static final int _OK = 1;
  private static final int _CANCEL = 2;
  private static final int _HELP = 4;
  private static final String _CLOSED = "closed";
}
