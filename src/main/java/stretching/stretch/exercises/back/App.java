/*
 * Installs MultiDex once the base context is attached, so classes in secondary dex files can load.
 */
package stretching.stretch.exercises.back;

import android.content.Context;

import androidx.multidex.MultiDex;

public class App extends BaseApp {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
