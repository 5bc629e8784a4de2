/*
 * Assembles the configuration for an explore screen. A Builder gathers the host activity, a card
 * listener and native workouts, and build() adds a fixed table that maps numeric module type ids
 * to the class names of each module and its view-object class. The built ExploreData holds the
 * builder's own collections rather than copies and exposes them through getters. release() is the
 * teardown step: it drops the activity and listener references, calls release() on each presenter
 * in the presenter map, and then empties that map.
 */
package app.explore;

import app.explore.workout.ModuleItem;
import app.explore.workout.WorkoutData;
import app.explore.workout.WorkoutListData;

import android.app.Activity;

import com.cylalor.explore.module.AdsCardModule;
import com.cylalor.explore.module.BigCardBottomModule;
import com.cylalor.explore.module.BigCardCenterModule;
import com.cylalor.explore.module.BigCardTopModule;
import com.cylalor.explore.module.DoubleCardListModule;
import com.cylalor.explore.module.GridCardListModule;
import com.cylalor.explore.module.HorizontalListModule;
import com.cylalor.explore.module.HorizontalListWithSublistModule;
import com.cylalor.explore.module.ItemListModule;
import com.cylalor.explore.module.MyTrainingModule;
import com.cylalor.explore.module.PageListModule;
import com.cylalor.explore.module.SelectHListModule;
import com.cylalor.explore.module.SelfSpreadModule;
import com.cylalor.explore.module.SimpleCardModule;
import com.cylalor.explore.module.TipsCardModule;
import com.cylalor.explore.module.TipsListModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import callback.CardListener;
import presenter.ModulePresenter;

public class ExploreData {
    /**
     * Maps a module type id to the module class name from Class.getName(). After build() the ids
     * are 1 to 6, 8 to 16 and 18, with no entries for 7 or 17.
     */
    private Map<Integer, String> moduleNames;
    /**
     * Maps the same ids to the name of each module's view-object class. Nested classes appear in
     * Outer$Inner form, so for id 1 the name ends in BigCardTopModule$BigCardTopModuleVo.
     */
    private Map<Integer, String> moduleVoNames;
    /**
     * getPresenters returns this same map, so entries callers put there are the ones release()
     * tears down.
     */
    private Map<Integer, ModulePresenter> presenters;
    private Activity activity;
    private CardListener dataProvider;
    private List<ModuleItem> modules;
    /**
     * Workouts keyed by id; Builder.addNativeWorkout refuses a second entry with the same id.
     */
    private Map<Long, WorkoutData> nativeWorkouts;
    private Map<Long, WorkoutListData> otherWorkouts;
    private String sortType;
    private ExploreData(Activity activity, List<ModuleItem> modules, Map<Integer, String> moduleVoNames, Map<Integer, String> moduleNames, CardListener dataProvider, Map<Integer, ModulePresenter> presenters, Map<Long, WorkoutData> nativeWorkouts, Map<Long, WorkoutListData> otherWorkouts, String sortType) {
        this.modules = modules;
        this.moduleNames = moduleNames;
        this.moduleVoNames = moduleVoNames;
        this.dataProvider = dataProvider;
        this.presenters = presenters;
        this.nativeWorkouts = nativeWorkouts;
        this.otherWorkouts = otherWorkouts;
        this.activity = activity;
        this.sortType = sortType;
    }

    /**
     * After this call, getActivity() and getDataProvider() return null. An exception from any
     * presenter's release(), or a null map value, ends the loop and is only printed, so presenters
     * later in iteration order are not released; clear() still runs afterwards.
     */
    public void release() {
        dataProvider = null;
        activity = null;
        if (presenters != null) {
            try {
                for (Integer key : presenters.keySet()) {
                    presenters.get(key).release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            presenters.clear();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public CardListener getDataProvider() {
        return dataProvider;
    }

    public Map<Integer, String> getModuleNames() {
        return moduleNames;
    }

    public Map<Integer, String> getModuleVoNames() {
        return moduleVoNames;
    }

    public Map<Integer, ModulePresenter> getPresenters() {
        return presenters;
    }

    public Map<Long, WorkoutListData> getOtherWorkouts() {
        return otherWorkouts;
    }

    public Map<Long, WorkoutData> getNativeWorkouts() {
        return nativeWorkouts;
    }

    public String getSortType() {
        return sortType;
    }

    public List<ModuleItem> getModules() {
        return modules;
    }

    /**
     * Collects the inputs for ExploreData. Each setter returns the builder for chaining, and
     * build() must come last because it adds the module tables.
     */
    public static class Builder {
        private List<ModuleItem> modules;
        private Map<Integer, String> moduleNames;
        private Map<Integer, String> moduleVoNames;
        private Activity activity;
        private CardListener dataProvider;
        private Map<Integer, ModulePresenter> presenters;
        private Map<Long, WorkoutData> nativeWorkouts;
        private Map<Long, WorkoutListData> otherWorkouts;
        private String sortType;

        /**
         * Every collection starts empty, sortType defaults to "sort", and dataProvider stays null
         * unless setDataProvider is called.
         */
        public Builder(Activity activity) {
            this.modules = new ArrayList<>();
                this.moduleNames = new HashMap<>();
                this.moduleVoNames = new HashMap<>();
                this.presenters = new HashMap<>();
                this.nativeWorkouts = new HashMap<>();
                this.otherWorkouts = new HashMap<>();
                this.sortType = "sort";
            this.activity = activity;
        }

        /**
         * Records both class names under moduleId. A repeated id overwrites the earlier entry, so
         * calling build() twice leaves the same mappings.
         */
        private Builder registerModule(int moduleId, Class moduleClazz, Class moduleVoClazz) {
            moduleNames.put(moduleId, moduleClazz.getName());
            moduleVoNames.put(moduleId, moduleVoClazz.getName());
            return this;
        }

        /**
         * A null item throws NullPointerException. A repeated id throws RuntimeException before
         * the put, so the first workout with that id is kept.
         */
        public Builder addNativeWorkout(WorkoutData workoutItem) {
            Objects.requireNonNull(workoutItem);
            if (nativeWorkouts.containsKey(workoutItem.getId())) {
                throw new RuntimeException("NativeWorkout workoutId cannot be repeated");
            }
            nativeWorkouts.put(workoutItem.getId(), workoutItem);
            return this;
        }

        public ExploreData build() {
            // module type id -> module class and its view-object class
            registerModule(10, BigCardBottomModule.class, BigCardBottomModule.BigCardBottomModuleVo.class);
            registerModule(1, BigCardTopModule.class, BigCardTopModule.BigCardTopModuleVo.class);
            registerModule(11, BigCardCenterModule.class, BigCardCenterModule.ModuleVo.class);
            registerModule(2, TipsCardModule.class, TipsCardModule.TipsModuleVo.class);
            registerModule(3, PageListModule.class, PageListModule.ListModuleVo.class);
            registerModule(4, AdsCardModule.class, AdsCardModule.AdsCardModuleVo.class);
            registerModule(5, SelfSpreadModule.class, SelfSpreadModule.SelfSpreadModuleVo.class);
            registerModule(6, MyTrainingModule.class, MyTrainingModule.MyTrainingModuleVo.class);
            registerModule(8, SelectHListModule.class, SelectHListModule.SelectHListModuleVo.class);
            registerModule(9, HorizontalListModule.class, HorizontalListModule.ModuleVo.class);
            registerModule(18, HorizontalListWithSublistModule.class, HorizontalListWithSublistModule.ModuleVo.class);
            registerModule(13, ItemListModule.class, ItemListModule.ItemListModuleVo.class);
            registerModule(12, DoubleCardListModule.class, DoubleCardListModule.ModuleVo.class);
            registerModule(14, SimpleCardModule.class, SimpleCardModule.SimpleCardModuleVo.class);
            registerModule(15, GridCardListModule.class, GridCardListModule.ModuleVo.class);
            registerModule(16, TipsListModule.class, TipsListModule.TipsListModuleVo.class);
            // Hands over the builder's own map and list instances, so anything added through this
            // builder after build() also appears in the returned object and in any other object
            // built from it.
            return new ExploreData(this.activity, this.modules, this.moduleVoNames, this.moduleNames, this.dataProvider, this.presenters, this.nativeWorkouts, this.otherWorkouts, this.sortType);
        }

        public Builder setDataProvider(CardListener listener) {
            this.dataProvider = listener;
            return this;
        }
    }
}
