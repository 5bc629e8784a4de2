package app.eventbus;

import android.os.Looper;

import tg.c_2;
import tg.f_2;
import tg.h_2;
import tg.l_2;

public class AndroidMainThreadSupport implements h_2 {
    @Override
    public l_2 a(c_2 eventBus) {
        return new f_2(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean b() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
