/*
 * Wraps a horizontal RecyclerView backed by DateAdapter into a view that picks one day, either by
 * scrolling or by tapping. When a scroll comes to rest, the day in the middle of the visible cells
 * is selected, moved back to maxDate if it would fall after it, and the list jumps to place it
 * near the centre. Taps on days after maxDate are ignored, and any other tap selects and centres
 * its day. The scroll listener is detached around each programmatic jump. Every public setter
 * casts and forwards to the adapter created in setUp, which both constructors call.
 */
package stretching.stretch.exercises.back.dialog.weightsetdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import display.DimenUtil;
import stretching.stretch.exercises.back.R;

public class HorizontalDatePicker extends LinearLayout
{
    private RecyclerView recyclerView;
    /**
     * Defaults to now, matching the adapter's default maxDate.
     */
    private Date maxDate = new Date();
    private RecyclerView.OnScrollListener scrollListener;

    public HorizontalDatePicker(Context context)
    {
        super(context);
        setUp();
    }

    public HorizontalDatePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setUp();
    }

    public void setDateRange(Date startDate, Date endDate)
    {
        // Both ends are changed before a single full refresh, so the item count is recomputed
        // once.
        DateAdapter adapter = ((DateAdapter) this.recyclerView.getAdapter());
        adapter.setStartDate(startDate);
        adapter.setEndDate(endDate);
        adapter.notifyDataSetChanged();
    }

    public void setEndDate(Date date)
    {
        DateAdapter adapter = (DateAdapter) this.recyclerView.getAdapter();
        adapter.setEndDate(date);
        adapter.notifyDataSetChanged();
    }

    public void setMaxDate(Date date)
    {
        // Kept here as well because snapToCenter and the click handler read this copy, while the
        // adapter's copy drives the colouring.
        this.maxDate = date;
        DateAdapter adapter = (DateAdapter) this.recyclerView.getAdapter();
        adapter.setMaxDate(date);
        adapter.notifyDataSetChanged();
    }

    public void setSelectedDate(Date date)
    {
        DateAdapter adapter = (DateAdapter) this.recyclerView.getAdapter();
        adapter.setSelectedDate(date);
        // The position comes from the adapter's selection after the call, so it is computed from
        // the date the adapter now holds.
        int position = adapter.getPosition(adapter.getSelectedDate());
        scrollToCenter(this.recyclerView, position);
    }

    public void setSelectedDateChangeListener(DateAdapter.OnDateSelectedListener listener)
    {
        ((DateAdapter) this.recyclerView.getAdapter()).setOnDateSelectedListener(listener);
    }

    public void setStartDate(Date date)
    {
        DateAdapter adapter = (DateAdapter) this.recyclerView.getAdapter();
        adapter.setStartDate(date);
        adapter.notifyDataSetChanged();
    }

    private void scrollToCenter(RecyclerView recyclerView, int position)
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The offset is half of a fixed 250dp width in pixels, so the target cell starts 125dp
        // from the list's leading edge whatever the actual view width is.
        int centerWidth = DimenUtil.dpToPx(getContext(), 250.0F);
        // Detaching the listener during the jump keeps this programmatic scroll from being handled
        // like a user scroll that would re-enter snapToCenter.
        this.recyclerView.removeOnScrollListener(this.scrollListener);
        layoutManager.scrollToPositionWithOffset(position, centerWidth/2);
        this.recyclerView.addOnScrollListener(this.scrollListener);
    }

    private void snapToCenter(RecyclerView recyclerView)
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
        int visibleStart = layoutManager.findFirstVisibleItemPosition();
        int visibleEnd = layoutManager.findLastVisibleItemPosition();
        Log.e("HorizontalDatePicker", "First:" + visibleStart + "Last:" + visibleEnd);
        // The span is last minus first, rounded down to even. For example, first 10 and last 17
        // gives 7, then 6, and a centre of 13; first 10 and last 16 also gives 13.
        int visibleCount = visibleEnd - visibleStart;
        int centerPosition;

        if ((visibleCount & 1) != 0)
        {
            visibleCount--;
        }

        centerPosition = visibleStart + visibleCount / 2;

        // Determine if we need to back off the center position if it is later than last enabled date
        int maxDatePosition = adapter.getPosition(this.maxDate);

        if (centerPosition > maxDatePosition)
        {
            centerPosition = maxDatePosition;
        }

        scrollToCenter(recyclerView, centerPosition);

        Log.e("HorizontalDatePicker", "NewCenter:" + centerPosition);

        // Selecting here fires the date listener when the day changes, so a scroll that settles on
        // a new day is reported just like a tap.
        adapter.setSelectedDate(adapter.getDateAt(centerPosition));
    }

    private void setUp() {
        LayoutInflater.from(getContext()).inflate(R.layout.horizontal_date_picker, this, true);
        this.recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(layoutManager);
        DateAdapter adapter = new DateAdapter(getContext());
        this.recyclerView.setAdapter(adapter);
        // Starts the list at the adapter's default selection, today.
        layoutManager.scrollToPositionWithOffset(adapter.getPosition(adapter.getSelectedDate()), this.recyclerView.getMeasuredWidth() / 2);
        this.scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state acts: once a drag or fling settles, the centre day is
                // snapped and selected.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Log.d("HorizontalDatePicker", "Scroll state dragging");
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d("HorizontalDatePicker", "Scroll state idle");
                    snapToCenter(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };

        this.recyclerView.addOnScrollListener(this.scrollListener);

        // Clicks arrive through the one ItemClickSupport tied to this RecyclerView, which hooks
        // each item view as it attaches.
        ItemClickSupport.get(this.recyclerView)
                        .setOnItemClickListener(new ItemClickSupport.OnItemClickListener()
                        {
                            @Override
                            public void onItemClick(RecyclerView recyclerView,
                                                    int position,
                                                    View v)
                            {
                                DateAdapter adapter = (DateAdapter) recyclerView.getAdapter();
                                Date date = adapter.getDateAt(position);

                                // Days after maxDate are disabled, so tapping one changes neither
                                // the selection nor the scroll position.
                                if (date.after(maxDate))
                                {
                                    return;
                                }

                                adapter.setSelectedDate(adapter.getDateAt(position));
                                recyclerView.removeOnScrollListener(scrollListener);
                                Log.d("HorizontalDatePicker", "Click:" + position);
                                scrollToCenter(recyclerView, position);
                                recyclerView.addOnScrollListener(scrollListener);
                            }
                        });
    }
}
