// Stand-in for the "engine not found" guide screen of the maker's TTS library
// (com.zj.lib.tts.ui.notts.TTSNotFoundActivity, not served by any registry): the steps its pages
// start, through the system TTS screens of TtsHelper.
package com.zj.lib.tts.ui.notts;

import androidx.appcompat.app.AppCompatActivity;

import com.zj.lib.tts.TtsHelper;

public class TTSNotFoundActivity extends AppCompatActivity {

    public void downloadTtsEngine() {
        TtsHelper.openTtsStore(this);
    }

    public void downloadVoiceData() {
        TtsHelper.downloadVoiceData(this);
    }

    /** Speaks the name of the voice's language. */
    public void testTts() {
        TtsHelper.getInstance(this).speak(TtsHelper.getVoiceLanguage(this));
    }
}
