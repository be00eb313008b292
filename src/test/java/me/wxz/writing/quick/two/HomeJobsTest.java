/*
 * Drives MainActivity through Robolectric to check three things on the first screen. The two
 * bottom tabs swap which fragment is shown and recolour their top icon and text. The shelf pager
 * shows one page per remaining book, or a single placeholder page. The consent dialog appears
 * while the agreement flag is off. Every test opens the screen with openMain, which records the
 * controller for teardown; setUpScreens turns the flag on, so only the consent test turns it off
 * first.
 */
package me.wxz.writing.quick.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telririx.bklib.utils.SharedUtils;

import java.util.Arrays;
import java.util.Comparator;

import me.wxz.writing.quick.two.Activity.CreateBookActivity;
import me.wxz.writing.quick.two.Activity.WebPreviewActivity;
import me.wxz.writing.quick.two.Fragment.DocFragment;
import me.wxz.writing.quick.two.Fragment.MyFragment;
import me.wxz.writing.quick.two.Sqlite.Books;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The first screen: its tabs (J2), the shelf (J4) and the privacy consent (J32). */
public class HomeJobsTest extends HomeScreens {

    @Test
    public void j2TabsSwitchFragmentIconAndColour() {
        MainActivity main = openMain();
        TextView home = main.findViewById(R.id.btnHome), my = main.findViewById(R.id.btnMy);
        assertTab(home, R.mipmap.icon_home_blue, R.color.color_theme_blue);

        my.performClick();
        // Runs the posted main-looper work so the fragment switch has been applied before it is
        // checked.
        idle();
        assertTrue(shown(main, MyFragment.class));
        assertFalse(shown(main, DocFragment.class));
        assertTab(my, R.mipmap.icon_my_blue, R.color.color_theme_blue);
        assertTab(home, R.mipmap.icon_home, R.color.colorBarGrey);

        home.performClick();
        idle();
        assertTrue(shown(main, DocFragment.class));
        assertFalse(shown(main, MyFragment.class));
        assertTab(home, R.mipmap.icon_home_blue, R.color.color_theme_blue);
        assertTab(my, R.mipmap.icon_my, R.color.colorBarGrey);
    }

    @Test
    public void j4ShelfHasAPageForEachLiveBookNewestFirstOrAPlaceholder() throws Exception {
        // Deletes every book the DAO lists, so the screen opens with no books and falls back to
        // the placeholder page.
        for (Books b : dao.getAllBooks()) dao.deleteBookWithBookId(b.getID());
        MainActivity empty = openMain();
        assertEquals(Arrays.asList("暂无作品"), pages(empty));
        Fragment placeholder = page(empty, "暂无作品");
        TextView create = placeholder.getView().findViewById(R.id.editBtn);
        assertEquals("创建作品", create.getText().toString());
        TextView catalogue = placeholder.getView().findViewById(R.id.menuBtn);
        assertEquals("章节目录", catalogue.getText().toString());
        catalogue.performClick(); // no book, no catalogue
        create.performClick();
        Intent next = shadowOf(empty).getNextStartedActivity();
        assertEquals(CreateBookActivity.class.getName(), next.getComponent().getClassName());
        // The create click queued the only start: the catalogue click with no book started
        // nothing, so the queue is now empty.
        assertNull(shadowOf(empty).getNextStartedActivity());

        dao.createBook("旧书", 0, 0);
        Thread.sleep(1100); // update times are in seconds
        dao.createBook("新书", 0, 0);
        // A book that is created and at once deleted must get no page, so the shelf lists only 新书
        // and 旧书, latest update first.
        dao.deleteBookWithBookId(dao.createBook("废书", 0, 0));
        MainActivity main = openMain();
        assertEquals(Arrays.asList("新书", "旧书"), pages(main));
        TextView edit = page(main, "旧书").getView().findViewById(R.id.editBtn);
        assertEquals("编辑作品", edit.getText().toString());
    }

    @Test
    public void j32ConsentShowsUntilAcceptedLinksOpenPagesAndRefusalLeaves() {
        SharedUtils.setAgreeUse(app, false);
        MainActivity refused = openMain();
        // Refusing finishes the screen and leaves the flag false, so the next open shows the
        // dialog again.
        clickInDialog(R.id.tvAgreeNo);
        assertTrue(refused.isFinishing());
        assertFalse(SharedUtils.getAgreeUse(app));

        MainActivity main = openMain();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        TextView detail = consent.findViewById(R.id.tvDetail);
        Spanned text = (Spanned) detail.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Sorting by start offset puts the links in text order, so links[i] lines up with
        // pagesOpened[i].
        Arrays.sort(links, Comparator.comparingInt(text::getSpanStart));
        String[] pagesOpened = {"protocol.html", "privacy.html", "privacy.html"};
        // Each of the three links must queue a WebPreviewActivity start whose url extra holds the
        // matching path; the second and third both lead to privacy.html.
        for (int i = 0; i < 3; i++) {
            links[i].onClick(detail);
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebPreviewActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("url").contains("/m/doc/" + pagesOpened[i]));
        }
        assertTrue(consent.isShowing());
        clickInDialog(R.id.tvAgreeYes);
        assertFalse(consent.isShowing());
        assertTrue(SharedUtils.getAgreeUse(app));

        openMain();
        // With the flag now true, a further open shows no new dialog, so the latest one is still
        // the accepted dialog.
        assertTrue(ShadowDialog.getLatestDialog() == consent);
    }

    /**
     * Judges only the first fragment of the type: shown means added and not hidden, and no such
     * fragment gives false.
     */
    private static boolean shown(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.isAdded() && !f.isHidden();
        }
        return false;
    }

    private static void assertTab(TextView tab, int icon, int colour) {
        // Index 1 of the compound drawables is the top one; its source resource and the resolved
        // text colour are what identify the tab state.
        assertEquals(icon, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(tab.getContext(), colour), tab.getCurrentTextColor());
    }
}
