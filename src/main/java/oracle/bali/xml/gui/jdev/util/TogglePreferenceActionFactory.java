/*
 * Builds IDE actions that flip a boolean preference for XML editors of a given model class.
 * createAction derives a command id from the model class name and preference name, and stores the
 * preference and model class on the action under private keys. One shared controller reads those
 * values back. Its update enables the action only when the IDE context yields an XML context whose
 * model is an instance of that class, and mirrors the preference into the check state. handleEvent
 * inverts the stored value and refreshes the action.
 */
package oracle.bali.xml.gui.jdev.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import oracle.bali.share.nls.StringUtils;
import oracle.bali.share.util.BooleanUtils;
import oracle.bali.share.util.IntegerUtils;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.preference.Preference;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ide.util.ArrayResourceBundle;

public final class TogglePreferenceActionFactory
{
  public static IdeAction createAction(
    Preference prefName,
    Class prefModel,
    String label,
    Icon icon)
  {
    return createAction(prefName, prefModel, label, icon, null, -1);
  }

  public static IdeAction createAction(
    Preference prefName,
    Class prefModel,
    String label,
    Icon icon,
    ArrayResourceBundle buf,
    int resKey)
  {
    // For a model class a.b.M and a preference named wrap this gives "a.b.M.wrap", which is used
    // both for the command id lookup and as the second argument to IdeAction.get.
    String localValue = 
      new StringBuffer().append(prefModel.getName()).append(".").append(prefName.getName()).toString();
    int cmd = Ide.findOrCreateCmdID(localValue);
    int pk = StringUtils.getMnemonicKeyCode(label);
    Integer accelerator;
    // A key code of -1 leaves the accelerator null.
    if (pk == -1)
      accelerator = null;
    else
      accelerator = IntegerUtils.getInteger(pk);

    String labelStripped = StringUtils.stripMnemonic(label);
    IdeAction action;

    boolean enabled = true;
    String category = null;
    Object helpKey = null;

    // The bundle branch needs both a non-null bundle and a non-negative key, and it does not pass
    // the icon; the other branch passes the icon and no bundle.
    if (buf != null && resKey >= 0)
    {
      action = IdeAction.get(
                    cmd,
                    localValue,
                    labelStripped,
                    category,
                    accelerator,
                    buf, resKey,
                    helpKey,
                    enabled);
    }
    else
    {
      action = IdeAction.get(
                    cmd,
                    localValue,
                    labelStripped,
                    category,
                    accelerator,
                    icon,
                    helpKey,
                    enabled);
    }
    // The preference and model class stored here are what the shared controller reads back on
    // every update and event.
    action.addController(_CONTROLLER);
    action.putValue(_PREF_KEY, prefName);
    action.putValue(_MODEL_CLASS_KEY, prefModel);
    action.putValue("Check", Boolean.TRUE);
    return action;
  }

  private TogglePreferenceActionFactory()
  {
    super();
  }

  private static class PrefController implements Controller
  {
    public boolean handleEvent(IdeAction action_, Context ctx_)
    {
      boolean ret = false;

      // An action with no stored preference is left untouched, and false is returned.
      Preference pref = (Preference) action_.getValue(_PREF_KEY);
      if (pref != null)
      {
        JDevXmlContext xmlCtx = _getXmlContextIfRelevant(action_, ctx_);
        if (xmlCtx != null)
        {
          // Get the current value, flip it, then store it back.
          boolean oldVal =
            Boolean.TRUE.equals(xmlCtx.getPreferenceValue(pref));
          // A null or non-Boolean stored value counts as false, so the first toggle stores TRUE.
          boolean newVal = !oldVal;
          xmlCtx.setPreferenceValue(pref, BooleanUtils.getBoolean(newVal));
          // Refreshing at once keeps the check state in step with the value just stored.
          _update(action_, pref, xmlCtx);
          ret = true;
        }
      }

      return ret;
    }

    public boolean update(IdeAction action_, Context ctx_)
    {
      boolean ret = false;

      Preference pref = (Preference) action_.getValue(_PREF_KEY);
      if (pref != null)
      {
        JDevXmlContext xmlCtx = _getXmlContextIfRelevant(action_, ctx_);
        // A null context here disables the action; true is returned whenever a preference is
        // stored, whether or not the context is relevant.
        _update(action_, pref, xmlCtx);
        ret = true;
      }

      return ret;
    }

    private void _update(
      IdeAction action_,
      Preference pref_,
      JDevXmlContext ctx_)
    {
      boolean enabled = ctx_ != null;
      action_.setEnabled(enabled);
      if (enabled)
      {
        boolean value = Boolean.TRUE.equals(ctx_.getPreferenceValue(pref_));
        action_.setState(value);
      }
    }

    private JDevXmlContext _getXmlContextIfRelevant(
      IdeAction action_, Context ideContext)
    {
      JDevXmlContext ret = JDevXmlContext.getXmlContext(ideContext);
      if (_isXmlContextRelevant(action_, ret))
        return ret;
      else
        return null;
    }

    private boolean _isXmlContextRelevant(
      IdeAction action_, JDevXmlContext ctx_)
    {
      if (ctx_ == null)
        return false;
        
      Class modelClass = (Class) action_.getValue(_MODEL_CLASS_KEY);
      // isInstance also accepts subclasses, so an action registered for a base model class stays
      // live for editors whose model is any subclass.
      return modelClass != null && modelClass.isInstance(ctx_.getModel());
    }
  }

  private static final String _PREF_KEY = "PreferenceForAction";
  private static final String _MODEL_CLASS_KEY = "ModelClassForAction";
  /**
   * One stateless controller serves every action built here; all per-action data lives in the
   * action's values.
   */
  private static final Controller _CONTROLLER = new PrefController();

  private static final List _sAllPrefActions =
    Collections.synchronizedList(new ArrayList());
}
