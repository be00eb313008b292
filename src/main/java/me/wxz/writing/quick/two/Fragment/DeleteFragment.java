/*
 * Shows one deleted book with a single restore button and no catalogue button. Tapping restore
 * asks for confirmation. On confirm the book is recovered in the database, a BooksEventMsg is
 * posted on the default EventBus so other screens can add the book back, and a toast reports
 * success.
 */
package me.wxz.writing.quick.two.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telririx.bklib.bean.BooksInfoModel;
import com.telririx.bklib.events.BooksEventMsg;
import com.telririx.bklib.fragment.BaseFragment;
import com.telririx.bklib.utils.ToastUtils;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.Images;

import org.greenrobot.eventbus.EventBus;

public class DeleteFragment extends BaseFragment {
    private BooksInfoModel model;
    private TextView bookName;
    private TextView createBtn;
    private TextView menuBtn;
    private DaoManager daoManager;
    private ImageView bookImg;
    private BooksEventMsg booksEventMsg;

    public DeleteFragment(BooksInfoModel model) {
        this.model = model;
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragment_delete;
    }

    @Override
    public void initViews() {
        bookName = view.findViewById(R.id.bookName);
        createBtn = view.findViewById(R.id.editBtn);
        menuBtn = view.findViewById(R.id.menuBtn);
        // Both buttons start hidden; initDatas shows the restore button again only for a real
        // book.
        menuBtn.setVisibility(View.GONE);
        createBtn.setVisibility(View.GONE);
        bookImg = view.findViewById(R.id.bookImg);

    }

    @Override
    public void initDatas() {
        daoManager = DaoManager.getInstance(getActivity());
        bookName.setText(model.getTitle());
        if (model != null && model.getId() > 0) {
            createBtn.setText("恢复作品");
            createBtn.setVisibility(View.VISIBLE);
            if(model.getImgID()>0){
                Images imgPathWithImgId = daoManager.getImgPathWithImgId(model.getImgID());
                Glide.with(getActivity()).load(imgPathWithImgId.getUrl()).into(bookImg);
            }
        } else {
            // With no real book the button gets placeholder text but stays hidden, so nothing here
            // can be restored.
            createBtn.setText("暂无作品");
            createBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        createBtn.setOnClickListener(this);

    }


    @Override
    public void setDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editBtn:
                if (model.getId() > 0) {
                    // dialogType tells onDialogConfirm which dialog was confirmed; 1 is the only
                    // value set here.
                    dialogType = 1;
                    showDialog("恢复提醒", "确定要恢复本书？", null, "恢复", R.color.themeRed);
                }
                break;
        }
    }

    @Override
    protected void onDialogConfirm() {
        // Only dialog 1 acts, so confirming any other dialog is ignored.
        if (dialogType == 1) {
            daoManager.recoverBookWithBookId(model.getId());
            booksEventMsg = new BooksEventMsg();
            // Type 1 with delete false is the shape DocFragment.handleBookData routes to
            // updateDocUI as an added book, which inserts it at the front of the pager.
            booksEventMsg.setType(1);
            booksEventMsg.setBookId(model.getId());
            booksEventMsg.setDelete(false);
            EventBus.getDefault().post(booksEventMsg);
            ToastUtils.show(getActivity(), "恢复成功");
        }
    }

}
