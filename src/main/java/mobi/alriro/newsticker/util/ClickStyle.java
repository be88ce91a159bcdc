package mobi.alriro.newsticker.util;

import android.view.MotionEvent;
import android.view.View;

/** Pressed feedback: the view dims to alpha 0.6 while pressed. Touches are not consumed. */
public class ClickStyle {

	public static void setClickStyle(View view) {
		setClickStyle(view, view);
	}

	/** Touches on clickable dim visual. */
	public static void setClickStyle(View clickable, final View visual) {
		if (clickable == null || visual == null) {
			return;
		}
		clickable.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						visual.setAlpha(0.6f);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						visual.setAlpha(1f);
						break;
				}
				return false;
			}
		});
	}
}
