/*
 * Maps integer category codes to localized title strings. getCategoryTitle maps codes 6 through 15
 * to their own string resources and sends every other code to full_body_subtitle. getTitle applies
 * the same mapping to the instance's category.
 */
package app.exercise2;

import android.content.Context;

import stretching.stretch.exercises.back.R;

public class WorkoutCategory {

    private String label;
    public int category;

    // constructor
    public WorkoutCategory(int category) {
        this.label = this.label;
        this.category = category;
    }

    // get title
    public static String getCategoryTitle(Context context, int category) {
        int categoryTitleResId;
        // For example, 12 resolves to the back string and 5 falls through to full_body_subtitle.
        switch (category) {
            case 8:
                categoryTitleResId = R.string.pain_relief;
                break;
            case 9:
                categoryTitleResId = R.string.full_body;
                break;
            case 10:
                categoryTitleResId = R.string.upper_body;
                break;
            case 11:
                categoryTitleResId = R.string.lower_body;
                break;
            case 12:
                categoryTitleResId = R.string.back;
                break;
            case 13:
                categoryTitleResId = R.string.flexibility;
                break;
            case 14:
                categoryTitleResId = R.string.posture_correction;
                break;
            case 15:
                categoryTitleResId = R.string.stretch_for_office_workers;
                break;
            case 6:
                categoryTitleResId = R.string.at_home;
                break;
            case 7:
                categoryTitleResId = R.string.for_runners;
                break;
            default:
                categoryTitleResId = R.string.full_body_subtitle;
                break;
        }
        // getString resolves the resource for the context's current locale.
        return context.getString(categoryTitleResId);

    }

    public String getTitle(Context context) {
        return getCategoryTitle(context, category);
    }

}
