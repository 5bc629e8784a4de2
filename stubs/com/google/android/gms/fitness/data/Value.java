// Stand-in for Google Fit (com.google.android.gms.fitness.data.Value, not served).
package com.google.android.gms.fitness.data;

public final class Value {

    private final float value;

    Value(float value) {
        this.value = value;
    }

    public float asFloat() {
        return value;
    }
}
