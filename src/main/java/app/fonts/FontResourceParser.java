/*
 * Reads a font-family XML resource into one of two results. It returns a ProviderFontFamily when
 * the root tag names a font provider through its authority, package and query attributes, or a
 * FontFamilyFiles holding one FontFile per font child. parse moves to the first start tag and
 * hands off to parseFontFamily, which checks the tag and calls parseFamilyChildren. Attributes are
 * read through TypedArrays indexed by FontStyleable constants, and each array is recycled after
 * use. Provider certificate lists are loaded from resources and Base64-decoded, and skip consumes
 * unneeded subtrees, leaving the parser on each element's end tag.
 */
package app.fonts;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.Base64;
import android.util.TypedValue;
import android.util.Xml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import attrs.FontStyleable;
import fontprovider.FontProviderRequest;

public class FontResourceParser {

    // Parser for an individual font-family tag.
    public static FontFamilyEntry parse(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // Advances past the prolog and other non-start events; if the document ends first, an
        // XmlPullParserException is thrown rather than null being returned.
        int type;
        while ((type = parser.next()) != XmlPullParser.START_TAG
                && type != XmlPullParser.END_DOCUMENT) {
            // Empty loop
        }
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        return parseFontFamily(parser, resources);
    }

    // Precondition: The first tag in the document is font-family
    private static FontFamilyEntry parseFontFamily(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // require throws unless the parser is on a font-family start tag in any namespace.
        parser.require(XmlPullParser.START_TAG, null, "font-family");
        String tag = parser.getName();
        if (tag.equals("font-family")) {
            return parseFamilyChildren(parser, resources);
        } else {
            skip(parser);  // unknown tag
            return null;
        }
    }

    private static FontFamilyEntry parseFamilyChildren(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // Every attribute is read before recycle, since the TypedArray must not be used after it
        // is recycled.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser),
                FontStyleable.FONT_FAMILY);
        String authority = array.getString(FontStyleable.FONT_FAMILY_AUTHORITY);
        String providerPackage = array.getString(FontStyleable.FONT_FAMILY_PACKAGE);
        String query = array.getString(FontStyleable.FONT_FAMILY_QUERY);
        // 0 means no certificates resource; strategy defaults to 1 and the timeout to 500 ms when
        // those attributes are absent.
        int certsId = array.getResourceId(FontStyleable.FONT_FAMILY_CERTS, 0);
        int strategy = array.getInteger(FontStyleable.FONT_FAMILY_STRATEGY, 1);
        int opentimeoutInMillis = array.getInteger(FontStyleable.FONT_FAMILY_TIMEOUT, 500);
        String systemFontFamily = array.getString(FontStyleable.FONT_FAMILY_SYSTEM_FAMILY);
        array.recycle();
        // Authority, package and query must all be present to choose the provider form; with any
        // one missing, the tag is parsed as a list of font children instead.
        if (authority != null && providerPackage != null && query != null) {
            // Children of a provider family are not used; the loop ends on the family's own end
            // tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                skip(parser);
            }
            return new ProviderFontFamily(
                    new FontProviderRequest(authority, providerPackage, query,
                            loadCertificates(resources, certsId)),
                    strategy, opentimeoutInMillis, systemFontFamily);
        }
        List<FontFile> fonts = new ArrayList<FontFile>();
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text and other non-start events are passed over, so only child elements are
            // inspected.
            if (parser.getEventType() != XmlPullParser.START_TAG)  continue;
            String tag = parser.getName();
            if (tag.equals("font")) {
                fonts.add(parseFont(parser, resources));
            } else {
                skip(parser);
            }
        }
        // An element with no font children yields null, so a null family must be expected from
        // parse.
        if (fonts.isEmpty()) {
            // The font family doesn't have any valid font element in it. Skipping.
            return null;
        }
        return new FontFamilyFiles(
                fonts.toArray(new FontFile[fonts.size()]));
    }

    /**
     * Returns one list of decoded certificates per certificate set, and a certsId of 0 or an empty
     * array gives an empty list. If the first entry is a reference, the array is read as an array
     * of string arrays: two references give two inner lists, and a reference id of 0 is left out.
     * Otherwise certsId itself is read as one string array, giving a single inner list.
     */
    public static List<List<byte[]>> loadCertificates(Resources resources, int certsId) {
        if (certsId == 0) {
            return Collections.emptyList();
        }
        final TypedArray typedArray = resources.obtainTypedArray(certsId);
        // The finally block recycles the TypedArray on every path, including the early empty
        // return.
        try {
            if (typedArray.length() == 0) {
                return Collections.emptyList();
            }
            final List<List<byte[]>> result =
                    new ArrayList<List<byte[]>>();
            if (getValueType(typedArray, 0) == TypedValue.TYPE_REFERENCE) {
                for (int i = 0; i < typedArray.length(); i++) {
                    final int certsArrayId = typedArray.getResourceId(i, 0);
                    if (certsArrayId != 0) {
                        result.add(decodeCertificates(resources.getStringArray(certsArrayId)));
                    }
                }
            } else {
                result.add(decodeCertificates(resources.getStringArray(certsId)));
            }
            return result;
        } finally {
            typedArray.recycle();
        }
    }

    private static int getValueType(TypedArray typedArray, int index) {
        // TypedArray.getType exists only from API 21; older releases fill a TypedValue and read
        // its type field instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return typedArray.getType(index);
        } else {
            final TypedValue value = new TypedValue();
            typedArray.getValue(index, value);
            return value.type;
        }
    }

    /**
     * Each string is Base64-decoded with default flags; android.util.Base64 throws
     * IllegalArgumentException on malformed input, which propagates to the caller.
     */
    private static List<byte[]> decodeCertificates(String[] array) {
        final List<byte[]> certs = new ArrayList<byte[]>();
        for (final String certAsBase64 : array) {
            certs.add(Base64.decode(certAsBase64, Base64.DEFAULT));
        }
        return certs;
    }

    private static FontFile parseFont(XmlPullParser parser, Resources resources)
            throws XmlPullParserException, IOException {
        // Each attribute is read from its primary index when present, and otherwise from its
        // fallback index.
        TypedArray array = resources.obtainAttributes(Xml.asAttributeSet(parser),
                FontStyleable.FONT_FAMILY_FONT);
        // weight defaults to 400; italic is true only when the style value is exactly 1, and
        // ttcIndex defaults to 0.
        int weight = array.getInt(
                array.hasValue(FontStyleable.FONT_WEIGHT)
                        ? FontStyleable.FONT_WEIGHT : FontStyleable.FONT_WEIGHT_FALLBACK, 400);
        boolean isItalic = 1 == array.getInt(
                array.hasValue(FontStyleable.FONT_STYLE)
                        ? FontStyleable.FONT_STYLE : FontStyleable.FONT_STYLE_FALLBACK, 0);
        int ttcIndex = array.getInt(
                array.hasValue(FontStyleable.FONT_TTC_INDEX)
                        ? FontStyleable.FONT_TTC_INDEX : FontStyleable.FONT_TTC_INDEX_FALLBACK, 0);
        String varSettings = array.getString(
                array.hasValue(FontStyleable.FONT_VARIATION_SETTINGS)
                        ? FontStyleable.FONT_VARIATION_SETTINGS
                        : FontStyleable.FONT_VARIATION_SETTINGS_FALLBACK);
        // The file attribute is read both as a resource id, which is 0 when absent, and as a
        // string, which is null when absent.
        int fileResourceId = array.getResourceId(
                array.hasValue(FontStyleable.FONT_FILE)
                        ? FontStyleable.FONT_FILE : FontStyleable.FONT_FILE_FALLBACK, 0);
        String filename = array.getString(array.hasValue(FontStyleable.FONT_FILE)
                ? FontStyleable.FONT_FILE : FontStyleable.FONT_FILE_FALLBACK);
        array.recycle();
        // Consumes everything up to the font element's end tag, so the caller's loop resumes after
        // it.
        while (parser.next() != XmlPullParser.END_TAG) {
            skip(parser);
        }
        return new FontFile(
                filename, weight, isItalic, varSettings, ttcIndex, fileResourceId);
    }

    /**
     * Assumes the parser is on a start tag and consumes through its matching end tag by counting
     * depth. For <a><b/></a> starting at a, the start of b raises depth to 2, its end lowers it to
     * 1, and the end of a reaches 0.
     */
    private static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    /**
     * Result for a family defined by local font files; getFonts returns the stored array itself,
     * not a copy.
     */
    public static final class FontFamilyFiles implements FontResourceParser.FontFamilyEntry {
        private final FontResourceParser.FontFile[] fonts;
        public FontFamilyFiles(
                FontResourceParser.FontFile[] fonts) {
            this.fonts = fonts;
        }
        public FontResourceParser.FontFile[] getFonts() {
            return fonts;
        }
    }

    /**
     * Attributes of one font child; fileName and variationSettings are null and resourceId is 0
     * when not set in the XML.
     */
    public static final class FontFile {

        private final String fileName;
        private int weight;
        private boolean italic;
        private String variationSettings;
        private int ttcIndex;
        private int resourceId;

        public FontFile(String fileName, int weight, boolean italic, String variationSettings,
                int ttcIndex, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        public String getFileName() {
            return fileName;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getTtcIndex() {
            return ttcIndex;
        }

        public String getVariationSettings() {
            return variationSettings;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }
    }

    /**
     * Marker type with no members, implemented in this file by FontFamilyFiles and
     * ProviderFontFamily.
     */
    public interface FontFamilyEntry {
    }

    /**
     * Result for a provider-backed family. It holds the request built from authority, package,
     * query and certificates, plus the strategy, the timeout in ms and the system family name,
     * which is null when the attribute is absent.
     */
    public static final class ProviderFontFamily implements FontResourceParser.FontFamilyEntry {
        private final FontProviderRequest request;
        private final int strategy;
        private final int timeoutMs;
        private final String systemFontFamily;

        public ProviderFontFamily(FontProviderRequest request,
                int strategy, int timeoutMs,
                String systemFontFamily) {
            this.request = request;
            this.strategy = strategy;
            this.timeoutMs = timeoutMs;
            this.systemFontFamily = systemFontFamily;
        }

        public int getStrategy() {
            return strategy;
        }

        public FontProviderRequest getRequest() {
            return request;
        }

        public String getSystemFontFamily() {
            return systemFontFamily;
        }

        public int getTimeout() {
            return timeoutMs;
        }
    }
}
