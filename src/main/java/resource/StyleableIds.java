/*
 * Groups attribute resource ID arrays with small int constants counting up from 0. A constant is a
 * valid position only in arrays long enough to hold it; for example, index5 fits the six-entry
 * attrsGroup but not the two-entry attrsPair.
 */
package resource;

public final class StyleableIds {
    public static final int index0 = 0;
    public static final int index1 = 1;
    public static final int index2 = 2;
    public static final int index3 = 3;
    public static final int index4 = 4;
    public static final int index5 = 5;
    public static final int value0 = 0;
    public static final int value1 = 1;
    public static final int state0 = 0;
    public static final int state1 = 1;
    public static final int state2 = 2;
    public static final int state3 = 3;
    public static final int[] attrsGroup = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] attrsPair = {16842960, 16843161};
    public static final int[] attrsDividers = {16843161, 16843849, 16843850, 16843851};
    public static final int[] attrsRating = {16843173, 16843551, 2130968620};
    public static final int[] attrsSeven = {2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968917};
    public static final int[] attrsTen = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968909, 2130968918, 2130968919, 2130968920, 2130969387};
    public static final int[] attrsTwelve = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrsCardView = {16843173, 16844052};
    /**
     * This array holds the same six values in the same order as attrsGroup, but it is a separate
     * array object.
     */
    public static final int[] attrsCopy = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * A one-element array whose only valid position is 0.
     */
    public static final int[] attrsSingle = {16843161};
}
