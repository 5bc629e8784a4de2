/*
 * Turns one config field of the form {"datatype":n,"datavalue":"..."} into a typed value. The
 * result is a file path under the unzipped bundle, a localized string, an int, an int list, a
 * DetailLink or the raw string.
 */
package app.explore;

import android.content.Context;

import com.google.gson.Gson;
import com.cylalor.explore.module.DetailLink;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonValueParser<T> {
    /**
     * The casts are unchecked, so a T that does not match the datatype fails only where the caller
     * uses the result. A missing datatype counts as -1 and returns the raw string.
     */
    public T parseValue(Context context, JSONObject rawValue, String unzippedPath, JSONObject language) throws JSONException {
        int dataType = rawValue.optInt("datatype", -1);
        String dataValue = rawValue.optString("datavalue", "");
        T t = null;
        //1 文件路径
        if (dataType == 1) {
            t = (T) (unzippedPath + File.separator + dataValue);
        }
        //3 Text
        else if (dataType == 3) {
            // Uses the value as a key into the language object; a missing key gives "".
            t = (T) language.optString(dataValue);
        }
        //7 Int
        else if (dataType == 7) {
            // A value that is not a number throws NumberFormatException to the caller.
            t = (T) Integer.valueOf(dataValue);
        }
        //9 Pure String
        else if (dataType == 9) {
            t = (T) dataValue;
        }
        //8 Int Array
        else if (dataType == 8) {
            List<Integer> intList = new ArrayList<>();
            JSONArray dataArray = new JSONArray(dataValue);
            for (int j = 0; j < dataArray.length(); j++) {
                // Elements that are not numbers become 0; e.g. [1,"a"] gives [1, 0].
                intList.add(dataArray.optInt(j));
            }
            t = (T) intList;
        }
        //11 Detail Link
        else if (dataType == 11) {
            DetailLink detailLink = new Gson().fromJson(dataValue, DetailLink.class);
            t = (T) detailLink;
        }
        else {
            t = (T) dataValue;
        }

        return t;
    }
}
