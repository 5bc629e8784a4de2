/*
 * Zero-argument factory that FacebookLoginProvider passes to LazyKt.lazy, so each provider creates
 * its Facebook CallbackManager only on first use.
 */
package app.login;

import com.facebook.CallbackManager;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CallbackManagerFactory extends Lambda<CallbackManager> implements Function0<CallbackManager> {

    public static final CallbackManagerFactory INSTANCE = new CallbackManagerFactory();

    CallbackManagerFactory() {
        super(0);
    }

    @Override
    public final CallbackManager invoke() {
        return CallbackManager.Factory.create();
    }
}
