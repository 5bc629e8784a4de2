// Stand-in for the maker's workout-helper library (com.cylalor.workouthelper): watches a storage
// download and runs the callback when it takes too long. The storage stand-in finishes every
// transfer before getFile returns, so no transfer can run into the timeout and nothing is
// scheduled.
package com.cylalor.workouthelper.utils;

import android.content.Context;

import com.google.firebase.storage.FirebaseStorage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class TimeoutChecker {

    public static void check(Context context, FirebaseStorage storage, Function0<Unit> onTimeout) {
    }
}
