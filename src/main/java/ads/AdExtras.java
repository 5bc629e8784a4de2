/*
 * Holds a name set at construction and a fresh, empty Bundle per instance; callers fill the Bundle
 * returned by getExtras, and AdRequest carries the object as its params.
 */
package ads;

import android.os.Bundle;

/**
 * 封装extras参数，用于广告请求
 */
public class AdExtras {

    /* key name */
    private String name = "";

    /* 参数包体 */
    private Bundle extras = null;

    /**
     * @param name 名称
     */
    public AdExtras(String name) {
        this.name = name;
        extras = new Bundle();
    }


    public String getName() {
        return name;
    }


    public Bundle getExtras() {
        return extras;
    }
}
