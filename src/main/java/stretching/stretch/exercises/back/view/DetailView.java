/*
 * Draws one circle per id in a daily record's id list, in a grid with a fixed column count. Each
 * circle's style depends on whether the record holds an exercise for that id and whether that
 * exercise has pauses. setData indexes the exercises by id and requests a redraw. onMeasure and
 * onDraw both read the data without a check, so setData must run before the view is measured or
 * drawn.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.exercise2.DailyRecord2;
import app.exercise2.ExerciseRecord;

public class DetailView extends View {

	private float width;
	private float radius;
	private float gap;
	private Paint paint;

	private DailyRecord2 data;
	private int color;
	private Map<Integer, ExerciseRecord> states;

	private final int columns;

	public DetailView(Context context) {
		super(context);
		paint = new Paint();
		gap = 4;
		columns = 14;
		states = new HashMap<>();
	}

	@Override
	public void onDraw(Canvas canvas) {
		for (int i = 0; i < data.ids.size(); i++) {
			int column = i % columns;
			int row = i / columns;
			// Centers sit 2*radius+gap apart, and the first is offset by radius+2*gap; with radius
			// 10 and gap 4, column 0 gives 18 and column 1 gives 42.
			float cx = (column * 2 + 1) * radius + (column + 2) * gap;
			float cy = radius + (radius * 2 + gap) * row;
			paint.setColor(color);

			if (states.containsKey(data.ids.get(i))) {
				if (states.get(data.ids.get(i)).pauses.size() > 0) {
					// paused exercise: outlined circle with a pause sign
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawCircle(cx, cy, radius - 0.5f, paint);
					canvas.drawLine(cx - radius * 0.33333334f, cy - radius * 0.6f, cx - radius * 0.33333334f, cy + radius * 0.6f, paint);
					canvas.drawLine(cx + radius * 0.33333334f, cy - radius * 0.6f, cx + radius * 0.33333334f, cy + radius * 0.6f, paint);
				} else {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(cx, cy, radius - 0.5f, paint);
				}
			} else {
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawCircle(cx, cy, radius - 0.5f, paint);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = Math.round(width);
		// Integer division gives the index of the last row; with 15 ids and 14 columns that is 1,
		// so radius 10 and gap 4 give 24+20, plus one pixel.
		int measuredHeight = Math.round((data.ids.size() - 1) / columns * (radius * 2 + gap) + radius * 2) + 1;
		super.setMeasuredDimension(measuredWidth, measuredHeight);
	}

	public void setData(DailyRecord2 dailyRecord) {
		data = dailyRecord;
		states.clear();
		for (ExerciseRecord exercise : dailyRecord.exercises) {
			// A later exercise with the same id replaces an earlier one.
			states.put(exercise.id, exercise);
		}
		invalidate();
	}
}
