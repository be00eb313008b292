/*
 * Holds what the editor produced for one chapter: its HTML, its plain text, a title and a word
 * count. All fields are set individually and nothing is computed here.
 */
package com.telririx.bklib.events;

/**
 * A chapter's content as the editor hands it on for saving.
 */
public class DocData {
    private String html;
    private String text;
    private String title;
    /**
     * Stored as given; it is not derived from text here.
     */
    private int wordNum;

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }
}
