/*
 * A goal type with an enabled flag. Type codes 0 to 4 map to a localized name, an icon that
 * depends on the enabled state, and a stored boolean preference. saveGuidePreference writes the
 * flag under a key for that type and, only when the type is enabled, logs one analytics event with
 * a label for that type.
 */
package training;

import android.content.Context;

import analytics.Analytics;
import app.exercise2.SevenMinsPrefs;

import stretching.stretch.exercises.back.R;

public class WarmUpType
{
  public boolean enabled;
  public int type;
  
  public WarmUpType(int type, boolean enabled)
  {
    this.type = type;
    this.enabled = enabled;
  }
  
  private String resolveName(Context context)
  {
    // A null context returns an empty name without any resource lookup.
    if (context == null) {
      return "";
    }
    switch (this.type)
    {
    case 0: 
      return context.getString(R.string.warm_up_exercise);
    case 1: 
      return context.getString(R.string.cool_down_exercise);
    case 2: 
      return context.getString(R.string.pain_relief);
    case 3: 
      return context.getString(R.string.body_relax_title);
    case 4: 
      return context.getString(R.string.posture_correction);
    // Codes outside 0 to 4 fall back to the generic warm-up title.
    default: 
      return context.getString(R.string.warm_up);
    }
  }
  
  public int getIconRes()
  {
    // Type 0 and unknown codes share the warm-ups icon in both the enabled and disabled states.
    if (this.enabled) {
      switch (this.type)
      {
      case 1: 
        return R.drawable.icon_cool_downs_checked;
      case 2: 
        return R.drawable.icon_pain_relief_checked;
      case 3: 
        return R.drawable.icon_body_relax_checked;
      case 4: 
        return R.drawable.icon_posture_correction_checked;
      default: 
        return R.drawable.icon_warm_ups_checked;
      }
    }
    switch (this.type)
    {
    case 1: 
      return R.drawable.icon_cool_downs;
    case 2: 
      return R.drawable.icon_pain_relief;
    case 3: 
      return R.drawable.icon_body_relax;
    case 4: 
      return R.drawable.icon_posture_correction;
    default: 
      return R.drawable.icon_warm_ups;
    }
  }
  
  public String getName(Context context)
  {
    return resolveName(context);
  }
  
  public void saveGuidePreference(Context context)
  {
    // With a null context nothing is saved and nothing is logged.
    if (context == null) {
      return;
    }
    String str;
    switch (this.type)
    {
    case 0: 
      SevenMinsPrefs.setBooleanPref(context, "can_do_warm_ups", this.enabled);
      // A disabled type still stores false but skips the analytics event.
      if (!this.enabled) {
        return;
      }
      str = "目标1-热身";
      break;
    case 1: 
      SevenMinsPrefs.setBooleanPref(context, "can_do_cool_downs", this.enabled);
      if (!this.enabled) {
        return;
      }
      str = "目标2-放松";
      break;
    case 2: 
      SevenMinsPrefs.setBooleanPref(context, "can_do_pain_relief", this.enabled);
      if (!this.enabled) {
        return;
      }
      str = "目标3-疼痛缓解";
      break;
    case 3: 
      SevenMinsPrefs.setBooleanPref(context, "can_do_body_relax", this.enabled);
      if (!this.enabled) {
        return;
      }
      str = "目标4-人身放松";
      break;
    case 4: 
      SevenMinsPrefs.setBooleanPref(context, "can_do_posture_correction", this.enabled);
      if (!this.enabled) {
        return;
      }
      str = "目标5-姿势矫正";
      break;
    // Unknown type codes neither store a preference nor log an event.
    default: 
      return;
    }
    // Reached only for codes 0 to 4 with enabled true, using the label set by the matching case.
    Analytics.logEvent(context, "引导页目标设置量", str);
  }
}
