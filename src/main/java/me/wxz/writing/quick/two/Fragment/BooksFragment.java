/*
 * Renders one page of the book pager from a BooksInfoModel. An id above zero marks a stored book:
 * the buttons read edit and catalogue, and the cover is loaded from the Images row named by the
 * image id. An id of zero or below marks the placeholder page, where the button offers to create a
 * book. Clicks follow the same split, sending stored books to the info editor or catalogue and the
 * placeholder to book creation.
 */
package me.wxz.writing.quick.two.Fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.telririx.bklib.bean.BooksInfoModel;
import com.telririx.bklib.fragment.BaseFragment;

import me.wxz.writing.quick.two.Activity.CatalogueActivity;
import me.wxz.writing.quick.two.Activity.CreateBookActivity;
import me.wxz.writing.quick.two.Activity.EditBookInfoActivity;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.Images;

public class BooksFragment extends BaseFragment {
    private BooksInfoModel model;
    private TextView bookName;
    private TextView createBtn;
    private TextView menuBtn;
    private DaoManager daoManager;
    private ImageView bookImg;

    public BooksFragment(BooksInfoModel model) {
        this.model = model;
    }

    @Override
    public void setContentView() {
        layout = R.layout.fragement_book;
    }

    @Override
    public void initViews() {
        bookName = view.findViewById(R.id.bookName);
        createBtn = view.findViewById(R.id.editBtn);
        menuBtn = view.findViewById(R.id.menuBtn);
        bookImg = view.findViewById(R.id.bookImg);

    }

    @Override
    public void initDatas() {
        daoManager = DaoManager.getInstance(getActivity());
        bookName.setText(model.getTitle());
        // DocFragment builds an id 0 model titled 暂无作品 when no books exist, and that model lands
        // in the else branch here.
        if (model != null && model.getId() > 0) {
            createBtn.setText("编辑作品");
            menuBtn.setText("章节目录");
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.icon_catalogue);
            drawable.setBounds(10, 10, 10, 10);
            menuBtn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);//只放左边
            menuBtn.setTextSize(12);
            // Only a positive image id has a cover row to load; otherwise bookImg is left
            // unchanged.
            if(model.getImgID()>0){
                Images imgPathWithImgId = daoManager.getImgPathWithImgId(model.getImgID());
                Glide.with(getActivity()).load(imgPathWithImgId.getUrl()).into(bookImg);
            }
        } else {
            createBtn.setText("创建作品");

        }
    }

    @Override
    public void setListener() {
        // The title is registered too, but onClick has no case for it, so tapping it does nothing.
        bookName.setOnClickListener(this);
        createBtn.setOnClickListener(this);
        menuBtn.setOnClickListener(this);

    }


    @Override
    public void setDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editBtn:
                Log.e("TAG", "onClick: create");
                // Exactly 0 means placeholder here, so the create screen opens without extras; any
                // other id passes the book's id, title, author, introduction and image id as
                // extras.
                if (model.getId() == 0) {
                    Jump(CreateBookActivity.class);
                } else {
                    intent = new Intent(getActivity(), EditBookInfoActivity.class);
                    intent.putExtra("bookId", model.getId());
                    intent.putExtra("bookName", model.getTitle());
                    intent.putExtra("authorName", model.getAuthorName());
                    intent.putExtra("introduction", model.getIntroduction());
                    intent.putExtra("imgId",model.getImgID());
                    Jump(intent);
                }
                break;
            case R.id.menuBtn:
                // The placeholder has no chapters, so the catalogue button does nothing for ids of
                // zero or below.
                if (model.getId() <= 0) {
                    return;
                }
                Log.e("TAG", "onClick: menu");
                intent = new Intent(getActivity(), CatalogueActivity.class);
                intent.putExtra("bookId", model.getId());
                Jump(intent);
                break;
        }
    }
}
