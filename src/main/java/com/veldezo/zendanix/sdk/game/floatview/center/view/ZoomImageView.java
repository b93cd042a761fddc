/*
 * Shows an image through a matrix so it can be fitted, dragged, pinched and double-tapped. The
 * image size comes from the drawable whenever an image is set, and the view size from the first
 * global layout. applyScale needs both sizes, so the first real fit happens after layout.
 * onTouchEvent edits matrix relative to savedMatrix, a copy taken when a finger goes down. On
 * release, handleDoubleTap either zooms or schedules a delayed single tap through ClickRunnable
 * and ClickHandler; otherwise restoreBounds snaps the image back into range.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.veldezo.zendanix.sdk.game.DebugLog;
import com.veldezo.zendanix.sdk.widget.BaseImageView;

/**
 * 图片放大类
 */
public class ZoomImageView extends BaseImageView {

	/**
	 * Gesture states; only equality is tested, so the values just have to differ.
	 */
	private final static int MODE_NONE = 291;

	private final static int MODE_DRAG = 801;

	private final static int MODE_ZOOM = 306;

	private int mode = MODE_NONE;

	private Matrix matrix;

	/**
	 * Snapshot taken when a finger goes down; each move rebuilds the matrix from it so drags and
	 * pinches do not compound.
	 */
	private Matrix savedMatrix;

	private PointF startPoint;

	private PointF midPoint;

	/**
	 * Finger distance at the start of a pinch, used as the denominator of the scale ratio.
	 */
	private float oldDistance = 1f;

	private float oldDegree = 0f;

	private float rotation = 0f;

	private float[] pointerCoords;
 
	private int imageWidth, imageHeight;

	private int viewWidth, viewHeight;

	/**
	 * Fit scale from the last applyScale; zero until a fit has run.
	 */
	private float minScale;

	/**
	 * A double tap zooms to this multiple of minScale.
	 */
	private final float maxScale = 4f;

	private long lastClickTime;

	private PointF lastClickPoint;

	private long startTime;

	private ClickRunnable clickRunnable = new ClickRunnable();

	public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ZoomImageView(Context context) {
		super(context);
		init();
	} 
	/**
	 * True when the vertical scale is above the fit scale, meaning the image is enlarged; false
	 * before any fit has run.
	 */
	public boolean isScaledDown() {
		if(minScale == 0) {
			return false ;
		}
		
		float[] values = new float[9];
		matrix.getValues(values);
		float currentScale = values[4];
		return minScale < currentScale ;
	}

	private ClickHandler clickHandler = new ClickHandler();
	private OnImageClickListener clickListener;

	private void init() {
		matrix = new Matrix();
		savedMatrix = new Matrix();
		startPoint = new PointF();
		midPoint = new PointF();
		lastClickPoint = new PointF(0, 0);

		updateImageSize();

		addLayoutListener();

	}

	private void updateImageSize() {
		Drawable bitmapDrawable = getDrawable();
		if (bitmapDrawable != null) {
			imageHeight = bitmapDrawable.getIntrinsicHeight();
			imageWidth = bitmapDrawable.getIntrinsicWidth();
			applyScale(1);
		}

	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		updateImageSize();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		updateImageSize();
	}

	private void addLayoutListener() {
		ViewTreeObserver vto2 = getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() { 
				// Removed at once so the fit runs for the first layout only.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);

				viewWidth = getWidth();
				viewHeight = getHeight();
				applyScale(1);
			}
		});
	}

	/**
	 * Fits the whole image, centres it, and multiplies the fit scale by multiple. Example: view
	 * 1080x1920 and image 540x1200 give scaleX 2 and scaleY 1.6, so minScale is 1.6; with multiple
	 * 1 the image becomes 864x1920 and is shifted 108 right and 0 down.
	 */
	private void applyScale(float multiple) {

		if (getScaleType() != ImageView.ScaleType.MATRIX) {
			setScaleType(ImageView.ScaleType.MATRIX);
		}

		// Without both sizes the fit cannot be computed, so the matrix is left as it is.
		if (imageHeight == 0 || imageWidth == 0 || viewWidth== 0 || viewHeight == 0) {
			return;
		}

		float scaleX = (float) viewWidth / imageWidth;
		float scaleY = (float) viewHeight / imageHeight;

		matrix.reset();

		minScale = scaleX < scaleY ? scaleX : scaleY;

		DebugLog.logDebug("scale " + minScale);

		float targetScale = minScale * multiple; // 缩放后的比例

		matrix.postScale(targetScale, targetScale, 0, 0); // 缩放

		float postTranslateX = (viewWidth - imageWidth * targetScale) / 2; // 平移
		float postTranslateY = (viewHeight - imageHeight * targetScale) / 2;

		matrix.postTranslate(postTranslateX, postTranslateY);

		setImageMatrix(matrix);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startPoint.set(event.getX(), event.getY());
			mode = MODE_DRAG;
			pointerCoords = null;
			startTime = System.currentTimeMillis();
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			savedMatrix.set(matrix);
			oldDistance = spacing(event);
			// Fingers 10 px apart or closer are too near for a steady ratio, so zoom mode only
			// starts above that.
			if (oldDistance > 10) {
				midPoint(midPoint, event);
				mode = MODE_ZOOM;
			}

			pointerCoords = new float[4];
			pointerCoords[0] = event.getX(0);
			pointerCoords[1] = event.getX(1);
			pointerCoords[2] = event.getY(0);
			pointerCoords[3] = event.getY(1);
			oldDegree = getDegree(event);
			break;

		// No break: after the tap check, execution falls into the next case so that mode and
		// pointer data are reset as well.
		case MotionEvent.ACTION_UP:
			boolean clicked = handleDoubleTap(event);
			if (!clicked) {
				restoreBounds();
			}

		case MotionEvent.ACTION_POINTER_UP:
			mode = MODE_NONE;
			pointerCoords = null;
			break;

		case MotionEvent.ACTION_MOVE:
			if (mode == MODE_DRAG) {
				matrix.set(savedMatrix);
				float dx = event.getX() - startPoint.x; // 得到x轴的移动距离
				float dy = event.getY() - startPoint.y; // 得到y轴的移动距离
				matrix.postTranslate(dx, dy); // 移动

			} else if (mode == MODE_ZOOM) {
				if (event.getPointerCount() == 2) {
					float newDistance = spacing(event);
					matrix.set(savedMatrix);
					// Very small spacings are skipped, leaving the saved matrix in place for this
					// move.
					if (newDistance > 10f) {
						float scale = newDistance / oldDistance; // 得到缩放倍数
						matrix.postScale(scale, scale, midPoint.x, midPoint.y); // ,中心点的X，Y坐标
					}
				}

			}
			break;
		}

		setImageMatrix(matrix);
		return true;
	}

	private void restoreBounds() {

		float[] values = new float[9];
		matrix.getValues(values);

		float currentScale = values[4];
		float tx = values[2];

		float ty = values[5];

		DebugLog.logDebug("scale " + minScale + " currentScale " + currentScale);
		// Below fit, the image snaps back to fit; at five times fit or more, it snaps to four
		// times fit; anything in between keeps its scale and only has its offset corrected.
		if (currentScale <= minScale) {
			applyScale(1);
		} else if (currentScale >= (5 * minScale)) {
			applyScale(4);
		} else {
			float correctX = tx;
			float correctY = ty;
			float scaleWidth = Math.abs(imageWidth * currentScale - viewWidth);
			float scaleHeight = Math.abs(imageHeight * currentScale - viewHeight);

			// Offsets are kept between -(scaled size - view size) and 0 so no gap shows at an
			// edge. Example: fit 1.6, current 3.2 and width 540 give 1728 against a 1080 view, so
			// tx is held in -648..0.
			if (tx > 0) {
				correctX = 0;
			} else if (tx < -scaleWidth) {
				correctX = -scaleWidth;
			}

			if (ty > 0) {
				correctY = 0;
			} else if (ty < -scaleHeight) {
				correctY = -scaleHeight;
			}

			// A side that is still smaller than the view is centred instead.
			if (imageWidth * currentScale < viewWidth) {
				correctX = (viewWidth - imageWidth * currentScale) / 2;
			}
			if (imageHeight * currentScale < viewHeight) {
				correctY = (viewHeight - imageHeight * currentScale) / 2;
			}
 
			

			matrix.reset();
			matrix.postScale(currentScale, currentScale);
			matrix.postTranslate(correctX, correctY);
			setImageMatrix(matrix);
		}

	}

	private boolean handleDoubleTap(MotionEvent event) {
		float[] values = new float[9];
		matrix.getValues(values);

		long time1 = System.currentTimeMillis();
		DebugLog.logDebug("d time " + (time1 - lastClickTime));
		// More than 250 ms since the last release makes this a possible single tap. Within 250 ms
		// and 30 px of the last release, it is a double tap.
		if (time1 - lastClickTime > 250) {
			if (time1 - startTime <= 500) {
				if (Math.abs(event.getX() - startPoint.x) < 30 && Math.abs(event.getY() - startPoint.y) < 30) {
					if (!isScaledDown()) {
						// The single tap fires after 300 ms unless a double tap clears pending
						// first; no single tap is posted while the image is enlarged.
						clickRunnable.pending = true;
						clickHandler.postDelayed(clickRunnable, 300);
					}
				}
			}

		} else {
			if (Math.abs(event.getX() - lastClickPoint.x) < 30 && Math.abs(event.getY() - lastClickPoint.y) < 30) {
				clickRunnable.pending = false;
				DebugLog.logDebug("双击 false"); 
				// Below half of maxScale times fit, the image zooms to four times fit around the
				// finger; otherwise it refits. Example: fit 1.6 and current 1.6 are under 3.2, so
				// the factor is 6.4 / 1.6 = 4.
				if (values[0] < (minScale * maxScale / 2)) {
					DebugLog.logDebug("放大 "); 
					matrix.postScale(maxScale * minScale / values[0], maxScale * minScale / values[0], event.getX(), event.getY());
				} else {
					DebugLog.logDebug("缩小 "); 
					applyScale(1);
				}
				// Returning true skips restoreBounds and leaves the last release time unchanged,
				// so the next release is timed from the first tap of the pair.
				return true;
			}
		}

		lastClickPoint.set(event.getX(), event.getY());
		lastClickTime = time1;

		return false;
	}

	/** 多指触摸时，计算两点之间的距离 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 多指触摸时，计算两点之间的中点 */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** 多指触摸时，计算旋转的角度，(两点中线为基准线) */
	private float getDegree(MotionEvent event) {
		// atan2 gives the angle of the line between the fingers, in the range -180 to 180 degrees
		// after conversion.
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);

		return (float) Math.toDegrees(radians);
	}

	/**
	 * pending is the cancel flag shared with handleDoubleTap; run always leaves it true for the
	 * next tap.
	 */
	public class ClickRunnable implements Runnable {
		public boolean pending = true;

		@Override
		public void run() {
			DebugLog.logDebug("ClickRunnable " + pending);
			if (pending) {
				clickHandler.sendEmptyMessage(1);
			} else {
				pending = true;
			}
			pending = true;

			DebugLog.logDebug("ClickRunnable end true");
		}

	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that built the view, and the
	 * listener is called on that thread.
	 */
	private class ClickHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			if (clickListener != null) {
				clickListener.onClick(ZoomImageView.this);
			}
		}

	}

	public void setClickListener(OnImageClickListener onClickListener) {
		this.clickListener = onClickListener;
	}

	public static interface OnImageClickListener {

		void onClick(View v);
	}

}
