/*
 * Shows an editable caption, copies it to the clipboard and hands off to the share activity. The
 * caption is filled from a stored preference; if none is stored, the built-in tag string is shown
 * and saved. The copy button saves the edited text back, puts it on the clipboard, calls
 * toInsImage on the share activity and dismisses. setShareActivity must be called before the
 * dialog is first shown, because onCreate reads it; without it the default text is shown and the
 * button only dismisses.
 */
package com.syneno.collagemaker1.share;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syneno.collagemaker1.R;

import mobi.alriro.lib.sysutillib.PreferencesUtil;

public class ShareCopyDialog extends Dialog {

	private View copyButton;
	private EditText editText;
	private String defaultMessage = "#collagemaker #happy #sun #smile #like4like #family #amazing #photooftheday #piccollage #layout";
	private ShareActivity shareActivity;
	public ShareCopyDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_share_copy);

        copyButton = findViewById(R.id.copy_button);
        editText =(EditText) findViewById(R.id.copy_edit_text);

        // With no share activity there is no context for preferences, so the built-in tags are
        // shown without being read or stored.
        if(shareActivity != null)
        {
        	String storedMessage = PreferencesUtil.get(shareActivity, "tags_xml", "copy_message_2");
        	if(storedMessage != null)
        	{
        		defaultMessage = storedMessage;
        	}
        	else
        	{
        		// On the first run this seeds the preference, so later openings read the same key.
        		PreferencesUtil.save(shareActivity, "tags_xml", "copy_message_2", defaultMessage);
        	}
        }

        editText.setText(defaultMessage);
        // Puts the cursor at the end of the text so typing appends to the tags.
        editText.setSelection(defaultMessage.length());

        copyButton.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				// Any exception is only printed; dismiss is then skipped, so the dialog stays
				// open.
				try {
					if(shareActivity != null)
					{
						// The edited text is saved before copying, so the next opening shows what
						// the user last copied.
						PreferencesUtil.save(shareActivity, "tags_xml", "copy_message_2", editText.getText().toString());
						// The check is strictly greater, so HONEYCOMB itself takes the older text
						// clipboard path below.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
							android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
							android.content.ClipData clipData = android.content.ClipData.newPlainText("share_ins", editText.getText().toString());
							clipboardManager.setPrimaryClip(clipData);
						} else {
							android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) shareActivity.getSystemService(Context.CLIPBOARD_SERVICE);
							clipboardManager.setText(editText.getText().toString());
						}

						shareActivity.toInsImage();
					}

					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
    }

	public ShareActivity getShareActivity() {
		return shareActivity;
	}

	public void setShareActivity(ShareActivity shareActivity) {
		this.shareActivity = shareActivity;
	}
}
