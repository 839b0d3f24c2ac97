/*
 * Builds each frame's matrix from a Camera turned about the Y axis, interpolating linearly from
 * fromDegrees to toDegrees. It then shifts the matrix so the turn pivots on (centerX, centerY).
 * The listener is told on every frame, so a caller can react at the half-way point.
 */
package com.ralrobex.spaceplus.boost.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through the given centre. Past the middle the turn is
 * drawn half a revolution on, so the face that comes round reads the right way and the end state
 * is upright.
 */
public class Rotate3dAnimation extends Animation {

    public interface RotateAnimationListener {
        /** interpolatedTime runs from 0 to 1; the view is edge-on at 0.5. */
        void onRotate(float interpolatedTime);
    }

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final Camera camera = new Camera();
    private RotateAnimationListener listener;

    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setRotateListener(RotateAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // E.g. from 0 to 180 degrees: at 0.25 the angle is 45, at 0.75 it is 135 + 180 = 315, and
        // at 1 it is 360, drawn upright.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        if (interpolatedTime > 0.5f) {
            degrees += 180;
        }
        Matrix matrix = t.getMatrix();
        // save and restore keep the camera unrotated between frames, so each frame's rotation is
        // absolute rather than added to the last one.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the centre to the origin before the camera transform and back afterwards makes
        // the rotation pivot on the centre instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
        if (listener != null) {
            listener.onRotate(interpolatedTime);
        }
    }
}
