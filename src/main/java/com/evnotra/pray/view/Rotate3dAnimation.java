package com.evnotra.pray.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D from fromDegrees to toDegrees about an axis through (centerX, centerY),
 * seen through android.graphics.Camera. depthZ moves the view away from the viewer as it turns
 * (reverse true) or back towards the viewer (reverse false).
 */
public class Rotate3dAnimation extends Animation {

    /**
     * Turns about the vertical axis (the default).
     */
    public static final int AXIS_Y = 0;
    /**
     * Turns about the horizontal axis.
     */
    public static final int AXIS_X = 1;

    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    private final boolean mReverse;
    private final float mScale;
    private final float[] mValues = new float[9];
    private Camera mCamera;
    private int mAxis = AXIS_Y;

    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
        mScale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * AXIS_X or AXIS_Y.
     */
    public void setAxis(int axis) {
        mAxis = axis;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
        Matrix matrix = t.getMatrix();

        mCamera.save();
        if (mReverse) {
            mCamera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
        } else {
            mCamera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
        }
        if (mAxis == AXIS_X) {
            mCamera.rotateX(degrees);
        } else {
            mCamera.rotateY(degrees);
        }
        mCamera.getMatrix(matrix);
        mCamera.restore();

        // The camera's perspective is fixed in pixels, so it is scaled by the density to look the
        // same on every screen.
        matrix.getValues(mValues);
        mValues[6] = mValues[6] / mScale;
        mValues[7] = mValues[7] / mScale;
        matrix.setValues(mValues);

        // Turn about (centerX, centerY) instead of the view's top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
