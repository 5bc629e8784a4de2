/*
 * Shows the saved warm-up levels in a list and turns the user's choice into a saved order of
 * exercise categories. afterInit loads the levels and binds them to an adapter, and countChecked
 * counts the enabled ones. saveLevels stores each level's preference, moves enabled levels ahead
 * of disabled ones and expands each level into categories with addItemsForLevel. It then inserts
 * category 13 second and saves the list. The isInited3 flag, shared by saveLevels and
 * addItemsForLevel, keeps levels 0 and 1 from adding categories 6 and 7 twice.
 */
package ui.holder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import training.ExerciseCategory;
import training.WarmUpType;

import java.util.ArrayList;

import app.adapter.GuideSortGroupAdapter;

import app.common.SortPreferences;

import stretching.stretch.exercises.back.R;

public class LevelHolder extends BaseHolder {
    ArrayList<WarmUpType> levels;
    GuideSortGroupAdapter adapter;
    RecyclerView recyclerView;
    public int selectedLevel;
    public LevelHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initViews() {
        recyclerView = itemView.findViewById(R.id.guide_level_layout);
    }

    @Override
    protected void afterInit() {
        levels=SortPreferences.getAbilities(context);
        adapter = new GuideSortGroupAdapter(context,levels);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }
    boolean isInited3=false;
    /**
     * Appends the categories for one level type to items. Types 0 and 1 give 6 and 7, but only
     * once until isInited3 is reset. Type 2 gives 8, type 3 gives 9, 11, 10 and 12, and type 4
     * gives 14. Any other type adds nothing.
     */
    public void addItemsForLevel(ArrayList<ExerciseCategory> items,int level){
        ExerciseCategory exerciseCategory=null;
        switch (level) {
            case 0:
            case 1:
                if(isInited3)return;
                items.add(new ExerciseCategory(6));
                items.add(new ExerciseCategory(7));
                isInited3=true;
                break;
            case 2:
                exerciseCategory=new ExerciseCategory(8);
                break;
            case 3:
                items.add(new ExerciseCategory(9));
                items.add(new ExerciseCategory(11));
                items.add(new ExerciseCategory(10));
                exerciseCategory=new ExerciseCategory(12);
                break;
            case 4:
                exerciseCategory=new ExerciseCategory(14);
                break;

        }

        if(exerciseCategory==null)return;
        items.add(exerciseCategory);
    }

    /**
     * Returns how many non-null levels are enabled and leaves selectedLevel at the type of the
     * last enabled one. selectedLevel stays -1 when none is enabled or when levels or context is
     * null.
     */
    public int countChecked() {
        int cnt = 0;
        selectedLevel = -1;
        if(levels!=null&&context!=null){
            for (WarmUpType level:levels
                 ) {
                if(level!=null&&level.enabled){
                    cnt++;
                    selectedLevel=level.type;
                }
            }
        }
        return cnt;
    }

    public void saveLevels() {
        if(levels!=null&&context!=null){

            ArrayList<ExerciseCategory> sort=new ArrayList<>();
            for (int i = 0; i < levels.size(); i++) {
                WarmUpType level = levels.get(i);
                if (level == null) continue;
                level.saveGuidePreference(context);
            }

            WarmUpType[] warmUpTypes = new WarmUpType[levels.size()];
            warmUpTypes = levels.toArray(warmUpTypes);

            // Bubble pass that swaps only a disabled level followed by an enabled one, so enabled
            // levels move first and each group keeps its order; enabled flags false, true, false,
            // true become true, true, false, false.
            for (int i = 0; i < warmUpTypes.length - 1; i++) {
                for (int j = 0; j < warmUpTypes.length - 1 - i; j++) {
                    WarmUpType t1 = warmUpTypes[j];
                    WarmUpType t2 = warmUpTypes[j + 1];
                    if (!t1.enabled && t2.enabled) {
                        WarmUpType temp = warmUpTypes[j];
                        warmUpTypes[j] = warmUpTypes[j + 1];
                        warmUpTypes[j + 1] = temp;
                    }
                }
            }

            sort.clear();
            // Reset so that the first of levels 0 or 1 in the sorted order adds categories 6 and 7
            // again.
            isInited3 = false;
            // Example: sorted types 3 then 0 give 9, 11, 10, 12, 6, 7, which becomes 9, 13, 11,
            // 10, 12, 6, 7 after the insert below; that insert at index 1 needs at least one
            // category in sort.
            for (int i = 0; i < warmUpTypes.length; i++) {
                addItemsForLevel(sort, warmUpTypes[i].type);
            }


            // 插入到第二个位置
            sort.add(1, new ExerciseCategory(13));
            SortPreferences.saveSortOrderFirst(context, sort);
        }
    }
}
