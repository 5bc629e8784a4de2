/*
 * Static attribute-id arrays in the shape obtainStyledAttributes takes, so a view can look up each
 * attribute by its index.
 */
package styleable;

import stretching.stretch.exercises.back.R;

/**
 * Attribute sets that S/view/FlowLayout reads. Each attribute sits at the index FlowLayout reads
 * it from; the other slots of FLOW_LAYOUT are attributes FlowLayout never reads.
 */
public final class AttrIds {
    /**
     * Sized 15 so that indices 1, 10, 13 and 14 exist for the static block below.
     */
    public static final int[] FLOW_LAYOUT = new int[15];
    public static final int[] FLOW_LAYOUT_PARAMS = {
            R.attr.layout_horizontalSpacing, R.attr.layout_newLine, R.attr.layout_verticalSpacing};

    static {
        FLOW_LAYOUT[1] = R.attr.debugDraw;
        FLOW_LAYOUT[10] = R.attr.horizontalSpacing;
        FLOW_LAYOUT[13] = R.attr.orientation;
        FLOW_LAYOUT[14] = R.attr.verticalSpacing;
    }

    private AttrIds() {
    }
}
