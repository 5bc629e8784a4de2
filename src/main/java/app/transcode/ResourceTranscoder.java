package app.transcode;

import m2.h_2;

import o2.v_2;

public interface ResourceTranscoder<Z, R> {
    v_2<R> transcode(v_2<Z> toTranscode, h_2 options);
}
