/*
 * Clips the image to the largest circle that fits centred in the view, then strokes a border ring
 * inside that circle. The ring's width and colour are read once from styled attributes in the
 * constructor.
 */
package com.dorlevel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dorlevel.myjob.R;

/**
 * An ImageView drawn inside a circle, with a ring of border_width in border_color.
 */
public class CircleImageView extends ImageView {

	private final Paint m_borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path m_clip = new Path();
	/**
	 * Stroke width in pixels; the default of 0 means onDraw draws no ring.
	 */
	private float m_borderWidth;

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		m_borderWidth = a.getDimension(R.styleable.CircleImageView_border_width, 0);
		m_borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		m_borderPaint.setStyle(Paint.Style.STROKE);
		m_borderPaint.setStrokeWidth(m_borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Half the shorter side: a 200x120 view gives centre (100, 60) and radius 60.
		float radius = Math.min(cx, cy);
		m_clip.reset();
		m_clip.addCircle(cx, cy, radius, Path.Direction.CW);
		// save and restore limit the clip to super.onDraw, so the border below is drawn without
		// it.
		canvas.save();
		canvas.clipPath(m_clip);
		super.onDraw(canvas);
		canvas.restore();
		if (m_borderWidth > 0) {
			// A stroke is centred on its path, so pulling in by half the width keeps the ring
			// inside the circle: radius 60 and width 4 draw at 58, covering 56 to 60.
			canvas.drawCircle(cx, cy, radius - m_borderWidth / 2, m_borderPaint);
		}
	}
}
