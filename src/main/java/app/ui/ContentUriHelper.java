/*
 * Builds a content Uri by appending a numeric id to a decoded base Uri.
 */
package app.ui;

import android.content.ContentUris;
import android.net.Uri;

import app.listener2.StringDecoder;

public class ContentUriHelper {
    private static final String contentAuthority = StringDecoder.decode("", "");

    public  static Uri getContentUri(long imageId) {
        Uri uri = Uri.parse(StringDecoder.decode("", ""));
        // withAppendedId adds the id as the last path segment, so id 42 gives the base followed by
        // /42.
        return ContentUris.withAppendedId(uri, imageId);
    }
}
