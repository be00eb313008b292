package me.wxz.writing.quick.two.utils;

import me.wxz.writing.quick.two.Sqlite.Chapters;

/**
 * Where a chapter sits in MenuFragment's lists: group i, row y. A null chapter means the row goes.
 */
public class ListIndexData {
    private int i;
    private int y;
    private Chapters chapters;

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public Chapters getChapters() {
        return chapters;
    }

    public void setChapters(Chapters chapters) {
        this.chapters = chapters;
    }
}
