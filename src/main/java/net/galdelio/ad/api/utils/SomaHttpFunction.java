/*
 * Network helpers for the ad code. request posts a parameter string to a fixed ad endpoint on a
 * new thread and reports the body or an error through the listener from that thread.
 * getRespCodeFromUrl makes a blocking request to any URL and returns only the status code. Both
 * release their connection in a finally block, whatever the outcome.
 */
package net.galdelio.ad.api.utils;

import android.content.Context;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.galdelio.ad.api.SomaSdk;
import net.galdelio.ad.api.listener.NetRequestListener;

/**
 * http请求工具方法
 */
public class SomaHttpFunction {



    /**
     * Returns at once. The listener, if non-null, is called from the worker thread, so callers
     * that touch views must switch threads themselves.
     */
    public static void request(final Context context, final String params, final NetRequestListener httpRequestListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                OutputStream out = null;
                InputStreamReader reader = null;
                try {

                    URL url = new URL("https://api.ad.galdelio.net/oapi/v6/ad");
                    conn = (HttpURLConnection) url.openConnection();
                    // A connect or read stall past these limits throws, lands in the catch below
                    // and reaches the listener as onError.
                    conn.setConnectTimeout(15 * 1000);    // 发送超时设置
                    conn.setReadTimeout(15 * 1000);     // 响应超时设置
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("User-Agent", SomaSdk.getUserAgent());

                    SomaLogger.d("requestAd: params: " + params);

                    // 设置输出，使用流的方式
                    out = conn.getOutputStream();
                    // Writing to the output stream is what sends the parameters as the request
                    // body. getBytes() uses the platform default charset.
                    out.write(params.getBytes());

                    // Only 200 counts as success. Any other code, including other 2xx codes, goes
                    // to onError with the code in the message, and the body is not read.
                    int responseCode = conn.getResponseCode();
                    SomaLogger.d("responseCode:" + responseCode);
                    if (responseCode == 200) {
                        reader = new InputStreamReader(conn.getInputStream());
                        // Reads the whole body in 8 KB chunks until read returns -1, appending
                        // only the readLen chars each read actually filled.
                        char[] buff = new char[8 * 1024];
                        StringBuilder sb = new StringBuilder();
                        int readLen = 0;
                        while ((readLen = reader.read(buff)) != -1) {
                            sb.append(buff, 0, readLen);
                        }
                        String result = sb.toString();

                        SomaLogger.d("requestAd result: "+result);

                        if(httpRequestListener != null) {
                            httpRequestListener.onSuccess(result);
                        }

                    } else {
                        if(httpRequestListener != null) {
                            httpRequestListener.onError("error: responese code is "+responseCode);
                        }
                    }
                    conn.disconnect();
                } catch (Throwable t) {
                    t.printStackTrace();
                    if(httpRequestListener != null) {
                        httpRequestListener.onError(t.getMessage());
                    }
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (Exception e) {
                        SomaLogger.d("requestAd finally: " + e.getMessage());
                    }
                }
            }
        }).start();

    }





    /**
     * Synchronous, so on Android it must run off the main thread. Returns the HTTP status, or -1
     * when the URL is malformed or the request fails.
     */
    public static int getRespCodeFromUrl(String urlStr){
        int code = -1;
        HttpURLConnection conn = null;
        SomaLogger.d("getRespCodeFromUrl: url="+urlStr);

        try{
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Accept", "application/json");
            conn.setDoInput(true);
            conn.connect();
            code = conn.getResponseCode();
            SomaLogger.d("getRespCodeFromUrl: code="+code);

        }catch (Exception e){
            e.printStackTrace();
            code = -1;
        }finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                // Asking for the input stream here can throw on an error status. That exception is
                // caught below and only printed, so it never changes the returned code.
                if (conn != null && conn.getInputStream() != null) {
                    conn.getInputStream().close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return code;
    }



}
