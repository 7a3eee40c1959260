// Small replacement for TapTargetView (com.getkeepsafe.taptargetview.TapTargetView) on the
// support library: a view laid over the whole activity (on its decor view) drawing an outer
// circle around the target, the target circle and the title beside the target, in the target's
// colours. A tap on the target calls the listener; a tap elsewhere dismisses only a cancelable
// target. No animation.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class TapTargetView extends View {
    private final TapTarget target;
    private final View anchor;
    private final Listener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Only onTargetClick exists here. The library's Listener also has onTargetLongClick,
     * onTargetCancel, onOuterCircleClick and onTargetDismissed, and its dismiss takes a boolean.
     */
    public static class Listener {
        public void onTargetClick(TapTargetView view) {
            view.dismiss();
        }
    }

    private TapTargetView(Activity activity, TapTarget target, Listener listener) {
        super(activity);
        this.target = target;
        this.listener = listener != null ? listener : new Listener();
        View view = target.view;
        if (view == null)
            view = target.toolbar.findViewById(target.menuItemId);
        anchor = view != null ? view : target.toolbar;
        setContentDescription(target.title);
    }

    public static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        TapTargetView view = new TapTargetView(activity, target, listener);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void dismiss() {
        if (getParent() != null)
            ((ViewGroup) getParent()).removeView(this);
    }

    /** The target's bounds in this view's coordinates. */
    private Rect targetBounds() {
        int[] mine = new int[2];
        int[] its = new int[2];
        getLocationInWindow(mine);
        anchor.getLocationInWindow(its);
        int left = its[0] - mine[0];
        int top = its[1] - mine[1];
        return new Rect(left, top, left + anchor.getWidth(), top + anchor.getHeight());
    }

    private float targetRadius() {
        return target.targetRadius * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Rect bounds = targetBounds();
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float radius = targetRadius();
        float margin = 16 * metrics.density;

        // The title goes below a target in the upper half, above one in the lower half.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                target.titleTextSize, metrics));
        float textWidth = paint.measureText(target.title);
        float textX = Math.max(margin, Math.min(cx - textWidth / 2, getWidth() - margin - textWidth));
        float textY = cy < getHeight() / 2f ? cy + radius + margin + paint.getTextSize()
                : cy - radius - margin;
        float dx = Math.max(Math.abs(textX - cx), Math.abs(textX + textWidth - cx));
        float dy = Math.max(Math.abs(textY - cy), Math.abs(textY - paint.getTextSize() - cy));

        int layer = canvas.saveLayer(null, null);
        paint.setColor(color(target.outerCircleColor));
        paint.setAlpha(Math.round(target.outerCircleAlpha * 255));
        canvas.drawCircle(cx, cy, (float) Math.hypot(dx, dy) + margin, paint);
        paint.setColor(color(target.targetCircleColor));
        if (target.transparentTarget)
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
        if (!target.transparentTarget) {
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            anchor.draw(canvas);
            canvas.restore();
        }
        paint.setColor(color(target.titleTextColor));
        canvas.drawText(target.title, textX, textY, paint);
    }

    private int color(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Rect bounds = targetBounds();
            float x = event.getX();
            float y = event.getY();
            // A cancelable tap away from the target just removes the view here and tells the
            // listener nothing. The library calls the listener's onTargetCancel, or
            // onOuterCircleClick for a tap inside the outer circle.
            if (bounds.contains((int) x, (int) y) || Math.hypot(x - bounds.exactCenterX(),
                    y - bounds.exactCenterY()) <= targetRadius())
                listener.onTargetClick(this);
            else if (target.cancelable)
                dismiss();
        }
        return true;
    }
}
