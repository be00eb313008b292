/*
 * Wraps a chapter's content for the event bus. type picks saving, a save report or a deletion, and
 * docId names the chapter document.
 */
package com.telririx.bklib.events;

/**
 * A chapter's content: type 1000 saves it, 1001 reports a save, 1002 a deletion.
 */
public class DocEventMsg {
    private int type;
    private long docId;
    private boolean save;
    /**
     * Carries the content itself. It can stay null for messages that need only the id and type.
     */
    private DocData docData;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public DocData getDocData() {
        return docData;
    }

    public void setDocData(DocData docData) {
        this.docData = docData;
    }
}
