/*
 * Draws one fixed-size day cell for a timestamp. It shows either a pre-scaled completion bitmap,
 * or an outlined ring around the day-of-month number, which is bold and in the goal color when the
 * timestamp falls on today. The five-argument constructor delegates to the four-argument one,
 * which loads and scales the bitmap. It then sets bounds and the useBitmap mode that onDraw
 * switches on.
 */
package app.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.util3.FontProvider;
import app.exercise2.DateUtils;

import stretching.stretch.exercises.back.R;

public class GoalDayView extends View {
    private int day;
    private int month;
    private int year;
    private Context context;
    private Paint paint;
    private float density;
    private int height;
    private Bitmap bitmap;
    private int width;
    private float ringInset = 0.0f;
    private int ringColor = 0;
    private int highlightColor = 0;
    private Rect bounds = null;
    private long timeMillis;
    private boolean useBitmap;

    public GoalDayView(Context context, int width, int height, long timeMillis, boolean useBitmap) {
        this(context, timeMillis, width, height);
        this.bounds = new Rect(0, 0, width, height);
        this.useBitmap = useBitmap;
    }

    public GoalDayView(Context context, long timeMillis, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(this.context.getResources().getDimension(R.dimen.calendar_date));
        this.paint.setTypeface(FontProvider.getInstance().getTypeface(context));
        // Half of the 1 dp stroke, subtracted from the ring radius so the stroke's outer edge
        // meets the view edge. At density 3 the stroke is 3 px and the radius is width/2 minus
        // 1.5.
        this.ringInset = (float) (((double) getResources().getDisplayMetrics().density) * 0.5d);
        Calendar c = Calendar.getInstance();
        this.day = c.get(5);
        this.month = c.get(2);
        this.year = c.get(1);
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        this.density = metrics.density;
        this.timeMillis = timeMillis;
        this.highlightColor = getResources().getColor(R.color.goal_color);
        this.ringColor = -4539201;

        // Decoded and scaled to width by height once per view, before useBitmap is set, so it is
        // loaded even in ring mode.
        this.bitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_goal_complete), this.width, this.height);
    }

    /**
     * Scales to the requested size with a matrix and recycles the source unless createBitmap
     * handed back that same object. Returns null for null input, a thrown exception or a recycled
     * result.
     */
    private Bitmap scaleBitmap(Bitmap bitmap2, int newWidth, int newHeight) {
        int i = newWidth;
        int i2 = newHeight;
        if (bitmap2 == null) {
            return null;
        }
        try {
            int width2 = bitmap2.getWidth();
            int height2 = bitmap2.getHeight();
            Matrix matrix = new Matrix();
            // The x and y factors are independent, so the aspect ratio is not kept. For example, a
            // 120 by 90 source scaled to 60 by 60 uses 0.5 and about 0.667.
            matrix.preScale(((float) i) / ((float) width2), ((float) i2) / ((float) height2));
            Bitmap scaleBitmap = Bitmap.createBitmap(bitmap2, 0, 0, width2, height2, matrix, true);
            // When the result is the source itself it must not be recycled, since it is the bitmap
            // being returned.
            if (scaleBitmap.equals(bitmap2)) {
                return scaleBitmap;
            }
            if (!bitmap2.isRecycled()) {
                bitmap2.recycle();
            }
            if (!scaleBitmap.isRecycled()) {
                return scaleBitmap;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int color;
        super.onDraw(canvas);
        // Comparing start-of-day values treats any two times on the same day as equal.
        boolean isToday = DateUtils.startOfDayMillis(this.timeMillis) == DateUtils.startOfDayMillis(System.currentTimeMillis());
        if (!this.useBitmap) {
            this.paint.setColor(this.ringColor);
            this.paint.setStyle(Style.STROKE);
            this.paint.setStrokeWidth(this.density * 1.0f);
            canvas.drawCircle((float) (this.width / 2), (float) (this.height / 2), (((float) (this.width / 2)) - this.ringInset) - 0.0f, this.paint);
            // Pattern d gives the day without a leading zero, for example 5 rather than 05.
            String date = new SimpleDateFormat("d", Locale.CHINA).format(new Date(this.timeMillis));
            this.paint.setTextSize(this.context.getResources().getDimension(R.dimen.calendar_date));
            if (!isToday) {
                paint = this.paint;
                color = this.ringColor;
            } else {
                this.paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint = this.paint;
                color = this.highlightColor;
            }
            paint.setColor(color);
            this.paint.setStyle(Style.FILL);
            // Centers the text by subtracting half its measured width. The baseline sits below
            // center by half of 1.3 times the width of "0", used as a glyph-height estimate; a 20
            // px zero puts it 13 px down.
            canvas.drawText(date, (((float) (this.width / 2)) - (this.paint.measureText(date) / 2.0f)) + 0.0f, (float) ((this.height / 2) + (this.paint.measureText("0") * 1.3f / 2.0f)), this.paint);
        } else if (this.bitmap != null && !this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(this.width, this.height);
    }
}
