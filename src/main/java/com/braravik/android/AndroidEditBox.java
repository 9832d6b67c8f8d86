/*
 * Shows a single-line text-input dialog on request and reports its outcome to native callbacks
 * that receive a userData handle. popupTextInput parses a newline-separated key:value string into
 * static fields, then posts a runnable that notifies open, builds an EditText with a length filter
 * and a per-code-point validity filter, picks an input type, shows an AlertDialog with optional OK
 * and cancel buttons and raises the soft keyboard after a delay. Enter, Done, OK and
 * commitTextInput report the text through OnReturnEditBox; back, Cancel, dialog cancel and
 * cancelTextInput report OnCancelEditBox; each of these paths then calls OnHideEditBox. All state
 * is static, so only one dialog is tracked and a new popup overwrites the previous settings.
 */
package com.braravik.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

public class AndroidEditBox
{
	/**
	 * Codes matched against the keyboardType parameter; ASCIICAPABLE, NUMBER_AND_PUNCTUATION and
	 * PHONEPAD leave the EditText's default input type, as do unknown values.
	 */
	static final int _KEYBOARD_DEFAULT = 0;
	static final int _KEYBOARD_ASCIICAPABLE = 1;
	static final int _KEYBOARD_NUMBER_AND_PUNCTUATION = 2;
	static final int _KEYBOARD_URL = 3;
	static final int _KEYBOARD_NUMBERPAD = 4;
	static final int _KEYBOARD_PHONEPAD = 5;
	static final int _KEYBOARD_NAMEPHONEPAD = 6;
	static final int _KEYBOARD_EMAILADDRESS = 7;
	static final int _KEYBOARD_PASSWORD = 8;

	static Handler handler = new Handler();
	static int sKeyboardType;
	static String sText;
	static boolean sHaveOkButton;
	static boolean sHaveCancelButton;
	static long sUserData = 0;
	/**
	 * -1 means no length limit; setMaxLength installs no filter for it.
	 */
	static int sMaxLength = -1;

	static private void setMaxLength(EditText input, int maxLength)
	{
		if (maxLength != -1)
		{
			InputFilter[] fArray = new InputFilter[1];
			fArray[0] = new InputFilter.LengthFilter(maxLength);
			// setFilters replaces the whole chain; the validity filter is appended afterwards from
			// getFilters, so both apply.
			input.setFilters(fArray);
		}
	}

	static AlertDialog inputDialog;
	static EditText sEditText = null;
	private static Toast sToast;

	public static void popupTextInput(int maxLength, final String param,
			final long userData)
	{
		Log.i("JniInput.popupTextInput", param);
		sMaxLength = maxLength;
		sUserData = userData;
		// Example: "text:abc\nhaveOkButton:1\nkeyboardType:4" sets sText to "abc", sHaveOkButton
		// to true and sKeyboardType to NUMBERPAD. Absent keys keep the values of the previous
		// popup because the fields are never reset, unknown lines are ignored, and a non-numeric
		// value throws NumberFormatException before anything is posted.
		String[] params = param.split("\n");
		for (String p : params)
		{
			if (p.startsWith("text:"))
				sText = p.substring(5);
			else if (p.startsWith("haveOkButton:"))
				sHaveOkButton = (Integer.parseInt(p.substring(13)) == 1);
			else if (p.startsWith("haveCancelButton:"))
				sHaveCancelButton = (Integer.parseInt(p.substring(17)) == 1);
			else if (p.startsWith("keyboardType:"))
				sKeyboardType = Integer.parseInt(p.substring(13));
		}

		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				AndroidEditBox.OnOpenEditBox(AndroidEditBox.sUserData);

				// Set up the input
				final EditText input = new EditText(
						AndroidBaseActivity.getAppContext())
				{
					@Override
					public boolean onKeyUp(int keyCode, KeyEvent event)
					{
						Log.i("input.onKeyUp", "keyCode:" + keyCode);
						// Enter reports the current text as a return and dismisses, then falls
						// through to super, so the key is not marked handled here.
						if (keyCode == KeyEvent.KEYCODE_ENTER)
						{
							AndroidEditBox.OnReturnEditBox(this.getText()
									.toString(), AndroidEditBox.sUserData);
							AndroidEditBox.OnHideEditBox("",
									AndroidEditBox.sUserData);
							AndroidEditBox.inputDialog.dismiss();
						}
						else if (keyCode == KeyEvent.KEYCODE_BACK)
						{
							AndroidEditBox.OnCancelEditBox("",
									AndroidEditBox.sUserData);
							AndroidEditBox.OnHideEditBox("",
									AndroidEditBox.sUserData);
							AndroidEditBox.inputDialog.dismiss();
							// Handled here, so the dialog does not also cancel on this key.
							return true;
						}
						return super.onKeyUp(keyCode, event);
					}
				};

				Log.w("ccsk", "setOnEditorActionListener");
				input.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event)
					{
						if (actionId == EditorInfo.IME_ACTION_DONE){
							Log.w("ccsk", "IME_ACTION_DONE");
							// v is the same EditText, so copying its text is a no-op;
							// commitTextInput then reports and dismisses. Returning false leaves
							// the action to default handling.
							AndroidEditBox.sEditText.setText(v.getText());
							AndroidEditBox.commitTextInput();
							
						}
							
						return false;
					}
				});
				sEditText = input;

				AndroidEditBox.setMaxLength(input, sMaxLength);

				// Verify string validity
				InputFilter filter = new InputFilter()
				{
					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend)
					{
						Log.w("ccsk", "filtering...");
						// Returning null keeps the edit and "" drops the whole inserted chunk, so
						// pasting three characters with one invalid rejects all three. Deletions
						// give an empty source range and are always allowed, and stepping by
						// charCount checks a surrogate pair as one code point.
						int srcLen = end - start;
						if (srcLen == 0)
						{
							return null;
						}
						else
						{
							CharSequence src = source.subSequence(start, end);
							for (int i = 0; i < src.length();)
							{
								int codepoint = Character.codePointAt(src, i);
								Log.w("ccsk", "verifing codepoint: " + codepoint);
								if (!AndroidEditBox.OnIsValidCharacter(
										codepoint, AndroidEditBox.sUserData))
								{
									// The toast is created once and reused, so repeated rejections
									// show the same toast again instead of creating new ones.
									if(sToast == null)
										sToast = Toast.makeText(AndroidBaseActivity.getAppContext(), "您输入的文本无法用于名称,请重新输入.", Toast.LENGTH_SHORT);
									sToast.show();
									return "";
								}
								i += Character.charCount(codepoint);
							}
							return null;
						}
					}
				};
				// Copy of existing and append new one to filters chain
				InputFilter[] orgFilters = input.getFilters();
				// The filter is appended instead of replacing the chain, so the length filter from
				// setMaxLength stays first and keeps working.
				InputFilter[] newFilters = Arrays.copyOf(orgFilters, orgFilters.length + 1);
				newFilters[newFilters.length-1] = filter;
				input.setFilters(newFilters);
				Log.w("ccsk", "filter length: " + newFilters.length);

				input.setSingleLine();
				input.setText(AndroidEditBox.sText);
				// IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen editor,
				// so typing stays in the dialog, and IME_ACTION_DONE gives the Done action handled
				// by the editor listener.
				input.setImeOptions(input.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);

				switch (AndroidEditBox.sKeyboardType)
				{
					case AndroidEditBox._KEYBOARD_NUMBERPAD:
						input.setInputType(InputType.TYPE_CLASS_NUMBER);
						break;
					case AndroidEditBox._KEYBOARD_PHONEPAD:
						break;
					case AndroidEditBox._KEYBOARD_NAMEPHONEPAD:
						input.setInputType(InputType.TYPE_CLASS_PHONE);
						break;
					case AndroidEditBox._KEYBOARD_NUMBER_AND_PUNCTUATION:
						break;
					case AndroidEditBox._KEYBOARD_URL:
						input.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_URI);
						break;
					case AndroidEditBox._KEYBOARD_EMAILADDRESS:
						input.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
						break;
					case AndroidEditBox._KEYBOARD_DEFAULT:
						input.setInputType(InputType.TYPE_CLASS_TEXT);
						break;
					case AndroidEditBox._KEYBOARD_PASSWORD:
						input.setInputType(InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						break;
					default:
						break;
				}

				AlertDialog.Builder inputDialogBuilder = new AlertDialog.Builder(
						AndroidBaseActivity.getAppContext());

				inputDialogBuilder.setView(input);
				if (AndroidEditBox.sHaveOkButton)
				{
					// AlertDialog dismisses itself after a button click, and dismissal does not
					// trigger the cancel listener, so OK reports exactly one return.
					inputDialogBuilder.setPositiveButton("确定",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									Log.i("", "Dialog OK Clicked");
									AndroidEditBox.OnReturnEditBox(input
											.getText().toString(),
											AndroidEditBox.sUserData);
									AndroidEditBox.OnHideEditBox("",
											AndroidEditBox.sUserData);
								}
							});
				}
				if (AndroidEditBox.sHaveCancelButton)
				{
					inputDialogBuilder.setNegativeButton("取消",
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									Log.i("", "Dialog Cancel Clicked");
									AndroidEditBox.OnCancelEditBox(input
											.getText().toString(),
											AndroidEditBox.sUserData);
									AndroidEditBox.OnHideEditBox("",
											AndroidEditBox.sUserData);
								}
							});
				}
				// A touch outside the dialog, or the back key when the field has no focus, cancels it.
				// That is reported like the cancel button.
				inputDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface dialog)
					{
						AndroidEditBox.OnCancelEditBox(input.getText().toString(),
								AndroidEditBox.sUserData);
						AndroidEditBox.OnHideEditBox("", AndroidEditBox.sUserData);
					}
				});
				// This is stored so the key handler, commitTextInput and cancelTextInput can
				// dismiss the current dialog.
				AndroidEditBox.inputDialog = inputDialogBuilder.show();
				Handler handler = new Handler();
				// The keyboard is requested 200 ms later, giving the dialog window time to attach
				// and focus the field; showSoftInput on a view that is not yet focused in a window
				// can have no effect.
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						InputMethodManager imm = (InputMethodManager) AndroidBaseActivity
								.getAppContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(input, 0);
					}
				}, 200);
			}
		});
	}

	public static void commitTextInput()
	{
		// Before the first popup both fields are null, so this is a no-op. They are not cleared on
		// dismissal, so a later call reports the last field's text again.
		if ((sEditText != null) && (inputDialog != null))
		{
			AndroidEditBox.OnReturnEditBox(sEditText.getText().toString(),
					AndroidEditBox.sUserData);
			AndroidEditBox.OnHideEditBox("", AndroidEditBox.sUserData);
			AndroidEditBox.inputDialog.dismiss();
		}
	}

	public static void cancelTextInput()
	{
		if ((sEditText != null) && (inputDialog != null))
		{
			// Unlike the cancel button and the cancel listener, this reports an empty string
			// instead of the field's contents.
			AndroidEditBox.OnCancelEditBox("", AndroidEditBox.sUserData);
			AndroidEditBox.OnHideEditBox("", AndroidEditBox.sUserData);
			AndroidEditBox.inputDialog.dismiss();
		}
	}

	protected static native boolean OnIsValidCharacter(int codePoint,
			long userData);

	protected static native void OnReturnEditBox(String text, long userData);

	protected static native void OnCancelEditBox(String text, long userData);

	protected static native void OnOpenEditBox(long userData);

	protected static native void OnHideEditBox(String text, long userData);

	private static final String TAG = "ege_" + AndroidEditBox.class.getSimpleName();

}
