// Stand-in for the maker's TTS library (com.zj.lib.tts): speech rate of the prompts.
package com.zj.lib.tts;

public class TtsPlayer {

    public static void setSpeechRate(float rate) {
        TtsEngine.getInstance().setSpeechRate(rate);
    }
}
