/*
 * Builds and stores the app's exercise and category lists through SevenMinsPrefs. createRatingList
 * turns five boolean preferences into ExerciseType items indexed by position. loadItemList
 * rebuilds the category order from a delimited string in preferences, or uses a fixed default
 * order when none is stored. saveItemList writes the order back in the same delimited form that
 * loadItemList splits. Category 13 is added only when DateFormatUtils.isNotChineseLocale returns
 * true.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.exercise2.ExerciseType;
import app.exercise2.WorkoutCategory;
import app.listener2.StringDecoder;
import app.exercise2.SevenMinsPrefs;

public class ExerciseItems {

  public static ArrayList<ExerciseType> createRatingList(Context context) {
    ArrayList<ExerciseType> items = new ArrayList<>();

    // Each flag defaults to false when unset, and its array position becomes the ExerciseType
    // index (0 to 4), so reordering these reads changes which item gets which flag.
    boolean[] flags = {
        SevenMinsPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false),
        SevenMinsPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false),
        SevenMinsPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false),
        SevenMinsPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false),
        SevenMinsPrefs.getBooleanPref(context, StringDecoder.decode("", ""), false),
    };
    for (int i = 0; i < flags.length; i++) {
      ExerciseType item = new ExerciseType(i, flags[i]);
      items.add(item);
    }

    return items;
  }

  /**
   * Create Category Data
   */
  public static ArrayList<WorkoutCategory> loadItemList(Context context) {
    String itemListString = SevenMinsPrefs.getStringPref(context, StringDecoder.decode("", ""), (""));
    ArrayList<WorkoutCategory> items = new ArrayList<>();
    // Category 15 always comes first. If a string is stored but lacks the delimiter, the result
    // holds only this one item.
    items.add(new WorkoutCategory(15));
    if (TextUtils.isEmpty(itemListString)) {
      items.add(new WorkoutCategory(6));
      if (DateFormatUtils.isNotChineseLocale(context)) {
        items.add(new WorkoutCategory(13));
      }
      items.add(new WorkoutCategory(9));
      items.add(new WorkoutCategory(8));
      items.add(new WorkoutCategory(7));
      items.add(new WorkoutCategory(11));
      items.add(new WorkoutCategory(14));
      items.add(new WorkoutCategory(12));
      items.add(new WorkoutCategory(10));
    } else if (itemListString.contains(StringDecoder.decode("", ""))) {
      String[] strCatList = itemListString.split(StringDecoder.decode("", ""));
      for (String strCat : strCatList) {
        // Empty and non-digit tokens are skipped; isDigitsOnly rejects signs, but a long value
        // such as "99999999999" still passes and makes parseInt throw, which is logged so the loop
        // goes on.
        if (!TextUtils.isEmpty(strCat) && TextUtils.isDigitsOnly(strCat)) {
          try {
            int cat = Integer.parseInt(strCat);
            WorkoutCategory item = null;
            if (cat == 13) {
              if (DateFormatUtils.isNotChineseLocale(context)) {
                item = new WorkoutCategory(cat);
              }
            } else {
              item = new WorkoutCategory(cat);
            }
            if (item != null) {
              items.add(item);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }

    return items;
  }

  /**
   * Save Category Order
   */
  public static void saveItemList(Context context, ArrayList<WorkoutCategory> itemList) {
    // Each non-null category is followed by the delimiter, so [15, 6] becomes "15", delimiter,
    // "6", delimiter; the trailing delimiter means even one item passes the contains check when
    // loaded.
    StringBuffer result = new StringBuffer();
    for (WorkoutCategory item : itemList) {
      if (item != null) {
        result.append(item.category + StringDecoder.decode("", ""));
      }
    }

    String itemListString = result.toString();
    // An empty or all-null list writes nothing, which keeps the previously stored order.
    if (!TextUtils.isEmpty(itemListString)) {
      SevenMinsPrefs.setStringPref(context, StringDecoder.decode("", ""), itemListString);
    }

  }
}
