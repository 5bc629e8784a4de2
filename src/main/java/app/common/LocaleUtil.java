/*
 * Maps a saved language index to a Locale, applies it to resources or builds a localized context,
 * and answers language questions about the current configuration. languageNames and locales are
 * parallel arrays: entry i of one names entry i of the other, so both must change together.
 * setLocal stores the index and applies it at once, and createLocalizedContext serves contexts
 * built afterwards.
 */
package app.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.exercise2.SevenMinsPrefs;

/**
 * The app's language choice. The saved "langage_index" picks an entry of languageNames and
 * locales; -1 (unset) follows the system language.
 */
public class LocaleUtil {

    public static final String[] languageNames = {
            "English", "Deutsch", "Español", "Français", "Italiano", "Português", "Русский",
            "Türkçe", "العربية", "日本語", "한국어", "中文(简体)", "中文(繁體)"
    };

    public static final Locale[] locales = {
            Locale.ENGLISH, Locale.GERMAN, new Locale("es"), Locale.FRENCH, Locale.ITALIAN,
            new Locale("pt"), new Locale("ru"), new Locale("tr"), new Locale("ar"), Locale.JAPANESE,
            Locale.KOREAN, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE
    };

    /**
     * The locale of an index, or the system default for -1 or an index out of range.
     */
    public static Locale getLocale(int index) {
        // The range check makes -1, 13 or any other index outside the array fall back to the
        // system configuration's locale instead of throwing.
        if (index >= 0 && index < locales.length) {
            return locales[index];
        }
        return Resources.getSystem().getConfiguration().locale;
    }

    /**
     * Sets the locale of the index on the context's resources and returns it.
     */
    public static Locale applyLanguage(Context context, int index) {
        Locale locale = getLocale(index);
        // Locale.setDefault changes the default for the whole process, so formatting that takes no
        // locale follows the choice too.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        // This changes the context's existing Resources configuration in place; text already set
        // on views is not read again.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return locale;
    }

    /**
     * A context whose configuration carries the locale of the index, for attachBaseContext.
     */
    public static Context createLocalizedContext(Context base, int index) {
        Locale locale = getLocale(index);
        Locale.setDefault(locale);
        // The configuration is copied first, so the base context's own resources are left
        // unchanged and only the returned context carries the new locale.
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }

    public static Context attachLocale(Context base, int index) {
        return createLocalizedContext(base, index);
    }

    /**
     * Saves the chosen index and applies it.
     */
    public static void setLocal(Context context, int index) {
        SevenMinsPrefs.setIntPref(context, "langage_index", index);
        applyLanguage(context, index);
    }

    /**
     * The name of the saved language, or of the system language when none is saved.
     */
    public static String getLanguageName(Context context) {
        // Reads the same "langage_index" key that setLocal writes; -1 when it was never saved.
        int index = SevenMinsPrefs.getIntPref(context, "langage_index", -1);
        if (index >= 0 && index < languageNames.length) {
            return languageNames[index];
        }
        Locale locale = getCurrentLocale(context);
        // The name is given in its own language, e.g. "Deutsch" for German rather than "German".
        return locale.getDisplayLanguage(locale);
    }

    private static Locale getCurrentLocale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    private static String language(Context context) {
        // Lowercased with Locale.ENGLISH so the comparison does not depend on the default locale's
        // case rules.
        return getCurrentLocale(context).getLanguage().toLowerCase(Locale.ENGLISH);
    }

    public static boolean isRtl(Context context) {
        // E.g. with index 8 (Arabic) applied this is true; with English it is false.
        return TextUtils.getLayoutDirectionFromLocale(getCurrentLocale(context)) == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isEnglish(Context context) {
        return "en".equals(language(context));
    }

    public static boolean isFrench(Context context) {
        return "fr".equals(language(context));
    }

    public static boolean isSpanish(Context context) {
        return "es".equals(language(context));
    }

    /**
     * Only the language code is compared, so any English region such as en-GB counts as "en".
     */
    public static boolean isEnglishKoreanRussian(Context context) {
        String lang = language(context);
        return "en".equals(lang) || "ko".equals(lang) || "ru".equals(lang);
    }

    /**
     * False for Chinese, Japanese and Korean.
     */
    public static boolean isNonAsianLocale(Context context) {
        String lang = language(context);
        return !("zh".equals(lang) || "ja".equals(lang) || "ko".equals(lang));
    }

    /**
     * True for Chinese, Japanese and Korean, the languages outside isNonAsianLocale.
     */
    public static boolean isSpecialLanguage(Context context) {
        return !isNonAsianLocale(context);
    }

    public static SimpleDateFormat getShortDateFormat(Locale locale) {
        // MEDIUM style, the shorter of the two date styles here; getLongDateFormat gives the LONG
        // style.
        return (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.MEDIUM, locale);
    }

    public static SimpleDateFormat getLongDateFormat(Locale locale) {
        return (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG, locale);
    }
}
