/*
 * A vertically scrolling container whose single child is a horizontal scroller holding a vertical
 * LinearLayout, so content can scroll both ways. Both constructors run init, which builds that
 * nesting and converts item height and margin from dp to pixels. getTitleLayout lazily builds a
 * header row with a text and an image, and tapping the row shows a long toast.
 */
package me.yokeyword.fragmentation.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.DrawableIds;
import app.resources.StringIds;

public class DebugHierarchyViewContainer extends ScrollView {

    private LinearLayout contentLayout;
    private LinearLayout titleLayout;
    private Context mContext;
    private int mItemHeight;
    private int mMargin;

    public DebugHierarchyViewContainer(Context context) {
        super(context);
        init(context);
    }

    public DebugHierarchyViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * mContext must be set before dp is called, since dp reads the display density from it.
     */
    private void init(Context context) {
        mContext = context;
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        horizontalScrollView.addView(contentLayout);
        addView(horizontalScrollView);

        mItemHeight = dp(50);
        mMargin = dp(16);
    }

    private LinearLayout getTitleLayout() {
        // The header is built once, and later calls return the same instance.
        if (titleLayout != null) return titleLayout;

        titleLayout = new LinearLayout(mContext);
        // Padding is 24 dp on the left and top, none on the right and 8 dp at the bottom.
        titleLayout.setPadding(dp(24), dp(24), 0, dp(8));
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(layoutParams);

        TextView titleTv = new TextView(mContext);
        titleTv.setText(StringIds.titleTextId);
        titleTv.setTextSize(20);
        titleTv.setTextColor(0xFF000000);
        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER_VERTICAL;
        titleTv.setLayoutParams(tvLp);
        titleLayout.addView(titleTv);

        ImageView titleImg = new ImageView(mContext);
        titleImg.setImageResource(DrawableIds.imageResId);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imgLp.leftMargin = dp(16);
        imgLp.gravity = Gravity.CENTER_VERTICAL;
        titleImg.setLayoutParams(imgLp);

        // The listener is on the whole row, so tapping either the text or the image shows the
        // toast.
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
               Toast.makeText(mContext,StringIds.toastTextId,Toast.LENGTH_LONG).show();
            }
        });

        titleLayout.addView(titleImg);
        return titleLayout;
    }

    /**
     * Converts dp to whole pixels by adding 0.5 and truncating. At density 1.5, 50 dp gives 75 +
     * 0.5 = 75.5, truncated to 75, and 16 dp gives 24.
     */
    private int dp(float dp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
