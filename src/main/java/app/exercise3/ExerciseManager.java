/*
 * Holds one shared manager with the application context and the content items loaded from the item
 * repository. init stores the context, hands it to the toast, screen and image helpers, then loads
 * items, and reloadItems refreshes them later. reconcileMissingFiles syncs each kind-1 item's
 * count and subtitle with whether the file at its detail path exists.
 */
package app.exercise3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.ui.ImageLoader;
import app.ui.ScreenUtil;
import app.ui.ToastUtil;

import model.ContentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.listener2.StringDecoder;

public class ExerciseManager {

    private final List<ContentItem> items = new ArrayList<>();
    private final List<ContentItem> loadedItems = new ArrayList<>();
    private final List<Activity> activities = new ArrayList<>();
    public String languageTag = StringDecoder.decode("", "");
    private Context context;
    public Locale locale;
    public boolean enabled = false;
    public int count = 0;
    public float ratio = 0.07f;
    public boolean paused = false;

    private static class Holder {
        /**
         * Created when Holder is first touched, that is on the first getInstance call, and JVM
         * class initialization makes that construction happen once.
         */
        private static ExerciseManager instance = new ExerciseManager();
    }

    private ExerciseManager() {

    }

    public static ExerciseManager getInstance(Context context) {

        try {
            // Only the first non-null context is kept, and as its application context; init later
            // overwrites it unconditionally.
            if (Holder.instance.context == null && context != null)
                Holder.instance.context = context.getApplicationContext();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return Holder.instance;
    }

    public List<ContentItem> getLoadedItems() {
        return loadedItems;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
        ToastUtil.init(context);
        ScreenUtil.setContext(context);
        ImageLoader.getInstance().init(context);
        reloadItems();
    }

    public void reloadItems() {
        List<ContentItem> list = repository.ItemRepository.getInstance().loadItems(context);
        // A null or empty result leaves the earlier items in place rather than clearing them.
        if (list != null && list.size() > 0) {
            getLoadedItems().clear();
            getLoadedItems().addAll(list);
        }
    }

    /**
     * Returns true if any kind-1 file is missing: count 2 then drops to 0, while count 1 stays 1
     * yet still sets the result.
     */
    public boolean reconcileMissingFiles() {
        boolean ret = false;
        for (ContentItem content : getLoadedItems()) {
            if (content != null && content.getKind() == 1) {
                String path = content.getDetailUrl(context);
                File f = new File(path);
                if (!f.exists()) {
                    int count = content.getCount();
                    if (count == 2) {
                        count = 0;
                    }
                    content.setCount(count);
                    ret = true;
                } else if (f.exists()) {
                    // For an existing file, count becomes 2 and subtitle the absolute path, unless
                    // count is already 2 and the detail URL is empty.
                    if (content.getCount() != 2 || !TextUtils.isEmpty(content.getDetailUrl(context))) {
                        content.setCount(2);
                        content.setSubtitle(f.getAbsolutePath());
                    }
                }
            }
        }
        return ret;
    }
}
