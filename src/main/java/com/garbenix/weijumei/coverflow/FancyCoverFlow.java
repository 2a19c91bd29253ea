// 封面流（Gallery）：离中心越远的项越透明、越灰、越小，可绕 Y 轴转；效果距离 Integer.MAX_VALUE 表示自动（半个控件宽）。
package com.garbenix.weijumei.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {
	/**
	 * A value of 1 for alpha, saturation or scale means no change at any distance;
	 * scaleDownGravity 0.5 scales about the vertical middle, 0 about the top, 1 about the bottom.
	 */
	private float unselectedAlpha = 1, unselectedSaturation = 1, unselectedScale = 1, scaleDownGravity = 0.5f;
	/**
	 * maxRotation 0 skips the camera step; actionDistance Integer.MAX_VALUE selects the automatic
	 * distance in effect.
	 */
	private int maxRotation, actionDistance = Integer.MAX_VALUE;
	/**
	 * Camera and Paint are reused across frames so no objects are allocated per child draw.
	 */
	private final Camera camera = new Camera();
	private final Paint layerPaint = new Paint();

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this Gallery never calls getChildStaticTransformation, so no alpha, rotation or
		// scale would apply.
		setStaticTransformationsEnabled(true);
	}

	@Override
	public void setUnselectedAlpha(float unselectedAlpha) {
		super.setUnselectedAlpha(unselectedAlpha);
		// Kept locally as well, since getChildStaticTransformation reads it for its own alpha
		// blend.
		this.unselectedAlpha = unselectedAlpha;
	}

	public void setUnselectedSaturation(float unselectedSaturation) {
		this.unselectedSaturation = unselectedSaturation;
	}

	public void setUnselectedScale(float unselectedScale) {
		this.unselectedScale = unselectedScale;
	}

	public void setMaxRotation(int maxRotation) {
		this.maxRotation = maxRotation;
	}

	public void setScaleDownGravity(float scaleDownGravity) {
		this.scaleDownGravity = scaleDownGravity;
	}

	public void setActionDistance(int actionDistance) {
		this.actionDistance = actionDistance;
	}

	// -1（左边远处）.. 0（正中）.. 1（右边远处）
	private float effect(View child) {
		// Example: widget 400 px, child 100 px at left 300, automatic distance: distance
		// (400+100)/2 = 250, amount (300+50-200)/250 = 0.6.
		int distance = actionDistance == Integer.MAX_VALUE ? (getWidth() + child.getWidth()) / 2 : actionDistance;
		// Math.max(1, ...) keeps a zero distance, such as before layout, from dividing by zero.
		float amount = (child.getLeft() + child.getWidth() / 2 - getWidth() / 2) / (float) Math.max(1, distance);
		return Math.max(-1f, Math.min(1f, amount));
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float effect = effect(child), amount = Math.abs(effect);
		// Cleared first because the Transformation object is reused between calls.
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		// Linear blend: unselectedAlpha 0.5 at effect 0.6 gives 1 - 0.5*0.6 = 0.7.
		t.setAlpha(1 + (unselectedAlpha - 1) * amount);
		Matrix matrix = t.getMatrix();
		if (maxRotation != 0) {
			camera.save();
			// The sign follows effect, so children on opposite sides turn opposite ways, up to
			// maxRotation degrees at full effect.
			camera.rotateY(-effect * maxRotation);
			camera.getMatrix(matrix);
			camera.restore();
		}
		float scale = 1 + (unselectedScale - 1) * amount;
		float px = child.getWidth() / 2f, py = child.getHeight() * scaleDownGravity;
		// Pre-translate, post-scale and post-translate make rotation and scaling act about (px,
		// py) instead of the child's top-left corner.
		matrix.preTranslate(-px, -py);
		matrix.postScale(scale, scale);
		matrix.postTranslate(px, py);
		return true;
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		float saturation = 1 + (unselectedSaturation - 1) * Math.abs(effect(child));
		// At full saturation the child is drawn directly, avoiding an offscreen layer for the
		// centered child.
		if (saturation == 1) return super.drawChild(canvas, child, drawingTime);
		ColorMatrix colors = new ColorMatrix();
		colors.setSaturation(saturation);
		layerPaint.setColorFilter(new ColorMatrixColorFilter(colors));
		// The layer collects the child's drawing and applies the color filter when restoreToCount
		// composites it back.
		int save = canvas.saveLayer(null, layerPaint);
		boolean more = super.drawChild(canvas, child, drawingTime);
		canvas.restoreToCount(save);
		return more;
	}

	public static class LayoutParams extends Gallery.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
