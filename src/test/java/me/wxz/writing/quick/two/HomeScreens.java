/*
 * Shared base for the screen tests. Before each test it takes the Robolectric application and the
 * DaoManager singleton, sets the agreement flag on and grants external storage permissions. Every
 * screen is opened through open, which sets the activity up fully, records its controller in
 * opened and runs the main looper. closeScreens later pauses, stops and destroys each of them. The
 * other helpers follow started intents, run the looper until a condition holds, click in the
 * latest dialog, and read or select the pager's pages.
 */
package me.wxz.writing.quick.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telririx.bklib.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.wxz.writing.quick.two.Activity.CatalogueActivity;
import me.wxz.writing.quick.two.Sqlite.DaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the screen job tests share: screens opened as Android opens them, the shelf and the catalogue. */
@RunWith(RobolectricTestRunner.class)
public abstract class HomeScreens {
    protected Application app;
    protected DaoManager dao;
    /**
     * Controllers of every screen opened through open, in opening order; closeScreens walks them
     * after each test.
     */
    protected final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUpScreens() {
        app = RuntimeEnvironment.getApplication();
        dao = DaoManager.getInstance(app);
        SharedUtils.setAgreeUse(app, true);
        // Granted on the shadow application, so the screens' storage permission checks see them as
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void closeScreens() {
        // destroying the screens takes them off the EventBus
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept so the
        // screen can be destroyed after the test.
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    /** Opens the screen that `from` started last, which must be of the given type. */
    protected <A extends Activity> A openNext(Activity from, Class<A> type) {
        // Idling first lets a start that was posted to the looper take place.
        // getNextStartedActivity takes the intent off the queue, and if nothing was started, the
        // getComponent call fails the test.
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; events and Luban answer from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 500 rounds of a 10 ms sleep plus an idle, so about five seconds or more,
        // before the final idle and assertion.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        idle();
        assertTrue(condition.getAsBoolean());
    }

    protected static void clickInDialog(int id) {
        // Uses the most recent dialog Robolectric recorded, so that dialog must be the one holding
        // this view.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The titles of the pager's pages (the shelf, or the recycle bin), in order. */
    protected static List<String> pages(Activity a) {
        // Idles first so data loaded by posted work is in the adapter; String.valueOf turns a null
        // title into "null".
        idle();
        PagerAdapter adapter = ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) titles.add(String.valueOf(adapter.getPageTitle(i)));
        return titles;
    }

    /** Shows the page with this title and gives its fragment. */
    protected static Fragment page(FragmentActivity a, String title) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        // A title that is not a page gives index -1, which ViewPager clamps to the first page; the
        // search below then throws unless that page matches.
        pager.setCurrentItem(pages(a).indexOf(title), false);
        idle();
        // Child fragments of each top fragment are checked before the top fragment itself, so a
        // page nested in a host fragment is found.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (isPage(child, title)) return child;
            }
            if (isPage(f, title)) return f;
        }
        throw new AssertionError("no page " + title);
    }

    private static boolean isPage(Fragment f, String title) {
        // A fragment counts as the page only if it has a view, is visible, and its bookName text
        // equals the title.
        TextView name = f.getView() == null ? null : f.getView().findViewById(R.id.bookName);
        return name != null && f.isVisible() && title.equals(name.getText().toString());
    }

    protected MainActivity openMain() {
        return open(MainActivity.class, new Intent(app, MainActivity.class));
    }

    protected CatalogueActivity openCatalogue(long book) {
        return open(CatalogueActivity.class, new Intent(app, CatalogueActivity.class).putExtra("bookId", book));
    }

    /** The catalogue's volumes and chapters (or the world-setting groups). */
    protected static ExpandableListView menu(Activity a) {
        return a.findViewById(R.id.expandable_list);
    }
}
