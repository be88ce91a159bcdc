package mobi.alriro.lib.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base activity of the app's screens: a busy dialog that subclasses show around long work, and
 * full-screen (immersive) mode.
 */
public class FragmentActivityTemplate extends FragmentActivity {

	private ProgressDialog processDialog;

	/**
	 * Shows the busy dialog; a second call while it shows does nothing. The dialog can be
	 * cancelled with Back, since some callers return without dismissing it.
	 */
	public void showProcessDialog() {
		if (isFinishing()) {
			return;
		}
		if (processDialog == null) {
			processDialog = new ProgressDialog(this);
			processDialog.setCanceledOnTouchOutside(false);
		}
		if (!processDialog.isShowing()) {
			processDialog.show();
		}
	}

	/** Hides the busy dialog; does nothing when it is not showing. */
	public void dismissProcessDialog() {
		if (processDialog != null && processDialog.isShowing()) {
			try {
				processDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Hides the status and navigation bars until the user swipes them back. */
	public void hideSystemUI() {
		int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}
		getWindow().getDecorView().setSystemUiVisibility(flags);
	}

	@Override
	protected void onDestroy() {
		dismissProcessDialog();
		processDialog = null;
		super.onDestroy();
	}
}
