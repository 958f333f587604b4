// Replacement for the outside library oracle.bali.ewt: pages through wizard pages with Back/Next/Finish/Cancel.
package oracle.bali.ewt.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.ewt.help.HelpUtils;

/**
 * A wizard: shows one of its pages at a time, with a page list. Its buttons
 * Help, Back, Next, Finish and Cancel are a row of their own, which the
 * {@link WizardDialog} running the wizard shows under it.
 * <p>
 * Leaving a page forward (Next, or the page list) needs the page's
 * permission to advance and asks its {@link WizardValidateListener}s, any of
 * which can keep the user on the page; then wizard listeners get
 * "apply state". Finish validates the current page and calls
 * {@link #doFinish}, which announces "finished"; Cancel announces "cancelled".
 * Every selection announces "selection changed". All wizard events pass
 * through {@link #processWizardEvent}.
 */
public class BaseWizard extends JPanel
{
  /**
   * Creates a wizard listing its pages on the left.
   */
  protected BaseWizard()
  {
    this(false);
  }

  /**
   * Adds a page at the end.
   */
  public void addPage(WizardPage page)
  {
    _insertPage(page, _pages.size());
  }

  /**
   * Returns the number of pages.
   */
  public int getPageCount()
  {
    return _pages.size();
  }

  /**
   * Returns the page at an index.
   */
  public WizardPage getPageAt(int index)
  {
    return (WizardPage) _pages.get(index);
  }

  /**
   * Returns the selected page, or null if there is none.
   */
  public WizardPage getSelectedPage()
  {
    return (_selected < 0) ? null : getPageAt(_selected);
  }

  /**
   * Shows a page, without validating the current one.
   */
  public void selectPage(WizardPage page)
  {
    _select(_pages.indexOf(page));
  }

  /**
   * Sets whether the Help button is shown.
   */
  public void setHelpAvailable(boolean helpAvailable)
  {
    _helpAvailable = helpAvailable;
    _updateButtons();
  }

  /**
   * Adds a listener for the wizard's events, a {@link WizardListener}.
   */
  public void addWizardListener(Object l)
  {
    _listeners.add(l);
  }

  /**
   * Removes a wizard listener.
   */
  public void removeWizardListener(Object l)
  {
    _listeners.remove(l);
  }

  /**
   * Releases the pages and listeners.
   */
  public void dispose()
  {
    for (int i = 0; i < _pages.size(); i++)
      getPageAt(i)._setWizard(null);
    _pages.clear();
    _listeners.clear();
    _selected = -1;
    _updating = true;
    if (_tabs != null)
      _tabs.removeAll();
    else
    {
      ((DefaultListModel) _list.getModel()).clear();
      _cards.removeAll();
    }
    _updating = false;
  }

  /**
   * Called on Finish once the current page is validated; announces that
   * the wizard finished. Overriders finish their work and call it, or
   * do not call it to keep the wizard open.
   */
  protected void doFinish()
  {
    processWizardEvent(new WizardEvent(this, WizardEvent.FINISHED,
                                       getSelectedPage()));
  }

  /**
   * Passes a wizard event to the wizard listeners.
   */
  protected void processWizardEvent(WizardEvent e)
  {
    Object[] listeners = _listeners.toArray();
    for (int i = 0; i < listeners.length; i++)
    {
      WizardListener l = (WizardListener) listeners[i];
      switch (e.getID())
      {
        case WizardEvent.APPLY_STATE:
          l.wizardApplyState(e);
          break;
        case WizardEvent.SELECTION_CHANGED:
          l.wizardSelectionChanged(e);
          break;
        case WizardEvent.FINISHED:
          l.wizardFinished(e);
          break;
        case WizardEvent.CANCELED:
          l.wizardCanceled(e);
          break;
      }
    }
  }

  /**
   * @param reentrant true to show the pages as tabs the user may visit in
   * any order, each validated when left; false to list them, the user
   * visiting them in order and going back without validation
   */
  BaseWizard(boolean reentrant)
  {
    super(new BorderLayout(6, 6));
    setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
    _reentrant = reentrant;
    if (reentrant)
    {
      _tabs = new JTabbedPane();
      _tabs.addChangeListener(new ChangeListener()
      {
        public void stateChanged(ChangeEvent e)
        {
          _userSelect(_tabs.getSelectedIndex());
        }
      });
      add(_tabs, BorderLayout.CENTER);
    }
    else
    {
      _list = new JList(new DefaultListModel());
      _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _list.setCellRenderer(new DefaultListCellRenderer()
      {
        public Component getListCellRendererComponent(
          JList list, Object value, int index, boolean selected, boolean focus)
        {
          return super.getListCellRendererComponent(
            list, ((WizardPage) value)._getLabel(), index, selected, focus);
        }
      });
      _list.addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e)
        {
          if (!e.getValueIsAdjusting())
            _userSelect(_list.getSelectedIndex());
        }
      });
      _cards = new JPanel(new CardLayout());
      add(new JScrollPane(_list), BorderLayout.WEST);
      add(_cards, BorderLayout.CENTER);
    }

    _buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 4));
    _help = _addButton("Help", 'H');
    _back = _addButton("< Back", 'B');
    _next = _addButton("Next >", 'N');
    _finish = _addButton("Finish", 'F');
    _cancel = _addButton("Cancel", 0);
    _updateButtons();
  }

  void _insertPage(WizardPage page, int index)
  {
    _pages.add(index, page);
    page._setWizard(this);
    _updating = true;
    if (_tabs != null)
      _tabs.insertTab(page._getLabel(), null, page.getContent(), null, index);
    else
    {
      ((DefaultListModel) _list.getModel()).add(index, page);
      _cards.add(page.getContent(), _cardName(page));
    }
    _updating = false;

    if (_selected < 0)
      _select(0);
    else
    {
      if (index <= _selected)
      {
        _selected++;
        _lastVisited++;
      }
      _syncView();
      _updateButtons();
    }
  }

  /**
   * Starts over on the first page.
   */
  void _start()
  {
    _lastVisited = 0;
    _select(0);
  }

  int _getSelectedIndex()
  {
    return _selected;
  }

  void _setMustFinish(boolean mustFinish)
  {
    _mustFinish = mustFinish;
    _updateButtons();
  }

  /**
   * Returns the row of buttons, for the dialog to show.
   */
  JPanel _getButtons()
  {
    return _buttons;
  }

  void _cancel()
  {
    processWizardEvent(new WizardEvent(this, WizardEvent.CANCELED,
                                       getSelectedPage()));
  }

  void _pageChanged(WizardPage page)
  {
    int index = _pages.indexOf(page);
    if (_tabs != null)
      _tabs.setTitleAt(index, page._getLabel());
    else
      _list.repaint();
    _updateButtons();
  }

  private JButton _addButton(String label, int mnemonic)
  {
    JButton button = new JButton(label);
    button.setMnemonic(mnemonic);
    button.addActionListener(_buttonListener);
    _buttons.add(button);
    return button;
  }

  private void _userSelect(int index)
  {
    if (_updating || (index == _selected) || (index < 0))
      return;

    if (_leave(index))
      _select(index);
    else
      _syncView();
  }

  /**
   * Tells whether the user may go from the selected page to the page at
   * <code>index</code>, validating the selected page where needed.
   */
  private boolean _leave(int index)
  {
    WizardPage page = getSelectedPage();
    boolean forward = index > _selected;
    if (forward && !(page._canAdvance() &&
                     (_reentrant || (index <= _lastVisited + 1))))
      return false;

    return (!forward && !_reentrant) || _validate(page);
  }

  private boolean _validate(WizardPage page)
  {
    if (!page._validate(this))
      return false;

    processWizardEvent(new WizardEvent(this, WizardEvent.APPLY_STATE, page));
    return true;
  }

  private void _select(int index)
  {
    _selected = index;
    _lastVisited = Math.max(_lastVisited, index);
    _syncView();
    _updateButtons();

    final Component focus = getSelectedPage()._getInitialFocus();
    if (focus != null)
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          focus.requestFocusInWindow();
        }
      });
    }

    processWizardEvent(new WizardEvent(this, WizardEvent.SELECTION_CHANGED,
                                       getSelectedPage()));
  }

  private void _syncView()
  {
    _updating = true;
    if (_tabs != null)
      _tabs.setSelectedIndex(_selected);
    else
    {
      _list.setSelectedIndex(_selected);
      if (_selected >= 0)
        ((CardLayout) _cards.getLayout()).show(_cards, _cardName(getSelectedPage()));
    }
    _updating = false;
  }

  private void _updateButtons()
  {
    WizardPage page = getSelectedPage();
    int last = _pages.size() - 1;
    _back.setEnabled(_selected > 0);
    _next.setEnabled((page != null) && (_selected < last) && page._canAdvance());
    _finish.setEnabled((page != null) && (!_mustFinish || (_selected == last)));
    _help.setVisible(_helpAvailable);
    _help.setEnabled((page != null) &&
                     (HelpUtils.getHelpID(page.getContent()) != null));
  }

  private static String _cardName(WizardPage page)
  {
    return String.valueOf(System.identityHashCode(page));
  }

  private final ActionListener _buttonListener = new ActionListener()
  {
    public void actionPerformed(ActionEvent e)
    {
      Object button = e.getSource();
      WizardPage page = getSelectedPage();
      if (button == _back)
        _userSelect(_selected - 1);
      else if (button == _next)
        _userSelect(_selected + 1);
      else if (button == _finish)
      {
        if (_validate(page))
          doFinish();
      }
      else if (button == _cancel)
        _cancel();
      else
      {
        JOptionPane.showMessageDialog(BaseWizard.this, "Help topic: " +
                                      HelpUtils.getHelpID(page.getContent()),
                                      page._getLabel(),
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    }
  };

  private final boolean _reentrant;
  private final List _pages = new ArrayList();
  private final List _listeners = new ArrayList();
  private int _selected = -1;
  private int _lastVisited = -1;
  private boolean _mustFinish;
  private boolean _helpAvailable;
  private boolean _updating;

  private JTabbedPane _tabs;
  private JList _list;
  private JPanel _cards;
  private final JPanel _buttons;
  private final JButton _help;
  private final JButton _back;
  private final JButton _next;
  private final JButton _finish;
  private final JButton _cancel;
}
