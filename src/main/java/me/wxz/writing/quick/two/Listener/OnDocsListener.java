package me.wxz.writing.quick.two.Listener;

import android.view.View;

/** The editor's footer, style and punctuation panels report their buttons here. */
public interface OnDocsListener {
    void setKeyBoard(int keyboard);

    void setMenulist();

    void setDeleteBtn();

    void setEditBtn();

    void setChangeChapter();

    void setExport();

    void setPunctuationView(View view);

    void setIcon_B();

    void setIcon_I();

    void setIcon_U();

    void setIcon_S();

    void setIcon_BgColor();

    void setH1();

    void setH2();

    void setWord();

    void setWord_left();

    void setWord_center();

    void setWord_right();

    void setIcon_Forward();

    void setIcon_Backward();
}
