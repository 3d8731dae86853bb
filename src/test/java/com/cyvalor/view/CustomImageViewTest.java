/*
 * Checks that a CustomImageView built with the context-and-attributes constructor shows its title
 * and turns the title and holder backgrounds black. It also checks that the image gets the
 * requested size and FIT_XY scaling.
 */
package com.cyvalor.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvalor.wbd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomImageViewTest {

	@Test
	public void inflatedViewSetsTitleBackgroundsAndImageSize() {
		// the constructor that layout inflation calls
		CustomImageView view = new CustomImageView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().build());
		view.setTitle("Lotus Pond");
		view.setTitleBackground();
		view.setBGtoBlack();
		// The first argument becomes the image's layout height and the second its width: 40 high,
		// 60 wide.
		view.setImage(40, 60);

		TextView title = (TextView) view.findViewById(R.id.imageTitle);
		assertEquals("Lotus Pond", title.getText().toString());
		// The backgrounds are ColorDrawables, so their colours can be compared with Color.BLACK
		// directly.
		assertEquals(Color.BLACK, ((ColorDrawable) title.getBackground()).getColor());
		assertEquals(Color.BLACK,
				((ColorDrawable) view.findViewById(R.id.holder).getBackground()).getColor());
		ImageView image = view.getImageView();
		assertEquals(40, image.getLayoutParams().height);
		assertEquals(60, image.getLayoutParams().width);
		assertEquals(ImageView.ScaleType.FIT_XY, image.getScaleType());
	}
}
