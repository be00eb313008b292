/*
 * Exercises a book's catalogue screen and its world-settings screen. Tests seed books, volumes and
 * chapters through dao, open the screens, click, then compare header labels, ExpandableListView
 * adapter contents and stored rows. In the catalogue, each volume's children end with a 新建章节 row
 * that opens CreateChapterActivity with the volume's catalogueId, while a real chapter row opens
 * ChapterEditorActivity with bookId and docId. Settings are stored per book under three groups,
 * numbered 1 to 3 in the store.
 */
package me.wxz.writing.quick.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.telririx.bklib.events.DocData;

import me.wxz.writing.quick.two.Activity.CatalogueActivity;
import me.wxz.writing.quick.two.Activity.CreateChapterActivity;
import me.wxz.writing.quick.two.Activity.WorkSettingActivity;
import me.wxz.writing.quick.two.Activity.WorkSettingInfoActivity;
import me.wxz.writing.quick.two.Editor.ChapterEditorActivity;
import me.wxz.writing.quick.two.Sqlite.Catalogue;
import me.wxz.writing.quick.two.Sqlite.Chapters;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.WorkSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A book's catalogue, its volumes and chapters, and its world settings (J10–J12, J20). */
public class CatalogueJobsTest extends HomeScreens {

    @Test
    public void j10OpenCatalogueShowsHeaderCounts() {
        long book = dao.createBook("长夜", 0, 0);
        dao.perfectBookInfo("林舟", "", book);
        long volume = dao.addCatalogue("第1卷", book).getID();
        dao.addCatalogue("第2卷", book);
        // updateDoc gets a DocData carrying only a word count, and the header sums those counts.
        dao.updateDoc(dao.createChapterWithCatalogueID(book, volume, DaoManager.DEFALUTFOLDER, "一", "").getID(), words(120), false);
        dao.updateDoc(dao.createChapterWithCatalogueID(book, volume, DaoManager.DEFALUTFOLDER, "二", "").getID(), words(30), false);

        CatalogueActivity a = openCatalogue(book);
        assertEquals("作者:林舟", text(a, R.id.authorNameTV));
        assertEquals("分卷:2卷", text(a, R.id.catalogueNumTV));
        assertEquals("章节:2章", text(a, R.id.chaptersNumTV));
        assertEquals("字数:150字", text(a, R.id.wordNumTV));
        TabLayout tabs = a.findViewById(R.id.tl_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("目录", tabs.getTabAt(0).getText());
        assertEquals("相关", tabs.getTabAt(1).getText());
        // The empty second volume still gets its own group, so the group count equals the volume
        // count.
        assertEquals(2, menu(a).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void j11AddVolumeListsItWithItsNewChapterRow() throws Exception {
        long book = dao.createBook("空书", 0, 0);
        CatalogueActivity a = openCatalogue(book);
        // A book with no volumes shows emptyView until the first volume is added.
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyView).getVisibility());

        // Each tap of ibtnAdd adds the next numbered volume: the first tap gives 第1卷 and the
        // second gives 第2卷.
        a.findViewById(R.id.ibtnAdd).performClick();
        waitFor(() -> text(a, R.id.catalogueNumTV).equals("分卷:1卷"));
        assertEquals("第1卷", dao.getAllCatalogueWithBookId(book).get(0).getCatalogueName());
        ExpandableListAdapter shown = menu(a).getExpandableListAdapter();
        assertEquals("第1卷", ((Catalogue) shown.getGroup(0)).getCatalogueName());
        // A new volume lists one child, the 新建章节 placeholder, before any chapter exists.
        assertEquals(1, shown.getChildrenCount(0));
        assertEquals("新建章节", ((Chapters) shown.getChild(0, 0)).getTitle());
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());

        a.findViewById(R.id.ibtnAdd).performClick();
        waitFor(() -> text(a, R.id.catalogueNumTV).equals("分卷:2卷"));
        // The adapter fetched after the first add also shows the second volume, so the list
        // updates that same adapter.
        assertEquals("第2卷", ((Catalogue) shown.getGroup(1)).getCatalogueName());
    }

    @Test
    public void j12AddChapterNeedsTitleAndIsListedUnderItsVolume() throws Exception {
        long book = dao.createBook("有卷", 0, 0);
        long volume = dao.addCatalogue("第1卷", book).getID();
        CatalogueActivity a = openCatalogue(book);
        ExpandableListView list = menu(a);
        // With group 0 expanded, flat position 0 is its header and position 1 is its first child.
        list.expandGroup(0);
        list.performItemClick(null, 1, 0); // the volume's 新建章节 row
        idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The placeholder row passes the volume's ID as catalogueId to the chapter screen.
        assertEquals(volume, next.getLongExtra("catalogueId", 0));
        CreateChapterActivity create = open(CreateChapterActivity.class, next);
        assertEquals("新建章节", text(create, R.id.tvTitle));

        // An empty chapter title gives a toast and keeps the screen open.
        create.findViewById(R.id.passBtn).performClick();
        idle();
        assertEquals("请输入章节名", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.etTitle)).setText("序章");
        ((EditText) create.findViewById(R.id.etContent)).setText("开篇");
        create.findViewById(R.id.passBtn).performClick();
        assertTrue(create.isFinishing());
        waitFor(() -> text(a, R.id.chaptersNumTV).equals("章节:1章"));

        // The chapter's content text is stored as its introduction, and it gets a file record.
        Chapters stored = dao.getAllChaptersWithCatalogueId(volume).get(0);
        assertEquals("开篇", stored.getIntroduction());
        assertNotNull(dao.getFile(stored.getFileId()));
        ExpandableListAdapter shown = list.getExpandableListAdapter();
        // The new chapter comes first and the 新建章节 placeholder moves to the end, giving two
        // children.
        assertEquals(2, shown.getChildrenCount(0));
        Chapters row = (Chapters) shown.getChild(0, 0);
        assertEquals("序章", row.getTitle());
        assertEquals(stored.getID(), row.getID());
        assertEquals("新建章节", ((Chapters) shown.getChild(0, 1)).getTitle());

        // the new row opens the editor on its own book
        list.performItemClick(null, 1, 0);
        idle();
        // The same flat position now holds the saved chapter, so its intent targets the editor.
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChapterEditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(book, next.getLongExtra("bookId", 0));
        // The editor gets the book's ID as bookId and the chapter's ID as docId.
        assertEquals((long) stored.getID(), next.getLongExtra("docId", 0));
    }

    @Test
    public void j20WorldSettingsPerGroupAndPerBook() throws Exception {
        long book = dao.createBook("设定书", 0, 0);
        long other = dao.createBook("别的书", 0, 0);
        WorkSettingActivity w = openSettings(book);
        ExpandableListView list = w.findViewById(R.id.expandable_list);
        String[] names = {"荒原", "林舟", "星图"};
        String[] groups = {"背景设定", "人物设定", "其他设定"};
        for (int g = 0; g < 3; g++) {
            // With every group collapsed, the list's child views are the three group headers in
            // order, each with its own addSetting button.
            list.getChildAt(g).findViewById(R.id.addSetting).performClick();
            idle();
            WorkSettingInfoActivity info = open(WorkSettingInfoActivity.class, shadowOf(w).getNextStartedActivity());
            // The entry screen is titled with the group it was opened from.
            assertEquals(groups[g], text(info, R.id.tvTitle));
            ((EditText) info.findViewById(R.id.etTitle)).setText(names[g]);
            if (g == 0) { // the intro is required too
                info.findViewById(R.id.passBtn).performClick();
                idle();
                assertEquals("请输入简介", ShadowToast.getTextOfLatestToast());
                assertFalse(info.isFinishing());
            }
            ((EditText) info.findViewById(R.id.etContent)).setText("简介" + g);
            info.findViewById(R.id.passBtn).performClick();
            int group = g;
            // The header's childNum label shows the entry count in brackets, here (1).
            waitFor(() -> count(list, group).equals("(1)"));
            // Group index g is stored as catalogue number g + 1, so the first group is 1.
            assertEquals(names[g], dao.getAllWorksetWithCatalogueId(book, g + 1).get(0).getTitle());
        }
        assertEquals("其他设定", ((TextView) list.getChildAt(2).findViewById(R.id.label_group_normal)).getText().toString());

        // editing the first group's entry, after adding in the last group, updates it in place
        list.expandGroup(0);
        // After group 0 is expanded, position 1 is that group's first entry, which opens it for
        // editing.
        list.performItemClick(null, 1, 0);
        idle();
        WorkSettingInfoActivity edit = open(WorkSettingInfoActivity.class, shadowOf(w).getNextStartedActivity());
        assertEquals("背景设定", text(edit, R.id.tvTitle));
        assertEquals("荒原", ((EditText) edit.findViewById(R.id.etTitle)).getText().toString());
        ((EditText) edit.findViewById(R.id.etContent)).setText("新简介");
        edit.findViewById(R.id.passBtn).performClick();
        waitFor(() -> "新简介".equals(((WorkSet) list.getExpandableListAdapter().getChild(0, 0)).getIntroduction()));
        // Saving an existing entry updates it in place, so group 1 still holds one entry.
        assertEquals(1, dao.getAllWorksetWithCatalogueId(book, 1).size());
        assertEquals("新简介", dao.getAllWorksetWithCatalogueId(book, 1).get(0).getIntroduction());
        for (int g = 0; g < 3; g++) assertEquals(1, list.getExpandableListAdapter().getChildrenCount(g));

        // Fresh screens for this book and another one show that entries belong to their book: (1)
        // here, (0) for the other.
        ExpandableListView again = openSettings(book).findViewById(R.id.expandable_list);
        ExpandableListView second = openSettings(other).findViewById(R.id.expandable_list);
        for (int g = 0; g < 3; g++) {
            assertEquals("(1)", count(again, g));
            assertEquals("(0)", count(second, g));
        }
    }

    private WorkSettingActivity openSettings(long book) {
        // The screen loads and saves settings for the book passed as the bookId extra.
        return open(WorkSettingActivity.class, new Intent(app, WorkSettingActivity.class).putExtra("bookId", book));
    }

    private static String count(ExpandableListView list, int group) {
        // Reads the count label from the group header view at this index, which only matches while
        // the headers are the list's first child views.
        return ((TextView) list.getChildAt(group).findViewById(R.id.childNum)).getText().toString();
    }

    private static DocData words(int n) {
        // Builds a DocData with only a word count set, enough for the header's word total.
        DocData d = new DocData();
        d.setWordNum(n);
        return d;
    }
}
