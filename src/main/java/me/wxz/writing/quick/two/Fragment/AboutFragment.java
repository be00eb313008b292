/*
 * Gives one book's extras page three entries: world settings, the outline and the inspiration
 * note. Settings opens WorkSettingActivity with the book id directly, while outline and note first
 * set the type field and ask for storage read and write permissions. The onPermission callback
 * then reads that type to find or create the matching OutlineAndNote record and opens
 * OutlineActivity on its id. The type field is therefore shared state that must be set before
 * launchPermissions is called.
 */
package me.wxz.writing.quick.two.Fragment;

import android.Manifest;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telririx.bklib.fragment.BaseFragment;

import me.wxz.writing.quick.two.Activity.OutlineActivity;
import me.wxz.writing.quick.two.Activity.WorkSettingActivity;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.OutlineAndNote;

public class AboutFragment extends BaseFragment {

    private TextView workSetting; //作品设置
    private TextView outline; //作品大纲
    private TextView note; //灵感笔记
    private DaoManager daoManager;
    private OutlineAndNote outlineAndNote;
    private long bookId;
    private long docId;

    /**
     * The book this page belongs to is fixed at construction. The outline and the note are
     * looked up by it, and the world settings get it as an extra.
     */
    public AboutFragment(long bookId) {
        this.bookId = bookId;

    }

    //存储数据的类型 1代表作品大纲 2代表灵感笔记
    private int type;

    @Override
    protected void onPermission(Boolean isPermission) {
        super.onPermission(isPermission);
        if (daoManager.getOaNWithBookId(bookId, type)==null) {
            goCreateFile();
        }else {
            goEditFile();
        }
    }

    /**
     * Creates a fresh record for this book and type and opens the editor on its new id, titled by
     * type: 1 gives the outline title, anything else the note title.
     */
    private void goCreateFile(){
        outlineAndNote = daoManager.createWorkNote(bookId,type);
        intent = new Intent(getContext(), OutlineActivity.class);
        intent.putExtra("docId",outlineAndNote.getID());
        if (type == 1) {
            intent.putExtra("navTitle","作品大纲");
        }else {
            intent.putExtra("navTitle","灵感笔记");
        }
        Jump(intent);
    }

    /**
     * Looks the record up again rather than reusing the result from onPermission, then opens the
     * same editor with its id and title.
     */
    private void goEditFile(){
        Log.e("TAG", "goEditFile: 去编辑" );
        outlineAndNote = daoManager.getOaNWithBookId(bookId,type);
        intent = new Intent(getActivity(), OutlineActivity.class);
        intent.putExtra("docId",outlineAndNote.getID());
        if (type == 1) {
            intent.putExtra("navTitle","作品大纲");
        }else {
            intent.putExtra("navTitle","灵感笔记");
        }
        Jump(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //作品设置
            case R.id.workSetting:
                intent = new Intent(getActivity(), WorkSettingActivity.class);
                intent.putExtra("bookId", bookId);
                Jump(intent);
                break;
            //作品大纲
            case R.id.outline:
                type = 1;
                launchPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                });
                break;
            //灵感笔记
            case R.id.note:
                type = 2;
                launchPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                });
                break;
        }
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_about;
    }

    @Override
    public void initViews() {
        workSetting = view.findViewById(R.id.workSetting);
        outline = view.findViewById(R.id.outline);
        note = view.findViewById(R.id.note);
    }

    @Override
    public void initDatas() {
        daoManager = DaoManager.getInstance(getActivity());
    }

    @Override
    public void setListener() {
        workSetting.setOnClickListener(this);
        outline.setOnClickListener(this);
        note.setOnClickListener(this);
    }

    @Override
    public void setDatas() {

    }
}
