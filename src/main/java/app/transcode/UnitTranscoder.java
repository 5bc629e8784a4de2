package app.transcode;

import m2.h_2;

import o2.v_2;

public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    private static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

    @SuppressWarnings("unchecked")
    public static <Z> ResourceTranscoder<Z, Z> get() {
        return (ResourceTranscoder<Z, Z>) INSTANCE;
    }

    @Override
    public v_2<Z> transcode(v_2<Z> toTranscode, h_2 options) {
        return toTranscode;
    }
}
