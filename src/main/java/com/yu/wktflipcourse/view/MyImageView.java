package com.yu.wktflipcourse.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Image view that fits a bitmap to the screen and then lets the user drag it with one finger or
 * pinch-zoom it with two. setImageSource loads the bitmap, fits it with center and installs the
 * touch handler. center uses display metrics read at construction. Each gesture starts from a copy
 * of the image matrix saved at the first or second finger down. Every move rebuilds the matrix
 * from that copy plus the scale and offset since then. A short tap dismisses the popup window
 * passed in with the bitmap.
 */
public class MyImageView extends AppCompatImageView {

    private final Matrix mSavedMatrix;
    /**
     * Filled from the host window in both constructors, which cast the context to Activity, so any
     * other context type makes the cast fail.
     */
    private final DisplayMetrics mDisplayMetrics;

    private float mXDown;
    private float mYDown;

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * NONE until a finger lands, DRAG after the first finger down, ZOOM once a second finger
     * touches, and NONE again when any pointer lifts.
     */
    private int mMode;
    /**
     * Finger spacing when the zoom began; the current spacing divided by it gives the zoom factor.
     */
    private float mOldDist;
    private final PointF mPrev;
    private final PointF mMid;

    private PopupWindow mSetTestPopupWindow;
    private boolean mMatrixCheck;

    public MyImageView(Context context){
        super(context);

        mSavedMatrix = new Matrix();
        mDisplayMetrics = new DisplayMetrics();

        mXDown = 0.f;
        mYDown = 0.f;
        mMode = NONE;
        mMatrixCheck = false;
        mOldDist = 1f;
        mPrev = new PointF();
        mMid = new PointF();

        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics( mDisplayMetrics);
    }

    public MyImageView(Context context, AttributeSet attrs){
        super( context, attrs);
        mSavedMatrix = new Matrix();
        mDisplayMetrics = new DisplayMetrics();

        mXDown = 0.f;
        mYDown = 0.f;
        mMode = NONE;
        mMatrixCheck = false;
        mOldDist = 1f;
        mPrev = new PointF();
        mMid = new PointF();

        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics( mDisplayMetrics);
    }

    private Bitmap getBitmap(){
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if ( bitmapDrawable == null)
            return null;
        return bitmapDrawable.getBitmap();
    }

    private void setupView(){
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
        if ( bitmapDrawable == null)
            return;
        // The matrix scale type makes the view draw with setImageMatrix, so center and the
        // gestures take effect.
        setScaleType( ScaleType.MATRIX);

        center();
        mMatrixCheck = matrixCheck();

        setOnTouchListener(new OnTouchListener() {
            private long mSingleTapStartTime = 0;

            public boolean onTouch(View v, MotionEvent event) {
                boolean bDrag = false;
                int action = event.getAction();
                switch (action & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        mMode = DRAG;
                        mXDown = event.getX();
                        mYDown = event.getY();
                        mPrev.set(event.getX(), event.getY());
                        mMatrixCheck = matrixCheck();
                        mSingleTapStartTime = event.getEventTime();
                        // Saved so each move applies its total offset to the matrix as it was at
                        // touch down, rather than adding to the previous move.
                        mSavedMatrix.set(getImageMatrix());
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        mMode = ZOOM;
                        // Zeroing the tap start makes the elapsed time at the final up very large,
                        // so a pinch never counts as a tap.
                        mSingleTapStartTime = 0;
                        mOldDist = spacing(event);
                        midPoint(mMid, event);
                        mXDown = event.getX();
                        mYDown = event.getY();
                        mSavedMatrix.set(getImageMatrix());
                        break;

                    case MotionEvent.ACTION_POINTER_UP:
                        mMode = NONE;
                        break;


                    case MotionEvent.ACTION_MOVE:                // 拖拉图片
                        // Moves change the image only in DRAG or ZOOM mode. After a second finger
                        // lifts, the mode is NONE and moves are ignored until the next
                        // first-finger down.
                        if (mMode != NONE)
                            bDrag = true;

                        break;

                    case MotionEvent.ACTION_UP:
                        mMode = NONE;

                        // check single tap
                        if ( (event.getEventTime() - mSingleTapStartTime) < 100){
                            if ( mSetTestPopupWindow != null)
                                mSetTestPopupWindow.dismiss();
                        }

                        break;
                }

                if ( bDrag == true) {
                    Matrix matrix = new Matrix();
                    matrix.set( mSavedMatrix);
                    transform( matrix, event);

                    ImageView imageView = MyImageView.this;
                    imageView.setImageMatrix(matrix);
                    mMatrixCheck = matrixCheck();
                }
                return true; // indicate event was handled
            }
        });
    }

    private float spacing( MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint( PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set( x / 2, y / 2);
    }

    private float rotation( MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public void setImageSource(Bitmap bitmap, PopupWindow popupWindow){
        setImageBitmap( bitmap);
        mSetTestPopupWindow = popupWindow;
        setupView();
    }

    private void center(){
        Bitmap bm = getBitmap();
        if ( bm == null)
            return;

        int screenWidth = mDisplayMetrics.widthPixels;
        int screenHeight = mDisplayMetrics.heightPixels;

        int width = bm.getWidth();
        int height = bm.getHeight();

        float dx;
        float dy;

        float fx;
        float fy;
        // Compares aspect ratios so the bitmap's limiting side fills the screen. For example, a
        // 2000x1000 bitmap on a 1080x1920 screen: 2.0 > 0.5625, so fx = 0.54, the scaled height is
        // 540 and dy = (1920 - 540) / 2 = 690, centering it vertically.
        if (width / (float) height > screenWidth / (float) screenHeight) {
            fx = ((float) screenWidth) / width;
            fy = fx;
            dx = 0;
            dy = (screenHeight - fy * height) / 2;
        } else {
            fx = ((float) screenHeight) / height;
            fy = fx;
            dx = (screenWidth - fx * width) / 2;
            dy = 0;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(fx, fy);
        matrix.postTranslate(dx, dy);

        ImageView imageView = this;
        imageView.setImageMatrix(matrix);
    }

    private boolean matrixCheck(){
        return true;
    }

    private void transform( Matrix matrix, MotionEvent event) {
        if ( mMode == ZOOM) {
            float newDist = spacing(event);
            float scale = newDist / mOldDist;
            // Scales about the midpoint fixed when the second finger landed, then shifts by how
            // far the first pointer has moved since then.
            matrix.postScale(scale, scale, mMid.x, mMid.y);
            matrix.postTranslate(event.getX() - mXDown, event.getY() - mYDown);
        } else if ( mMode == DRAG) {
            matrix.postTranslate(event.getX() - mXDown, event.getY() - mYDown);
        }
    }
}
