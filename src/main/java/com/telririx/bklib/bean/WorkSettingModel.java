package com.telririx.bklib.bean;

/**
 * A group of the settings list; its id is the catalogue id of the group's WorkSet entries.
 */
public class WorkSettingModel {
    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
