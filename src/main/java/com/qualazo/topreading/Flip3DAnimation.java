/*
 * Animation that spins a view one full turn about the horizontal axis through the point (160, 24)
 * while it moves along the camera's z axis by up to depth.
 */
package com.qualazo.topreading;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class Flip3DAnimation extends Animation {
	private final float startAngle;
	private final float endAngle;
	private final float centerX;
	private final float centerY;
	private final float depth;
	private final boolean forward;
	private Camera camera;

	public Flip3DAnimation(float depth) {
		this.startAngle = 0.0F;
		this.endAngle = 360.0F;
		this.centerX = 160.0F;
		this.centerY = 24.0F;
		this.depth = depth;
		this.forward = true;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
		// The angle is linear in interpolatedTime from startAngle to endAngle, so at 0.25 the view
		// is turned 0 + 360 * 0.25 = 90 degrees.
		float degrees = this.startAngle + (this.endAngle - this.startAngle) * interpolatedTime;
		Matrix matrix = transformation.getMatrix();
		camera.save();
		if (this.forward) {
			camera.translate(0.0F, 0.0F, this.depth * interpolatedTime);
		} else {
			camera.translate(0.0F, 0.0F, this.depth * (1.0F - interpolatedTime));
		}

		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Shifting to the pivot before the camera matrix and back after it makes the rotation turn
		// about (centerX, centerY) instead of the view's top-left corner.
		matrix.preTranslate(-this.centerX, -this.centerY);
		matrix.postTranslate(this.centerX, this.centerY);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, so applyTransformation depends on initialize having run
		// first.
		this.camera = new Camera();
	}
}
