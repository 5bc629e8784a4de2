/*
 * Draws a dimmed full-screen overlay with a clear circle around an anchor view, plus a small arrow
 * and a white rounded box below it that holds inflated guide text. init sizes everything from
 * screen metrics and builds the content only when the context is an Activity. showAt waits for the
 * anchor's layout, records the circle centre and margins, stores a preference flag, logs analytics
 * and makes the overlay visible. dispatchDraw paints the mask, arrow and box behind the children.
 * The overlay consumes all touches that reach it, and tapping the content hides it.
 */
package stretching.stretch.exercises.back.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import display.DimenUtil;

import stretching.stretch.exercises.back.R;

import analytics.Analytics;

import app.exercise2.SevenMinsPrefs;

public class GuideUserView extends RelativeLayout {

    private int screenHeight;
    private int screenWidth;
    private int circleRadius;
    private int dialogWidth;
    private int dialogHeight;

    private int centerX;
    private int centerY;

    private Paint maskPaint;
    private Paint borderPaint;
    private int arrowSize;

    private View contentView;

    private boolean narrowScreen = false;

    private int cornerRadius;

    public GuideUserView(Context context) {
        super(context);
        init(context);
    }

    public GuideUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The overlay stays hidden until showAt succeeds.
        setVisibility(GONE);

        if (context instanceof Activity) {
            try {
                DisplayMetrics display = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(display);
                screenHeight = display.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
                screenHeight = DimenUtil.getScreenHeight(context);
            }
            screenWidth = DimenUtil.getScreenWidth((Activity) context);
            circleRadius = DimenUtil.dpToPx(context, 40.0F);
            // Integer division comes first, so 1080 px gives 270 * 3 = 810.
            dialogWidth = screenWidth / 4 * 3;
            dialogHeight = screenHeight / 2;

            cornerRadius = DimenUtil.dpToPx(context, 4.0F);

            arrowSize = DimenUtil.dpToPx(context, 6.0F);

            // Below 360 px of box width, the content's icon is hidden to leave room for the text.
            if (dialogWidth < 360) {
                narrowScreen = true;
            }

            addContentView(context);
            initPaints();
        }
    }

    private void addContentView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.guide_user_content, this, false);

        if (narrowScreen) {
            contentView.findViewById(R.id.icon).setVisibility(GONE);
        }

        TextView contentTxt = contentView.findViewById(R.id.content_tv);
        contentTxt.setText(Html.fromHtml(context.getString(R.string.new_workouts_des,
                "<b>" + context.getString(R.string.discover) + "</b>")));

        // The content is arrowSize smaller than the drawn box in both directions; the margins set
        // in showAt inset it inside the box.
        contentView.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth - arrowSize,
                dialogHeight - arrowSize));
        // A tap on the content dismisses the whole overlay.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
        addView(contentView);
    }

    private void initPaints() {
        maskPaint = new Paint();
        maskPaint.setColor(0x8f000000);
        maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        maskPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(0xffffffff);
        borderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        borderPaint.setAntiAlias(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path maskPath = new Path();
        // The outer rectangle runs counter-clockwise on screen while the circle is added
        // clockwise. Under the default winding fill, the circle's inside stays unpainted, leaving
        // the anchor visible.
        maskPath.moveTo(0, 0);
        maskPath.lineTo(0, screenHeight);
        maskPath.lineTo(screenWidth, screenHeight);
        maskPath.lineTo(screenWidth, 0);

        maskPath.addCircle(centerX, centerY, circleRadius, Path.Direction.CW);

        canvas.drawPath(maskPath, maskPaint);

        int spaceBetweenIcon = DimenUtil.dpToPx(getContext(), 20.0F);
        // Arrow height is 3% of screen height. The triangle's vertical edge sits arrowH left of
        // centre, and its tip points further left by 1.5 times that.
        int arrowH = (int) (screenHeight * 0.03f);
        int startY = centerY + circleRadius + spaceBetweenIcon;
        float arrowX = centerX - arrowH;

        Path path = new Path();
        path.moveTo(arrowX, startY);
        path.lineTo(arrowX - arrowH * 1.5f, startY + arrowH);
        path.lineTo(arrowX, startY + arrowH);
        path.lineTo(arrowX, startY);
        canvas.drawPath(path, borderPaint);

        try {
            // The box's top edge meets the arrow's base, and the box is centred horizontally on
            // the screen.
            RectF rectF = new RectF((screenWidth - dialogWidth) / 2, startY + arrowH,
                    screenWidth - ((screenWidth - dialogWidth) / 2), startY + arrowH + dialogHeight);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, borderPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.dispatchDraw(canvas);
    }

    public void showAt(final View anchor) {
        if (anchor == null) {
            return;
        }
        // Posting lets the anchor finish layout, so its on-screen location and size are valid.
        // Screen coordinates are then used directly as drawing coordinates.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int[] point = new int[2];
                    anchor.getLocationOnScreen(point);
                    centerX = point[0] + anchor.getWidth() / 2;
                    centerY = point[1] + anchor.getHeight() / 2;

                    LayoutParams layoutParams = (LayoutParams) contentView.getLayoutParams();
                    // Equals startY + arrowH from dispatchDraw, so the content's top aligns with
                    // the box's top.
                    layoutParams.topMargin = (int) (centerY + circleRadius + screenHeight * 0.03f +
                            DimenUtil.dpToPx(getContext(), 20.0F));
                    // Box left plus half the arrow size, so with the narrower content width it
                    // sits centred in the box.
                    layoutParams.leftMargin = (screenWidth - dialogWidth) / 2 + arrowSize / 2;
                    invalidate();

                    SevenMinsPrefs.setBooleanPref(getContext(), "guide_is_show", true);
                    Analytics.onGuideShown();

                    setVisibility(VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
