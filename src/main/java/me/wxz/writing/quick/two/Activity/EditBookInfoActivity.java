/*
 * Lets the user edit a book's title, author, introduction and cover, prefilled from intent extras
 * and the image table. Tapping the cover requests storage permissions, and the permission callback
 * opens a single-image gallery. The picked result comes back through onActivityResult to
 * goUploadImgAndVideo, which copies and compresses the image; on success it records a new image id
 * and sets hasChangeImg. Tapping the finish button either closes when nothing changed, or
 * validates, writes the row through DaoManager and posts a BooksEventMsg on EventBus before
 * closing. imgId and hasChangeImg are the state shared between the cover flow and the save.
 */
package me.wxz.writing.quick.two.Activity;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.telririx.bklib.activity.BaseActivity;
import com.telririx.bklib.bean.BooksInfoModel;
import com.telririx.bklib.events.BooksEventMsg;
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;

import me.wxz.writing.quick.two.Config.LocalConfig;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.engine.GlideEngine;
import me.wxz.writing.quick.two.engine.ImageCropCompressEngine;
import me.wxz.writing.quick.two.engine.ImageCropEngine;
import me.wxz.writing.quick.two.engine.MeSandboxFileEngine;
import me.wxz.writing.quick.two.utils.StringUtils;
import me.wxz.writing.quick.two.utils.UriUtils;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class EditBookInfoActivity extends BaseActivity {

    private View viewStatus;
    private TextView navTitle;
    private ImageButton ibtnBack;
    private ClearEditText bookNameET;
    private ClearEditText userET;
    private EditText etContent;

    private ImageCropCompressEngine imageCompressEngine;

    private ImageEngine imageEngine;
    private PictureSelectorStyle selectorStyle;

    private DaoManager daoManager;

    /**
     * These are the original values from the intent. The finish button compares the fields against
     * them to decide whether anything changed, and a null here also skips the emptiness check for
     * that field.
     */
    private String bookName;
    private String authorName;
    private String introduction;
    private String imgPath;
    private ImageView bookImg;

    private BooksEventMsg booksEventMsg;

    /**
     * Both default to 0 when the extra is missing. An imgId of 0 means no cover is looked up, and
     * a successful compress replaces it with the id of the newly inserted image.
     */
    private long bookId;
    private long imgId;
    private TextView passBtn;

    /**
     * Set only by a successful compress; it makes the finish button save even if all the text
     * still matches the originals.
     */
    private Boolean hasChangeImg = false;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_bookinfo);
    }

    @Override
    public void initViews() {
        viewStatus = findViewById(R.id.viewStatus);
        navTitle = findViewById(R.id.tvTitle);
        ibtnBack = findViewById(R.id.ibtnBack);
        passBtn = findViewById(R.id.passBtn);
        bookNameET = findViewById(R.id.bookNameET);
        userET = findViewById(R.id.userET);
        etContent = findViewById(R.id.etContent);
        bookImg = findViewById(R.id.bookImg);
    }

    @Override
    public void initDatas() {
        navTitle.setText("作品详情");
        setStautsHeight(viewStatus);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        daoManager = DaoManager.getInstance(this);
        bookName = getIntent().getStringExtra("bookName");
        authorName = getIntent().getStringExtra("authorName");
        introduction = getIntent().getStringExtra("introduction");
        bookId = getIntent().getLongExtra("bookId", 0);
        imgId = getIntent().getLongExtra("imgId", 0);
        imageEngine = GlideEngine.createGlideEngine();
        selectorStyle = new PictureSelectorStyle();
        // The cover path is looked up by id only for a positive id; for example, imgId 7 loads
        // that row's url into bookImg with Glide.
        if (imgId > 0) {
            imgPath = daoManager.getImgPathWithImgId(imgId).getUrl();
            Glide.with(this).load(imgPath).into(bookImg);
        }
        // Fields are filled only for non-empty extras, so a null or empty extra leaves the
        // layout's own text in place.
        if (bookName != null && bookName.length() > 0) {
            bookNameET.setText(bookName);
        }
        if (authorName != null && authorName.length() > 0) {
            userET.setText(authorName);
        }
        if (introduction != null && introduction.length() > 0) {
            etContent.setText(introduction);
        }
        passBtn.setText("完成");
        passBtn.setTextColor(ContextCompat.getColor(this, R.color.color_theme_blue));
    }

    @Override
    public void setDatas() {
        imageCompressEngine = new ImageCropCompressEngine();  // 自定义压缩引擎，需实现 CompressEngine
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        passBtn.setOnClickListener(this);
        bookImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ibtnBack) {
            finish();
        } else if (id == R.id.passBtn) {
            // 未做任何修改时直接关闭
            if (!hasChangeImg && (bookName != null && bookName.equals(bookNameET.getText().toString())) &&
                    (authorName != null && authorName.equals(userET.getText().toString())) &&
                    (introduction != null && introduction.equals(etContent.getText().toString()))) {
                finish();
            } else {
                // Reached when anything differs or any original is null. Each field is required
                // only if its original was non-null; for example, an original author "Li" cleared
                // to "" stops here with a toast, while a null original author lets an empty field
                // through.
                if (bookName != null && bookNameET.getText().toString().length() == 0) {
                    ToastUtils.show(this, "请输入书名");
                    return;
                }
                if (authorName != null && userET.getText().toString().length() == 0) {
                    ToastUtils.show(this, "请输入作者名称");
                    return;
                }
                if (introduction != null && etContent.getText().toString().length() == 0) {
                    ToastUtils.show(this, "请输入作品简介");
                    return;
                }
                // The row is written with the current imgId, which is the new image's id after a
                // successful pick, or the original id otherwise.
                daoManager.updateBookInfo(bookNameET.getText().toString(),
                        userET.getText().toString(), etContent.getText().toString(), imgId, bookId);


                // The same edited values go into a model carried by a type-2, non-delete
                // BooksEventMsg for any EventBus subscriber, posted before the screen finishes.
                BooksInfoModel model = new BooksInfoModel();
                model.setId(bookId);
                model.setTitle(bookNameET.getText().toString());
                model.setAuthorName(userET.getText().toString());
                model.setIntroduction(etContent.getText().toString());
                model.setImgID(imgId);
                booksEventMsg = new BooksEventMsg();
                booksEventMsg.setType(2);
                booksEventMsg.setBookId(bookId);
                booksEventMsg.setBooksInfoModel(model);
                booksEventMsg.setDelete(false);
                EventBus.getDefault().post(booksEventMsg);

                finish();
            }
        } else if (id == R.id.bookImg) {
            // Records that this permission request came from the cover tap, so onPermission knows
            // to open the gallery.
            permissionType = 1;
            launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @Override
    protected void onPermission(Boolean permission) {
        // Only a request of type 1, the cover tap, opens the picker. It is set up for exactly one
        // still image with no camera button and no GIFs, cropped and compressed by the engines set
        // here.
        if (permissionType == 1) {
            PictureSelectionModel model = PictureSelector.create(EditBookInfoActivity.this)
                    .openGallery(SelectMimeType.ofImage());
            if (model != null) {
                model.setSelectorUIStyle(selectorStyle)
                        .setImageEngine(imageEngine)
                        .setCropEngine(new ImageCropEngine())                 // 是否传入自定义裁剪引擎并实现CropEngine接口
                        .setMaxSelectNum(1)                                             // 最大图片选择数量
                        .setMinSelectNum(1)                                             // 最小选择数量
                        .setCompressEngine(imageCompressEngine)                         // 是否传入自定义压缩引擎并实现CompressEngine接口
                        .setSandboxFileEngine(new MeSandboxFileEngine())                // 设置沙盒与URI的转换流
                        .setSelectionMode(SelectModeConfig.SINGLE)                      // 多选 or 单选
                        .isDirectReturnSingle(true)                                     // 单选或多选是否支持直接返回，开启后点击图片直接返回结果
                        .isDisplayCamera(false)                                         // 拍照按钮
                        .isPreviewImage(true)                                           // 预览图片
                        .isDisplayTimeAxis(false)                                       // 时间轴不使用
                        .setImageSpanCount(3)                                           // 每行显示个数 int
                        .isGif(false)// 是否显示gif图片 true or false
                        .forResult(launcher);
            }
        }
    }

    @Override
    protected void onActivityResult(ActivityResult result) {
        super.onActivityResult(result);
        // A cancelled or failed pick leaves the cover and imgId unchanged.
        if (result.getResultCode() == Activity.RESULT_OK) {
            // 图片选择结果回调
            ArrayList<LocalMedia> selectList = PictureSelector.obtainSelectorList(result.getData());
            goUploadImgAndVideo(selectList);
        }
    }

    /**
     * For each picked image, copies it (its crop, when cropped) into picCompressPath under its file
     * name, then compresses that source with Luban. Each success stores and shows a new cover. An
     * empty or null list does nothing.
     */
    private void goUploadImgAndVideo(ArrayList<LocalMedia> mediaList) {
        if (mediaList == null || mediaList.size() == 0) {
            return;
        }
        for (LocalMedia localMedia : mediaList) {
            // A cropped pick is taken from its crop, not from the uncropped original.
            String originPath = localMedia.isCut() ? localMedia.getCutPath() : localMedia.getPath();

            int index = originPath.lastIndexOf("/");

            String fileName = localMedia.getFileName();
            // The path is built by plain concatenation, so picCompressPath must end with a
            // separator; for example, a directory "/x/pic/" and file name "a.jpg" give
            // "/x/pic/a.jpg".
            String compressPath = LocalConfig.picCompressPath + fileName;
            Log.e("TAG", "goUploadImgAndVideo: " + compressPath);
            // A stale file with the same name is removed first, so the copy below starts from
            // nothing.
            if (FileUtils.isFileExist(compressPath)) {
                FileUtils.deleteFile(compressPath);
            }
            if (!FileUtils.isFolderExist(compressPath)) {
                FileUtils.makeFolders(compressPath);
            }

            if (!StringUtils.isEmpty(originPath)) {
                if (originPath.startsWith("content://")) {
                    originPath = UriUtils.getFileAbsolutePath(this, Uri.parse(originPath));
                }
                FileUtils.copyFile(originPath, compressPath);
            }

            // Luban compresses the source file into picCompressPath. With ignoreBy(100), images
            // under 100 KB are passed through uncompressed. The filter skips empty paths and GIFs,
            // matched case-insensitively, so "A.GIF" is also skipped.
            File file = new File(originPath);
            Luban.with(this)
                    .load(file)
                    .ignoreBy(100)
                    .setTargetDir(LocalConfig.picCompressPath)
                    .setFocusAlpha(false)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    }).setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(int index, File file) {
                                    Log.i("TAG", "路径=======" + file.getAbsolutePath());
                                    // Marks the cover as changed, stores the new path as an image
                                    // row and keeps its id in imgId, which the finish button later
                                    // writes into the book row.
                                    hasChangeImg = true;
                                    imgPath = file.getAbsolutePath();
                                    imgId = daoManager.insertBoosImage(imgPath);
                                    Glide.with(EditBookInfoActivity.this).load(file.getAbsolutePath()).into(bookImg);
                                }

                                @Override
                                public void onError(int index, Throwable e) {
                                }
                            }
                    ).launch();
        }
    }

}
