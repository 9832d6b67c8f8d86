package com.braravik.android;

import static cn.gartaren.TestSupport.takeEngineCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The engine's text input, opened by popupTextInput as the engine calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidEditBoxTest {
  private static final String BUTTONS = "\nhaveOkButton:1\nhaveCancelButton:1";

  @Before
  public void setUp() {
    Robolectric.buildActivity(AndroidActivity.class).setup();
    // Like the engine's state, the dialog fields outlive one activity.
    AndroidEditBox.inputDialog = null;
    AndroidEditBox.sEditText = null;
    takeEngineCalls();
  }

  private static AlertDialog popup(int maxLength, String param) {
    AndroidEditBox.popupTextInput(maxLength, param, 7);
    shadowOf(Looper.getMainLooper()).idle();
    return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
  }

  /** The engine calls but the character checks. */
  private static List<String> reports() {
    List<String> calls = takeEngineCalls();
    calls.removeIf(call -> call.startsWith("OnIsValidCharacter"));
    return calls;
  }

  private static void click(AlertDialog dialog, int button) {
    dialog.getButton(button).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void popupShowsTheTextAndOkReportsIt() {
    AlertDialog dialog = popup(-1, "text:abc\nkeyboardType:4" + BUTTONS);

    assertTrue(dialog.isShowing());
    EditText input = AndroidEditBox.sEditText;
    assertEquals("abc", input.getText().toString());
    assertEquals(InputType.TYPE_CLASS_NUMBER, input.getInputType());
    click(dialog, DialogInterface.BUTTON_POSITIVE);

    assertEquals(Arrays.asList("OnOpenEditBox(7)", "OnReturnEditBox(abc, 7)",
        "OnHideEditBox(, 7)"), reports());
    assertFalse(dialog.isShowing());
  }

  @Test
  public void cancelEnterBackAndDoneEndTheInputAsTheyShould() {
    click(popup(-1, "text:abc\nkeyboardType:0" + BUTTONS), DialogInterface.BUTTON_NEGATIVE);
    assertEquals(Arrays.asList("OnOpenEditBox(7)", "OnCancelEditBox(abc, 7)",
        "OnHideEditBox(, 7)"), reports());

    AlertDialog dialog = popup(-1, "text:typed" + BUTTONS);
    AndroidEditBox.sEditText.onKeyUp(KeyEvent.KEYCODE_ENTER,
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    assertEquals(Arrays.asList("OnOpenEditBox(7)", "OnReturnEditBox(typed, 7)",
        "OnHideEditBox(, 7)"), reports());
    assertFalse(dialog.isShowing());

    dialog = popup(-1, "text:typed" + BUTTONS);
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("OnOpenEditBox(7)", "OnCancelEditBox(, 7)",
        "OnHideEditBox(, 7)"), reports());
    assertFalse(dialog.isShowing());

    dialog = popup(-1, "text:outside" + BUTTONS);
    long now = SystemClock.uptimeMillis();
    dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -50, -50, 0));
    dialog.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -50, -50, 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("OnOpenEditBox(7)", "OnCancelEditBox(outside, 7)",
        "OnHideEditBox(, 7)"), reports());
    assertFalse(dialog.isShowing());

    dialog = popup(-1, "text:done" + BUTTONS);
    AndroidEditBox.sEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
    assertEquals(Arrays.asList("OnOpenEditBox(7)", "OnReturnEditBox(done, 7)",
        "OnHideEditBox(, 7)"), reports());
    assertFalse(dialog.isShowing());
  }

  @Test
  public void urlAndEmailKeyboardsAreTextKeyboards() {
    popup(-1, "text:\nkeyboardType:3" + BUTTONS);
    assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI,
        AndroidEditBox.sEditText.getInputType());
    popup(-1, "text:\nkeyboardType:7" + BUTTONS);
    assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
        AndroidEditBox.sEditText.getInputType());
  }

  @Test
  public void theEngineRefusesControlCharactersAndTheLengthLimitHolds() {
    popup(5, "text:" + BUTTONS);
    EditText input = AndroidEditBox.sEditText;

    input.append("ab\u0007");
    assertEquals("", input.getText().toString());
    assertEquals("您输入的文本无法用于名称,请重新输入.", ShadowToast.getTextOfLatestToast());
    assertTrue(takeEngineCalls().contains("OnIsValidCharacter(7, 7)"));

    input.append("abcdefg");
    assertEquals("abcde", input.getText().toString());
  }

  @Test
  public void commitAndCancelDoNothingBeforeAnyDialog() {
    AndroidEditBox.commitTextInput();
    AndroidEditBox.cancelTextInput();
    assertTrue(takeEngineCalls().isEmpty());
  }
}
