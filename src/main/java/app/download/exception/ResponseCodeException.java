/*
 * Signals an HTTP response whose status code was rejected. It carries that code along with the
 * request and response headers. The message embeds all three, and the header maps are copied so
 * the stored values stay fixed after construction.
 */
package app.download.exception;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.StringUtil;

public class ResponseCodeException extends IOException {
    private final Map<String, List<String>> requestHeaders;
    private final Map<String, List<String>> responseHeaders;
    private final int responseCode;

    public ResponseCodeException(int responseCode, Map<String, List<String>> requestHeaders, Map<String, List<String>> responseHeaders) {
        super(StringUtil.format("response code error: %d, \n request headers: %s \n response headers: %s", responseCode, requestHeaders, responseHeaders));
        this.responseCode = responseCode;
        this.requestHeaders = copyHeaders(requestHeaders);
        this.responseHeaders = copyHeaders(responseHeaders);
    }

    /**
     * Builds a new map holding a new list for each header, so later changes to the caller's maps
     * or lists do not alter the stored headers. A null source map or a null value list throws
     * NullPointerException.
     */
    private static Map<String, List<String>> copyHeaders(Map<String, List<String>> source) {
        Map<String, List<String>> copy = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : source.entrySet()) {
            copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return copy;
    }

    public int getResponseCode() {
        return responseCode;
    }

}
