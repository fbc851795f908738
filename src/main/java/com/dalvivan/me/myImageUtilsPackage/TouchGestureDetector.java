/*
 * Turns raw MotionEvents into scroll, fling and pinch-scale callbacks on a GestureListener.
 * create() picks one of three nested detectors by SDK level, and each one builds on the one before
 * it. The basic detector tracks one pointer's position and velocity. The multi-pointer detector
 * chooses which pointer index the coordinate getters read. The scale-aware detector passes every
 * event to a ScaleGestureDetector and then to the multi-pointer logic. The nested classes are
 * private, so create() is the only way to get an instance and the only place the listener is set.
 */
package com.dalvivan.me.myImageUtilsPackage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureDetector
{
    /**
     * Set once by create() before the detector is returned, and every callback goes through it.
     */
    GestureListener listener;

    public static TouchGestureDetector create(final Context context,
            final GestureListener listener)
    {
        final TouchGestureDetector detector;
        final int sdkInt = Build.VERSION.SDK_INT;
        // Pre-ECLAIR SDKs get the single-pointer detector, ECLAIR up to FROYO (exclusive) get the
        // multi-pointer one, and FROYO and later get pinch scaling too; for example, SDK 7 selects
        // MultiPointerGestureDetector.
        if (sdkInt < Build.VERSION_CODES.ECLAIR)
        {
            detector = new BasicGestureDetector(context);
        }
        else if (sdkInt < Build.VERSION_CODES.FROYO)
        {
            detector = new MultiPointerGestureDetector(context);
        }
        else
        {
            detector = new ScaleAwareGestureDetector(context);
        }

        detector.listener = listener;

        return detector;
    }

    public abstract boolean onTouchEvent(MotionEvent ev);

    public abstract boolean isScaleInProgress();

    private static class BasicGestureDetector extends TouchGestureDetector
    {
        /**
         * Both thresholds come from ViewConfiguration already scaled for screen density, in pixels
         * and pixels per second.
         */
        final float touchSlop;
        final float minFlingVelocity;

        /**
         * Position of the DOWN point or of the last reported scroll, so each MOVE delta is
         * measured from there; the multi-pointer subclass also resets these when the active
         * pointer changes.
         */
        float lastX;
        float lastY;

        private boolean dragging;
        private VelocityTracker velocityTracker;

        public BasicGestureDetector(Context context)
        {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Hook that subclasses override to read the active pointer instead of the first one.
         */
        float getEventX(MotionEvent ev)
        {
            return ev.getX();
        }

        float getEventY(MotionEvent ev)
        {
            return ev.getY();
        }

        @Override
        public boolean isScaleInProgress()
        {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev)
        {
            // Switches on the unmasked action, so multi-touch actions that carry pointer-index
            // bits match no case and only update nothing here.
            switch (ev.getAction())
            {
            case MotionEvent.ACTION_DOWN:
                // A new tracker for each gesture; it is recycled and nulled on UP or CANCEL.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);

                lastX = getEventX(ev);
                lastY = getEventY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getEventX(ev);
                final float y = getEventY(ev);
                final float dx = x - lastX;
                final float dy = y - lastY;
                // Until dragging starts lastX/lastY stay at the DOWN point, so the distance
                // accumulates; with slop 8, a move of (5,6) gives about 7.8 and is ignored, then
                // (6,6) gives about 8.5, starts the drag and reports the whole (6,6).
                if (!dragging)
                {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    dragging = FloatMath.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging)
                {
                    listener.onScroll(dx, dy);

                    lastX = x;
                    lastY = y;

                    // The tracker is null if MOVE arrives without a preceding DOWN.
                    if (velocityTracker != null)
                    {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // A fling is only considered when the motion has already passed the touch slop.
                if (dragging && velocityTracker != null)
                {
                    lastX = getEventX(ev);
                    lastY = getEventY(ev);

                    // Compute velocity in pixels per second
                    velocityTracker.addMovement(ev);
                    // Units of 1000 make the velocities pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                            .getYVelocity();

                    // If the velocity reaches minVelocity, call
                    // listener
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)
                    {
                        // Velocities are negated, so the listener gets the direction opposite to
                        // the finger's motion.
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            // Every event is reported as consumed, including actions no case handles.
            return true;
        }

    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static class MultiPointerGestureDetector extends BasicGestureDetector
    {
        /**
         * Id of the pointer whose coordinates drive scrolling, or INVALID_POINTER_ID between
         * gestures.
         */
        private int pointerId = INVALID_POINTER_ID;
        private int pointerIndex = 0;

        public MultiPointerGestureDetector(Context context)
        {
            super(context);
        }

        @Override
        float getEventX(MotionEvent ev)
        {
            // If reading by index throws, for example when findPointerIndex returned -1, the
            // event's default coordinates are used instead.
            float ret = 0.0F;
            try
            {
                ret = ev.getX(pointerIndex);
            }
            catch (final Exception e)
            {
                ret = ev.getX();
            }
            return ret;
        }

        @Override
        float getEventY(MotionEvent ev)
        {
            float ret = 0.0F;
            try
            {
                ret = ev.getY(pointerIndex);
            }
            catch (final Exception e)
            {
                ret = ev.getY();
            }
            return ret;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event)
        {
            final int action = event.getAction();
            // Masking strips the pointer-index bits so POINTER_UP matches for any pointer.
            switch (action & MotionEvent.ACTION_MASK)
            {
            case MotionEvent.ACTION_DOWN:
                pointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerId = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Index of the pointer that was lifted, taken from the action's index bits.
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == this.pointerId)
                {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.pointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            }

            // Recomputed on every event because pointer indices shift as fingers come and go; with
            // no active id it falls back to pointer id 0.
            pointerIndex = event.findPointerIndex(pointerId != INVALID_POINTER_ID ? pointerId : 0);
            return super.onTouchEvent(event);
        }

        private static final int INVALID_POINTER_ID = -1;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    private static class ScaleAwareGestureDetector extends MultiPointerGestureDetector
    {
        private final ScaleGestureDetector scaleDetector;

        /**
         * Forwards every scale step to the listener; onScaleBegin returns true so the detector
         * accepts the gesture.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener()
        {

            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                listener.onScale(detector.getFocusX(), detector.getFocusY(),
                        detector.getScaleFactor());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector)
            {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector)
            {
            }
        };

        public ScaleAwareGestureDetector(Context context)
        {
            super(context);
            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaleInProgress()
        {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev)
        {
            // The scale detector's result is ignored and the drag logic always runs as well, so
            // scroll callbacks can arrive during a pinch; callers can check isScaleInProgress to
            // tell.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }

    public static interface GestureListener
    {
        public void onFling(float startX, float startY, float velocityX, float velocityY);

        public void onScale(float focusX, float focusY, float scaleFactor);

        public void onScroll(float dx, float dy);
    }
}
