/*
 * Callback contract with an init step and a configure step that receives a TextValue.
 */
package app.hook;

import android.content.Context;

import app.ads2.TextValue;

public interface BaseHook {
    void onInit(Context context);
    void onConfigure(Context context, TextValue textValue);
}
