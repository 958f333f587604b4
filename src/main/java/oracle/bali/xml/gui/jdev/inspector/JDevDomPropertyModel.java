package oracle.bali.xml.gui.jdev.inspector;

import java.util.List;

import javax.swing.Icon;

import oracle.bali.xml.gui.base.inspector.BaseInspectorGui;
import oracle.bali.xml.gui.base.inspector.XmlDomPropertyModel;
import oracle.bali.xml.gui.base.inspector.XmlKeyPropertyRow;
import oracle.bali.xml.gui.swing.inspector.SwingInspectorGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.ide.help.HelpInfo;
import oracle.ide.inspector.IdePropertyModel;

import org.w3c.dom.Node;

/**
 * Property model that adds two columns, icon and help, after all of the parent's columns and
 * computes their values itself.
 */
public class JDevDomPropertyModel extends XmlDomPropertyModel {

    public JDevDomPropertyModel(Node node, BaseInspectorGui gui) {
        super(node, gui);
    }

    public JDevDomPropertyModel(Node node, XmlKey nodeKey, BaseInspectorGui gui) {
        super(node, nodeKey, gui);
    }

    public Object[] getColumnMapping() {
        // Allocate index for JDev-specific values.
        // This method can be called multiple times and hence we should
        // take care to only allocate once.
        if (_columns == null) {
            // Copy the parent's columns into a new array instead of appending
            // to the parent's array in place, so the columns don't get doubled.
            Object[] parentColumns = super.getColumnMapping();
            // Example: if the parent maps 10 columns, this array has 12, the icon column is index
            // 10 and the help column is index 11.
            _columns = new Object[parentColumns.length + 2];
            System.arraycopy(parentColumns, 0, _columns, 0, parentColumns.length);
            _jdevIconIndex = parentColumns.length;
            _jdevHelpIndex = _jdevIconIndex + 1;

            _columns[_jdevIconIndex] = IdePropertyModel.COLUMN_ICON;
            _columns[_jdevHelpIndex] = IdePropertyModel.COLUMN_HELP;
        }
        return _columns;
    }

    /**
     * Both added indexes are 0 until getColumnMapping has run; after that, only the two added
     * columns are computed here and every other column is delegated.
     */
    protected Object getProperty(XmlKeyPropertyRow row, int columnIndex) {
        Object result = null;
        if (columnIndex == _jdevIconIndex) {
            // The icon computation involves the following logic:
            //   If an element/attribute node contains an error message, then show
            //   an error icon.
            //   Otherwise if it contains a warning message, then show a warning icon.
            //   Otherwise if an element/attribute node is data bound and supports
            //   databinding, then show a data bound icon.
            //   Otherwise if the value has been set, then show the attribute
            //   set icon.
            //   Otherwise, use a spacer icon to ensure the property label is
            //   is indented the same amount regardless of its state.
            List messages = (List)super.getProperty(row, _messagesIndex);
            if (getGui().containsErrorMessage(messages)) {
                result = _getErrorIcon(getGui());
            } else if (getGui().containsWarningMessage(messages)) {
                result = _getWarningIcon(getGui());
            } else {
                Object o = super.getProperty(row, _isDataBoundIndex);
                Object supported = super.getProperty(row, _isDatabindingSupportedIndex);
                // Each flag must be exactly Boolean.TRUE; null or any other value counts as false.
                boolean db = Boolean.TRUE.equals(o) && Boolean.TRUE.equals(supported);
                if (db) {
                    result = _getDataboundIcon(getGui());
                } else {
                    Object isSet = super.getProperty(row, _isSetIndex);
                    boolean set = Boolean.TRUE.equals(isSet);
                    if (set) {
                        result = _getSetIcon(getGui());
                    } else {
                        result = _getSpacerIcon(getGui());
                    }
                }
            }
        } else if (columnIndex == _jdevHelpIndex) {
            // An explicit topic takes priority; the GUI is only asked when the row has none.
            Object ht = super.getProperty(row, _helpTopicIndex);
            if (ht != null) {
                // This is the help topic "column".  It is a convenient place
                // to compute the JDev-specific HelpInfo value from the
                // row's explicit help topic.
                result = new HelpInfo(ht.toString());
            } else {
                // The help topic for the row didn't have an explicit topic.  Let's see
                // if we can find one by asking the GUI.  If one is returned, then
                // use it to compute the HelpInfo.
                XmlKey nodeKey = (XmlKey)super.getProperty(row, _xmlKeyIndex);
                Node node = (Node)super.getProperty(row, _nodeIndex);

                String topic;
                // The GUI lookup reads the DOM, so it runs under the read lock; finally releases
                // it even if getHelpTopic throws.
                getView().getDomModel().acquireReadLock();
                try {
                    topic = getGui().getHelpTopic(node, nodeKey);
                } finally {
                    getView().getDomModel().releaseReadLock();
                }
                // With no topic from either source the help column value stays null.
                if (topic != null) {
                    result = new HelpInfo(topic);
                }
            }
        } else {
            result = super.getProperty(row, columnIndex);
        }
        return result;
    }

    /**
     * The icon caches are static, so the first Swing GUI's icon is shared by every instance; for a
     * non-Swing GUI the cache stays null and the lookup is retried on the next call.
     */
    private static Icon _getDataboundIcon(BaseInspectorGui gui) {
        if (_dataBoundIcon == null) {
            if (gui instanceof SwingInspectorGui) {
                _dataBoundIcon = ((SwingInspectorGui)gui).getDataboundIcon();
            }
        }
        return _dataBoundIcon;
    }

    private static Icon _getSetIcon(BaseInspectorGui gui) {
        if (_setIcon == null) {
            if (gui instanceof SwingInspectorGui) {
                _setIcon = ((SwingInspectorGui)gui).getAttributeSetIcon();
            }
        }
        return _setIcon;
    }
    private static Icon _getSpacerIcon(BaseInspectorGui gui) {
        if (_spacerIcon == null) {
            if (gui instanceof SwingInspectorGui) {
                _spacerIcon = ((SwingInspectorGui)gui).getSpacerIcon();
            }
        }
        return _spacerIcon;
    }

    private static Icon _getErrorIcon(BaseInspectorGui gui) {
        if (_errorIcon == null) {
            if (gui instanceof SwingInspectorGui) {
                _errorIcon = ((SwingInspectorGui)gui).getErrorIcon();
            }
        }
        return _errorIcon;
    }

    private static Icon _getWarningIcon(BaseInspectorGui gui) {
        if (_warningIcon == null) {
            if (gui instanceof SwingInspectorGui) {
                _warningIcon = ((SwingInspectorGui)gui).getWarningIcon();
            }
        }
        return _warningIcon;
    }

    private static Icon _errorIcon;
    private static Icon _warningIcon;
    private static Icon _dataBoundIcon;
    private static Icon _setIcon;
    private static Icon _spacerIcon;

    private Object[] _columns;

    private int _jdevIconIndex;
    private int _jdevHelpIndex;

    /**
     * Resolved once per instance from the parent's column names, after the superclass constructor
     * has returned.
     */
    private final transient int _messagesIndex = getColumnIndex(COLUMN_NODE_MESSAGES);
    private final transient int _isDataBoundIndex = getColumnIndex(COLUMN_IS_DATABOUND);
    private final transient int _isSetIndex = getColumnIndex(COLUMN_IS_SET);
    private final transient int _helpTopicIndex = getColumnIndex(COLUMN_HELP_TOPIC);
    private final transient int _xmlKeyIndex = getColumnIndex(COLUMN_XMLKEY);
    private final transient int _nodeIndex = getColumnIndex(COLUMN_NODE);
    private final transient int _isDatabindingSupportedIndex = getColumnIndex(COLUMN_SUPPORTS_DATABINDING);
}
