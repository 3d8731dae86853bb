/*
 * A RelativeLayout that inflates a layout holding a frame, a title text and an image. It offers
 * setters that change the title text, turn the title or frame background black, and resize the
 * image. Each constructor routes through initialize, which attaches the inflated views to this
 * view and keeps them in fields that the setters use afterward.
 */
package com.cyvalor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvalor.wbd.R;

public class CustomImageView extends RelativeLayout {

	private ImageView imageView;

	private TextView title;

	private FrameLayout layout;

	private Context context;

	private boolean shadow = true;

	private int border = 0;

	public CustomImageView(Context context) {
		super(context);
		this.context = context;
		initialize(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize(context);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
		// Inflating with this as root and attachToRoot true adds the views as children, which is
		// what lets findViewById below find them.
		LayoutInflater.from(context).inflate(R.layout.customimageview_layout,
				this, true);
		layout = (FrameLayout) findViewById(R.id.holder);
		title = (TextView) findViewById(R.id.imageTitle);
		setImageView((ImageView) findViewById(R.id.imageView));
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

	public void setTitleBackground() {
		this.title.setBackgroundColor(Color.parseColor("#000000"));
	}

	public void setBGtoBlack() {
		this.layout.setBackgroundColor(Color.parseColor("#000000"));
	}

	/**
	 * h and w go straight into the image's layout params and so are in pixels; FIT_XY then
	 * stretches the image to fill them without keeping its aspect ratio.
	 */
	public void setImage(int h, int w) {
		if (this.getImageView() != null) {
			this.getImageView().getLayoutParams().height = h;
			this.getImageView().getLayoutParams().width = w;
			this.getImageView().setScaleType(ScaleType.FIT_XY);
		}
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}
}
