/*
 * Rotates a view about the X, Y or Z axis across a degree range while moving it along the camera's
 * depth axis. The framework calls initialize, which creates the Camera, then applyTransformation
 * for each frame to turn the interpolated time into a matrix.
 */
package com.galmeto.basic.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	public final static Byte AXIS_X = 0;
	public final static Byte AXIS_Y = 1;
	public final static Byte AXIS_Z = 2;
	private float fromDegrees;
	private float toDegrees;
	private Byte axis;
	private float depth;
	private float pivotX;
	private float pivotY;
	private boolean reverse;
	private Camera camera;

	public Rotate3dAnimation() {
	}

	public Rotate3dAnimation(float fromDegrees, float toDegrees, Byte axis,
			float depth, float pivotX, float pivotY, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.axis = axis;
		this.depth = depth;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.reverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		final float fromDegrees = this.fromDegrees;
		// From 0 to 90 degrees at time 0.5 gives 45 degrees.
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);

		final float pivotX = this.pivotX;
		final float pivotY = this.pivotY;
		final Camera camera = this.camera;
		final Matrix matrix = transformation.getMatrix();
		camera.save();

		// With depth 300, reverse goes from 0 out to 300 and the default goes from 300 in to 0; at
		// time 0.5 both are at 150.
		if (reverse) {
            camera.translate(0, 0, depth * interpolatedTime);
		} else {
            camera.translate(0, 0, depth * (1.0f - interpolatedTime));
		}
		// Any other axis value, including null from the no-argument constructor, rotates about Z.
		if (AXIS_X.equals(axis)) {
            camera.rotateX(degrees);
		} else if (AXIS_Y.equals(axis)) {
            camera.rotateY(degrees);
		} else {
            camera.rotateZ(degrees);
		}

        camera.getMatrix(matrix);
        camera.restore();

		// Moving the pivot to the origin first and back afterwards makes the rotation turn about
		// (pivotX, pivotY) rather than the view's top-left corner.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
	}
}
