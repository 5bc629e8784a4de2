/*
 * Base for exercise screens. onCreate runs the two preparers, sets the subclass layout, looks up
 * optional back, title and later views, and fills the title from getTitleText. A back click goes
 * through BackClickListener to the static onBackButtonClick, then to the private onBackClicked,
 * which runs the subclass onExtraAction.
 */
package app.listener2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.activity.ActivityPreparer;
import app.screen.ScreenPreparer;
import stretching.stretch.exercises.back.BaseActivity;
import stretching.stretch.exercises.back.R;

public abstract class BaseExerciseActivity extends BaseActivity {

    protected View btnBack;
    protected TextView tvTitle;
    protected View btnLater;

    public static void onBackButtonClick(BaseExerciseActivity baseexerciseactivity, View view) {
        baseexerciseactivity.onBackClicked(view);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ScreenPreparer.prepare(this);
        ActivityPreparer.prepare(this);
        setContentView(getLayoutResId());
        btnBack = findViewById(R.ViewIds.btn_back);
        tvTitle = (TextView) findViewById(R.ViewIds.tv_title);
        btnLater = findViewById(R.ViewIds.btn_later);
        // A subclass layout may lack any of these views, so each is null-checked before use;
        // btnLater is looked up but not wired here.
        if (tvTitle != null) {
            tvTitle.setText(getTitleText());
        }
        if (btnBack != null) {
            btnBack.setOnClickListener(new BackClickListener(this));
        }
    }

    private void onBackClicked(View view) {
        this.onExtraAction();
    }

    protected abstract void onExtraAction();

    protected abstract int getLayoutResId();

    protected abstract String getTitleText();
}
