package app.ads2;

import android.os.Bundle;

/**
 * Pairs a label with a Bundle; the only constructor creates a new empty Bundle, so callers fill it
 * through getBundle rather than replacing it.
 */
public class RequestExtras {

    private String label = "";
    private Bundle bundle = null;

    public RequestExtras(String label) {
        this.label = label;
        this.bundle = new Bundle();
    }


    public String getLabel() {

        return label;
    }

    public Bundle getBundle(){
        return bundle;
    }
}
