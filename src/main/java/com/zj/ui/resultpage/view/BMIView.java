/*
 * Draws a horizontal BMI scale made of six colored segments bounded by seven BMI thresholds, with
 * a unit label above, axis labels below, a class label and a rounded marker placed at the current
 * value. onMeasure first lays out the segment x-bounds and the bar height from the width, then
 * builds the paints and sums the text and bar heights into the view height. onDraw resets the
 * shared cursorY to startY and runs the draw steps from top to bottom, each advancing cursorY.
 * drawUnitText stores rulerBaseY, which drawRuler needs, so the marker is drawn last, over the
 * bar. setBMIValue rounds the value, picks the segment index and requests a redraw.
 */
package com.zj.ui.resultpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.math.BigDecimal;

import stretching.stretch.exercises.back.R;

import colors.BmiColors;

import app.listener2.StringDecoder;

public class BMIView extends View {
	
	/**
	 * Segment indexes 0 to 5; each selects a pair in segmentBounds, a color in barColors, a label
	 * in stateLabels and the thresholds bmiThresholds[i] and bmiThresholds[i + 1].
	 */
	private final int   stateThin      = 0;
	private final int   stateNormal    = 1;
	private final int   stateOverweight= 2;
	private final int   statePreObese  = 3;
	private final int   stateObeseI    = 4;
	private final int   stateObeseII   = 5;
	
	private int[]  barColors;
	private String underweightLabel = StringDecoder.decode("", ""); //bmi < 15
	private String[] stateLabels    = {StringDecoder.decode("", ""),StringDecoder.decode("", ""),StringDecoder.decode("", ""),StringDecoder.decode("", ""),StringDecoder.decode("", ""),StringDecoder.decode("", "")};
	private String severeObeseLabel = StringDecoder.decode("", ""); //bmi > 40
	
	//  渐变板  的各个阈值
	private final float[] bmiThresholds = {15f,16f,18.5f,25f,30f,35f,40f};
	
	private final String[] axisLabels = {StringDecoder.decode("", ""),StringDecoder.decode("", ""),StringDecoder.decode("", ""),StringDecoder.decode("", ""),StringDecoder.decode("", ""),StringDecoder.decode("", ""),StringDecoder.decode("", "")}; //x轴坐标标签
     
    private float bmiValue;//保留2位小数后的bmi值
    private float viewHeight;
    private int viewWidth;
    /**
     * Running y shared by the draw steps; each step adds the height it used so the next one starts
     * below it.
     */
    private float cursorY;
	private Paint unitPaint;//显示单位
	private Paint xCoordinatePaint;//x坐标画笔
	private Paint statePaint;//显示状态文字
	private Paint rulerPaint;//尺子画笔
	
	//渐变板顶部的y，尺子从此处开始绘制
	private float rulerBaseY;
	
	private String unitText = StringDecoder.decode("", "");//显示单位
	
	private int stateIndex = 0;
	
	/**
	 * Flat pairs: segmentBounds[2i] is the left x and segmentBounds[2i + 1] the right x of segment
	 * i, filled by computeLayout.
	 */
	private float[] segmentBounds = new float[6*2];//每个渐变板区间的起始x和结束x
	
	private float barHeight;
	private String bmiText = StringDecoder.decode("", "");
	
	/**
	 * Extra top offset set by initPaints, nonzero only when the ruler's value text is taller than
	 * the unit text; onDraw restarts cursorY here.
	 */
	private float startY;
	private String unitColor = "";
	private String xAxisColor = "";
	private String rulerColor = "";
	private String backgroundColor = "";
	
	private float density;//屏幕density
	private float unitTextSize;
	private float xCoordinateSize;
	private float stateTextSize;
	private float rulerWidth;
	private float rulerValueTextSize;
	private float rulerOffsetHeight;
	
	private float segmentGap;
	/**
	 * Bar height in units of a 425-wide design; computeLayout scales it to the actual width.
	 */
	private float rectHeightPx = 56f;
	private float blankPercent = 0.009f;//渐变板之间的空白占总宽度的比例
	
	
	public BMIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources(context);
	}

	public BMIView(Context context) {
		super(context);
		initResources(context);
	}

	/**
	 * 设置BMI值
	 */
	public void setBMIValue(double bmi){
		
		// new BigDecimal(double) keeps the exact binary value, and HALF_UP rounding to two places
		// works on that; bmiText shows the same two digits, so 22.4 becomes "22.40".
		BigDecimal tmpBmi = new BigDecimal(bmi);
		tmpBmi = tmpBmi.setScale(2,BigDecimal.ROUND_HALF_UP);
		bmiValue  = tmpBmi.floatValue();
		bmiText = tmpBmi.toPlainString();
		//根据bmi值判断它属于大的阈值中的哪一个范围
		if (bmi < bmiThresholds[1])     stateIndex = stateThin;
		else if (bmi < bmiThresholds[2])stateIndex = stateNormal;
		else if (bmi < bmiThresholds[3])stateIndex = stateOverweight;
		else if (bmi < bmiThresholds[4])stateIndex = statePreObese;
		else if (bmi < bmiThresholds[5])stateIndex = stateObeseI;
		else                            stateIndex = stateObeseII;
		
		// The segment is chosen from the unrounded bmi, while the marker uses the rounded value:
		// 24.996 stays in segment 2 (18.5 to 25) but rounds to 25.00, so drawRuler places it at
		// that segment's right edge. Values below 16, including those below 15, map to segment 0,
		// and values from 35 up map to segment 5. Only a redraw is requested, since the height
		// does not depend on the value.
		postInvalidate();
	}
	
	
	private void drawSegments(Canvas canvas){
		
		
		// One rectangle per color, spanning cursorY to cursorY + barHeight; the color count must
		// not exceed the six pairs in segmentBounds.
		for (int i = 0; i < barColors.length; i++) {
			Paint barPaint = new Paint();
			barPaint.setColor(barColors[i]);
			
			//cursorY为渐变板顶部,下面代码y轴从上往下是该rect绘制的上下边界
			canvas.drawRect(segmentBounds[i*2], cursorY, segmentBounds[i*2+1], cursorY+barHeight, barPaint);
		}
		// cursorY advances only after all segments are drawn, so every segment shares the same
		// top.
		cursorY += barHeight;
	}
	
	public float getRulerOffsetHeight(){
		// Zero means unset, so a 2 dp default is filled in lazily, and setting 0 restores it; the
		// offset extends the marker above and below the bar.
		if (0 ==rulerOffsetHeight) rulerOffsetHeight = density * 2;
		return rulerOffsetHeight;
	}
	
	private void drawRuler(Canvas canvas){
		
		float centerX = 0;
		// Values outside 15 to 40 pin the marker to the view's left or right edge; inside that
		// range it is interpolated linearly within its own segment, because segments have unequal
		// widths per BMI unit.
		if (bmiValue < bmiThresholds[0]) {//x坐标偏移量
			
			centerX = 0;
		}else {
			if (bmiValue > bmiThresholds[bmiThresholds.length-1])
				centerX = viewWidth;
			else{
				//计算该尺子宽居中的x坐标,
				float lastThrd = bmiThresholds[stateIndex];
				float nextThrd = bmiThresholds[stateIndex+1];
				
				float lastRectX = segmentBounds[stateIndex*2];
				
				float rectWidth = segmentBounds[stateIndex*2+1] - lastRectX;
				
				float moveDistance = bmiValue- lastThrd;
				
				// With width 1000, segment 2 spans about 194.9 to 442.4; bmi 22.37 moves 3.87 of
				// 6.5, about 0.595 of 247.6 px, so centerX is about 342.3.
				centerX = lastRectX + moveDistance/(nextThrd-lastThrd) * rectWidth;
			}
		}
		
		// The marker body spans the bar height plus the offset at both ends, and circles of radius
		// half the ruler width round off the two ends.
		canvas.drawRect(centerX -getRulerWidth() /2, rulerBaseY - getRulerOffsetHeight(), centerX +getRulerWidth() /2, rulerBaseY +barHeight + getRulerOffsetHeight(), rulerPaint);
		
		canvas.drawCircle(centerX, rulerBaseY - getRulerOffsetHeight(), getRulerWidth() /2, rulerPaint);
		canvas.drawCircle(centerX, rulerBaseY +barHeight + getRulerOffsetHeight(), getRulerWidth()/2, rulerPaint);
		
		//尺子上方的bmi文字处理
		float textRightBound = rulerPaint.measureText(bmiText)/2 + centerX;
		float textLeftBound = centerX - rulerPaint.measureText(bmiText)/2;
		
		// With LEFT alignment the text starts at centerX and with RIGHT it ends there, so near an
		// edge the text grows inward instead of being clipped.
		if (textLeftBound < 0) rulerPaint.setTextAlign(Align.LEFT);       //尺子上方bmi文字处于控件范围的左右两边时，如果按照默认居中方式绘制，文字的一部分会超出控件，所以这里按靠左或者靠右方式绘制
		else if (textRightBound - viewWidth > 0)
			rulerPaint.setTextAlign(Align.RIGHT);
		else rulerPaint.setTextAlign(Align.CENTER);

		// The baseline sits one descent above the marker's top cap so descenders clear it;
		// initPaints reserved this height above the unit text.
		canvas.drawText(bmiText,centerX,  rulerBaseY - getRulerOffsetHeight() - rulerPaint.descent(), rulerPaint);
	}
	
	//状态绘制
	private void drawState(Canvas canvas){
		
		statePaint.setTextAlign(Align.CENTER);
		// The state line's baseline is one font spacing below the axis labels.
		cursorY += statePaint.getFontSpacing();
		
        //尝试从文件加载字体
		try {
			 // Any failure, such as a missing file, is swallowed and the paint keeps its previous
			 // typeface.
			 statePaint.setTypeface(Typeface.createFromFile(StringDecoder.decode("", "")));
		}catch (Exception e){}
		
		// The class text takes the color of the value's segment, except outside 15 to 40, where
		// the extra labels and their own colors are used.
		statePaint.setColor(barColors[stateIndex]);
		
		String drawState;
		if (bmiValue < bmiThresholds[0])  {
			drawState = underweightLabel;
			statePaint.setColor(BmiColors.underweightColor());
		}
		else if (bmiValue> bmiThresholds[bmiThresholds.length-1]){
			drawState = severeObeseLabel;
			statePaint.setColor(BmiColors.severeObeseColor());
		}
		else drawState = stateLabels[stateIndex];
		
		canvas.drawText(drawState,viewWidth/2,cursorY,statePaint);
	}
	
	//显示单位
	private void drawUnitText(Canvas canvas){
		
		cursorY += unitPaint.getFontSpacing() - unitPaint.descent();//单位
		// Segments 0 to 2 occupy roughly the left 44% of the width, so for those states the unit
		// text goes to the right edge and otherwise to the left edge, away from the marker.
		if (stateIndex <= stateOverweight){
			unitPaint.setTextAlign(Align.RIGHT);
			canvas.drawText(unitText,viewWidth,cursorY,unitPaint);
		}
		else{
			unitPaint.setTextAlign(Align.LEFT);
			canvas.drawText(unitText,0,cursorY,unitPaint);
		}
		cursorY += unitPaint.descent();//单位
		// Bar top; drawSegments starts here and drawRuler reads it, so this step must run before
		// both.
		rulerBaseY = cursorY;
	}
	
	//x轴坐标标签
	private void drawAxisLabels(Canvas canvas){
		
		cursorY += xCoordinatePaint.getFontSpacing();
		// Label i sits at the start of segment i: the first is left-aligned at x 0, and the rest
		// are centered in the gap before their segment.
		for (int i = 0; i < barColors.length; i++) {
		
			if (i == 0) {
				xCoordinatePaint.setTextAlign(Align.LEFT);
				canvas.drawText(axisLabels[i],segmentBounds[i*2], cursorY, xCoordinatePaint);
			}else {
				xCoordinatePaint.setTextAlign(Align.CENTER);
				canvas.drawText(axisLabels[i], segmentBounds[i * 2] - segmentGap / 2, cursorY, xCoordinatePaint);
			}
		}
		
		xCoordinatePaint.setTextAlign(Align.RIGHT);
		// The seventh label marks the last threshold, right-aligned at the right end of the last
		// segment.
		canvas.drawText(axisLabels[axisLabels.length-1],segmentBounds[segmentBounds.length-1], cursorY, xCoordinatePaint);
		cursorY += xCoordinatePaint.descent();
	}
	
	//计算每一个渐变板的左右边界
	private void computeLayout(){
		// For width 1000 with the defaults: barHeight is 1000 * 56 / 425 ≈ 131.8, the gap is 9,
		// and the six widths share 955 px in the ratio 2:3:7:5:5:5, about 70.7, 106.1, 247.6 and
		// three of 176.9.
		barHeight = viewWidth * (rectHeightPx / 425f);
		float rectWidthPrecent[] = new float[6];
		
		segmentGap = getBlankPercent() * viewWidth;
		
		//每一个渐变板的宽度在总宽度中的占比   (1-blankPercent*5)是所有渐变板总宽不包括空白的比例
		rectWidthPrecent[0] = (2f/27f)*(1f-getBlankPercent()*5);
		rectWidthPrecent[1] = (3f/27f)*(1f-getBlankPercent()*5);
		rectWidthPrecent[2] = (7f/27f)*(1f-getBlankPercent()*5);
		rectWidthPrecent[3] = (5f/27f)*(1f-getBlankPercent()*5);
		rectWidthPrecent[4] = (5f/27f)*(1f-getBlankPercent()*5);
		rectWidthPrecent[5] = (5f/27f)*(1f-getBlankPercent()*5);
		
		
		//每一条渐变板各自的宽度
		float[] rectWidth = new float[6];
		
		for (int i = 0;i < 6; i++){
			rectWidth[i] = viewWidth * rectWidthPrecent[i];
		}
		
		//每个区间的起始bounds和结束bounds
		float start = 0;
		// Segments are laid out left to right with one gap between neighbours; the five gaps plus
		// the widths add up to the full width, so the last segment ends at about viewWidth.
		for (int i = 0; i < 6; i++) {
			segmentBounds[i*2] = start;
			segmentBounds[i*2+1] = start + rectWidth[i];
			start +=rectWidth[i] + segmentGap;
		}
	}

	//初始化类资源
	private void initResources(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		this.density = metrics.density;
		// Labels and colors are loaded from resources once at construction; barColors must be set
		// before any draw step indexes it.
		unitText = context.getString(R.string.label_bmi_unit);
		underweightLabel = context.getString(R.string.label_underweight);
		// Segment i runs from bmiThresholds[i] to bmiThresholds[i + 1] (stateThin is 15-16), and each
		// label names that segment's class.
		stateLabels[stateThin] = context.getString(R.string.label_underweight);
		stateLabels[stateNormal] = context.getString(R.string.label_thin);
		stateLabels[stateOverweight] = context.getString(R.string.label_normal);
		stateLabels[statePreObese] = context.getString(R.string.label_overweight);
		stateLabels[stateObeseI] = context.getString(R.string.label_obeseI);
		stateLabels[stateObeseII] = context.getString(R.string.label_obeseII);


		severeObeseLabel = context.getString(R.string.label_severeObese);
		
		barColors = BmiColors.barColors();
	}
	
	/**
	 * Builds the four paints from the lazy getters and sums the stacked heights into viewHeight;
	 * it needs barHeight from computeLayout and resets cursorY each time it runs.
	 */
	private void initPaints(){
		
		cursorY = 0;
		//单位画笔
		unitPaint = new Paint();//单位画笔
		unitPaint.setAntiAlias(true);            // 抗锯齿
		unitPaint.setColor(Color.parseColor(getUnitTextColor())); //设置颜色
		unitPaint.setTextSize(getUnitTextSize());
		
		xCoordinatePaint = new Paint();        //x坐标画笔
		xCoordinatePaint.setAntiAlias(true);            // 抗锯齿
		xCoordinatePaint.setColor(Color.parseColor(getxCoordinateColor())); //设置颜色
		xCoordinatePaint.setTypeface(Typeface.DEFAULT_BOLD);
		xCoordinatePaint.setTextSize(getxCoordinateSize());
		
		statePaint = new Paint();        //状态画笔
		statePaint.setAntiAlias(true);            // 抗锯齿
		statePaint.setTextSize(getStateTextSize());

		
		rulerPaint = new Paint();
		rulerPaint.setAntiAlias(true);
		rulerPaint.setTypeface(Typeface.DEFAULT_BOLD);
		rulerPaint.setColor(Color.parseColor(getRulerColor()));
		rulerPaint.setTextSize(getRulerValueTextSize());
		
		//计算整个view的高
		//顶部单位文字
		viewHeight = unitPaint.getFontSpacing() - unitPaint.descent();
		// Space the unit line takes above the bar, compared below with the space the ruler text
		// needs.
		float unitHeight = viewHeight + unitPaint.descent();
		viewHeight += unitPaint.descent();
		
		//渐变板
		viewHeight += barHeight;
		
		//x轴标签
		viewHeight += xCoordinatePaint.getFontSpacing();
		viewHeight += xCoordinatePaint.descent();
		
		//下部状态文字
		viewHeight += statePaint.getFontSpacing();
		viewHeight += statePaint.descent();
		
		//尺子顶端文字所需的高度
		float deltY = rulerPaint.descent() + getRulerOffsetHeight() + rulerPaint.getFontSpacing();
		// The descent added and then removed cancels, leaving the offset plus one font spacing.
		deltY -= rulerPaint.descent();
		
		//尺子顶端文字比顶部单位文字高时，整体下移
		if (deltY > unitHeight) {
			float offset = deltY - unitHeight;
			viewHeight += offset;
			cursorY = offset;
		}
        
		startY = cursorY;
	}
	//高度
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width falls back to getWidth() when the measured width is 0, and the layout then
		// follows it.
		viewWidth = getMeasuredWidth();

		if (viewWidth == 0){
			viewWidth = getWidth();
		}
		//计算渐变板的宽度和高度
		computeLayout();
		//初始化基本画笔并计算高度
		initPaints();

		// The height is fixed by the content, ignoring heightMeasureSpec; the +1 covers the
		// fraction lost by the int cast.
		setMeasuredDimension(viewWidth, (int) viewHeight + 1);
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// The background color is read on each draw, so its setter applies on the next redraw; the
		// other colors and text sizes apply only at the next measure.
		Paint bgPaint = new Paint();
		bgPaint.setColor(Color.parseColor(getViewBackGroundColor()));
		canvas.drawRect(0, 0, viewWidth, viewHeight, bgPaint);
		//每次绘制前重置起始y
		cursorY = startY;

		//画单位文字
		drawUnitText(canvas);
		//画渐变板
		drawSegments(canvas);
		//x坐标标签
		drawAxisLabels(canvas);
		//下方状态文字
		drawState(canvas);
		//画bmi尺子
		drawRuler(canvas);
	}
	/**getters and setters**/
	
	public float getBMIValue() {
		return bmiValue;
	}

	public float getBlankPercent() {
		return blankPercent;
	}

	public String getRulerColor() {
		// Null or empty means unset and is replaced with a default; the same holds for the other
		// color getters.
		if ((rulerColor == null)||(rulerColor.equals("")))   rulerColor = StringDecoder.decode("", "");
		return rulerColor;
	}

	public float getRulerValueTextSize() {
		// Size getters treat 0 as unset and derive a dp-based default from density.
		if ((rulerValueTextSize == 0))   rulerValueTextSize = density * 16;
		return rulerValueTextSize;
	}

	public float getRulerWidth() {
		if ((rulerWidth == 0))   rulerWidth = density * 4;
		return rulerWidth;
	}
	
	public float getStateTextSize() {
		if (stateTextSize == 0) stateTextSize = density * 14;
		return stateTextSize;
	}


	public String getUnitTextColor() {
		if ((unitColor == null)||(unitColor.equals("")))   unitColor = StringDecoder.decode("", "");
		return unitColor;
	}

	public float getUnitTextSize() {
		if (unitTextSize == 0) unitTextSize = density * 16;
		return unitTextSize;
	}

	public String getViewBackGroundColor() {
		if ((backgroundColor == null)||(backgroundColor.equals("")))   backgroundColor = StringDecoder.decode("", "");
		return backgroundColor;
	}

	public String getxCoordinateColor() {
		if ((xAxisColor == null)||(xAxisColor.equals(""))) xAxisColor = StringDecoder.decode("", "");
		return xAxisColor;
	}

	public float getxCoordinateSize() {
		//x坐标值文字大小 9dp
		if (xCoordinateSize == 0) xCoordinateSize = density * 9;
		return xCoordinateSize;
	}
	
	/**
	 * This setter and setRectHeightPx change only inputs to computeLayout, so they apply at the
	 * next onMeasure, which they do not request.
	 */
	public void setBlankPercent(float blankPercent) {
		this.blankPercent = blankPercent;
	}

	public void setRectHeightPx(float rectHeightPx) {
		this.rectHeightPx = rectHeightPx;
	}

	public void setRulerColor(String rulerColor) {
		this.rulerColor = rulerColor;
	}

	public void setRulerOffsetHeight(float rulerOffsetHeight) {
		this.rulerOffsetHeight = rulerOffsetHeight;
	}

	public void setRulerValueTextSize(float rulerValueTextSize) {
		this.rulerValueTextSize = rulerValueTextSize;
	}

	/**
	 * Read on every draw through getRulerWidth, so it applies at the next redraw; 0 restores the 4
	 * dp default.
	 */
	public void setRulerWidth(float rulerWidth) {
		this.rulerWidth = rulerWidth;
	}

	public void setStateTextSize(float stateTextSize) {
		this.stateTextSize = stateTextSize;
	}

	public void setUnitTextColor(String unitColor) {
		this.unitColor = unitColor;
	}

	public void setUnitTextSize(float unitTextSize) {
		this.unitTextSize = unitTextSize;
	}

	public void setViewBackGroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setxCoordinateColor(String xAxisColor) {
		this.xAxisColor = xAxisColor;
	}


	public void setxCoordinateSize(float xCoordinateSize) {
		this.xCoordinateSize = xCoordinateSize;
	}
}
