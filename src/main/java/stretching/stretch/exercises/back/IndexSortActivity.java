/*
 * Lets the user reorder exercise categories. The saved order is read from SortPreferences into a
 * RecyclerView. Items are dragged through an ItemTouchHelper built on SwipeCallback. The list is
 * written back when SwipeCallback reports a clear through onClear. A long press starts a drag only
 * when it lands on the item's handle.
 */
package stretching.stretch.exercises.back;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import listener.RecyclerItemTouchListener;

import training.ExerciseCategory;

import java.util.ArrayList;

import app.common.EventLogger;
import app.common.SortPreferences;
import app.util3.SwipeCallback;

import app.adapter.IndexSortAdapter;
import app.adapter.InstructionListAdapter;

public class IndexSortActivity extends ToolbarActivity implements SwipeCallback.ClearListener {

    private RecyclerView recyclerView;
    private IndexSortAdapter adapter;
    /**
     * Loaded from SortPreferences in setupRecycler and saved back in onClear.
     */
    private ArrayList<ExerciseCategory> sortList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_index_sort;
    }

    private void initViews() {
        recyclerView = findViewById(R.id.listview);
    }

    private void initData() {
        setupRecycler();
    }

    private void setupRecycler() {
        sortList = SortPreferences.getSortOrder(this);
        adapter = new IndexSortAdapter(this, sortList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // SwipeCallback is given the adapter to act on and this activity as its clear listener.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeCallback(adapter).setOnClearListener(this));
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(recyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, float dX, float dY) {
                if (adapter != null) {
                    try {
                        // Only ExerciseViewHolder items are logged; clicks on other holder types
                        // do nothing.
                        if (vh instanceof InstructionListAdapter.ExerciseViewHolder) {
                            EventLogger.logWithTags(IndexSortActivity.this, getPageName(), "点击列表item", "16842960");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The holder is cast to SortViewHolder, so long-pressed items must be of that type. dX
            // is compared with the bar's width in pixels: a touch at x 40 on a bar 48 wide starts
            // a drag, while x 60 does not.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, float dX, float dY) {
                // start dragging only when the touch is on the handle area
                if (vh != null && dX <= ((IndexSortAdapter.SortViewHolder) vh).barLayout.getWidth())
                    itemTouchHelper.startDrag(vh);
            }
        });
    }

    @Override
    protected void setupToolbar() {
        // Requires an action bar, because getSupportActionBar is dereferenced directly.
        getSupportActionBar().setTitle(getString(R.string.index_resort));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle the back button
        switch (item.getItemId()) {
            case android.R.id.home:
                //Press Back icon
                finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClear() {
        // Saves sortList as it stands when SwipeCallback signals a clear.
        SortPreferences.saveSortOrder(this, sortList);
        SortPreferences.getSortOrder(this);
    }
}
