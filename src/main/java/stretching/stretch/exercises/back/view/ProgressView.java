/*
 * Draws a circular progress ring: a full circle as the track, with an arc over it that starts at
 * the top and grows clockwise in proportion to progress over maxProgress. Both constructors build
 * the two paints and then call configure with defaults. configure converts dp widths to pixels and
 * stores the colors and max. setProgress stores the value and requests a redraw, and onDraw
 * rebuilds the arc path and sweep gradient on every pass.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import display.DimenUtil;

public class ProgressView extends View {

	private Paint progressPaint;

	private int progress = 0;
	
	private int maxProgress = 100;

	private int trackStrokeWidth;

	private int progressStrokeWidth;

	private int[] gradientColors;

	private Paint arcPaint;

	public ProgressView(Context context) {
		super(context);
		initPaints();
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);

		progressPaint.setStyle(Paint.Style.STROKE);
		// trackStrokeWidth is still 0 at this point; the real width is applied by the configure
		// call below.
		progressPaint.setStrokeWidth(trackStrokeWidth);

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		int color = 0xff66cc80;
		arcPaint.setColor(color);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);

		// Defaults are a 7dp track, a 10dp arc and four copies of one color, so the gradient arc
		// looks solid.
		configure(7, 10,new int[]{color,color,color,color}, color,100);
	}

	public void configure(int trackStrokeWidth, int progressStrokeWidth,int[] gradientColors, int progressColor, int maxProgress){
		this.trackStrokeWidth = DimenUtil.dpToPx(getContext(),trackStrokeWidth);

		this.progressStrokeWidth = DimenUtil.dpToPx(getContext(), progressStrokeWidth);

		this.gradientColors = gradientColors;
		if(progressPaint != null)
			progressPaint.setStrokeWidth(this.trackStrokeWidth);
		progressPaint.setColor(progressColor);

		this.maxProgress = maxProgress;

		if(arcPaint != null)
			arcPaint.setStrokeWidth(this.progressStrokeWidth);
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//draw track circle
		canvas.drawCircle(getWidth()/2, getHeight()/2, getWidth()/2 - progressStrokeWidth/2, progressPaint);
		// The fraction of max is scaled to degrees: for example, progress 25 of 100 gives 90
		// degrees.
		float progressAngle = progress / ((maxProgress * 1.0f)) * 360;

		// The oval is inset by half the arc stroke so the stroke stays inside the view bounds.
		float left = progressStrokeWidth / 2;
		int top = progressStrokeWidth / 2;
		int right = getWidth() - progressStrokeWidth / 2;
		float bottom = getHeight() - progressStrokeWidth / 2;

		Path path = new Path();
		// A start of 270 degrees is the top of the circle, and a positive sweep runs clockwise.
		path.addArc(new RectF(left, top, right, bottom), 270, progressAngle);

		PathMeasure measure = new PathMeasure(path, false);
		float[] currentPosition = new float[2]; // current x,y
		measure.getPosTan(measure.getLength(), currentPosition, null);

		SweepGradient sweepGradient = new SweepGradient(getWidth()/2,getHeight()/2, gradientColors ,null);
		arcPaint.setShader(sweepGradient);
		canvas.drawPath(path, arcPaint);
	}

	/**
	 * This takes effect on the next draw, since no redraw is requested here.
	 */
	public void setPregressMax(int max) {
		maxProgress = max;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
	
	
}
