/*
 * Cycles the images of a Group through one ImageView. A single-thread executor runs LoadTask,
 * which decodes the current item (skipping items that fail to decode) and posts the bitmap to
 * UiHandler on the constructing thread's looper, delayed by the previous item's count. The handler
 * shows the bitmap and schedules the next LoadTask, so each display starts the next decode.
 * stopLoading(false) starts or restarts the loop, stopLoading(true) pauses it, and destroyAndClear
 * tears everything down; currentIndex is shared between the caller's thread and the executor
 * thread.
 */
package app.util3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.analytics.GameEvents;
import app.decodeutil.CountingInputStream;
import app.listener2.StringDecoder;
import app.model.Group;
import app.model.NamedCount;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import analytics.Analytics;
import catalog.CatalogManager;

public class ImageSlideshow {
    private static final String TAG = StringDecoder.decode("", "");

    /**
     * Index of the next item to decode; written by loadCurrent on the caller's thread and by
     * LoadTask on the executor thread.
     */
    private volatile int currentIndex = 0;

    private volatile Context context;

    private ImageView imageView;

    private Handler handler;
    private Group slides;
    /**
     * One worker thread, so decodes run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private final int width, height;
    /**
     * Pending tasks with their futures, kept so cancelTasks can stop them; a task removes itself
     * after posting its bitmap.
     */
    private ConcurrentHashMap<LoadTask, Future<?>> futures = new ConcurrentHashMap<>();
    private String label = "";

    public ImageSlideshow(Context context, final ImageView imageView, final Group slides, int width, int height) {
        this.context = context;
        this.imageView = imageView;

        this.slides = slides;
        this.width = width;
        this.height = height;
        // The handler binds to the calling thread's Looper, so this object must be created on a
        // thread that has one, such as the UI thread.
        handler = new UiHandler(Looper.myLooper());
    }

    public ImageSlideshow(Context context, final ImageView imageView, final Group slides, int width, int height
            , String label
    ) {
        this.context = context;
        this.imageView = imageView;

        this.slides = slides;
        this.width = width;
        this.height = height;
        handler = new UiHandler(Looper.myLooper());
        this.label = label;
    }

    public ImageSlideshow(Context context, final ImageView imageView
            , int width, int height, String label
    ) {
        this.context = context;
        this.imageView = imageView;

        // This constructor leaves slides null, and nothing loads until setSlides provides a group.
        this.width = width;
        this.height = height;
        handler = new UiHandler(Looper.myLooper());
        this.label = label;
    }

    private void cancelTasks() {
        ConcurrentHashMap<LoadTask, Future<?>> map = this.futures;
        if (map != null) {
            for (Map.Entry<LoadTask, Future<?>> o : map.entrySet()) {
                // Each task's flag is cleared and its future cancelled with interruption, then the
                // map is emptied.
                o.getKey().cancel2();
                o.getValue().cancel(true);
            }
            this.futures.clear();
        }
    }

    private Bitmap decodeBitmap(String assetPath) {
        InputStream is = null;
        Bitmap bitmap = null;
        String str = "";
        try {
            // A null context skips decoding, so the result is null and the report below carries
            // empty detail text.
            if (context != null) {
                is = CatalogManager.getInstance().openStream(context, assetPath);
                // The stream comes from CatalogManager by asset path; decodeStream yields null for
                // data it cannot decode, which is reported the same way as an exception.
                bitmap = BitmapFactory.decodeStream(new CountingInputStream(is));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            str = StringDecoder.decode("", "") + e.getClass() + " " + e.getMessage();
            GameEvents.logCustomEvent(
                    context
                    , StringDecoder.decode("", "")
                    , StringDecoder.decode("", "") + e.getClass() + " " + e.getMessage()
            );
            Analytics.logEvent(context, StringDecoder.decode("", ""));
        } catch (IOException e) {
            e.printStackTrace();
            str = StringDecoder.decode("", "") + e.getClass() + " " + e.getMessage();
            GameEvents.logCustomEvent(
                    context
                    , StringDecoder.decode("", "")
                    , StringDecoder.decode("", "") + e.getClass() + " " + e.getMessage()
            );
            Analytics.logEvent(context, StringDecoder.decode("", ""));
        } catch (Exception e) {
            str = StringDecoder.decode("", "") + e.getClass() + " " + e.getMessage();
            e.printStackTrace();
            GameEvents.logCustomEvent(
                    context
                    , StringDecoder.decode("", "")
                    , StringDecoder.decode("", "") + e.getClass() + " " + e.getMessage()
            );
            Analytics.logEvent(context, StringDecoder.decode("", ""));
        } finally {

            // The stream is closed on every path, including after an error.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Every missing bitmap is reported, with the error text if there was one
        if (bitmap == null) {
            GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), str);
            Analytics.logEvent(context, str);
        }
        return bitmap;
    }

    /**
     * 播放
     */
    private void scheduleLoad() {
        try {
            // After destroyAndClear the executor is null, so the handler's call here no longer
            // restarts the loop.
            if (executor != null && !executor.isShutdown()) {
                LoadTask task = new LoadTask();
                Future<?> future = executor.submit(task);
                futures.put(task, future);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.gc();
        }
    }


    private void displayBitmap(Bitmap bitmap) {
        if (imageView == null) {
            return;
        }
        Bitmap oldBitmap = null;
        // The view's drawable is cast to BitmapDrawable, so the view must hold a bitmap drawable
        // or nothing.
        if (imageView.getDrawable() != null && ((BitmapDrawable) imageView.getDrawable()).getBitmap() != null) {
            if (!((BitmapDrawable) imageView.getDrawable()).getBitmap().isRecycled()) {
                oldBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                // The old bitmap is detached from the view before it is recycled, so the view
                // never draws a recycled bitmap.
                imageView.setImageBitmap(null);
            }
        }

        // A null or recycled bitmap leaves the view empty; destroyAndClear passes null for exactly
        // this.
        if (BitmapValidator.isUsable(bitmap)) {
            imageView.setImageBitmap(bitmap);
        }
        if (oldBitmap != null && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
    }

    public void loadCurrent() {
        // The first item is decoded and shown at once on the caller's thread, and the index then
        // becomes 1, so the next LoadTask decodes item 1.
        currentIndex = 0;
        try {
            if (slides != null && slides.getItem(currentIndex) != null) {
                Bitmap bitmap_ = decodeBitmap(slides.getItem(currentIndex).getName());
                displayBitmap(bitmap_);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        currentIndex++;
    }

    public void setSlides(Group slides){
        this.slides = slides;
    }

    /**
     * 暂停/继续播放，true为暂停，false为播放
     */
    public void stopLoading(boolean control) {
        Log.v(TAG, StringDecoder.decode("", "") + control);
        if (handler != null) {
            // Dropping pending messages discards any decoded bitmap waiting to be shown before the
            // tasks are cancelled.
            handler.removeCallbacksAndMessages(null);
        }
        cancelTasks();
        if (!control) {
            scheduleLoad();
        }
    }

    /**
     * 销毁，等同destroyAndClear(true);
     */
    public void destroy() {
        destroyAndClear(true);

    }

    public void destroyAndClear(boolean clearView) {
        Log.v(TAG, StringDecoder.decode("", ""));
        // Pausing first stops new loads; nulling the handler then makes a running LoadTask skip
        // posting, and shutdownNow interrupts it.
        stopLoading(true);
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
        if (executor != null && !executor.isShutdown()) {
            executor.shutdownNow();
            executor = null;
        }
        synchronized (this) {
            // Clearing the context makes any later decodeBitmap call skip opening a stream.
            context = null;
        }
        Log.v(TAG, StringDecoder.decode("", ""));
        // Shows nothing and recycles the bitmap that was on screen.
        displayBitmap(null);
        if (clearView) {

            if (imageView != null && imageView.getParent() != null) {
                try {
                    ((ViewGroup) imageView.getParent()).removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        imageView = null;
        // Cancels again whatever tasks are still recorded after the executor shutdown.
        cancelTasks();
    }

    private class UiHandler extends Handler {
        UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The bitmap can be null when no item decoded, in which case the view is just
                // cleared.
                Bitmap b = (Bitmap) msg.obj;
                // Display bitmap
                displayBitmap(b);
                // Scheduling from here keeps the slideshow running: every shown image queues the
                // next decode.
                scheduleLoad();
            } else {
                super.handleMessage(msg);
            }
        }
    }

    private class LoadTask implements Runnable {
        private AtomicBoolean running = new AtomicBoolean();

        public void cancel2() {
            running.set(false);
        }

        @Override
        public void run() {
            running.set(true);

            if (slides == null) {
                return;
            }

            if (!running.get()) {
                return;
            }


            // If currentIndex is out of bounds
            if (currentIndex >= slides.getItemCount()) {
                currentIndex = 0;
            }
            // A group with a single item never cycles, so the image shown by loadCurrent stays; a
            // null handler means the slideshow was destroyed.
            if (slides.hasMultipleItems() && handler != null) {
                Bitmap bitmap_ = decodeBitmap(slides.getItem(currentIndex).getName());

                // If an image cannot be decoded, skip it and try the next one
                if (bitmap_ == null) {
                    try {
                        // At most one attempt per item follows, advancing and wrapping; with 3
                        // items and index 1 failing, it tries 2, 0 and then 1 again before giving
                        // up with null.
                        for (NamedCount namedCount : slides.items) {
                            currentIndex++;
                            // Recalculate currentIndex if it is out of bounds
                            if (currentIndex >= slides.getItemCount()) {
                                currentIndex = 0;
                            }
                            bitmap_ = decodeBitmap(slides.getItem(currentIndex).getName());
                            // stop at the first image that could be decoded
                            if (bitmap_ != null) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Create the message of loading
                Message msg = Message.obtain();
                msg.what = 0;
                msg.obj = bitmap_;

                // Only one display message is kept queued; an older one is replaced.
                handler.removeMessages(msg.what);
                // Delay by the count of the previous item
                handler.sendMessageDelayed(msg, slides.getItem(currentIndex == 0 ? slides.getItemCount() - 1 : currentIndex - 1).getCount());
                // Advances past the item just posted, so the next task decodes the following one.
                currentIndex++;
            }

            futures.remove(this);
        }

    }
}
