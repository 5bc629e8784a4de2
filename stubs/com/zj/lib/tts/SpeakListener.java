// Stand-in for the maker's TTS library (com.zj.lib.tts): callback told when a queued text has been spoken.
package com.zj.lib.tts;

public interface SpeakListener {
    void onSpoken(String text);
}
