/*
 * Drives the settings screen under Robolectric and checks BaseActivity's dialogs: the withdraw
 * flow, which asks twice before acting, the loading dialog and the top message. Each check reads
 * the newest dialog from ShadowDialog after a click or call, so which dialog is examined depends
 * on the order of those steps.
 */
package com.telririx.bklib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import me.wxz.writing.quick.two.Activity.SettingActivity;
import me.wxz.writing.quick.two.R;

/** BaseActivity's popups (confirm, loading, top message) on the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseDialogTest {
    private SettingActivity activity;

    @Before
    public void setUp() {
        // setup() runs the screen through create, start and resume, so its views and click
        // listeners exist before a test clicks them.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Closing a dialog and opening the next may be posted to the main looper, so the tests run
        // the queued work before checking.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withdrawAsksTwiceAndBackOnlyResetsTheDialogType() {
        activity.findViewById(R.id.tvWithdraw).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertEquals("注销", text(first, R.id.tv_confirm));
        assertEquals("取消", text(first, R.id.tv_cancel));
        // The first dialog's confirm button is drawn in the theme red.
        assertEquals(ContextCompat.getColor(activity, R.color.themeRed),
                ((TextView) first.findViewById(R.id.tv_confirm)).getCurrentTextColor());

        first.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertFalse(first.isShowing());
        Dialog second = ShadowDialog.getLatestDialog();
        // Confirming the first dialog does not act yet: it opens a new, second dialog asking
        // again.
        assertNotSame(first, second);
        assertEquals("您确定要注销当前登录账号？", text(second, R.id.tv_content));
        second.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(second.isShowing());

        activity.findViewById(R.id.tvWithdraw).performClick();
        Dialog third = ShadowDialog.getLatestDialog();
        third.onBackPressed();
        idle();
        assertFalse(third.isShowing());
        // Back closes the dialog without opening another one, and dialogType reads -1 afterwards.
        assertSame(third, ShadowDialog.getLatestDialog());
        assertEquals(-1, activity.dialogType);
    }

    @Test
    public void loadingAndTopMessageOpenAndClose() {
        activity.showLoadingTitle("保存中...");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("保存中...", text(loading, R.id.tv_title));
        activity.disMissTitleLoading();
        assertFalse(loading.isShowing());

        activity.showTopMessage("已保存");
        Dialog top = ShadowDialog.getLatestDialog();
        assertTrue(top.isShowing());
        // A second top message closes the one still showing and shows its own.
        activity.showTopMessage("已导出");
        assertFalse(top.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
