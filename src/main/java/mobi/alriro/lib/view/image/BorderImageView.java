/*
 * A plain ImageView subclass that adds no behaviour; both constructors only pass their arguments
 * on to ImageView.
 */
package mobi.alriro.lib.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView for list icons. */
public class BorderImageView extends ImageView {

	public BorderImageView(Context context) {
		super(context);
	}

	public BorderImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
