/*
 * Shared click handler for the has-problem button: it notifies the engine's TtsListener if one is
 * set, then logs the click under the Step2Complete screen's event name.
 */
package tts.notfound;

import android.view.View;

import com.zj.lib.tts.TtsEngine;

import listener.TtsListener;

final class ProblemClickListener implements View.OnClickListener {
  public static final ProblemClickListener instance = new ProblemClickListener();

  @Override
  public final void onClick(View view) {
    TtsListener listener = TtsEngine.getInstance().listener;
    if (listener != null) {
      listener.onHasProblem();
    }

    TtsEngine.getInstance().logEvent("TTSNotFoundStep2CompleteFragment", "click has problem");
  }
}
