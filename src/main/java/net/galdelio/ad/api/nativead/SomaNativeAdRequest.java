/*
 * Fetches one native ad over the network and keeps the parsed response so the caller can later
 * report clicks and impressions on it. requestNativeAd stores the context, builds a parameter
 * string and hands it to SomaHttpFunction.request. On success the body becomes a SomaNativeAdBean,
 * which is wrapped in a response and passed to the shared listener wrapper; on failure the error
 * text is forwarded instead. Both report methods do nothing until a response has arrived.
 */
package net.galdelio.ad.api.nativead;

import android.content.Context;

import c.e.c.p;

import net.galdelio.ad.api.SomaSdk;
import net.galdelio.ad.api.listener.NetRequestListener;
import net.galdelio.ad.api.model.SomaNativeAdBean;
import net.galdelio.ad.api.utils.SomaHttpFunction;

/**
 * Native Ad 请求
 */
public class SomaNativeAdRequest {

    private SomaNativeResponse nativeResponse;
    private Context mContext;

    /**
     * Example: adSpaceId "123" gives
     * "adspace=123&format=native&dimension=full_320x480&googlednt=false" followed directly by the
     * SDK's common parameters, with no separator added here.
     */
    private String getRequestParams(String adSpaceId){
        String requetParams = "adspace="+adSpaceId+"&format=native&dimension=full_320x480&googlednt=false"
                + SomaSdk.getCommonRequetParams();
        return requetParams;
    }

    /**
     * Opens the landing page using the context saved by the latest requestNativeAd call, and only
     * then sends the click trackers.
     */
    public void reportClickTrackers(){
        if(nativeResponse == null){
            return;
        }
        nativeResponse.jumpToLandingPage(mContext);
        nativeResponse.reportClickTrackers();
    }

    public void reportImpressTrackers(){
        if(nativeResponse == null){
            return;
        }
        nativeResponse.reportImpressTrackers();
    }

    public void requestNativeAd(final Context mContext, String adSpaceId) {
        this.mContext = mContext;
        SomaHttpFunction.request(mContext, getRequestParams(adSpaceId), new NetRequestListener() {

            @Override
            public void onSuccess(String content) {

                // This callback runs on the request's worker thread, so nativeResponse is written
                // and onNativeAdLoaded fires off the UI thread.
                p gson = new p();
                SomaNativeAdBean somaNativeAdBean = gson.a(content, SomaNativeAdBean.class);
                nativeResponse = new SomaNativeResponse(somaNativeAdBean);

                SomaSdk.getSomaListenerWrapper().onNativeAdLoaded(nativeResponse);
            }

            @Override
            public void onError(String errorMessage) {
                SomaSdk.getSomaListenerWrapper().onNativeAdFail(errorMessage);
            }

        });
    }
}
