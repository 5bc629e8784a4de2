/*
 * Passes the native ad manager's confirmation to the details activity it was created with, which
 * then shows its native ad.
 */
package app.training;

import app.ads.NativeAdManager;

import stretching.stretch.exercises.back.mytraining.MyTrainingDetailsActivity;

public final class TrainingDetailsCallback implements NativeAdManager.Callback {
  public final MyTrainingDetailsActivity activity;
  
  public TrainingDetailsCallback(MyTrainingDetailsActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void onConfirmed() {
    MyTrainingDetailsActivity.showNativeAdFor(this.activity);
  }
}
