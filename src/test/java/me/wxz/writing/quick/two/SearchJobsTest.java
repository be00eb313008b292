/*
 * Tests the search screen that opens from the shelf, the SearchResultActivity it starts, and the
 * keyword history SearchViewActivity keeps. Before each test the history table is emptied through
 * the DAO's private session. A search types the keyword into etSearch and fires the keyboard
 * search action, and openNext then opens the result screen it started. Rows of the result list and
 * the history grid are read by binding the adapter into fresh holders, not through the
 * RecyclerView's layout.
 */
package me.wxz.writing.quick.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.wxz.writing.quick.two.Activity.CatalogueActivity;
import me.wxz.writing.quick.two.Activity.SearchResultActivity;
import me.wxz.writing.quick.two.Activity.SearchViewActivity;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.DaoSession;
import me.wxz.writing.quick.two.Sqlite.SearchRecord;
import me.wxz.writing.quick.two.Sqlite.SearchRecordDao;

import org.junit.Before;
import org.junit.Test;

/** Searching the books from the shelf (J21), and the history it keeps. */
public class SearchJobsTest extends HomeScreens {
    /**
     * SearchRecord table access, taken from DaoManager's session so the tests can clear, update
     * and count records directly.
     */
    private SearchRecordDao records;

    @Before
    public void emptyHistory() throws Exception {
        // The session sits in the private field mDaoSession, so reflection is used to reach it.
        Field session = DaoManager.class.getDeclaredField("mDaoSession");
        session.setAccessible(true);
        records = ((DaoSession) session.get(dao)).getSearchRecordDao();
        records.deleteAll();
    }

    @Test
    public void j21SearchKeepsHistoryListsMatchesAndClears() {
        // The keyword searched below is the first three characters of this title, so exactly one
        // row should match.
        long id = dao.createBook("星河远征记", 0, 0);
        MainActivity main = openMain();
        main.findViewById(R.id.ibtnSearch).performClick();
        SearchViewActivity search = openNext(main, SearchViewActivity.class);
        assertEquals(View.VISIBLE, search.findViewById(R.id.llEmpty).getVisibility());

        // search returns the same screen, so openNext reads the result screen it has just started.
        SearchResultActivity found = openNext(search(search, "星河远"), SearchResultActivity.class);
        assertEquals("星河远", text(found, R.id.tvTitle));
        RecyclerView rows = found.findViewById(R.id.recyclerDocs);
        assertEquals(1, rows.getAdapter().getItemCount());
        View row = bind(rows, 0);
        assertEquals("星河远征记", ((TextView) row.findViewById(R.id.bookName)).getText().toString());
        // Tapping the row must start CatalogueActivity with the created book's id as bookId.
        row.findViewById(R.id.resultRl).performClick();
        Intent catalogue = shadowOf(found).getNextStartedActivity();
        assertEquals(CatalogueActivity.class.getName(), catalogue.getComponent().getClassName());
        assertEquals(id, catalogue.getLongExtra("bookId", 0));

        // A keyword matching no title leaves the list empty and shows the empty view with its
        // message.
        SearchResultActivity none = openNext(search(search, "无此书名"), SearchResultActivity.class);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.recyclerDocs)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, none.findViewById(R.id.emptyView).getVisibility());
        assertEquals("未查到文档", text(none, R.id.tvEmptyTxt));

        // typing filters the history; an emptied box shows all of it
        type(search, "星");
        // Of the two saved keywords, only 星河远 contains 星.
        assertEquals(Arrays.asList("星河远"), history(search));
        type(search, "");
        assertEquals(2, history(search).size());
        // Both searches were saved; their order is not checked here.
        assertTrue(history(search).containsAll(Arrays.asList("无此书名", "星河远")));
        // Tapping a history entry starts a search carrying that entry as the keyWord extra.
        bind(search.findViewById(R.id.lvSearchs), history(search).indexOf("星河远")).findViewById(R.id.search_item).performClick();
        assertEquals("星河远", shadowOf(search).getNextStartedActivity().getStringExtra("keyWord"));

        search.findViewById(R.id.clear_history).performClick();
        assertEquals(0, history(search).size());
        assertEquals(View.VISIBLE, search.findViewById(R.id.llEmpty).getVisibility());
        assertEquals(0, dao.getSearchRecord(1).size());
    }

    @Test
    public void historyKeepsSixNewestAndMovesARepeatToTheTop() {
        long now = System.currentTimeMillis() / 1000;
        // Creation times are overwritten in seconds, from 词1 at now - 99 up to 词6 at now - 94,
        // which fixes the order.
        for (int i = 1; i <= 6; i++) {
            SearchRecord r = dao.addSearckKeyWord("词" + i, 1);
            r.setCreateTime(now - 100 + i); // 词6 newest
            records.update(r);
        }
        SearchViewActivity search = open(SearchViewActivity.class, new Intent(app, SearchViewActivity.class));
        assertEquals(Arrays.asList("词6", "词5", "词4", "词3", "词2", "词1"), history(search));

        // Searching a saved keyword again moves it to the top instead of adding a second entry, so
        // six entries remain.
        search(search, "词2");
        type(search, "");
        assertEquals(Arrays.asList("词2", "词6", "词5", "词4", "词3", "词1"), history(search));
        // A seventh keyword pushes out the oldest one, 词1. 词2 and 词7 were saved moments apart, so
        // only the last four places are compared in order.
        search(search, "词7");
        type(search, "");
        List<String> kept = history(search);
        assertEquals(6, kept.size());
        assertEquals(Arrays.asList("词6", "词5", "词4", "词3"), kept.subList(2, 6));
        assertTrue(kept.containsAll(Arrays.asList("词2", "词7")));
        // The table itself holds six records, so the dropped entry is deleted and not just hidden.
        assertEquals(6, records.count());
    }

    @Test
    public void aRowReboundToABookWithoutCoverShowsTheDefaultCover() throws Exception {
        File png = new File(app.getCacheDir(), "cover.png");
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        // The inserted image's id goes into createBook; 云下书 gets 0 in that place and should show
        // the default cover.
        dao.createBook("云上书", 0, dao.insertBoosImage(png.getPath()));
        dao.createBook("云下书", 0, 0);
        SearchViewActivity search = open(SearchViewActivity.class, new Intent(app, SearchViewActivity.class));
        RecyclerView rows = openNext(search(search, "云"), SearchResultActivity.class).findViewById(R.id.recyclerDocs);
        RecyclerView.Adapter adapter = rows.getAdapter();
        // One holder is bound again and again, as a recycled row would be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
        ImageView cover = holder.itemView.findViewById(R.id.bookImg);
        for (int i = 0; i < 3; i++) { // whatever the order, one bind goes from the cover to none
            // Positions run 0, 1, 0. If 云上书 is first, the second bind leaves the cover; if not,
            // the third bind does.
            adapter.bindViewHolder(holder, i % 2);
            String title = ((TextView) holder.itemView.findViewById(R.id.bookName)).getText().toString();
            if (title.equals("云上书")) {
                // The cover loads off the main thread, so the test polls until the image is no
                // longer the default one.
                waitFor(() -> cover.getDrawable() != null && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.mipmap.icon_catalogue_cover);
            } else {
                idle();
                // The coverless row must show the default image even in a holder that has just
                // shown a cover.
                assertEquals(R.mipmap.icon_catalogue_cover, shadowOf(cover.getDrawable()).getCreatedFromResId());
            }
        }
    }

    /** Types the keyword and presses the keyboard's search key. */
    private SearchViewActivity search(SearchViewActivity search, String keyword) {
        type(search, keyword);
        ((EditText) search.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    /**
     * Sets the box text and idles, so work the text change posts, such as filtering the history,
     * has run.
     */
    private static void type(SearchViewActivity search, String text) {
        ((EditText) search.findViewById(R.id.etSearch)).setText(text);
        idle();
    }

    /** The keywords the history grid shows, in order. */
    private static List<String> history(SearchViewActivity search) {
        // Binds every position in turn, so the list follows the adapter's order.
        RecyclerView grid = search.findViewById(R.id.lvSearchs);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) bind(grid, i).findViewById(R.id.search_item)).getText().toString());
        }
        return shown;
    }

    @SuppressWarnings("unchecked")
    private static View bind(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
