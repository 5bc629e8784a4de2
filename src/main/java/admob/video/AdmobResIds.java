/*
 * Holds three fixed int ids, named for an ad layout, ad view and ad container.
 */
package admob.video;

public final class AdmobResIds {
    public static final int adLayoutId= 2131492938;
    public static final int adViewId= 2131492940;
    public static final int adContainerId= 2131492941;
}
