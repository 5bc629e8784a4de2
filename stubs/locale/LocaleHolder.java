// Stand-in for the maker's language library (not served by any registry): keeps the language
// options and settings the app hands over; the languages themselves are app.common.LocaleUtil's.
package locale;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.LocaleUtil;
import app.exercise2.SevenMinsPrefs;
import appcontext.ContextHolder;

public final class LocaleHolder {
    private static List<LocaleOption> options = new ArrayList<>();
    private static boolean autoDetect;
    private static int mode;
    /**
     * The language the app set ("langage_index"), or -1 for the system language; read by refresh.
     */
    private static int appIndex = -1;
    private static boolean loaded;

    private LocaleHolder() {
    }

    public static void setOptions(List<LocaleOption> localeOptions) {
        options = localeOptions;
    }

    public static void setAutoDetect(boolean detect) {
        autoDetect = detect;
    }

    public static void setMode(int localeMode) {
        mode = localeMode;
    }

    public static LocaleOption option0() { return new LocaleOption(0); }
    public static LocaleOption option1() { return new LocaleOption(1); }
    public static LocaleOption option2() { return new LocaleOption(2); }
    public static LocaleOption option3() { return new LocaleOption(3); }
    public static LocaleOption option4() { return new LocaleOption(4); }
    public static LocaleOption option5() { return new LocaleOption(5); }
    public static LocaleOption option6() { return new LocaleOption(6); }
    public static LocaleOption option7() { return new LocaleOption(7); }
    public static LocaleOption option8() { return new LocaleOption(8); }
    public static LocaleOption option9() { return new LocaleOption(9); }
    public static LocaleOption option10() { return new LocaleOption(10); }
    public static LocaleOption option11() { return new LocaleOption(11); }
    public static LocaleOption option12() { return new LocaleOption(12); }
    public static LocaleOption option13() { return new LocaleOption(13); }
    public static LocaleOption option14() { return new LocaleOption(14); }
    public static LocaleOption option15() { return new LocaleOption(15); }
    public static LocaleOption option16() { return new LocaleOption(16); }

    /**
     * Re-reads the language saved in the app's settings.
     */
    public static synchronized void refresh() {
        Context context = ContextHolder.getContext();
        appIndex = context != null ? SevenMinsPrefs.getIntPref(context, "langage_index", -1) : -1;
        loaded = context != null;
    }

    public static synchronized boolean hasAppLocale() {
        if (!loaded) {
            refresh();
        }
        return appIndex >= 0 && appIndex < LocaleUtil.locales.length;
    }

    /**
     * The language the app set, or the default locale when none is set.
     */
    public static Locale getAppLocale() {
        return hasAppLocale() ? LocaleUtil.getLocale(appIndex) : Locale.getDefault();
    }

    public static Locale getLocale() {
        return getAppLocale();
    }

    public static LocaleOption getPrimaryChinese() {
        return new LocaleOption(indexOf(Locale.SIMPLIFIED_CHINESE));
    }

    public static LocaleOption getSecondaryChinese() {
        return new LocaleOption(indexOf(Locale.TRADITIONAL_CHINESE));
    }

    public static LocaleOption getFallbackLanguage() {
        return new LocaleOption(indexOf(Locale.ENGLISH));
    }

    private static int indexOf(Locale locale) {
        for (int i = 0; i < LocaleUtil.locales.length; i++) {
            if (LocaleUtil.locales[i].equals(locale)) {
                return i;
            }
        }
        return -1;
    }
}
