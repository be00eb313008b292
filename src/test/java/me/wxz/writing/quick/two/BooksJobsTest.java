/*
 * Walks a book through the shelf screens under Robolectric: created, given a cover, edited, moved
 * to the bin and restored. Each test either seeds the store through dao or reaches a screen by
 * clicking, then checks toasts, views and the stored Books row. Shelf and bin lists refresh
 * asynchronously, so list checks poll with waitFor. startCreate and next chain MainActivity to
 * CreateBookActivity to PerfectBooksInfoActivity, and pickCover stands in for the gallery, then
 * waits for the compressed cover to reach both disk and screen.
 */
package me.wxz.writing.quick.two;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import me.wxz.writing.quick.two.Activity.CatalogueActivity;
import me.wxz.writing.quick.two.Activity.CreateBookActivity;
import me.wxz.writing.quick.two.Activity.DeleteActivity;
import me.wxz.writing.quick.two.Activity.EditBookInfoActivity;
import me.wxz.writing.quick.two.Activity.PerfectBooksInfoActivity;
import me.wxz.writing.quick.two.Activity.SettingActivity;
import me.wxz.writing.quick.two.Config.LocalConfig;
import me.wxz.writing.quick.two.Sqlite.Books;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A book's life on the shelf: create (J5), cover (J6), edit (J7), delete (J8), restore (J9). */
public class BooksJobsTest extends HomeScreens {

    @Test
    public void j5CreateBookChecksTitleAndStoresItWithOrWithoutAuthorAndIntro() throws Exception {
        MainActivity main = openMain();
        CreateBookActivity create = startCreate(main);
        create.findViewById(R.id.nextBtn).performClick();
        assertEquals("请输入书名", ShadowToast.getTextOfLatestToast());
        // Sixteen characters, one more than the title used next, so this click must only toast and
        // leave the screen open.
        type(create, R.id.bookET, "一二三四五六七八九十一二三四五六");
        create.findViewById(R.id.nextBtn).performClick();
        assertEquals("书名超过最大字数", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());

        // next asserts that CreateBookActivity finishes before the follow-up screen is taken.
        PerfectBooksInfoActivity skip = next(create, "一二三四五六七八九十一二三四五");
        // No cover was picked, so no imgPath extra reaches the second screen.
        assertNull(skip.getIntent().getStringExtra("imgPath"));
        // passBtn saves the book without an author or introduction, unlike finishBtn below.
        skip.findViewById(R.id.passBtn).performClick();
        assertTrue(skip.isFinishing());
        // A new book is expected at index 0 of the shelf pages, not at the end.
        waitFor(() -> pages(main).get(0).equals("一二三四五六七八九十一二三四五"));
        Books bare = book("一二三四五六七八九十一二三四五");
        assertNull(bare.getAuthorName());
        // Without a cover the stored image id stays 0 and the author stays null.
        assertEquals(0, bare.getBookImgId());

        // finishBtn checks the author first and the introduction second; each gap gives its own
        // toast and keeps the screen open.
        PerfectBooksInfoActivity perfect = next(startCreate(main), "晨光");
        perfect.findViewById(R.id.finishBtn).performClick();
        assertEquals("请输入作者名称", ShadowToast.getTextOfLatestToast());
        type(perfect, R.id.userET, "林舟");
        perfect.findViewById(R.id.finishBtn).performClick();
        assertEquals("请输入作品简介", ShadowToast.getTextOfLatestToast());
        assertFalse(perfect.isFinishing());
        type(perfect, R.id.etContent, "一座城的清晨");
        perfect.findViewById(R.id.finishBtn).performClick();
        waitFor(() -> pages(main).get(0).equals("晨光"));
        Books full = book("晨光");
        assertEquals("林舟", full.getAuthorName());
        assertEquals("一座城的清晨", full.getIntroduction());
        // Once the book has its details, its shelf page shows this label on editBtn.
        assertEquals("编辑作品", text(page(main, "晨光").getView(), R.id.editBtn));
    }

    @Test
    public void j6CoverPickedInGalleryIsCompressedShownAndStored() throws Exception {
        MainActivity main = openMain();
        CreateBookActivity create = startCreate(main);
        String compressed = pickCover(create);
        // The compressed cover is written under LocalConfig.picCompressPath and exists as a file.
        assertTrue(compressed.startsWith(LocalConfig.picCompressPath));
        assertTrue(new File(compressed).isFile());

        PerfectBooksInfoActivity perfect = next(create, "封面之书");
        // The create screen hands the compressed path on as the imgPath extra, and that path is
        // what gets stored.
        assertEquals(compressed, perfect.getIntent().getStringExtra("imgPath"));
        perfect.findViewById(R.id.passBtn).performClick();
        waitFor(() -> pages(main).get(0).equals("封面之书"));
        // The book keeps only an image id, so the path is read back through getImgPathWithImgId.
        assertEquals(compressed, dao.getImgPathWithImgId(book("封面之书").getBookImgId()).getUrl());
    }

    @Test
    public void j7EditBookInfoUpdatesStoreAndShelf() throws Exception {
        // The book and its author are seeded through dao so the edit screen opens already filled
        // in.
        long id = dao.createBook("初稿", 0, 0);
        dao.perfectBookInfo("甲", "旧简介", id);
        MainActivity main = openMain();
        page(main, "初稿").getView().findViewById(R.id.editBtn).performClick();
        EditBookInfoActivity edit = openNext(main, EditBookInfoActivity.class);
        assertEquals("甲", text(edit, R.id.userET));

        // Clearing the title blocks saving with the same toast the create screen uses.
        type(edit, R.id.bookNameET, "");
        edit.findViewById(R.id.passBtn).performClick();
        assertEquals("请输入书名", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.bookNameET, "定稿");
        type(edit, R.id.userET, "乙");
        type(edit, R.id.etContent, "新简介");
        // pickCover needs only a screen with bookImg, so it works here as it does on the create
        // screen.
        String cover = pickCover(edit);
        edit.findViewById(R.id.passBtn).performClick();
        assertTrue(edit.isFinishing());

        Books stored = dao.getBookWithId(id);
        // Title, author and introduction are saved together by one click of passBtn.
        assertEquals(Arrays.asList("定稿", "乙", "新简介"), Arrays.asList(stored.getTitle(), stored.getAuthorName(), stored.getIntroduction()));
        assertEquals(cover, dao.getImgPathWithImgId(stored.getBookImgId()).getUrl());
        // The shelf must show the new title in place of the old one, not as an extra row.
        waitFor(() -> pages(main).contains("定稿") && !pages(main).contains("初稿"));
    }

    @Test
    public void j8DeleteFromCatalogueMenuMovesBookToBin() throws Exception {
        long id = dao.createBook("待删", 0, 0);
        MainActivity main = openMain();
        page(main, "待删").getView().findViewById(R.id.menuBtn).performClick();
        CatalogueActivity catalogue = openNext(main, CatalogueActivity.class);

        catalogue.findViewById(R.id.moreBtn).performClick();
        idle();
        // moreBtn opens a dialog whose lvOrders list holds the actions; its row at position 1 is
        // the delete entry.
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.lvOrders);
        TextView delete = menu.getAdapter().getView(1, null, menu).findViewById(R.id.recTV);
        assertEquals("删除作品", delete.getText().toString());
        menu.performItemClick(null, 1, 1);
        idle();
        // Choosing delete asks for confirmation, and nothing changes until tv_confirm is clicked.
        clickInDialog(R.id.tv_confirm);

        assertTrue(catalogue.isFinishing());
        // Type 2 marks a binned book; restoring sets it back to 1, as checked in j9.
        assertEquals(2, dao.getBookWithId(id).getType());
        waitFor(() -> !pages(main).contains("待删"));
    }

    @Test
    public void j9RestoreFromBinPutsBookBackOnShelf() throws Exception {
        long id = dao.createBook("回来", 0, 0);
        // The book is binned through dao, so it starts off the shelf and in the bin.
        dao.deleteBookWithBookId(id);
        MainActivity main = openMain();
        assertFalse(pages(main).contains("回来"));
        // The settings screen is opened by its own Intent rather than from the shelf.
        SettingActivity setting = open(SettingActivity.class, new Intent(app, SettingActivity.class));
        setting.findViewById(R.id.tvDelete).performClick();
        DeleteActivity bin = openNext(setting, DeleteActivity.class);

        // In the bin the same editBtn slot reads 恢复作品 and restores the book.
        TextView restore = page(bin, "回来").getView().findViewById(R.id.editBtn);
        assertEquals("恢复作品", restore.getText().toString());
        restore.performClick();
        idle();
        clickInDialog(R.id.tv_confirm);

        // After the restore the type is 1 again and the book is gone from getAllDeleteBooks.
        assertEquals(1, dao.getBookWithId(id).getType());
        assertFalse(dao.getAllDeleteBooks().stream().anyMatch(b -> b.getID() == id));
        // The restored book returns at the top of the shelf and leaves the bin list.
        waitFor(() -> pages(main).get(0).equals("回来") && !pages(bin).contains("回来"));
    }

    /**
     * The shelf's add button starts the create screen.
     */
    private CreateBookActivity startCreate(MainActivity main) {
        main.findViewById(R.id.ibtnAdd).performClick();
        return openNext(main, CreateBookActivity.class);
    }

    /**
     * Types the title and clicks next; it fails unless the create screen finishes.
     */
    private PerfectBooksInfoActivity next(CreateBookActivity create, String title) {
        type(create, R.id.bookET, title);
        create.findViewById(R.id.nextBtn).performClick();
        assertTrue(create.isFinishing());
        return openNext(create, PerfectBooksInfoActivity.class);
    }

    /**
     * Taps the cover, plays the gallery's part by handing back a picked 400x300 image with its
     * 300x300 crop in PictureSelector's result Intent, and waits for Luban. Gives the compressed
     * file's path, checked to be made from the crop, once the screen shows it.
     */
    private String pickCover(Activity screen) throws Exception {
        // lastClickTime is a static field, so it is set with a null receiver after setAccessible.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000000L); // PictureSelector ignores a second open within 600 ms
        // The two sizes differ in width (400 against 300), so the width of the compressed file
        // shows which image was used.
        File picked = image("picked", 400, 300);
        File crop = image("crop", 300, 300);
        File dir = new File(LocalConfig.picCompressPath);
        // Names present beforehand are recorded so the new compressed file can be found by
        // difference; a missing folder counts as empty.
        List<String> before = dir.isDirectory() ? Arrays.asList(dir.list()) : new ArrayList<>();

        screen.findViewById(R.id.bookImg).performClick();
        idle();
        // Peeking leaves the captured start-for-result Intent in place, and it is needed again to
        // deliver the reply.
        Intent gallery = shadowOf(screen).peekNextStartedActivityForResult().intent;
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity", gallery.getComponent().getClassName());
        ArrayList<LocalMedia> result = new ArrayList<>();
        // Marking the media as cut with a cut path makes the screen use the 300x300 crop rather
        // than the original.
        LocalMedia media = LocalMedia.generateLocalMedia(app, picked.getAbsolutePath());
        media.setCut(true);
        media.setCutPath(crop.getAbsolutePath());
        result.add(media);
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(result));
        // the screen first copies the pick under its own name, then Luban writes the compressed file
        String[] compressed = new String[1];
        waitFor(() -> {
            for (String name : dir.list()) {
                // Skips names seen before the pick and any file named like the picked image; if
                // several new names appear, the last one listed wins.
                if (!name.equals(picked.getName()) && !before.contains(name)) compressed[0] = dir + "/" + name;
            }
            return compressed[0] != null;
        });
        // Luban's answer reaches the screen after the file is written: wait until it shows the cover
        ImageView cover = screen.findViewById(R.id.bookImg);
        // The default cover comes from icon_catalogue_cover, so a drawable from any other source
        // means the picked cover is shown.
        waitFor(() -> cover.getDrawable() != null && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.mipmap.icon_catalogue_cover);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the bounds are decoded, which is enough to read the width without loading pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(compressed[0], bounds);
        assertEquals(300, bounds.outWidth); // the crop, not the picked original
        return compressed[0];
    }

    private File image(String name, int width, int height) throws Exception {
        // The nanoTime suffix keeps files from separate calls under different names.
        File file = new File(app.getCacheDir(), name + System.nanoTime() + ".png");
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seed 7 gives the same pixel pattern on every run.
        Random random = new Random(7);
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, random.nextInt());
        ImageIO.write(image, "png", file);
        return file;
    }

    private Books book(String title) {
        // Returns the first stored book with exactly this title, or fails the test if there is
        // none.
        for (Books b : dao.getAllBooks()) if (title.equals(b.getTitle())) return b;
        throw new AssertionError("no book " + title);
    }

    /**
     * Sets the text directly with no key events, so the screens see only the final value.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(android.view.View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
