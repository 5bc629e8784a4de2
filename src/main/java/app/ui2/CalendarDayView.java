/*
 * Draws one square day cell of a month calendar: a white background, a filled blue circle when the
 * day's DailyRecord has items, and the day number centered in the cell. The four-argument
 * constructor fixes the size, and onMeasure reports it unchanged. setData must be called before
 * the first draw because onDraw reads the CalendarDay directly.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Calendar;

import app.exercise2.CalendarDay;
import app.exercise2.DailyRecord;

import app.util3.FontProvider;

import stretching.stretch.exercises.back.R;

public class CalendarDayView extends View {
    Rect textBounds;

    private int width, height;
    private float circleSize = 0;
    private float margin = 2.0f;

    private Paint paint;
    private CalendarDay data;
    private Context context;

    private int day, month, year;
    private int today;

    private Rect bounds = null;
    private float density;

    public CalendarDayView(Context context, int today) {
        super(context);
        this.textBounds = new Rect();

        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        // Fallback text size in pixels, used when the dimension lookup throws.
        float textSize = 14;
        try {
            textSize = context.getResources().getDimension(R.dimen.calendar_date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paint.setTextSize(textSize);
        paint.setTypeface(FontProvider.getInstance().getTypeface(context));

        try {
            margin = context.getResources().getDimension(R.dimen.calendar_magin);
        } catch (Exception e) {
            e.printStackTrace();
            margin = 3.0f;
        }

        Calendar c = Calendar.getInstance();
        this.day = c.get(Calendar.DAY_OF_MONTH);
        this.month = c.get(Calendar.MONTH);
        this.year = c.get(Calendar.YEAR);
        this.density = context.getResources().getDisplayMetrics().density;
        this.today = today;
    }

    public CalendarDayView(Context context, int width, int height, int today) {
        this(context, today);
        this.width = width;
        this.height = height;
        bounds = new Rect(0, 0, width,
                height);
        DisplayMetrics di = context.getResources().getDisplayMetrics();
        // The circle diameter is 26dp; at density 2.0 that is 52px, which gives a 26px radius in
        // onDraw.
        this.circleSize = 26.0f * di.density;
    }

    public CalendarDay getData() {
        return data;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.WHITE);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0.0f);
        paint.setAntiAlias(true);
        canvas.drawRect(bounds, paint);

        DailyRecord dr = data.dailyRecord;

        // Color choice: days with recorded items get white text on the blue circle. Otherwise a
        // day whose month equals the today value gets semi-transparent dark gray (alpha 0x80), and
        // every other day gets light gray.
        if (dr != null && dr.getItems().size() > 0) {
            paint.setColor(getResources().getColor(R.color.main_blue));
            paint.setStyle(Paint.Style.FILL);
            float circleHalfSize = circleSize / (float) 2;

            canvas.drawCircle(width / 2.0f, height / 2.0f,
                    circleHalfSize, paint);
            paint.setColor(Color.WHITE);
        } else if (today == data.month) {
            paint.setColor(0x80333333);
        } else {
            paint.setColor(0xFFD3D3D3);
        }

        String day = String.valueOf(data.day);

        float textSize = 14;
        try {
            textSize = context.getResources().getDimension(R.dimen.lw_calendar_date_text_size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        paint.setTextSize(textSize);
        paint.getTextBounds(day, 0, day.length(), textBounds);
        paint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits half the glyph bounds below the center so the digits look vertically
        // centered: for a 100px cell and 20px-tall bounds, y is 50 + 10 = 60.
        canvas.drawText(
                day,
                width / 2,
                height / 2 + textBounds.height()
                        / 2, paint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and reports the constructor size, so a view built
        // with the two-argument constructor measures as 0x0.
        super.setMeasuredDimension(width, height);
    }

    public void setData(CalendarDay data) {
        this.data = data;
    }

}
