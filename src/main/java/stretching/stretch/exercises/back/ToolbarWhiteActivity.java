/*
 * Base for activities with a white toolbar. Subclasses supply the layout, the title and the back
 * behaviour; onCreate inflates the layout, then looks up the toolbar views and wires them.
 */
package stretching.stretch.exercises.back;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public abstract class ToolbarWhiteActivity extends BaseActivity {
    protected View backButton;
    protected TextView titleView;
    protected View statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, or every lookup returns null.
        setContentView(getLayoutId());
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        statusView = findViewById(R.id.top_view);

        // These views are optional, so a layout without a title or back button still works and the
        // matching setup is skipped.
        if (titleView != null) {
            titleView.setText(getTitleText());
        }
        if (backButton != null) {
            backButton.setOnClickListener(this::onBackClicked);
        }

    }

    /**
     * Adapts the click-listener signature to the abstract back hook, which takes no view.
     */
    private void onBackClicked(View view) {
        onBackAction();
    }

    protected abstract String getTitleText();

    protected abstract int getLayoutId();

    protected abstract void onBackAction();
}
