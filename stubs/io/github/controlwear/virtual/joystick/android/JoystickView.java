// Stand-in for the virtual joystick library, which no registry here serves: a View that turns touches into an
// angle (degrees counter-clockwise from the right) and a strength (0-100 of the radius) and draws a knob.
package io.github.controlwear.virtual.joystick.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class JoystickView extends View {

    public interface OnMoveListener {
        void onMove(int angle, int strength);
    }

    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnMoveListener onMoveListener;
    private float knobX = Float.NaN;
    private float knobY = Float.NaN;

    public JoystickView(Context context) {
        this(context, null);
    }

    public JoystickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        knobPaint.setColor(Color.argb(160, 255, 255, 255));
        knobPaint.setStyle(Paint.Style.FILL);
    }

    public void setOnMoveListener(OnMoveListener listener) {
        this.onMoveListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                move(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                release();
                performClick();
                break;
            case MotionEvent.ACTION_CANCEL:
                release();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = radius();
        if (radius <= 0) {
            return;
        }
        float x = Float.isNaN(knobX) ? getWidth() / 2f : knobX;
        float y = Float.isNaN(knobY) ? getHeight() / 2f : knobY;
        // Only the knob is drawn here; the library also draws the background and border circles
        // around it.
        canvas.drawCircle(x, y, radius * 0.35f, knobPaint);
    }

    private void move(float x, float y) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        double dx = x - centerX;
        double dy = centerY - y;
        double distance = Math.hypot(dx, dy);
        float radius = radius();

        int angle = 0;
        if (distance > 0) {
            double degrees = Math.toDegrees(Math.atan2(dy, dx));
            if (degrees < 0) {
                degrees += 360;
            }
            angle = (int) Math.round(degrees) % 360;
        }
        int strength = radius > 0 ? (int) Math.min(100, Math.round(distance * 100 / radius)) : 0;

        if (radius > 0 && distance > radius) {
            knobX = (float) (centerX + dx * radius / distance);
            knobY = (float) (centerY - dy * radius / distance);
        } else {
            knobX = x;
            knobY = y;
        }
        invalidate();
        // Here onMove fires only on touch events; the library also repeats it on a timer while the
        // joystick is held still.
        if (onMoveListener != null) {
            onMoveListener.onMove(angle, strength);
        }
    }

    private void release() {
        knobX = Float.NaN;
        knobY = Float.NaN;
        invalidate();
        if (onMoveListener != null) {
            onMoveListener.onMove(0, 0);
        }
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }
}
