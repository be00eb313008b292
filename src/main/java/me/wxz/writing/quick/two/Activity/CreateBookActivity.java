/*
 * Lets the user pick a cover image and type a title for a new book, then passes both on to
 * PerfectBooksInfoActivity. Tapping the cover requests storage permissions. The base class then
 * calls onPermission, which opens a single-image gallery picker whose result returns through
 * onActivityResult. goUploadImgAndVideo copies the picked file into LocalConfig.picCompressPath
 * and compresses it with Luban. On success it stores the compressed file's path in imagePath and
 * shows that file in bookImg. The next button sends whatever imagePath holds at that moment, which
 * is null until a compression has succeeded.
 */
package me.wxz.writing.quick.two.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;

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
import com.telririx.bklib.utils.FileUtils;
import com.telririx.bklib.utils.ToastUtils;
import com.telririx.bklib.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.Config.LocalConfig;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.engine.GlideEngine;
import me.wxz.writing.quick.two.engine.ImageCropCompressEngine;
import me.wxz.writing.quick.two.engine.ImageCropEngine;
import me.wxz.writing.quick.two.engine.MeSandboxFileEngine;
import me.wxz.writing.quick.two.utils.StringUtils;
import me.wxz.writing.quick.two.utils.UriUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CreateBookActivity extends BaseActivity {


    private ImageButton ibtnBack;
    private View viewStatus;
    private TextView navTitle;
    private ImageView bookImg;
    private ClearEditText bookET;
    private TextView passBtn;
    private TextView nextBtn;
    private ImageEngine imageEngine;
    private PictureSelectorStyle selectorStyle;
    /**
     * Built in setDatas and handed to the picker as its compress engine, so it must exist before
     * the cover is tapped.
     */
    private ImageCropCompressEngine imageCompressEngine;

    /**
     * Absolute path of the latest compressed cover; set only in Luban's onSuccess and forwarded as
     * the "imgPath" extra.
     */
    private String imagePath;
    private DaoManager daoManager;
    private List<LocalMedia> selectList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_create_book);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        ibtnBack=findViewById(R.id.ibtnBack);
        viewStatus=findViewById(R.id.viewStatus);
        navTitle=findViewById(R.id.tvTitle);
        bookImg=findViewById(R.id.bookImg);
        bookET=findViewById(R.id.bookET);
        nextBtn=findViewById(R.id.nextBtn);
        passBtn=findViewById(R.id.passBtn);

    }

    @Override
    public void initDatas() {

        imageEngine = GlideEngine.createGlideEngine();
        selectorStyle = new PictureSelectorStyle();

        // The second toolbar button is hidden here; this screen moves forward only through
        // nextBtn.
        passBtn.setVisibility(View.GONE);
    }

    @Override
    public void setDatas() {
        navTitle.setText("创作作品");
        setStautsHeight(viewStatus);

        imageCompressEngine = new ImageCropCompressEngine();

        daoManager=DaoManager.getInstance(this);
    }

    @Override
    public void setListener() {

        ibtnBack.setOnClickListener(this);
        bookImg.setOnClickListener(this);
        bookET.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtnBack:
                finish();
                break;
            case R.id.bookImg:
                // Tells the shared onPermission callback which request just finished; the value 1
                // means the cover picker.
                permissionType=1;
                launchPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE});
                break;
            case R.id.nextBtn:
                // The title must be non-empty and at most 15 characters; a 16-character title
                // shows a toast and the screen stays open.
                if(StringUtils.isEmpty(bookET.getText().toString())){
                    ToastUtils.show(this,"请输入书名");
                    return;
                }
                if(bookET.getText().toString().length()>15){
                    ToastUtils.show(this,"书名超过最大字数");
                    return;
                }
                // imagePath may still be null when no cover was chosen. This screen finishes after
                // the jump, so pressing back on the next screen does not return here.
                intent=new Intent(this,PerfectBooksInfoActivity.class);
                intent.putExtra("bookName",bookET.getText().toString());
                intent.putExtra("imgPath",imagePath);
                Jump(intent);
                finish();
                break;
        }
    }

    @Override
    protected void onPermission(Boolean permission) {
        // Only permissionType 1 opens the picker; other values do nothing here.
        if(permissionType==1){
            PictureSelectionModel selectionModel=PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage());
            if(selectionModel!=null){
                // Asks for exactly one image with crop and compress engines, no camera tile and
                // three columns. isDirectReturnSingle returns as soon as that image is tapped, and
                // the result goes to launcher, which lands in onActivityResult.
                selectionModel.setSelectorUIStyle(selectorStyle)
                        .setImageEngine(imageEngine)
                        .setCropEngine(new ImageCropEngine())
                        .setMaxSelectNum(1)
                        .setMinSelectNum(1)
                        .setCompressEngine(imageCompressEngine)
                        .setSandboxFileEngine(new MeSandboxFileEngine())
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .isDirectReturnSingle(true)
                        .isDisplayCamera(false)
                        .isPreviewImage(true)
                        .isDisplayTimeAxis(false)
                        .setImageSpanCount(3)
                        .isGif(true)
                        .forResult(launcher);
            }
        }
    }

    @Override
    protected void onActivityResult(ActivityResult result) {
        super.onActivityResult(result);

        // A cancelled pick, or any result code other than RESULT_OK, leaves the current cover and
        // imagePath unchanged.
        if (result.getResultCode() == Activity.RESULT_OK) {
            ArrayList<LocalMedia> selectedPhotos = PictureSelector.obtainSelectorList(result.getData());
            goUploadImgAndVideo(selectedPhotos);
        }
    }

    private void goUploadImgAndVideo(ArrayList<LocalMedia> selectedPhotos) {
        // A null or empty selection is ignored, so imagePath keeps its previous value.
        if (selectedPhotos == null || selectedPhotos.size() == 0) {
            return;
        }
        for (LocalMedia localMedia : selectedPhotos) {
            // A cropped pick is taken from its crop, not from the uncropped original.
            String path = localMedia.isCut() ? localMedia.getCutPath() : localMedia.getPath();
            path.lastIndexOf("/");
            String fileName = localMedia.getFileName();
            // The target is picCompressPath with the file name appended and no separator added, so
            // the folder value must already end in one. For example, "dir/" plus "a.jpg" gives
            // "dir/a.jpg".
            String imgPath = LocalConfig.picCompressPath;
            imgPath=imgPath+fileName;
            Log.e("TAG", "goUploadImgAndVideo: "+imgPath );

            // An older file with the same name is removed first so the copy below writes fresh
            // content.
            if (FileUtils.isFileExist(imgPath)) {
                FileUtils.deleteFile(imgPath);
            }
            if (!FileUtils.isFolderExist(imgPath)) {
                FileUtils.makeFolders(imgPath);   //  创建目标路径
            }
            if (!StringUtils.isEmpty(path)) {
                if (path.startsWith("content://")) {
                    path = UriUtils.getFileAbsolutePath(this, Uri.parse(path));
                }
                FileUtils.copyFile(path, imgPath);
            }

            // Luban reads the picked source path, not the copy made above.
            File file = new File(path);

            // Luban skips images under 100 KB, writes its output into picCompressPath and reports
            // back through the listener.
            Luban.with(this)
                    .load(file)    //传入要压缩的图片
                    .ignoreBy(100)  //忽略不压缩图片的大小
                    .setTargetDir(LocalConfig.picCompressPath)  //设置压缩后文件存储位置
                    .setFocusAlpha(false)              //禁用alpha通道
                    .filter(s -> !(TextUtils.isEmpty(s) || s.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() { //设置回调
                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        @Override
                        public void onSuccess(int index, File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            Log.i("TAG","路径======="+file.getAbsolutePath());
                            // With a single selection, one successful callback sets the cover path
                            // and shows it in bookImg.
                            imagePath=file.getAbsolutePath();
                            Glide.with(CreateBookActivity.this)
                                    .load(file.getAbsolutePath())
                                    .into(bookImg);


                        }
                        @Override
                        public void onError(int index, Throwable e) {
                            // 当压缩过程出现问题时调用
                        }
                    }).launch();
        }
    }


    private void toBase64(String path) {
        String imgPath = LocalConfig.picCompressPath;
        if (!FileUtils.isFolderExist(imgPath)) {
            FileUtils.makeFolders(imgPath);   //  创建目标路径
        }
        if (StringUtils.isEmpty(path)) {
            return;
        }
    }

}
