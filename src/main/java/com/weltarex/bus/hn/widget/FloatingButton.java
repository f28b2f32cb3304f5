/*
 * Shows an icon as a draggable overlay window. The constructor fills in a
 * WindowManager.LayoutParams object obtained from the application, and each move rewrites its x
 * and y and hands it to updateViewLayout. A touch that comes up within 35 pixels of where it went
 * down on both axes is delivered as a click to the listener stored by setOnClickListener; a larger
 * one ends with a final position update instead. The finger's offset inside the view, captured on
 * ACTION_DOWN, keeps the same point of the icon under the finger while dragging.
 */
package com.weltarex.bus.hn.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weltarex.bus.hn.ARKApplication;
import com.weltarex.bus.hn.R;

public class FloatingButton extends ImageView {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private OnClickListener clickListener;

    /**
     * Latest event position in screen coordinates; rawY has the visible display frame's top
     * subtracted in onTouchEvent.
     */
    private float rawX;
    private float rawY;

    private float touchOffsetY;
    private float touchOffsetX;

    private boolean moved = false;
    /**
     * -1 until the first ACTION_DOWN records the raw press position.
     */
    private float lastRawY = -1;
    private float lastRawX = -1;

    private int iconRes = R.drawable.ico_debug;

    public FloatingButton(Context context) {
        super(context);
        windowManager =
                (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        ARKApplication app = (ARKApplication) getContext().getApplicationContext();
        // The params object comes from the application rather than being created here, so the
        // fields set below change that shared instance.
        layoutParams = app.getWindowParams();
        moved = false;

        setImageResource(iconRes);

        // TYPE_PHONE makes this a system overlay window. FLAG_NOT_TOUCH_MODAL lets touches outside
        // the icon reach windows behind it, and FLAG_NOT_FOCUSABLE keeps the overlay from taking
        // key focus.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        rawX = event.getRawX();
        rawY = event.getRawY() - statusBarHeight;

        // The method returns true for every action, so this view consumes the whole gesture and
        // the framework's own click detection never runs.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                moved = false;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();
                break;
            case MotionEvent.ACTION_UP:
                // Distances are measured from the raw position where this touch went down.
                float diffY = event.getRawY() - lastRawY;
                lastRawY = event.getRawY();
                float diffX = event.getRawX() - lastRawX;
                lastRawX = event.getRawX();
                // Example: going down at raw (100, 200) and coming up at (120, 240) gives diffY 40
                // > 35, so the touch counts as a drag and no click is sent.
                if (Math.abs(diffY) > 35 || Math.abs(diffX) > 35) {
                    moved = true;
                }
                if (moved) {
                    moved = false;
                    updatePosition();
                } else {
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                }
                // The offsets are cleared after each gesture; the next ACTION_DOWN sets them again
                // before any ACTION_MOVE uses them.
                touchOffsetY = 0;
                touchOffsetX = 0;
                break;
        }
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }


    /**
     * Example: touching the view at (20, 30) inside it with rawX 220 and a corrected rawY 530 puts
     * the window at (200, 500). updateViewLayout only works once this view has been added to the
     * window manager.
     */
    private void updatePosition() {
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }
}
