/*
 * A square view that draws a circular countdown: a gradient arc that grows counter-clockwise from
 * the top, with the current count as centered text. The caller constructs it with a pixel size,
 * sets the total duration with setSpeed, and may move the start back with setElapsedSeconds. Each
 * onDraw pulls the count from the CountChangeListener and recomputes the sweep from wall-clock
 * time. The view therefore advances only when something triggers a redraw.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import stretching.stretch.exercises.back.R;

public class CountDownView extends View {
  private int size;
  private float padding;
  private float inset;

  private Paint paint = null;
  private RectF arcBounds;
  private String countText = "";
  private int gradientStart;
  /**
   * -1 marks no end color, in which case the arc is drawn in the solid start color. An opaque
   * white resource color has the same int value.
   */
  private int gradientEnd = -1;

  private int lastCount = Integer.MAX_VALUE;
  private CountChangeListener countListener;
  private int count = 0;
  private float sweepAngle;
  private long startTime;
  /**
   * Sweep rate in degrees per millisecond.
   */
  private float speed;
  private int textColorRes = R.color.white;
  private float density;
  private Context context;

  public CountDownView(Context context) {
    super(context);
  }

  public CountDownView(Context context, int size) {
    this(context);
    this.context = context;
    this.size = size;

    float density = context.getResources().getDisplayMetrics().density;
    this.density = density;
    this.padding = 5.0f * density;
    this.inset = 4.0f * density;

    this.paint = new Paint();
    this.gradientStart = getResources().getColor(R.color.green_gradual_start_color);
    this.gradientEnd = getResources().getColor(R.color.green_gradual_end_color);
    this.paint.setColor(this.gradientStart);

    this.paint.setAntiAlias(true);
    // The arc is inset by 1.2 times the inset on every side. For example, with density 2 and size
    // 200 the bounds run from 9.6 to 190.4, which keeps the 8 px stroke inside the view.
    this.arcBounds =
        new RectF(inset * 1.2f, inset * 1.2f, this.size - this.inset * 1.2f,
            this.size - this.inset * 1.2f);
  }

  private void updateSweep() {
    long current = System.currentTimeMillis();
    long delta = current - startTime;
    // Negative so the arc is drawn counter-clockwise; for example, a speed of 0.012 with 15000 ms
    // elapsed gives a sweep of -180 degrees.
    sweepAngle = -delta * speed;
  }

  public void setElapsedSeconds(int elapsed) {
    // Moves the start time back so the arc resumes at the matching angle; for example, 10 elapsed
    // seconds put startTime 10000 ms in the past.
    startTime = System.currentTimeMillis() - elapsed * 1000L;
  }

  public int getTextColor() {
    return getResources().getColor(textColorRes);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    paint.setStrokeWidth(4.0f * this.density);
    int width = getWidth();
    if (gradientEnd != -1) {
      Shader shader = new LinearGradient(0, 0, width,
          4.0f * density, new int[] { gradientStart, gradientEnd }, null, Shader.TileMode.CLAMP);
      this.paint.setShader(shader);
    } else {
      this.paint.setColor(this.gradientStart);
    }

    this.paint.setStyle(Paint.Style.STROKE);

    // Starts at 270 degrees, the top of the circle. The extra degree still draws a 1-degree arc
    // when the sweep is 0.
    canvas.drawArc(this.arcBounds, 270, sweepAngle + 1, false, this.paint);
    this.paint.setStrokeWidth(0);
    if (this.countListener != null) {
      int count = this.countListener.getCount();
      this.count = count;
      this.countText = String.valueOf(count);
    }
    this.paint.setTextSize(50.0f * this.density);
    this.paint.setTextAlign(Paint.Align.CENTER);

    // Replaces the arc gradient with a single-color shader, because the paint's shader would
    // otherwise override the plain text color.
    Shader shader = new LinearGradient(0, 0, width, 4.0f * density,
            new int[]{getTextColor(), getTextColor()}, null, Shader.TileMode.CLAMP);
    this.paint.setShader(shader);
    this.paint.setColor(getTextColor());
    this.paint.setStyle(Paint.Style.FILL);

    this.paint.measureText(countText);
    Paint.FontMetrics fontMetrics = this.paint.getFontMetrics();

    // The baseline is shifted by half the sum of the font's top and bottom (top is negative),
    // which centers the glyphs vertically in the square.
    canvas.drawText(countText, (float) this.size / 2,
            this.size / (float) 2 - (fontMetrics.bottom + fontMetrics.top) / 2, this.paint);

    // The sweep is computed after drawing, so each frame shows the angle computed at the end of
    // the previous draw.
    updateSweep();
    this.lastCount = this.count;
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Always reports size by size, ignoring the parent's measure specs.
    setMeasuredDimension(this.size, this.size);
  }

  public void setCountChangeListener(CountChangeListener listener) {
    this.countListener = listener;
  }

  public void setSpeed(int totalTime) {
    // One full turn over totalTime seconds; for example, 30 seconds gives 360 / 30000 = 0.012
    // degrees per millisecond.
    speed = 360.0f / (totalTime * 1000);
  }

  public void setTextColor(int textColorRes) {
    this.textColorRes = textColorRes;
  }

  public interface CountChangeListener {
    int getCount();
  }
}
