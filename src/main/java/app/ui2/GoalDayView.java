/*
 * Draws one day of a goal strip. A day that is not completed shows a thin gray ring with the
 * formatted date inside, in the goal color and bold when it falls on the current day. A completed
 * day shows a goal icon scaled to the full cell. The five-argument constructor delegates to the
 * four-argument one, which sets up the paint and loads and scales the icon, and then records the
 * completion flag. onMeasure reports the fixed constructor size.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.listener2.StringDecoder;
import app.exercise2.DateUtils;
import app.util3.FontProvider;

import stretching.stretch.exercises.back.R;

public class GoalDayView extends View {

    private int width, height;

    private Paint paint;
    private Context context;

    private int day, month, year;
    private float density;

    private Rect clipBounds = null;
    private long timeMillis;

    private int outlineColor = 0;
    private float strokeInset = 0.0f;
    private int goalColor = 0;
    private Bitmap goalBitmap;
    private boolean completed;

    public GoalDayView(Context context, int width, int height, long timeMillis, boolean completed) {
        this(context, timeMillis, width, height);

        clipBounds = new Rect(0, 0, width, height);
        this.completed = completed;
    }

    public GoalDayView(Context context, long timeMillis, int width, int height) {
        super(context);

        this.width = width;
        this.height = height;
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(this.context.getResources().getDimension(R.dimen.calendar_date));
        paint.setTypeface(FontProvider.getInstance().getTypeface(context));
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Half a dp inset, matching half of the 1dp stroke, keeps the ring inside the view: at
        // density 3 the stroke is 3px, and a 90px view gets radius 45 - 1.5 = 43.5, whose outer
        // edge reaches exactly 45.
        strokeInset = (0.5f * dm.density);

        Calendar c = Calendar.getInstance();
        this.day = c.get(Calendar.DAY_OF_MONTH);
        this.month = c.get(Calendar.MONTH);
        this.year = c.get(Calendar.YEAR);
        this.density = context.getResources().getDisplayMetrics().density;

        this.timeMillis = timeMillis;

        goalColor = getResources().getColor(R.color.goal_color);

        outlineColor = 0xFFBABCBF;


        goalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_goal_complete);
        // The icon is stretched to the cell size so onDraw can place it at 0,0 without further
        // math.
        goalBitmap = scaleBitmap(goalBitmap, width, height);
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Separate x and y factors allow non-uniform stretching: a 48x48 icon for a 96x96 view
            // gets 2.0 on both axes.
            Matrix matrix = new Matrix();
            // resize the bitmap
            matrix.preScale((float) newWidth / width, (float) newHeight / height);


            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            // Bitmap.createBitmap can hand back the source itself when no transform is needed.
            // Only a new copy lets the no-longer-referenced source be recycled. Null input or any
            // exception yields null, which onDraw treats as no icon.
            if (resizeBitmap.equals(bitmap)) {
                return resizeBitmap;
            } else {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (!resizeBitmap.isRecycled()) {
                    return resizeBitmap;
                }
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both timestamps are reduced to the start of their day, so any time on the current day
        // counts as today.
        boolean isToday = DateUtils.startOfDayMillis(timeMillis) == DateUtils.startOfDayMillis(System.currentTimeMillis());

        if (!completed) {
            paint.setColor(outlineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1.0f * density);
            canvas.drawCircle(width / 2, height / 2, width / 2 - strokeInset, paint);
            SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("", ""), Locale.CHINA);
            String day = sdf.format(new Date(timeMillis));
            paint.setTextSize(this.context.getResources().getDimension(R.dimen.calendar_date));
            if (!isToday) {
                paint.setColor(outlineColor);
            } else {
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                paint.setColor(goalColor);
            }
            paint.setStyle(Paint.Style.FILL);
            // The text is centered horizontally by subtracting half its measured width. Its
            // baseline is pushed below center by 0.65 times the measured width of a decoded sample
            // string.
            canvas.drawText(day, width / 2 - paint.measureText(day) / 2.0f, height / 2 + 1.3f *paint.measureText(StringDecoder.decode("", ""))/2.0f, paint);
        } else {
            if (goalBitmap != null && !goalBitmap.isRecycled()) {
                canvas.drawBitmap(goalBitmap, 0, 0, paint);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.setMeasuredDimension(width, height);
    }
}
