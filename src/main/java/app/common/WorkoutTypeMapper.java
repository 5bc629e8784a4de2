/*
 * Converts between a position in a three-item type list (0, 1, 2) and the type codes 1, 2 and 7,
 * and reads display names from the week string array.
 */
package app.common;

import android.content.Context;

import stretching.stretch.exercises.back.R;

/**
 * Maps workout type indexes to type codes and back, and looks up type names.
 */
public class WorkoutTypeMapper {
  /**
   * For example, toCode(2) returns 7; any index outside 0 to 2 gives -1, and fromCode reverses the
   * mapping, returning -1 for other codes.
   */
  public static int toCode(int index) {
    if (index != 0) {
      if (index != 1) {
        return index != 2 ? -1 : 7;
      } else {
        return 2;
      }
    } else {
      return 1;
    }
  }

  public static int fromCode(int code) {
    if (code != 1) {
      if (code != 2) {
        return code != 7 ? -1 : 2;
      } else {
        return 1;
      }
    } else {
      return 0;
    }
  }

  public static String getTypeName(Context context, int code) {
    String[] names = context.getResources().getStringArray(R.array.week);
    // Each code reads the entry at code minus one, so the array needs at least seven entries.
    switch (code) {
      case 1:
        return names[0];
      case 2:
        return names[1];
      case 7:
        return names[6];
      default:
        return null;
    }
  }

  public static String[] getTypeNames(Context context) {
    String[] names = context.getResources().getStringArray(R.array.week);
    // Same order as toCode, so position i holds the name for toCode(i).
    return new String[]{names[0], names[1], names[6]};
  }
}
