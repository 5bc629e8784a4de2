/*
 * Paints one fixed-size calendar day cell. It fills a white background, then draws the day number:
 * white on a blue dot when the day's record has items, otherwise in one of two colors chosen by
 * whether the day's month equals selectedMonth. The four-argument constructor is the one that sets
 * size, bounds and dot size. setData must be called before the first draw, because onDraw reads
 * the DayInfo fields directly.
 */
package app.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import training.DayInfo;

import java.util.Calendar;

import app.util3.FontProvider;

import stretching.stretch.exercises.back.R;

public class CalendarDayView extends View {
    private DayInfo data;
    private int day;
    private float margin = 2.0f;
    private int month;
    private int year;
    private Context context;
    private Paint paint;
    private float density;
    private int height;
    private int selectedMonth;
    private Rect bounds = null;
    private int width;
    private float dotRadius;
    Rect textBounds = new Rect();

    public CalendarDayView(Context context, int selectedMonth) {
        super(context);
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);

        float dateTextSize;
        // getDimension returns pixels already scaled for the display, so the 14 fallback is a raw
        // pixel size.
        try {
            dateTextSize = this.context.getResources().getDimension(R.dimen.calendar_date);
        } catch (Exception e) {
            e.printStackTrace();
            dateTextSize = 14f;
        }
        this.paint.setTextSize(dateTextSize);
        this.paint.setTypeface(FontProvider.getInstance().getTypeface(context));
        // The field's initial 2.0 is replaced by 3 here, and then by the calendar_magin dimension
        // when that lookup succeeds.
        this.margin = 3f;
        try {
            float dimension = context.getResources().getDimension(R.dimen.calendar_magin);
            this.margin = dimension;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, zero-based MONTH and YEAR.
        this.day = calendar.get(5);
        this.month = calendar.get(2);
        this.year = calendar.get(1);
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        this.density = metrics.density;
        this.selectedMonth = selectedMonth;
    }

    public CalendarDayView(Context context, int width, int height, int selectedMonth) {
        this(context, selectedMonth);
        this.width = width;
        this.height = height;
        this.bounds = new Rect(0, 0, width, height);
        // Dot diameter of 26 dp in pixels; at density 3 this is 78, and onDraw halves it to a 39
        // px radius.
        this.dotRadius = context.getResources().getDisplayMetrics().density * 26.0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int color;
        super.onDraw(canvas);
        // -1 is opaque white as an ARGB int. The shared paint's style and width are reset on every
        // draw because later steps change them.
        this.paint.setColor(-1);
        this.paint.setStyle(Style.FILL);
        this.paint.setStrokeWidth(0.0f);
        this.paint.setAntiAlias(true);
        canvas.drawRect(this.bounds, this.paint);
        // A dot is drawn only when the record exists and has at least one item; otherwise only the
        // number's color changes.
        if (this.data.record != null && this.data.record.getItems().size() > 0) {
            this.paint.setColor(getResources().getColor(R.color.main_blue));
            this.paint.setStyle(Style.FILL);
            canvas.drawCircle(((float) this.width) / 2.0f, ((float) this.height) / 2.0f, this.dotRadius / 2.0f, this.paint);
            paint = this.paint;
            color = -1;
        } else if (this.selectedMonth == this.data.month) {
            paint = this.paint;
            color = -2144128205;
        } else {
            paint = this.paint;
            color = -2894893;
        }
        paint.setColor(color);
        String date = String.valueOf(this.data.dayOfMonth);
        float dimension = 14f;
        try {
            // The text size is reloaded from lw_calendar_date_text_size on each draw, replacing
            // the calendar_date size set in the constructor.
            dimension = context.getResources().getDimension(R.dimen.lw_calendar_date_text_size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.paint.setTextSize(dimension);
        this.paint.getTextBounds(date, 0, date.length(), this.textBounds);
        this.paint.setTextAlign(Align.CENTER);
        // The baseline is the vertical center plus half the measured glyph height. For example,
        // height 100 and glyph bounds 20 tall put the baseline at 60, so the digits span 40 to 60.
        canvas.drawText(date, (float) (this.width / 2), (float) ((this.height / 2) + (this.textBounds.height() / 2)), this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reports the size given at construction and ignores the parent's measure specs.
        super.setMeasuredDimension(this.width, this.height);
    }

    public void setData(DayInfo data2) {
        this.data = data2;
    }

    public DayInfo getData() {
        return this.data;
    }
}
