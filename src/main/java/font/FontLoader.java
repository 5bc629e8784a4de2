/*
 * Loads a typeface for a font request and caches each built typeface under the request identifier
 * joined with the int argument. fetchTypeface checks typefaceCache, fetches the font entries,
 * turns their status into a result code and builds the Typeface. getFontAsync merges concurrent
 * requests for one key through pendingRequests under lock, so one fetch serves every waiting
 * caller. getFontSync blocks, running the fetch on the calling thread or on fontExecutor. Each
 * entry point hands its FontResult to a ResultDispatcher.
 */
package font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import callback.ResultCallback;

class FontLoader {
    /**
     * Guards pendingRequests, both when getFontAsync registers a callback and when a finished
     * fetch takes the list.
     */
    static final Object lock = new Object();
    /**
     * Holds the callbacks waiting on each key whose fetch is still running; the entry is removed
     * when that fetch reports.
     */
    static final androidx.collection.g_2<String, ArrayList<ResultCallback<FontResult>>> pendingRequests = new androidx.collection.g_2<>();
    private static final ExecutorService fontExecutor = FontExecutors.createExecutor("fonts-androidx", 10, 10000);
    static final androidx.collection.e_2<String, Typeface> typefaceCache = new androidx.collection.e_2<>(16);

    static final class FontResult {
        final Typeface typeface;
        final int statusCode;

        FontResult(int i) {
            this.typeface = null;
            this.statusCode = i;
        }

        FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = 0;
        }

        @SuppressLint({"WrongConstant"})
        boolean isSuccess() {
            return this.statusCode == 0;
        }
    }

    private static String createCacheKey(FontSpec spec, int i) {
        return spec.getIdentifier() + "-" + i;
    }

    /**
     * A fetch status of 0 gives 0 only when there is at least one entry and every entry reports 0.
     * The first non-zero entry code is returned unchanged when positive and as -3 when negative.
     * Status 1 gives -2, and any other status gives -3.
     */
    @SuppressLint({"WrongConstant"})
    private static int getResultCode(FontContract.FetchResult result) {
        int foo;
        if (result.getStatus() == 0) {
            FontContract.FontEntry[] fonts = result.getFonts();
            // an empty or missing font list yields 1, all fonts loaded yields 0
            int i = 1;
            if (fonts != null) {
                int length = fonts.length;
                if (length != 0) {
                    for (FontContract.FontEntry entry : fonts) {
                        foo = entry.getResultCode();
                        if (foo != 0) {
                            // For example, entries reporting 0, 5, -1 give 5, and entries 0, -7
                            // give -3.
                            return foo < 0 ? -3 : foo;
                        }
                    }
                    i=0;
                }
            }
            return i;
        }
        if (result.getStatus() == 1) {
            return -2;
        }
        return -3;
    }

    /**
     * Callers pass as str the createCacheKey value for the same spec and int, since it is used
     * both to read and to store the cached typeface.
     */
    static FontResult fetchTypeface(String str, Context context, FontSpec spec, int i) {
        String key2 = str;
        Typeface fromCache;
        FontContract.FetchResult foo;
        androidx.collection.e_2<String, Typeface> foo2 = typefaceCache;
        fromCache = foo2.get(str);
        if (fromCache != null) {
            return new FontResult(fromCache);
        }
        try {
            foo = FontFetcher.fetch(context, spec, null);
            int rc = getResultCode(foo);
            // Failures return before the cache is written, so only built typefaces are ever
            // cached.
            if (rc != 0) {
                return new FontResult(rc);
            }
            Typeface bkup = app.graphics.TypefaceFactory.createFromFonts(context, null, foo.getFonts(), i);
            if (bkup != null) {
                foo2.put(key2, bkup);
                return new FontResult(bkup);
            } else {
                return new FontResult(-3);
            }
        } catch (PackageManager.NameNotFoundException unused) {
            return new FontResult(-1);
        }
    }

    /**
     * Returns the typeface only on a cache hit. Otherwise it returns null, and resultDispatcher
     * receives the result once FontExecutors.execute calls back.
     */
    static Typeface getFontAsync(final Context context, final FontSpec spec, final int i, Executor executor, final ResultDispatcher resultDispatcher) {
        final String key2 = createCacheKey(spec, i);
        Typeface it = typefaceCache.get(key2);
        if (it != null) {
            resultDispatcher.dispatchResult(new FontResult(it));
            return it;
        }
        ResultCallback<FontResult> goo = new ResultCallback<FontResult>() {
            @Override
            public void onResult(FontResult fontResult) {
                resultDispatcher.dispatchResult(fontResult);
            }
        };
        // A request for a key already being fetched joins that list and returns without starting a
        // second fetch. The first request creates the list and goes on to start the fetch.
        synchronized (lock) {
            androidx.collection.g_2 hmap3 = pendingRequests;
            ArrayList it2 = (ArrayList)hmap3.get(key2);
            if (it2 != null) {
                it2.add(goo);
                return null;
            }
            ArrayList list = new ArrayList();
            list.add(goo);
            hmap3.put(key2, list);
            
        }
        Callable watev = new Callable() {
            @Override
            public FontResult call() {
                return fetchTypeface(key2, context, spec, i);
            }
        };
        Executor runner;
        if (executor !=null) {
            runner = executor;
        }
        else  {
            runner= fontExecutor;
        }
        FontExecutors.execute(runner, watev, new ResultCallback<FontResult>() {
            @Override
            public void onResult(FontResult fontResult) {
               final ArrayList list;
                // The list is taken and removed under lock. Later callers then hit the cache or
                // start a fresh fetch instead of joining a finished one.
                synchronized (lock) {
                    androidx.collection.g_2 hmap5= pendingRequests;
                    list = (ArrayList) hmap5.get(key2);
                    if (list == null) {
                        return;
                    }
                    hmap5.remove(key2);
                }

                // This runs outside the lock and delivers the same FontResult to every joined
                // callback, in the order they joined.
                for (int i2=0; i2 < list.size(); i2++) {
                    ((ResultCallback)list.get(i2)).onResult(fontResult);
                }
            }
        });
        return null;

    }

    /**
     * Blocks the caller. An i2 of -1 fetches on the calling thread, and any other value is passed
     * to submitAndWait as the wait limit on fontExecutor. Concurrent calls are not merged through
     * pendingRequests, and the returned typeface is null on failure.
     */
    static Typeface getFontSync(final Context context, final FontSpec spec, ResultDispatcher callbackDispatcher, final int i, final int i2) {
        final String cacheKey = createCacheKey(spec, i);
        Typeface cachedTypeface = typefaceCache.get(cacheKey);
        if (cachedTypeface != null) {
            callbackDispatcher.dispatchResult(new FontResult(cachedTypeface));
            return cachedTypeface;
        }
        if (i2 == -1) {
            FontResult fontResultT = fetchTypeface(cacheKey, context, spec, i);
            callbackDispatcher.dispatchResult(fontResultT);
            return fontResultT.typeface;
        }
        try {
            FontResult fontResult = FontExecutors.submitAndWait(fontExecutor, new Callable<FontResult>() {
                @Override
                public FontResult call() {
                    return fetchTypeface(cacheKey, context, spec, i);
                }
            }, i2);
            callbackDispatcher.dispatchResult(fontResult);
            return fontResult.typeface;
        } catch (InterruptedException unused) {
            callbackDispatcher.dispatchResult(new FontResult(-3));
            return null;
        }
    }
}
