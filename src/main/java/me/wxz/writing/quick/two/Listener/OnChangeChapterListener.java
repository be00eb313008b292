package me.wxz.writing.quick.two.Listener;

import me.wxz.writing.quick.two.Sqlite.Chapters;

/** A chapter picked in ChangeChapterView. */
public interface OnChangeChapterListener {
    void setNewChapterInfo(Chapters chapters);
}
