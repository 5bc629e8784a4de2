package app.transcode;

import java.nio.ByteBuffer;

import m2.h_2;

import o2.v_2;

public class GifDrawableBytesTranscoder implements ResourceTranscoder<z2.b_2, byte[]> {

    @Override
    public v_2<byte[]> transcode(v_2<z2.b_2> toTranscode, h_2 options) {
        z2.b_2 gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.c();
        return new w2.b_2(i3.a_2.d(byteBuffer));
    }
}
