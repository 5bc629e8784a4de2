/*
 * Opens MainActivity on chosen tabs and checks which fragment shows, how the drawer and back key
 * move between tabs, and where rows of the home and discover lists lead. startMain creates the
 * activity with a tab extra and idles the main looper, and shownTab finds the one visible
 * fragment. homeList, holderOf and clickRowOf reach rows attached on screen. Several tests first
 * write state the screens read, such as a flag in the remote_config prefs, a saved category order
 * or a finished workout, and only then start MainActivity. Each check ends at the intent a tap
 * started, and some tests then build that activity to inspect it.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;

import app.adapter.IndexSortAdapter;
import app.adapter.WorkoutTabAdapter;
import app.common.SortPreferences;
import app.common.WorkoutHelper;
import app.exercise.fragment.DiscoverFragment;
import app.exercise.fragment.ReminderFragment;
import app.exercise.fragment.SettingFragment;
import app.exercise.fragment.WorkoutTabFragment;
import app.exercise.fragment.WorkoutTabFragment2;
import app.exercise2.WorkoutDao;
import app.training.MyTrainingFragment;
import app.viewholder.HorizontalListViewHolder;
import app.viewholder.RecentViewHolder;
import app.viewholder.SectionHeaderViewHolder;
import app.viewholder.WorkoutItemViewHolder;
import app.viewholder.WorkoutViewHolder;
import startup.AppContext;
import training.DailyRecord;
import training.ExerciseCategory;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        // Gives StatFs queries on the data directory non-zero figures.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // SplashActivity sets the app context before it routes here.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The "tab" extra chooses the starting tab. Idling after setup lets fragment transactions and
     * posted work finish before fragments are examined.
     */
    static MainActivity startMain(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", tab);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Returns the only added, non-hidden fragment, or null if there is none. A second such
     * fragment fails the test at once.
     */
    static Fragment shownTab(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertTrue("one tab shows at a time", shown == null);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * The tab extra picks the tab, the drawer switches tabs, back returns to home. The report
     * tab (1) is left out: its BMIView parses a hidden colour string when it is measured.
     */
    @Test
    public void tabsFromExtraAndDrawerAndBackToHome() {
        // Tab numbers used here: 2 reminder, 3 settings, 6 my training, 7 discover, 0 home.
        assertTrue(shownTab(startMain(2)) instanceof ReminderFragment);
        assertTrue(shownTab(startMain(3)) instanceof SettingFragment);
        assertTrue(shownTab(startMain(6)) instanceof MyTrainingFragment);
        assertTrue(shownTab(startMain(7)) instanceof DiscoverFragment);
        MainActivity main = startMain(0);
        assertTrue(shownTab(main) instanceof WorkoutTabFragment);
        NavigationView nav = main.findViewById(R.id.navigation_view);
        // Triggers the drawer item through its menu, and the item must then also be checked.
        nav.getMenu().performIdentifierAction(R.id.drawer_action_reminder, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof ReminderFragment);
        assertTrue(nav.getMenu().findItem(R.id.drawer_action_reminder).isChecked());
        // Only ACTION_DOWN is sent. Back on a non-home tab must switch to home rather than finish
        // the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof WorkoutTabFragment);
        assertFalse(main.isFinishing());
    }

    /** Back from my training opened over discover returns to discover, then to home. */
    @Test
    public void backFromMyTrainingOverDiscoverReturnsToDiscover() {
        MainActivity main = startMain(7);
        NavigationView nav = main.findViewById(R.id.navigation_view);
        // My training is opened from discover, so the first back returns to discover and the
        // second goes home.
        nav.getMenu().performIdentifierAction(R.id.drawer_action_my_training, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof MyTrainingFragment);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof DiscoverFragment);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownTab(main) instanceof WorkoutTabFragment);
    }

    static RecyclerView homeList(MainActivity main) {
        // Callers look only at attached children, so the list goes through GuideTest.layout before
        // it is returned.
        RecyclerView list = shownTab(main).getView().findViewById(R.id.recyclerView);
        GuideTest.layout(list);
        return list;
    }

    /** The first row on screen held by a holder of the given type, or null. */
    static <T extends RecyclerView.ViewHolder> T holderOf(RecyclerView list, Class<T> type) {
        // Scans attached children in screen order, and isInstance also accepts subclasses. Rows
        // off screen are never seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(vh)) {
                return type.cast(vh);
            }
        }
        return null;
    }

    static String firstSectionTitle(RecyclerView list) {
        // Throws NullPointerException when no section header is on screen.
        return holderOf(list, SectionHeaderViewHolder.class).titleText.getText().toString();
    }

    /** The home tab lists the categories in the stored order; a workout row opens its instruction page. */
    @Test
    public void homeListsCategoriesAndOpensWorkout() {
        MainActivity main = startMain(0);
        RecyclerView list = homeList(main);
        // No order has been saved in this test, and the first section is expected to be the
        // at_home category.
        assertEquals(main.getString(R.string.at_home), firstSectionTitle(list));
        holderOf(list, WorkoutItemViewHolder.class).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InstructionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The header's sort icon opens IndexSortActivity; a drag there saves the order and the home list follows. */
    @Test
    public void indexSortSavesOrderAndHomeFollows() {
        MainActivity main = startMain(0);
        RecyclerView home = homeList(main);
        holderOf(home, SectionHeaderViewHolder.class).sortIcon.performClick();
        // The sort screen is started for a result, and its intent is handed back later through
        // receiveResult so the home tab reloads.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        IndexSortActivity sort = Robolectric.buildActivity(IndexSortActivity.class, started.intent).setup().get();
        RecyclerView list = sort.findViewById(R.id.listview);
        GuideTest.layout(list);
        assertEquals(10, list.getAdapter().getItemCount());
        // What ItemTouchHelper calls on a drag of row 0 below row 2, and when the row is let go.
        ((IndexSortAdapter) list.getAdapter()).onMove(0, 2);
        sort.onClear();
        ArrayList<ExerciseCategory> order = SortPreferences.getSortOrder(sort);
        // After the move, the saved order starts with categories 13, 7 and 6.
        assertEquals(13, order.get(0).category);
        assertEquals(7, order.get(1).category);
        assertEquals(6, order.get(2).category);
        // After RESULT_OK comes back, the rebuilt home list's first header must be the flexibility
        // category.
        shadowOf(main).receiveResult(started.intent, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sort.getString(R.string.flexibility), firstSectionTitle(homeList(main)));
    }

    /** The discover tab lists the app's workouts; a tap opens that workout, whose header shows its description and as many workouts as it lists. */
    @Test
    public void discoverListsWorkoutsAndStartsOne() {
        MainActivity main = startMain(7);
        ViewGroup container = shownTab(main).getView().findViewById(R.id.dis_rl);
        // The rows sit two levels inside dis_rl, in the first child's first child.
        ViewGroup rows = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // There are 25 workout rows, and the first is titled with workout 100.
        assertEquals(25, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0)).getText().toString()
                .startsWith(WorkoutHelper.getTitle(main, 100L)));
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InstructionActivity.class.getName(), next.getComponent().getClassName());
        InstructionActivity page = Robolectric.buildActivity(InstructionActivity.class, next).setup().get();
        RecyclerView list = page.findViewById(R.id.listview);
        GuideTest.layout(list);
        // After layout, child 0 is the header view.
        View header = list.getChildAt(0);
        assertEquals(WorkoutHelper.getDescription(main, 100L),
                ((TextView) header.findViewById(R.id.tv_instruction_des)).getText().toString());
        // 11 adapter items against the header's count of 10, because the header itself takes one
        // position.
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(((TextView) header.findViewById(R.id.tv_exercise_list)).getText().toString()
                .endsWith(" • 10 " + main.getString(R.string.workouts)));
    }

    /** With the new-style flag the home tab is WorkoutTabFragment2; a workout in a category row opens it. */
    @Test
    public void newStyleHomeOpensWorkoutFromCategoryRow() {
        // Writing the flag into the remote_config prefs switches the home tab to the new style
        // without a fetch.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
                .putString("main_page_use_new_style", "true").commit();
        MainActivity main = startMain(0);
        assertTrue(shownTab(main) instanceof WorkoutTabFragment2);
        RecyclerView list = homeList(main);
        // In the new style each category is a HorizontalListViewHolder row with its own inner
        // RecyclerView, which must be laid out before it has children.
        HorizontalListViewHolder row = holderOf(list, HorizontalListViewHolder.class);
        assertEquals(main.getString(R.string.at_home), row.titleText.getText().toString());
        GuideTest.layout(row.recyclerView);
        row.recyclerView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InstructionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tab after the yoga card, which has no tab, scrolls the list to that tab's own row. */
    @Test
    public void newStyleHomeTabScrollsToItsRow() {
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", 0).edit()
                .putString("main_page_use_new_style", "true").commit();
        MainActivity main = startMain(0);
        RecyclerView list = homeList(main);
        ViewGroup tabs = shownTab(main).getView().findViewById(R.id.ly_tab_container_single_line);
        // Picks child 3 of the single-line tab strip.
        ViewGroup tab = (ViewGroup) tabs.getChildAt(3);
        tab.performClick();
        // The scroll advances in posted steps. Twenty 100 ms advances, each followed by a layout,
        // give it two simulated seconds to settle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            GuideTest.layout(list);
        }
        HorizontalListViewHolder row = holderOf(list, HorizontalListViewHolder.class);
        // The first category row now on screen must carry the tapped tab's title.
        assertEquals(((TextView) tab.getChildAt(0)).getText().toString(), row.titleText.getText().toString());
    }

    private static void clickRowOf(RecyclerView list, long id) {
        WorkoutTabAdapter adapter = (WorkoutTabAdapter) list.getAdapter();
        GuideTest.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            int position = list.getChildAdapterPosition(child);
            // Position -1 marks a child not bound to an item, and the size check skips positions
            // past getItems, so only real items are compared by id.
            if (position >= 0 && position < adapter.getItems().size() && adapter.getItems().get(position).getId() == id) {
                RecyclerView.ViewHolder vh = list.getChildViewHolder(child);
                // The challenge card takes clicks on its start button.
                (vh instanceof WorkoutViewHolder ? ((WorkoutViewHolder) vh).buttonLayout : child).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Throws when no attached row has the id, because clickRowOf never scrolls.
        throw new AssertionError("no row for " + id);
    }

    /** The category row opens its list, the challenge row its day plan, the recent card its workout. */
    @Test
    public void homeRoutesCategoryChallengeAndRecentRows() throws Exception {
        ArrayList<ExerciseCategory> order = new ArrayList<>();
        // Saves an order whose only entry is category 13.
        order.add(new ExerciseCategory(13));
        SortPreferences.saveSortOrderFirst(RuntimeEnvironment.getApplication(), order);
        long now = System.currentTimeMillis();
        // A finished workout of type 105 that lasted ten minutes and ended now, with empty id and
        // exercise lists. Saving it gives the home list a recent card.
        JSONObject done = new JSONObject().put("type", 105L).put("start", now - 600000L).put("end", now)
                .put("calories", 12.0).put("ids", new JSONArray()).put("exercises", new JSONArray());
        WorkoutDao.saveWorkout(RuntimeEnvironment.getApplication(),
                new DailyRecord(RuntimeEnvironment.getApplication(), -1, 0, now, new JSONArray().put(done)));
        MainActivity main = startMain(0);
        RecyclerView list = homeList(main);
        // Row 120 must open HiitListActivity, and row 100312 must open
        // TwentyOneDaysChallengeActivity.
        clickRowOf(list, 120L);
        assertEquals(HiitListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickRowOf(list, 100312L);
        assertEquals(TwentyOneDaysChallengeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        RecentViewHolder recent = holderOf(list, RecentViewHolder.class);
        // The recent card is titled with workout 105, and its tap opens InstructionActivity.
        assertEquals(WorkoutHelper.getTitle(main, 105L), recent.workoutNameText.getText().toString());
        recent.workoutLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InstructionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
