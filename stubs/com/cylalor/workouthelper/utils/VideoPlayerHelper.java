// Stand-in for the maker's workout-helper library video player (not served by any registry): it shows
// the exercise video url in a WebView inside the given container, or hands it to a browser.
package com.cylalor.workouthelper.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class VideoPlayerHelper {

    /** Told when the video page has loaded or could not be loaded. */
    public interface Listener {
        void onError();

        void onReady();
    }

    private final Activity activity;
    private final String videoPath;
    private final String videoUrl;
    private final String from;
    private WebView webView;

    public VideoPlayerHelper(Activity activity, String videoPath, String videoUrl, String from) {
        this.activity = activity;
        this.videoPath = videoPath;
        this.videoUrl = videoUrl;
        this.from = from;
    }

    public void play(ViewGroup container, final Listener listener) {
        String url = !TextUtils.isEmpty(videoPath) ? videoPath : videoUrl;
        if (container == null || TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            private boolean failed;

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && !failed) {
                    failed = true;
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!failed && listener != null) {
                    listener.onReady();
                }
            }
        });
        container.removeAllViews();
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(url);
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void release() {
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
    }

    public void openInBrowser() {
        if (activity == null || TextUtils.isEmpty(videoUrl)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoUrl)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
