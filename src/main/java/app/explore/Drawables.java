/*
 * Builds the string locations the explore pages give to an image loader, and reads their JSON
 * data. A resource id becomes an android.resource url keyed by the package name, and a path with
 * no scheme or leading slash is prefixed into an asset url. readJson picks the asset manager or
 * the file system by its flag.
 */
package app.explore;

import android.content.ContentResolver;
import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import data.WorkoutStore;

/**
 * Image and data locations of the explore pages: a drawable resource as an image url, relative
 * image paths as asset urls, and JSON files from the assets or the device.
 */
public class Drawables {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    /** An url the image loader can load the given drawable resource from. */
    public static String fromResource(Context context, int resId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    /** True for an url with a scheme or an absolute file path. */
    public static boolean isFullPath(String url) {
        return url.contains("://") || url.startsWith("/");
    }

    /** A relative path names an asset. */
    public static String toFullPath(String path) {
        return ASSET_PREFIX + path;
    }

    /** Reads a JSON object from a file on the device (fromFile) or from the assets. */
    public static JSONObject readJson(Context context, String path, boolean fromFile) throws IOException, JSONException {
        InputStream in = fromFile ? new FileInputStream(path) : context.getAssets().open(path);
        // WorkoutStore.readAll closes the stream when it finishes, so no close is needed here.
        return new JSONObject(WorkoutStore.readAll(in));
    }
}
