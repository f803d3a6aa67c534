/*
 * Flips a view in 3D by rotating it about the vertical axis with a Camera. The constructor fixes
 * the start and end angles and the pivot point. initialize creates the Camera, so it must run
 * before applyTransformation. On each frame, applyTransformation works out the current angle and
 * writes the rotation into that frame's matrix, turning the view about the pivot.
 */
package com.obrotro.free.navigationcustom.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private Camera mCamera;

    /*
    Creates a 3D flip animation rotating around the Y axis.
     */
    public FlipAnimation(float fromDegrees, float toDegrees,
                         float centerX, float centerY) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCamera = new Camera();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float fromDegrees = mFromDegrees;
        // Linear blend of the two angles, for example from 0 to 180 at interpolatedTime 0.5 gives
        // 0 + 180 * 0.5 = 90 degrees.
        float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;

        final Matrix matrix = transformation.getMatrix();

        // save and restore keep the shared Camera's state from piling up rotations across frames.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin first and back afterwards makes the rotation turn about
        // (centerX, centerY) rather than the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
