package stretching.stretch.exercises.back;

import android.content.Context;

import androidx.multidex.MultiDex;

import core.AppConfig;

public class App extends AppConfig {

    /**
     * Installs MultiDex right after the base context is attached.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
