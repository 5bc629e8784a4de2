/*
 * Changes platform picker widgets through their hidden internals. setPickerDivider walks a view
 * tree and, for each NumberPicker it finds, writes the app's divider drawable into a private
 * NumberPicker field chosen by name. hideDatePickerParts hides two internal parts of a DatePicker,
 * found by system resource id on Lollipop and later and by private field on older releases. Both
 * depend on names decoded through StringDecoder, and a name that matches nothing leaves the widget
 * as it was.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import app.ids.DrawableRes;
import app.listener2.StringDecoder;

public class PickerStyler {

    public static void setPickerDivider(Context context, ViewGroup child) {

        int childCount = child.getChildCount();
        // Depth-first recursion; NumberPicker is checked before ViewGroup, so a picker's own
        // children are never walked.
        for (int i = 0; i < childCount; i++) {

            View nextChild = child.getChildAt(i);
            if (nextChild instanceof NumberPicker) {
                NumberPicker picker = (NumberPicker) nextChild;
                // Lists the fields declared by NumberPicker itself, private ones included; the
                // loop keeps scanning after a match.
                java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (java.lang.reflect.Field pf : pickerFields) {
                    if (pf.getName().equals(StringDecoder.decode("", ""))) {
                        // The field is not public, so without this the set call throws
                        // IllegalAccessException.
                        pf.setAccessible(true);
                        try {
                            // A missing drawable raises Resources.NotFoundException, which is
                            // printed, and the picker is left unchanged.
                            pf.set(picker, context.getResources().getDrawable(DrawableRes.pickerDivider));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (nextChild instanceof ViewGroup) {
                setPickerDivider(context, (ViewGroup) nextChild);
            }
        }
    }

    /**
     * hide date picker parts
     */
    public static void hideDatePickerParts(DatePicker datePicker) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Resources.getSystem resolves names in the framework package, and getIdentifier
            // returns 0 when no such resource exists, which the next check skips.
            int firstPartId = Resources.getSystem().getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (firstPartId != 0) {
                // findViewById searches only this picker's hierarchy, so null means the current
                // layout lacks that part.
                View firstPart = datePicker.findViewById(firstPartId);
                if (firstPart != null) {
                    firstPart.setVisibility(View.GONE);
                }
            }
            int secondPartId = Resources.getSystem().getIdentifier(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (secondPartId != 0) {
                View secondPart = datePicker.findViewById(secondPartId);
                if (secondPart != null) {
                    secondPart.setVisibility(View.GONE);
                }
            }
        } else {
            // getDeclaredFields covers only fields declared by the runtime class of datePicker,
            // not inherited ones.
            java.lang.reflect.Field[] datePickerDialogFields = datePicker.getClass().getDeclaredFields();

            for (java.lang.reflect.Field datePickerDialogField : datePickerDialogFields) {
                // Each check accepts either of two field names, so a part is found under whichever
                // name the class uses.
                if (datePickerDialogField.getName().equals(StringDecoder.decode("", "")) || datePickerDialogField.getName().equals(StringDecoder.decode("", ""))) {
                    datePickerDialogField.setAccessible(true);
                    Object firstPart = null;
                    try {
                        firstPart = datePickerDialogField.get(datePicker);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((View) firstPart).setVisibility(View.GONE);
                }
                // Same handling as above, for the second part's pair of field names.
                if (datePickerDialogField.getName().equals(StringDecoder.decode("", "")) || datePickerDialogField.getName().equals(StringDecoder.decode("", ""))) {
                    datePickerDialogField.setAccessible(true);
                    Object secondPart = null;
                    try {
                        secondPart = datePickerDialogField.get(datePicker);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    ((View) secondPart).setVisibility(View.GONE);
                }
            }
        }
    }
}
