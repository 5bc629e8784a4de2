/*
 * Builds locale-dependent SimpleDateFormat objects and answers yes/no questions about the device's
 * configured language. getBestDatePattern supplies a base pattern, either the platform's best
 * pattern for a skeleton or a pattern shared by all locales. The two factory methods then add
 * decoded text before or after that base, or replace it outright, and build the formatter with the
 * given Locale. Each boolean check reads the primary locale from a Context's resource
 * configuration and compares its language, and in one case its country, against decoded constants.
 * No state is kept between calls, so the methods can be called in any order.
 */
package app.util3;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateFormat;

import app.listener2.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Stateless holder of static helpers; every comparison string comes from StringDecoder.decode at
 * the point of use rather than from a field, so each call decodes its constants again.
 */
public class DateFormatUtils {

    // getBestDateTimePattern is only available from API 18; older devices use a fixed pattern
    public static String getBestDatePattern(Locale locale) {
        // The API 18 check chooses between DateFormat.getBestDateTimePattern, which arranges a
        // skeleton in the order and punctuation the locale prefers, and one pattern used for every
        // locale. Both branches take their text from StringDecoder.decode, and the result is the
        // base that both factory methods below build on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? DateFormat.getBestDateTimePattern(locale, StringDecoder.decode("", "")) : StringDecoder.decode("", "");
    }

    /**
     * Runs a chain of separate language tests after setting a default. They are plain if
     * statements rather than else-if, so every test is evaluated and a later match overwrites an
     * earlier one. Each branch either puts decoded text on one side of the best pattern or
     * discards it for a whole fixed pattern. Every branch that uses the best pattern calls
     * getBestDatePattern again instead of reusing a result.
     */
    public static SimpleDateFormat getDateFormat(Locale locale) {
        // Default for any language that matches none of the tests below: the best pattern followed
        // by decoded text.
        String format = getBestDatePattern(locale) + StringDecoder.decode("", "");
        // The tests compare this code with case-sensitive equals and no lowercasing, unlike
        // isSpecialLocale and several of the group checks, which call toLowerCase first.
        String language = locale.getLanguage();
        if (language.equals(StringDecoder.decode("", ""))) {
            format = getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            // Only this language also looks at the country: one country gets a fixed pattern and
            // every other country gets decoded text plus the best pattern. Prepending "" makes the
            // value a String expression, so a null country would be compared as the text "null"
            // instead of throwing.
            String locale2 = locale.getCountry();
            if (("" + locale2).equals(StringDecoder.decode("", ""))) {
                format = StringDecoder.decode("", "");
            } else {
                format = StringDecoder.decode("", "") + getBestDatePattern(locale);
            }
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale);
        }
        // SimpleDateFormat throws IllegalArgumentException if the chosen pattern contains an
        // unquoted letter it does not recognise. Any change to a branch's decoded text must
        // therefore still produce a valid pattern, or this line fails for that language. A new
        // formatter is created on every call.
        return new SimpleDateFormat(format, locale);
    }

    /**
     * Uses the same override chain as getDateFormat: the last matching test wins and unmatched
     * languages keep the default. Here, though, most branches put decoded text on both sides of
     * the best pattern instead of one. The same shape recurs: a country split partway down, and a
     * few branches that replace the best pattern with a whole fixed pattern.
     */
    public static SimpleDateFormat getShortDateFormat(Locale locale) {
        // Default for languages that no test below matches, built the same way as the default in
        // getDateFormat.
        String format = getBestDatePattern(locale) + StringDecoder.decode("", "");
        String language = locale.getLanguage();
        if (language.equals(StringDecoder.decode("", ""))) {
            format = getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            // Same country split as in getDateFormat, written as a ternary: the matching country
            // gets a whole fixed pattern and any other country gets the best pattern wrapped on
            // both sides.
            format = ("" + locale.getCountry()).equals(StringDecoder.decode("", "")) ? StringDecoder.decode("", "") : StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        if (language.equals(StringDecoder.decode("", ""))) {
            format = StringDecoder.decode("", "") + getBestDatePattern(locale) + StringDecoder.decode("", "");
        }
        return new SimpleDateFormat(format, locale);
    }

    /**
     * Returns true in two cases: the language and country together equal one decoded pair, or the
     * language alone equals one of four other decoded values. Trace: for a language matching none
     * of the four and a country that breaks the pair, the outer test passes, the three nested
     * not-equal tests pass, and the innermost equality returns false.
     */
    public static boolean isSpecialLocale(Context context) {
        try {
            // Both codes are lowercased before comparing, so only lowercase constants can match.
            // toLowerCase with no argument follows the default locale's case rules.
            String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
            String country = context.getResources().getConfiguration().locale.getCountry().toLowerCase();
            // Negated pair test: entering this block means the language-country pair did not
            // match. If the pair did match, control skips straight to the final return true.
            if (!TextUtils.equals(language, StringDecoder.decode("", "")) || !TextUtils.equals(country, StringDecoder.decode("", ""))) {
                if (!TextUtils.equals(language, StringDecoder.decode("", ""))) {
                    if (!TextUtils.equals(language, StringDecoder.decode("", ""))) {
                        if (!TextUtils.equals(language, StringDecoder.decode("", ""))) {
                            if (TextUtils.equals(language, StringDecoder.decode("", ""))) {
                                return true;
                            }
                            return false;
                        }
                    }
                }
            }
            // Reached when the pair matched, or when the language equals any of the three values
            // in the nested not-equal tests.
            return true;
        } catch (Exception e) {
            // Any exception while reading the configuration, such as a null locale, is printed and
            // then treated as no match.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the language is non-empty and begins with one decoded prefix. Because
     * startsWith is a prefix test, any longer code sharing that start also matches. The code is
     * not lowercased, and there is no try/catch, so a failure reading the configuration reaches
     * the caller.
     */
    public static boolean isLanguageGroupOne(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        // The isEmpty guard short-circuits before startsWith, so an empty or null language returns
        // false here.
        if (TextUtils.isEmpty(language) || !language.startsWith(StringDecoder.decode("", ""))) {
            return false;
        }
        return true;
    }

    /**
     * Same shape as isLanguageGroupOne with its own decoded prefix: an unlowercased prefix test,
     * and exceptions reach the caller.
     */
    public static boolean isLanguageGroupTwo(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.isEmpty(language) || !language.startsWith(StringDecoder.decode("", ""))) {
            return false;
        }
        return true;
    }

    /**
     * Same shape again, with a third decoded prefix.
     */
    public static boolean isLanguageGroupThree(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.isEmpty(language) || !language.startsWith(StringDecoder.decode("", ""))) {
            return false;
        }
        return true;
    }

    /**
     * Accepts either of two decoded prefixes. The empty-language guard returns false before either
     * prefix is tested, so a null code returns false here rather than throwing.
     */
    public static boolean isLanguageGroupFour(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return false;
        }
        if (language.startsWith(StringDecoder.decode("", ""))) {
            return true;
        }
        return language.startsWith(StringDecoder.decode("", ""));
    }

    public static boolean isLanguageGroupFive(Context context) {
        String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        // Exact matches against four decoded values after lowercasing, so a longer code sharing a
        // start with one of them does not match. Nothing here catches exceptions.
        if (language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", "")) || language.equals(StringDecoder.decode("", ""))) {
            return true;
        }
        return false;
    }

    /**
     * True when the lowercased language equals any one of three decoded values. The test is
     * written as a negated AND, so it returns false only when all three comparisons fail. An
     * exception also yields false.
     */
    public static boolean isLanguageGroupSix(Context context) {
        try {
            String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
            if (!TextUtils.equals(language, StringDecoder.decode("", "")) && !TextUtils.equals(language, StringDecoder.decode("", "")) && !TextUtils.equals(language, StringDecoder.decode("", ""))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false when the language starts with any of three decoded prefixes, or when the whole
     * locale equals Locale.TAIWAN, and true otherwise. Locale.equals compares language, country
     * and variant together, so that second check matches only the exact zh_TW locale, separately
     * from the prefix tests.
     */
    public static boolean isNotChineseLocale(Context context) {
        try {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            // an unknown language counts as not matching
            if (TextUtils.isEmpty(language)) {
                return true;
            }
            // Two of the three prefix tests share one return. The third sits with the
            // Locale.TAIWAN check in the next statement, and both return false.
            if (language.startsWith(StringDecoder.decode("", "")) || language.startsWith(StringDecoder.decode("", ""))) {
                return false;
            }
            if (language.startsWith(StringDecoder.decode("", "")) || context.getResources().getConfiguration().locale.equals(Locale.TAIWAN)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            // On failure the answer here is true, the opposite of isSpecialLocale and
            // isLanguageGroupSix. A configuration error is therefore treated as not matching any
            // listed language.
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns false only for three exact lowercased language values. It returns true for every
     * other language, and also when reading the configuration throws.
     */
    public static boolean isLanguageNotExcluded(Context context) {
        try {
            String language = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
            if (TextUtils.equals(language, StringDecoder.decode("", "")) || TextUtils.equals(language, StringDecoder.decode("", "")) || TextUtils.equals(language, StringDecoder.decode("", ""))) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
