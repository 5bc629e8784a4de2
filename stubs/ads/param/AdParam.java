// Stand-in for the request parameters of the maker's ad mediation library: the native layout ids,
// ratios and lock flag that the app sets for one placement. The remote options (skip-init, common
// and extra config, height, ad-choices corner) come from the library's config, which is never
// fetched here (see remoteconfig.RemoteConfig), so they keep their unset values.
package ads.param;

import ads.config.BooleanValue;
import ads.config.FloatSetter;
import ads.config.FloatValue;

public class AdParam {
    private int layoutId;
    private int rootLayoutId;
    private FloatSetter adUnitRatio;
    private FloatValue minNativeRatio;
    private BooleanValue lockState;

    public static class InitParam {
        private boolean skipInit;

        public boolean isSkipInit() {
            return skipInit;
        }
    }

    public static class CreateLayoutParam {
        private float coverWidthPercent;

        public float getCoverWidthPercent() {
            return coverWidthPercent;
        }
    }

    public void setTag(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOrder(int rootLayoutId) {
        this.rootLayoutId = rootLayoutId;
    }

    public void setAdUnitRatio(FloatSetter adUnitRatio) {
        this.adUnitRatio = adUnitRatio;
    }

    public void setMinNativeRatio(FloatValue minNativeRatio) {
        this.minNativeRatio = minNativeRatio;
    }

    public void setLockState(BooleanValue lockState) {
        this.lockState = lockState;
    }

    public BooleanValue getLockState() {
        return lockState;
    }

    public FloatValue getMinNativeRatio() {
        return minNativeRatio;
    }

    /**
     * Would re-read the remote options; there are none here.
     */
    public void refresh() {
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getRootLayoutId() {
        return rootLayoutId;
    }

    public int getRootLayoutID() {
        return rootLayoutId;
    }

    public FloatSetter getCoverWidth() {
        return adUnitRatio;
    }

    public BooleanValue getSkipInit() {
        return null;
    }

    public InitParam getInitParam() {
        return null;
    }

    public CreateLayoutParam getCreateLayoutParam() {
        return null;
    }

    public String getCommonConfig() {
        return "";
    }

    public String getExtraConfig() {
        return "";
    }

    public int getMaxHeight() {
        return 0;
    }

    public int getAdChoicesPosition() {
        return 0;
    }

    public boolean isBanVideo() {
        return false;
    }
}
