/*
 * Compares two id and exercise pairs by exercise name only, so the ids never break ties.
 */
package app.exercise;

import java.text.Collator;
import java.util.Comparator;

import locale.LocaleHolder;
import kotlin.Pair;

/**
 * Orders exercise entries by name in the app locale.
 */
final class NameComparator<T> implements Comparator<Pair<Integer, ? extends Exercise>> {

    public static final NameComparator instance = new NameComparator();

    @Override
    public int compare(Pair<Integer, ? extends Exercise> o1, Pair<Integer, ? extends Exercise> o2) {
        // A Collator for the current app locale is obtained on each comparison, so later sorts
        // follow a changed locale.
        return Collator.getInstance(LocaleHolder.getAppLocale()).compare(((Exercise) o1.getSecond()).name, ((Exercise) o2.getSecond()).name);
    }
}
