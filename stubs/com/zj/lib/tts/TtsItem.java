// Stand-in for the maker's TTS library (com.zj.lib.tts): one text queued for speaking.
package com.zj.lib.tts;

public class TtsItem {
    private final String text;
    private final int type;

    public TtsItem(String text, int type) {
        this.text = text;
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
