package oracle.bali.xml.gui.swing.util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.gui.swing.SwingXmlContext;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.task.FixedNameTransactionTask;
import oracle.bali.xml.share.FastMessageFormat;
import oracle.javatools.dialogs.MessageDialog;

import org.w3c.dom.Element;

/**
 * Abstract Action that displays a dialog where the user can enter an
 * attribute to add to an element. 
 *
 * Subclasses must implement createContent(). The content panel should
 * include a subset of (or perhaps all of) the attribute's namespace,
 * prefix, localName, and value.
 * Then subclasses must implement getNamespace, getPrefix, getLocalName,
 * getValue, and validateContent. The values returned should be the values
 * the user enters into the namespace, prefix, localName, and value fields,
 * even if the user hasn't entered anything at all.
 *
 * Subclasses may optionally set a help ID.
 * <p></p>
 * @see #createContent()
 * @see #getNamespace()
 * @see #getPrefix()
 * @see #getLocalName()
 * @see #getValue()
 * @see #validateContent()
 * @see #getHelpID()
 */
abstract public class AbstractAddAttributeAction extends AbstractAction
{
  /**
   * Constructs a new action.
   * <p></p>
   * @param context the context in which the action will function
   * @param key the key for the element to which the attribute is to be
   *     added
   * @param element the element within context to which the attribute is to
   *     be added
   */
  public AbstractAddAttributeAction(XmlContext context, XmlKey key,
                                    Element element)
  {
    // Fields are set first because getContext() is called right below.
    _context = context;
    _key = key;
    _element = element;

    // The translated text carries a mnemonic marker: it is stripped for the visible name and
    // turned into the key code for MNEMONIC_KEY.
    String attributeName = getContext().getTranslatedString("ADDATTRIBUTE.NAME"); // NOI18N
    putValue(Action.NAME,
             StringUtils.stripMnemonic(attributeName));
    putValue(Action.MNEMONIC_KEY,
             new Integer(StringUtils.getMnemonicKeyCode(attributeName)));
    setEnabled(true);
  }

  /**
   * {@inheritDoc}
   */
  public final void actionPerformed(ActionEvent event)
  {
    // OK and Cancel buttons
    int buttonMask = 3;

    // A null help ID means no Help button, and null is also passed to HelpUtils below.
    String helpID = getHelpID();
    if (helpID != null)
    {
      // Help button
      buttonMask |= 4;
    }

    String title = getContext().getTranslatedString("ADDATTRIBUTE.TITLE"); // NOI18N
    final JEWTDialog dialog =
      JEWTDialog.createDialog(getParentFrame(), 
                              title,
                              buttonMask);
    // When the dialog tries to close with "closed" set to true, the content is validated first. A
    // failure shows an error and vetoes the close, so the dialog stays open with the user's input
    // intact.
    dialog.addVetoableChangeListener(new VetoableChangeListener()
    {
      public void vetoableChange(PropertyChangeEvent pce)
        throws PropertyVetoException
      {
        if ("closed".equals(pce.getPropertyName()) &&
            Boolean.TRUE.equals(pce.getNewValue()))
        {
          try
          {
            validateContent();
          }
          catch (Exception x)
          {
            MessageDialog.error(dialog,
                                x.getLocalizedMessage(),
                                getContext().
                                  getTranslatedString("ERROR_DIALOG_TITLE"), // NOI18N
                                null);
            // The veto is what keeps the dialog open; the error dialog alone would not stop it
            // closing.
            throw new PropertyVetoException(x.getLocalizedMessage(), pce);
          }
        }
      }
    });

    // createContent() must run before runDialog(), since the getters read state from the
    // components it builds.
    Component content = createContent();

    dialog.setContent(content);

    // The cast requires the dialog's content to be a JComponent, or this throws
    // ClassCastException.
    HelpUtils.setHelpID((JComponent) dialog.getContent(), helpID);

    if (dialog.runDialog())
    {
      // runDialog returns false if the user cancelled
      addAttribute(getNamespace(), getPrefix(), getLocalName(), getValue());
    }
  }

  /**
   * Subclasses must implement to create the content for the action. The
   * concrete class should preserve any state entered by the user.
   * <p></p>
   * @return the content component for the dialog
   */
  abstract protected Component createContent();

  /**
   * Subclasses must implement to return the namespace for the attribute to
   * add.
   * <p></p>
   * @return the namespace for the attribute to add
   */
  abstract protected String getNamespace();

  /**
   * Subclasses must implement to return the prefix for the attribute to
   * add.
   * <p></p>
   * @return the prefix for the attribute to add.
   */
  abstract protected String getPrefix();

  /**
   * Subclasses must implement to return the localName for the attribute to
   * add.
   * <p></p>
   * @return the localName for the attribute to add.
   */
  abstract protected String getLocalName();

  /**
   * Subclasses must implement to return the value for the attribute to add.
   * <p></p>
   * @return the value for the attribute to add.
   */
  abstract protected String getValue();

  /**
   * Subclasses must implement to validate the entered state.
   * <p></p>
   */
  abstract protected void validateContent()
    throws Exception;

  /**
   * Optionally returns the help ID corresponding to this dialog.
   * <p>If you do not override this and return a value, the default null is
   * returned which means no help button will appear. The default
   * implementation returns null. 
   * <p></p>
   * @return the help ID for the dialog. The default implementation returns
   *     null.
   */
  protected String getHelpID()
  {
    return null;
  }

  /**
   * Returns the parent frame when the dialog is shown.
   * <p></p>
   * @return the parent frame
   */
  protected Component getParentFrame()
  {
    // The context must be a SwingXmlContext, or this throws ClassCastException.
    return ((SwingXmlContext)getContext()).getRootDocumentUIComponent();
  }

  /**
   * Adds the attribute with the specified namespace and localName and with
   * the specified value. This is done via an instance of
   * FixedNameTransactionTask, so the action will be atomic and undoable.
   * <p></p>
   * @param namespace the namespace of the attribute to add
   * @param prefix the prefix of the attribute to add
   * @param localName the local name of the attribute to add
   * @param origValue the value of the new attribute (or null if the value
   *     should be the empty string)
   * @see oracle.bali.xml.model.task.FixedNameTransactionTask
   */
  protected final void addAttribute(final String namespace,
                                    final String prefix,
                                    final String localName,
                                    String      origValue)
  {
    final String value;
    // A null value becomes an empty attribute value rather than being omitted.
    if (origValue == null)
    {
      value = "";
    }
    else
    {
      value = origValue;
    }

    // The local name fills the placeholder of the translated transaction name shown for the
    // undoable edit.
    String format = getContext().getTranslatedString("ADDATTRIBUTE.TRANS_NAME"); // NOI18N
    FastMessageFormat fmf = new FastMessageFormat(format);
    String txnName = fmf.format(localName);

    FixedNameTransactionTask task = new FixedNameTransactionTask
    (
      txnName
    )
    {
      protected void performTask(AbstractModel model)
        throws XmlCommitException
      {
        // A null or empty prefix both mean "no explicit prefix", so the attribute is set using
        // only its namespace.
        if (prefix != null &&
            !"".equals(prefix))
        {
          // set the attribute with the specified namespace and prefix
          DomUtils.setAttribute(getElement(), 
                                namespace,
                                localName,
                                value,
                                prefix);
        }
        else
        {
          // set the attribute with the specified namespace
          DomUtils.setAttribute(getElement(), 
                                namespace,
                                localName,
                                value);
        }
      }
    };

    // Runs on the context's model as one transaction, so the attribute is added atomically.
    task.run(getContext().getModel());
  }

  /**
   * Returns the main context to which the element belongs.
   * <p></p>
   * @return the context
   */
  final protected XmlContext getContext()
  {
    return _context;
  }

  /**
   * Returns the key for the element to which the attribute is added.
   * <p></p>
   * @return the key
   */
  final protected XmlKey getKey()
  {
    return _key;
  }

  /**
   * Returns the element for which to add an attribute
   * <p></p>
   * @return the element for which to add an attribute
   */
  final protected Element getElement()
  {
    return _element;
  }

  private XmlContext _context;
  private XmlKey _key;
  private Element _element;
}
