/*
 * Maps a category code to a localized title from Android string resources. Codes 6 through 15 each
 * have their own title, and every other code shares one default. The instance method applies the
 * same static mapping to its stored code.
 */
package training;

import android.content.Context;

import stretching.stretch.exercises.back.R;

public class ExerciseCategory
{
  public int category;
  private String label;
  
  public ExerciseCategory(int category)
  {
    this.label = this.label;
    this.category = category;
  }
  
  public static String getCategoryTitle(Context context, int category)
  {
    int titleRes;
    switch (category)
    {
    case 6: 
      titleRes = R.string.at_home;
      break;
    case 7: 
      titleRes = R.string.for_runners;
      break;
    case 8: 
      titleRes = R.string.pain_relief;
      break;
    case 9: 
      titleRes = R.string.full_body;
      break;
    case 10: 
      titleRes = R.string.upper_body;
      break;
    case 11: 
      titleRes = R.string.lower_body;
      break;
    case 12: 
      titleRes = R.string.back;
      break;
    case 13: 
      titleRes = R.string.flexibility;
      break;
    case 14: 
      titleRes = R.string.posture_correction;
      break;
    case 15: 
      titleRes = R.string.stretch_for_office_workers;
      break;
    // Any code outside 6 to 15, including 0 and negative values, lands here.
    default: 
      titleRes = R.string.full_body_subtitle;
      break;
    }
    return context.getString(titleRes);
  }
  
  public String getTitle(Context context)
  {
    return getCategoryTitle(context, this.category);
  }
}
