/*
 * Supplies a horizontal strip of day cells to a RecyclerView, where each position is startDate
 * plus that many days. Each cell shows the day of the month and either a short localized weekday
 * name or a "today" label. Its colour marks it as the selected day, a day after maxDate, or an
 * ordinary day. setSelectedDate rebinds only the old and new cells and then tells the listener.
 * The start and end setters change the range without notifying the list, so callers must refresh
 * it themselves.
 */
package stretching.stretch.exercises.back.dialog.weightsetdialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.exercise2.DateUtils;
import stretching.stretch.exercises.back.R;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateViewHolder>
{
    public static class DateViewHolder extends RecyclerView.ViewHolder
    {
        public TextView valueText;
        public TextView abbrText;

        public DateViewHolder(View itemView)
        {
            super(itemView);
            valueText = itemView.findViewById(R.id.value_text);
            abbrText = itemView.findViewById(R.id.abbr_text);
        }
    }

    /**
     * Receives the previous and the new selection, and is called only when the selected day
     * actually changes.
     */
    public interface OnDateSelectedListener
    {
        void onDateSelected(Date oldDate, Date newDate);
    }

    private Context context;
    private Date startDate;
    private Date endDate;
    private Date selectedDate;
    /**
     * maxDate only affects colouring here: cells after it are greyed, but the adapter itself does
     * not stop them from being selected.
     */
    private Date maxDate;
    private DateAdapter.OnDateSelectedListener listener;
    private SimpleDateFormat dateFormat;

    public DateAdapter(Context _context)
    {
        initialize(_context);
    }

    private void initialize(Context _context)
    {
        // The default range runs from one year before now to one year after: end is now plus one
        // year, and start takes two years off that same calendar.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, 1);
        Date endDate = cal.getTime();
        cal.add(Calendar.YEAR, -2);
        Date startDate = cal.getTime();
        this.context = _context;
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedDate = new Date();
        this.maxDate = new Date();
        // The "E" pattern gives the abbreviated weekday name in the device's configured locale.
        this.dateFormat = new SimpleDateFormat("E", this.context.getResources().getConfiguration().locale);
    }

    /**
     * Position 0 is startDate, and Calendar handles month and year rollover; for example, a start
     * of 30 Jan plus position 3 gives 2 Feb.
     */
    public Date getDateAt(int position)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.startDate);
        cal.add(Calendar.DATE, position);
        return cal.getTime();
    }

    public Date getSelectedDate()
    {
        return this.selectedDate;
    }

    @Override
    public int getItemCount()
    {
        // The +1 makes the range include both startDate and endDate.
        return DateUtils.daysBetween(this.startDate, this.endDate) + 1;
    }

    @Override
    public void onBindViewHolder(DateAdapter.DateViewHolder holder, int position)
    {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.add(Calendar.DATE, position);

        holder.valueText.setText("" + cal.get(Calendar.DATE));

        if (DateUtils.isSameDay(cal.getTime(), Calendar.getInstance().getTime()))
        {
            holder.abbrText.setText(context.getResources().getString(R.string.today));
        }
        else
        {
            holder.abbrText.setText(dateFormat.format(cal.getTime()));
        }

        Calendar selectedCal = Calendar.getInstance();
        selectedCal.setTime(this.selectedDate);

        // The selection colour takes priority, so a selected day after maxDate still shows as
        // selected; other days after maxDate get the lighter grey.
        if (DateUtils.isSameDay(cal.getTime(), selectedCal.getTime()))
        {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }
        else if (cal.getTime().after(maxDate))
        {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_d6));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_d6));
        }
        else
        {
            holder.valueText.setTextColor(context.getResources().getColor(R.color.gray_6d));
            holder.abbrText.setTextColor(context.getResources().getColor(R.color.gray_6d));
        }
    }

    @Override
    public DateAdapter.DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item, parent, false);
        return new DateAdapter.DateViewHolder(view);
    }

    /**
     * Inverse of getDateAt: the day offset of a date counted from startDate.
     */
    public int getPosition(Date date)
    {
        return DateUtils.daysBetween(this.startDate, date);
    }

    /**
     * Neither range setter notifies the adapter, so the caller must call notifyDataSetChanged, as
     * HorizontalDatePicker does.
     */
    public void setEndDate(Date date)
    {
        this.endDate = date;
    }

    public void setMaxDate(Date date)
    {
        this.maxDate = date;
    }

    public void setSelectedDate(Date date)
    {
        // Selecting the same day again, even at a different time, causes no redraw and no listener
        // call.
        if (!DateUtils.isSameDay(this.selectedDate, date))
        {
            Date oldDate = this.selectedDate;
            // The old position is read before selectedDate is overwritten, so that exactly the old
            // cell and the new cell are rebound.
            int oldPosition = getPosition(oldDate);
            this.selectedDate = date;
            notifyItemChanged(oldPosition);
            notifyItemChanged(getPosition(this.selectedDate));

            if (this.listener != null)
            {
                this.listener.onDateSelected(oldDate, this.selectedDate);
            }
        }
    }

    public void setOnDateSelectedListener(DateAdapter.OnDateSelectedListener listener)
    {
        this.listener = listener;
    }

    public void setStartDate(Date date)
    {
        this.startDate = date;
    }
}
