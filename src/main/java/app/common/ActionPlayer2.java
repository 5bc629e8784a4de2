/*
 * Animates a Group's frames in an ImageView as a self-renewing chain. A FrameTask on the
 * single-thread executor decodes the frame at index and posts it as a what-0 message to
 * PlayHandler, which shows it and submits the next FrameTask. The post delay comes from the Group
 * entry before the decoded frame, so each frame stays up for its own count in milliseconds plus
 * decode time. index is shared between the worker thread and the owning thread. setPaused cuts and
 * restarts the chain, release ends it for good, and restart shows the first frame synchronously.
 */
package app.common;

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

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import app.model.NamedCount;
import app.model.Group;
import analytics.Analytics;
import catalog.CatalogManager;
import app.support.CountingInputStream;

/**
 * Plays the frames of a Group as an animation in an ImageView. Frames are decoded on one
 * background thread and shown on the thread that built the player. Each shown frame schedules the
 * decode of the next, so playback is one chain that setPaused and release cut.
 */
public class ActionPlayer2 {

    /**
     * Single worker thread, so at most one FrameTask decodes at a time. release shuts it down and
     * nulls it, after which scheduleTask submits nothing.
     */
    private ExecutorService executor;

    /**
     * Nulled by release, after which decodeBitmap returns null instead of opening a stream.
     * Volatile because the worker thread reads it.
     */
    private volatile Context context;

    private ImageView imageView;

    private Group actionSet;

    private Handler handler;

    /**
     * Position of the next frame to decode. It is written on the worker thread and by restart,
     * hence volatile, and it wraps to 0 once it reaches the item count.
     */
    private volatile int index;

    /**
     * Pending or running frame tasks with their futures, so cancelTasks can stop them. A task
     * removes itself when run finishes. FrameTask does not override equals, so each submission is
     * its own key.
     */
    private ConcurrentHashMap<FrameTask, Future<?>> tasks;

    private final int width;

    private final int height;

    private String name = "";


    /**
     * Must run on a thread with a Looper, because frames are delivered to that looper and the view
     * is updated on its thread.
     */
    public ActionPlayer2(Context context, ImageView imageView, Group actionSet, int width, int height) {
        executor = Executors.newSingleThreadExecutor();
        index = 0;
        tasks = new ConcurrentHashMap<>();

        this.context = context;
        this.imageView = imageView;
        this.actionSet = actionSet;
        this.width = width;
        this.height = height;

        this.handler = new PlayHandler(Looper.myLooper());
    }

    /**
     * Same as the first constructor, but also stores name, which is otherwise empty.
     */
    public ActionPlayer2(Context context, ImageView imageView, Group actionSet, int width, int height, String name) {
        executor = Executors.newSingleThreadExecutor();
        index = 0;
        tasks = new ConcurrentHashMap<>();

        this.context = context;
        this.imageView = imageView;
        this.actionSet = actionSet;
        this.width = width;
        this.height = height;

        this.handler = new PlayHandler(Looper.myLooper());

        this.name = name;
    }

    /**
     * Built without a Group; frame tasks return at once until setActionSet supplies one.
     */
    public ActionPlayer2(Context context, ImageView imageView, int width, int height, String name) {
        executor = Executors.newSingleThreadExecutor();
        index = 0;
        tasks = new ConcurrentHashMap<>();

        this.context = context;
        this.imageView = imageView;
        this.width = width;
        this.height = height;

        this.handler = new PlayHandler(Looper.myLooper());

        this.name = name;
    }

    /**
     * Swaps the view's bitmap and recycles the previous one. The view is cleared before the
     * recycle so it never holds a recycled bitmap, and a null or recycled argument leaves the view
     * empty. The current drawable must be a BitmapDrawable, or the casts throw ClassCastException.
     */
    private void setBitmap(Bitmap bitmap) {
        if (imageView == null) {
            return;
        }
        Bitmap oldBitmap = null;
        if (imageView.getDrawable() != null
                && ((BitmapDrawable) imageView.getDrawable()).getBitmap() != null
                && !((BitmapDrawable) imageView.getDrawable()).getBitmap().isRecycled()) {
            oldBitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            imageView.setImageBitmap(null);
        }

        if (BitmapUtils.isValid(bitmap)) {
            imageView.setImageBitmap(bitmap);
        }

        if (oldBitmap != null && !oldBitmap.isRecycled()) {
            oldBitmap.recycle();
        }
    }

    /**
     * Submits one FrameTask and records its future. After release the executor is null, so the
     * chain ends here. An OutOfMemoryError on submit is swallowed, which also ends the chain.
     */
    private void scheduleTask() {
        try {
            if (executor != null && !executor.isShutdown()) {
                FrameTask task = new FrameTask();
                Future<?> future = executor.submit(task);
                tasks.put(task, future);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            System.gc();
        }
    }

    private class PlayHandler extends Handler {

        PlayHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // what 0 carries a decoded frame. The frame is shown before the next decode is
            // scheduled, so the next decode starts only after the current frame is displayed.
            if (msg.what == 0) {
                Bitmap bitmap = (Bitmap) msg.obj;
                setBitmap(bitmap);
                scheduleTask();
            } else {
                super.handleMessage(msg);
            }
        }
    }

    private class FrameTask implements Runnable {

        /**
         * Set true at the start of run and false by cancel2. run returns early if it reads false.
         */
        private AtomicBoolean running = new AtomicBoolean();

        public void cancel2() {
            running.set(false);
        }

        @Override
        public void run() {
            running.set(true);
            // There is no Group yet (third constructor before setActionSet), so the task ends
            // without posting and playback stops.
            if (actionSet == null) {
                return;
            }
            if (!running.get()) {
                return;
            }
            // Handles an index left past the end, for example after setActionSet swapped in a
            // shorter Group.
            if (index >= actionSet.getItemCount()) {
                index = 0;
            }
            // Only animates when hasMultipleItems is true. Otherwise nothing is posted and the
            // chain stops, leaving whatever restart showed.
            if (actionSet.hasMultipleItems() && handler != null) {
                String currentPath = actionSet.getItem(index).getName();
                Bitmap currentFrame = decodeBitmap(currentPath);
                // If every retried frame fails, currentFrame stays null and is still posted.
                // setBitmap then empties the view and the chain continues.
                if (currentFrame == null) {
                    try {
                        // try the following frames until one decodes, at most once per frame
                        for (NamedCount md : actionSet.items) {
                            index++;
                            if (index >= actionSet.getItemCount()) {
                                index = 0;
                            }
                            currentPath = actionSet.getItem(index).getName();
                            currentFrame = decodeBitmap(currentPath);
                            if (currentFrame != null) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Message message = Message.obtain();
                message.what = 0;
                message.obj = currentFrame;
                // Drops any frame still queued, so only the newest one is pending.
                handler.removeMessages(0);
                // The delay is the count of the item before index. With counts 100, 200, 300,
                // decoding index 1 waits 100, which is how long frame 0 stays up. Decoding index 0
                // wraps to the last item and waits 300.
                handler.sendMessageDelayed(message,
                        actionSet.getItem(index == 0 ? actionSet.getItemCount() - 1 : index - 1).getCount());
                // Advances after the post so the next task decodes the following frame. The wrap
                // check at the top of run handles the end.
                index++;
            }
            tasks.remove(this);
        }
    }

    /**
     * Clears queued frames and cancels recorded tasks before scheduling, so resuming starts one
     * fresh chain. Playback resumes from the current index, not from 0.
     */
    public void setPaused(boolean paused) {
        Log.v("ActionPlayer", "setPaused=" + paused);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        cancelTasks();
        if (!paused) {
            scheduleTask();
        }
    }

    public void stop() {
        release(true);
    }

    /**
     * Stops the chain first, then drops the handler and the executor. Once handler is null a
     * FrameTask posts nothing, and once executor is null scheduleTask submits nothing. After that
     * the context and view are released.
     */
    public void release(boolean clearImage) {
        Log.v("ActionPlayer", "stop");
        setPaused(true);
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
        if (executor != null && !executor.isShutdown()) {
            // shutdownNow tries to interrupt a decode that is in progress.
            executor.shutdownNow();
            executor = null;
        }
        synchronized (this) {
            context = null;
        }
        Log.v("ActionPlayer", "mContext = null");
        // Empties the view and recycles the bitmap it was showing.
        setBitmap(null);

        if (clearImage) {
            // With clearImage, every child of the view's parent is removed, not only this view.
            if (imageView != null && imageView.getParent() != null) {
                try {
                    ((ViewGroup) imageView.getParent()).removeAllViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        imageView = null;
        cancelTasks();
    }

    /**
     * Flags each task through cancel2, cancels its future with interruption, then empties the map.
     */
    private void cancelTasks() {
        if (tasks != null) {
            for (Map.Entry<FrameTask, Future<?>> task : tasks.entrySet()) {
                task.getKey().cancel2();
                task.getValue().cancel(true);
            }
            tasks.clear();
        }
    }

    /**
     * Shows frame 0 synchronously on the calling thread and sets index to 1, so the next FrameTask
     * continues from the second frame. It does not start the chain; setPaused(false) does that.
     */
    public void restart() {
        index = 0;
        try {
            if (actionSet != null && actionSet.getItem(index) != null) {
                setBitmap(decodeBitmap(actionSet.getItem(index).getName()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        index++;
    }

    /**
     * Takes effect at the next FrameTask. index is kept, and it wraps if it is past the new
     * Group's end.
     */
    public void setActionSet(Group actionSet) {
        this.actionSet = actionSet;
    }

    /**
     * Opens the frame through CatalogManager and decodes it, closing the stream in finally.
     * Returns null when context is null, when decoding yields nothing, or on OutOfMemoryError or
     * any Exception. Every null result is reported to Analytics with errorMsg, which stays empty
     * when no exception was caught.
     */
    private Bitmap decodeBitmap(String path) {
        String errorMsg = "";
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            if (context != null) {
                is = CatalogManager.getInstance().openStream(context, path);
                bitmap = BitmapFactory.decodeStream(new CountingInputStream(is));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            errorMsg = "图片解密失败-OOM-" + e.getClass() + " " + e.getMessage();
            Analytics.logEvent(context, "图片解密失败", "OOM" + e.getClass() + " " + e.getMessage());
            Analytics.logError(context, "图片解密失败-OOM");
        } catch (IOException e) {
            e.printStackTrace();
            errorMsg = "图片解密失败-IO-" + e.getClass() + " " + e.getMessage();
            Analytics.logEvent(context, "图片解密失败", "IO" + e.getClass() + " " + e.getMessage());
            Analytics.logError(context, "图片解密失败-IO");
        } catch (Exception e) {
            errorMsg = "图片解密失败-ERROR-" + e.getClass() + " " + e.getMessage();
            e.printStackTrace();
            Analytics.logEvent(context, "图片解密失败", "ERROR" + e.getClass() + " " + e.getMessage());
            Analytics.logError(context, "图片解密失败");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (bitmap == null) {
            Analytics.logEvent(context, "图片解密失败NULL", errorMsg);
            Analytics.logError(context, errorMsg);
        }
        return bitmap;
    }
}
