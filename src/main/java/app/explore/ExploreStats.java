/*
 * Routes analytics events from the explore screens to the listener from
 * ProgressLoader.getEventListener(), each as an event tag plus one attribute string built from ids
 * and types. Most methods fire at once and silently drop the event when no listener is set. The
 * module-show, content-show and search methods instead go through track(), which holds events in
 * pendingEvents while ready is false. logPageShow() sends its own event and then calls
 * flushPending() to replay them, and markNotReady() starts buffering again.
 */
package app.explore;

import android.content.Context;
import android.text.TextUtils;

import core.ProgressLoader;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExploreStats {
    /**
     * Shared by all callers on any thread; it starts false, so buffered events wait for the first
     * logPageShow().
     */
    private static boolean ready = false;
    /**
     * Copy-on-write, so flushPending() iterates a snapshot and a track() call adding from another
     * thread cannot break the loop; each entry is the tag and attributes joined by '%'.
     */
    private static List<String> pendingEvents = new CopyOnWriteArrayList<>();

    /**
     * Sets ready before replaying, so each track() call inside the loop goes to the listener
     * rather than being queued again.
     */
    private static void flushPending() {
        ready = true;
        try {
            for (String event : pendingEvents) {
                try {
                    // A limit of 2 splits only at the first '%', so attributes may contain '%' but
                    // tags must not; 'explore_search_show%' gives [explore_search_show, '']
                    // because a positive limit keeps the trailing empty part.
                    String[] parts = event.split("%", 2);
                    track(parts[0], parts[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The queue is emptied after the loop, so events replayed while no listener was set
            // are gone, not kept.
            pendingEvents.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After this, events sent through track() queue again until the next logPageShow().
     */
    public static void markNotReady() {
        ready = false;
    }

    // Events tracked before the page is shown are queued and replayed by flushPending()
    private static void track(String eventTag, String attributes) {
        try {
            // When ready but no listener is set, the event is dropped rather than queued.
            if (ready) {
                if (ProgressLoader.getEventListener() != null) {
                    ProgressLoader.getEventListener().onEvent(eventTag, attributes);
                }
            } else {
                pendingEvents.add(eventTag + "%" + attributes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logWorkoutBack(Context context, long id, int index) {
        // Attributes join id and index with '_', e.g. id 12 and index 3 give '12_3'.
        String attributes = id + "_" + index;

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("workout_back", attributes);
        }
    }

    public static void logWorkoutComplete(Context context, long id) {
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("workout_complete", "" + id);
        }
    }

    public static void logWorkoutStart(Context context, long id) {
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("workout_start", "" + id);
        }
    }

    public static void logWorkoutPageShow(Context context, long id) {
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_workoutpage_show", "" + id);
        }
    }

    public static void logWorkoutPageFrom(Context context, String from) {
        // Null or empty sources are not reported at all.
        if (TextUtils.isEmpty(from)) {
            return;
        }
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_workoutpage_from", "" + from);
        }
    }

    public static void logWorkoutPageDownload(Context context, long id) {
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_workoutpage_download", "" + id);
        }
    }

    public static void logWorkoutPageFree(Context context, long id) {
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_workoutpage_free", "" + id);
        }
    }

    public static void logWorkoutListShow(Context context, int type) {
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_workoutlist_show", "" + type);
        }
    }

    public static void logWorkoutListClick(Context context, int type, long id) {
        String attributes = type + "_" + id;

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_workoutlist_click", attributes);
        }
    }

    public static void logActionIntroBack(Context context, long id, int index) {
        String attributes = id + "_" + index;

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_actionintro_back", attributes);
        }
    }

    public static void logDownloadWorkoutTime(Context context, long duration) {
        // Milliseconds become whole seconds by truncation: 2999 ms reports '2'.
        int seconds = (int) (duration / 1000);
        String attributes = "" + seconds;

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_download_workout_time", attributes);
        }
    }

    public static void logLoadRewardVideoTime(Context context, long duration) {
        // Same truncating millisecond-to-second conversion as logDownloadWorkoutTime.
        String attributes = "" + (int) (duration / 1000);

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_load_rewardvideo_time", attributes);
        }
    }

    public static void logServerUpdateStart(int oneType, int twoType) {
        String attributes = oneType + "_" + twoType;

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_server_update_start", attributes);
        }
    }

    public static void logServerUpdateSuccess(int oneType, int twoType) {
        String attributes = oneType + "_" + twoType;

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_server_update_success", attributes);
        }
    }

    public static void logServerUpdateError(int oneType, int twoType, String error) {
        // The error text follows a double underscore: types 1 and 2 with error 'io' give
        // '1_2__io'; a null error appears as 'null' through string concatenation.
        String attributes = oneType + "_" + twoType + "__" + error;

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_server_update_error", attributes);
        }
    }

    /**
     * Same attribute layout as the server update events, sent under the explore_update_* tags.
     */
    public static void logUpdateStart(int oneType, int twoType) {
        String attributes = oneType + "_" + twoType;

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_update_start", attributes);
        }
    }

    public static void logUpdateSuccess(int oneType, int twoType) {
        String attributes = oneType + "_" + twoType;

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_update_success", attributes);
        }
    }

    public static void logUpdateError(int oneType, int twoType, String error) {
        String attributes = oneType + "_" + twoType + "__" + error;

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_update_error", attributes);
        }
    }

    public static void logPageShow(Context context, boolean showUp) {
        // showUp picks the attribute value sent with the page-show event.
        String attributes = showUp ? "showdialogpv" : "pv";

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_page_show", attributes);
        }
        // Runs after the page-show event is sent, so the listener receives it before any queued
        // event.
        flushPending();
    }

    public static void logPageScrollUp(Context context) {
        String attributes = "pv";

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_page_scroll_up", attributes);
        }
    }

    public static void logModuleShow(Context context, int moduleId) {
        String attributes = "" + moduleId;
        // Buffered through track() until the page is shown.
        track("explore_module_show", attributes);
    }

    public static void logModuleClick(Context context, int moduleId) {
        String attributes = moduleId + "";

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_module_click", attributes);
        }
    }

    public static void logModuleClickMore(Context context, int moduleId) {
        String attributes = moduleId + "";

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_module_click_more", attributes);
        }
    }

    public static void logModuleScrollLeft(Context context, int moduleId) {
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_module_scroll_left", "" + moduleId);
        }
    }

    public static void logModuleScrollRight(Context context, int moduleId) {
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_module_scroll_right", "" + moduleId);
        }
    }

    public static void logContentShow(Context context, int moduleId, int contentType, long contentId, long workoutListId) {
        // Buffered like logModuleShow; the key's last part depends on workoutListId, as built by
        // buildKey.
        String attributes = buildKey(moduleId, contentType, contentId, workoutListId);
        track("explore_content_show", attributes);
    }

    public static void logContentClick(Context context, int moduleId, int contentType, long contentId, long workoutListId) {
        String attributes = buildKey(moduleId, contentType, contentId, workoutListId);

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_content_click", attributes);
        }
    }

    public static String buildKey(int moduleId, int contentType, long contentId, long workoutListId) {
        // A positive workoutListId wins over contentId: buildKey(3, 1, 42, 7) gives '3_1_list:7',
        // while a workoutListId of 0 or -1 gives '3_1_42'.
        return "" + moduleId + "_" + contentType + "_" + (workoutListId > 0 ? "list:" + workoutListId : contentId);
    }

    /**
     * Always the content-id shape of buildKey, whatever list id might apply.
     */
    public static String buildContentKey(int moduleId, int contentType, long contentId) {
        return moduleId + "_" + contentType + "_" + contentId;
    }

    /**
     * Always the list shape of buildKey, even for a zero or negative id.
     */
    public static String buildListKey(int moduleId, int contentType, long workoutListId) {
        return moduleId + "_" + contentType + "_list:" + workoutListId;
    }

    public static void logContentSublistClick(Context context, int moduleId, int contentType, long contentId) {
        // Passing -1 forces the content-id form of the key.
        String attributes = buildKey(moduleId, contentType, contentId, -1);

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_content_sublist_click", attributes);
        }
    }

    public static void logUpDialog() {
        String attributes = "pv";

        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_up_dialog", attributes);
        }
    }

    public static void logSearchShow(Context context) {
        // Queued with empty attributes while the page is not yet shown.
        track("explore_search_show", "");
    }

    public static void logSearchClickTag(Context context, String key) {
        track("explore_search_click_tag", "" + key);
    }

    public static void logSearchWorkoutListClick(Context context, long id) {
        track("explore_search_result_workout_list_click", "" + id);
    }

    public static void logSearchResultWorkoutClick(Context context, long id) {
        track("explore_search_result_workout_click", "" + id);
    }

    public static void logCreate() {
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_create", "create");
        }
    }

    public static void logCreateSuccess(int oneType, int twoType) {
        String attributes = oneType + "_" + twoType;
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_create_success", attributes);
        }
    }

    public static void logCreateError(int oneType, String twoType, String detailType) {
        // twoType and detailType are joined by ':::' instead of '_', e.g. 2, 'net', 'timeout' give
        // '2_net:::timeout'.
        String attributes = oneType + "_" + twoType + ":::" + detailType;
        if (ProgressLoader.getEventListener() != null) {
            ProgressLoader.getEventListener().onEvent("explore_create_error", attributes);
        }
    }

    public static void logSearchButtonClick(Context context, String key) {
        // This and the two search-page methods after it go through track(), so they are buffered
        // while ready is false.
        track("explore_search_page_search_btn_click", key);
    }

    public static void logSearchQuit(Context context, String key) {
        track("explore_search_page_search_quit", key);
    }

    public static void logSearchHintClick(Context context, String key, String source) {
        // Key and source are joined by '_'.
        track("explore_search_page_hint_click", key + "_" + source);
    }

}
