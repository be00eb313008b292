/*
 * Bottom toolbar for the editor. It inflates editor_footer with four buttons and a collapsible
 * menu area that holds an EditorMoreView. Each button's tag stores UNSET or SETTING as a selection
 * flag. setTabLine moves that selection among the four buttons and opens the menu area, while
 * initSet, setHideMoreMenu and the edit button reset it. Clicks on the first three buttons go to
 * an OnDocsListener, and the more button toggles the EditorMoreView panel. The listener is also
 * handed to the nested panel, so its actions reach the same receiver.
 */
package me.wxz.writing.quick.two.Views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telririx.bklib.utils.SharedUtils;

import me.wxz.writing.quick.two.Listener.OnDocsListener;
import me.wxz.writing.quick.two.R;

public class EditorFooter extends RelativeLayout implements View.OnClickListener {

    private ImageButton menu_list;
    private ImageButton delete;
    private ImageButton editBtn;
    private LinearLayout llMenu;

    private View view;
    /**
     * Handler on the constructing thread, used only to re-enable the more button after a delay.
     */
    private Handler handler = new Handler();
    private OnDocsListener onDocsListener;

    public void setOnDocsListener(OnDocsListener onDocsListener) {
        this.onDocsListener = onDocsListener;
        // The nested panel already exists once the constructor has run initView, so it receives
        // the same listener.
        if (editorMoreView != null) editorMoreView.setOnDocsListener(onDocsListener);

    }

    private ImageButton moreBtn;
    //扩展更多菜单
    private EditorMoreView editorMoreView;
    private LinearLayout.LayoutParams layoutParams;
    //菜单总状态
    public static final int UNSET = 0;
    public static final int SETTING = 1;

    public EditorFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and added as a child at the end. initView must fill the fields
        // before initSet, setListener and setMenuHeight use them.
        view = LayoutInflater.from(context).inflate(R.layout.editor_footer, null);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        initView();
        initSet();
        setListener();

        setMenuHeight(SharedUtils.getSoftHeight(context));
        addView(view);
    }

    private void initView() {
        menu_list = view.findViewById(R.id.menu_list);
        delete = view.findViewById(R.id.delete);
        editBtn = view.findViewById(R.id.editBtn);
        moreBtn = view.findViewById(R.id.moreBtn);
        llMenu = view.findViewById(R.id.llMenuView);
        editorMoreView = view.findViewById(R.id.docTextMore);
    }

    private void setListener() {
        menu_list.setOnClickListener(this);
        delete.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
    }

    public void setMenuHeight(int height) {
        // 设置菜单高度（固定为800）
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800);
        llMenu.setLayoutParams(layoutParams);
    }

    public void setHideMoreMenu() {
        // Restores the collapsed state: black icon, panel and menu area hidden, more button
        // unselected.
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_more_black);
        moreBtn.setImageDrawable(drawable);
        editorMoreView.setVisibility(GONE);
        llMenu.setVisibility(GONE);

        moreBtn.setTag(UNSET);
    }

    public void setTabLine(int flag) {
        // Flag -1 does nothing while the menu area is visible; otherwise it only hides the more
        // panel.
        if (flag == -1 && llMenu.getVisibility() == VISIBLE) {
            return;
        }
        editorMoreView.setVisibility(GONE);
        // Flag 0 selects the list button without opening the menu area. Flags 1 to 3 open it, and
        // 3 also shows the more panel with the blue icon.
        if (flag > 0) {
            llMenu.setVisibility(VISIBLE);
        }

        if (flag == 0) {
            menu_list.setTag(SETTING);

            delete.setTag(UNSET);
            editBtn.setTag(UNSET);
            moreBtn.setTag(UNSET);

            Drawable drawable = getResources().getDrawable(R.mipmap.icon_more_black);
            moreBtn.setImageDrawable(drawable);
        } else if (flag == 1) {
            menu_list.setTag(UNSET);

            delete.setTag(SETTING);
            editBtn.setTag(UNSET);
            moreBtn.setTag(UNSET);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_more_black);
            moreBtn.setImageDrawable(drawable);
        } else if (flag == 2) {
            menu_list.setTag(UNSET);

            delete.setTag(UNSET);
            editBtn.setTag(SETTING);
            moreBtn.setTag(UNSET);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_more_black);
            moreBtn.setImageDrawable(drawable);
        } else if (flag == 3) {
            moreBtn.setTag(SETTING);
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_more_blue);
            moreBtn.setImageDrawable(drawable);

            editorMoreView.setVisibility(VISIBLE);

            menu_list.setTag(UNSET);
            delete.setTag(UNSET);
            editBtn.setTag(UNSET);
        }
    }

    public void initSet() {
        // Every button starts unselected, which the casts in onClick rely on, since each tag must
        // hold an int.
        menu_list.setTag(UNSET);
        delete.setTag(UNSET);
        editBtn.setTag(UNSET);
        moreBtn.setTag(UNSET);

        llMenu.setVisibility(GONE);
        editorMoreView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // All branches call the listener directly, so setOnDocsListener must be called before the
        // buttons are used.
        switch (v.getId()) {
            case R.id.menu_list:
                onDocsListener.setMenulist();
                break;
            case R.id.delete:
                onDocsListener.setDeleteBtn();
                break;
            case R.id.editBtn:
                // After sending setKeyBoard(0), collapses the more panel and menu area, the same
                // as setHideMoreMenu.
                onDocsListener.setKeyBoard(0);
                Drawable drawable = getResources().getDrawable(R.mipmap.icon_more_black);
                moreBtn.setImageDrawable(drawable);
                editorMoreView.setVisibility(GONE);
                llMenu.setVisibility(GONE);

                moreBtn.setTag(UNSET);
                break;
            case R.id.moreBtn:
                // The button is disabled for 500 ms to absorb repeated taps, then its tag flips.
                // Example: UNSET becomes SETTING and setTabLine(3) opens the panel; a second tap
                // sets it back to UNSET, restores the black icon and hides both the panel and the
                // menu area.
                setBtnEnabled((ImageButton) v);
                if ((int) v.getTag() == SETTING) {
                    moreBtn.setTag(UNSET);
                } else {
                    moreBtn.setTag(SETTING);
                }

                if ((int) moreBtn.getTag() == SETTING) {
                    setTabLine(3);
                }
                if ((int) moreBtn.getTag() == UNSET) {
                    Drawable drawable2 = getResources().getDrawable(R.mipmap.icon_more_black);
                    moreBtn.setImageDrawable(drawable2);
                    editorMoreView.setVisibility(GONE);
                    llMenu.setVisibility(GONE);

                    moreBtn.setTag(UNSET);
                }
                break;
        }
    }

    private void setBtnEnabled(final ImageButton button) {
        if (button == null) {
            return;
        }
        button.setEnabled(false);
        // The posted runnable keeps a reference to the button until it runs.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                button.setEnabled(true);
            }
        }, 500);
    }


}
