/*
 * Draws the image clipped to a circle centred in the view, with up to two concentric rings read
 * from XML attributes. onDraw shrinks the clip by one thickness for each nonzero colour, draws the
 * image, then strokes the rings in the freed band, outer ring first.
 */
package com.velrovio.roundimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velrovio.kuaixiubang.R;

/**
 * 圆形头像：图片裁成圆形，外面可画一圈外边框和一圈内边框。
 */
public class RoundImageView extends ImageView {
	private int mBorderThickness = 0;// 边框宽度
	private int mBorderInsideColor = 0;// 内边框颜色
	private int mBorderOutsideColor = 0;// 外边框颜色
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * TypedArray must be recycled after reading; every attribute defaults to 0, which means no
	 * rings.
	 */
	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mBorderInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mBorderOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
	}

	/**
	 * Example: 100x80 view, thickness 5, both colours set. r = 40 and the image circle gets radius
	 * 30. The outer ring is stroked at 37.5 and covers 35 to 40; r then drops to 35, and the inner
	 * ring at 32.5 covers 30 to 35. A colour of 0 reserves no space and draws no ring.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float r = Math.min(cx, cy);
		float inner = r;
		if (mBorderOutsideColor != 0) {
			inner -= mBorderThickness;
		}
		if (mBorderInsideColor != 0) {
			inner -= mBorderThickness;
		}
		path.reset();
		path.addCircle(cx, cy, inner, Path.Direction.CW);
		// save and restore keep the circular clip from cutting off the rings drawn afterwards.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderThickness <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mBorderThickness);
		if (mBorderOutsideColor != 0) {
			paint.setColor(mBorderOutsideColor);
			canvas.drawCircle(cx, cy, r - mBorderThickness / 2f, paint);
			r -= mBorderThickness;
		}
		if (mBorderInsideColor != 0) {
			paint.setColor(mBorderInsideColor);
			canvas.drawCircle(cx, cy, r - mBorderThickness / 2f, paint);
		}
	}
}
