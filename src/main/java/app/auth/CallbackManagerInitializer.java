/*
 * Singleton whose invoke() creates a new Facebook CallbackManager through
 * CallbackManager.Factory.create. FacebookLoginProvider passes INSTANCE to ld.h_2.a to build its
 * callbackManagerLazy field.
 */
package app.auth;

import com.facebook.CallbackManager;

import yd.k_2;

final class CallbackManagerInitializer extends k_2<CallbackManager> implements xd.a_2<CallbackManager> {
    public static final CallbackManagerInitializer INSTANCE = new CallbackManagerInitializer();

    CallbackManagerInitializer() {
        super(0);
    }

    @Override
    public final CallbackManager invoke() {
        return CallbackManager.Factory.create();
    }
}
