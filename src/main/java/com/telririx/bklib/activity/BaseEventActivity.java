/*
 * Adds EventBus delivery on top of BaseActivity by subscribing through the registerListener hook
 * in onCreate and unsubscribing in onDestroy. A single subscriber typed Object receives every
 * posted event and routes six message types by instanceof to overridable handlers, which do
 * nothing by default. Other event types are ignored here.
 */
package com.telririx.bklib.activity;

import com.telririx.bklib.events.BooksEventMsg;
import com.telririx.bklib.events.ChapterEventMsg;
import com.telririx.bklib.events.CommonEventMsg;
import com.telririx.bklib.events.DocData;
import com.telririx.bklib.events.DocEventMsg;
import com.telririx.bklib.events.ExpandableEventMsg;
import com.telririx.bklib.events.ExpiredEventMsg;
import com.telririx.bklib.events.OrderEventMsg;
import com.telririx.bklib.events.UnreadEventMsg;
import com.telririx.bklib.events.WorkSetEventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEventActivity extends BaseActivity {

    @Override
    protected void registerListener() {
        super.registerListener();
        // Registration happens during onCreate through the base class hook, so events posted
        // before the layout and data hooks finish are not received.
        EventBus.getDefault().register(this);
    }


    /**
     * BACKGROUND mode runs events posted from the main thread on an EventBus worker thread, and
     * events posted elsewhere on the posting thread. Overriding handlers must therefore move view
     * updates onto the main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(Object object) {
        // Only the first matching type is handled.
        if (object instanceof CommonEventMsg) {
            CommonEventMsg eventMsg = (CommonEventMsg) object;
            if (eventMsg != null) {
                handleCommon(eventMsg);
            }
        } else if (object instanceof ExpandableEventMsg) {
            ExpandableEventMsg eventMsg = (ExpandableEventMsg) object;
            if (eventMsg != null) {
                handldeExpandable(eventMsg);
            }
        } else if (object instanceof BooksEventMsg) {
            BooksEventMsg eventMsg = (BooksEventMsg) object;
            if (eventMsg != null) {
                handleBookData(eventMsg);
            }
        } else if (object instanceof ChapterEventMsg) {
            ChapterEventMsg eventMsg = (ChapterEventMsg) object;
            if (eventMsg != null) {
                handleChapterData(eventMsg);
            }
        } else if (object instanceof WorkSetEventMsg) {
            WorkSetEventMsg eventMsg = (WorkSetEventMsg) object;
            if (eventMsg != null) {
                handleWorksetData(eventMsg);
            }
        } else if (object instanceof DocEventMsg) {
            DocEventMsg eventMsg = (DocEventMsg) object;
            if (eventMsg != null) {
                hanldeDocData(eventMsg);
            }
        }
    }

    private void hanldeDocData(DocEventMsg eventMsg) {
        DocData docData = eventMsg.getDocData();
        // The type code picks the action: 1000 saves, 1001 updates the UI, 1002 removes from the
        // UI, and any other code is ignored.
        if (eventMsg.getType() == 1000) {
            SaveData(eventMsg, docData);
        } else if (eventMsg.getType() == 1001) {
            updateUI(eventMsg, docData);
        } else if (eventMsg.getType() == 1002) {
            deleteUI(eventMsg, docData);
        }
    }

    protected void SaveData(DocEventMsg eventMsg, DocData docData) {
    }

    protected void updateUI(DocEventMsg eventMsg, DocData docData) {
    }

    protected void deleteUI(DocEventMsg eventMsg, DocData docData) {
    }

    protected void handleCommon(CommonEventMsg eventMsg) {

    }

    protected void handleExpired(ExpiredEventMsg eventMsg) {

    }

    protected void handldeExpandable(ExpandableEventMsg eventMsg) {
    }

    protected void hanldeUnreadMsg(UnreadEventMsg eventMsg) {
    }

    protected void handldeOrder(OrderEventMsg eventMsg) {
    }

    protected void handleWorksetData(WorkSetEventMsg eventMsg) {
    }

    protected void handleChapterData(ChapterEventMsg eventMsg) {
    }

    protected void handleBookData(BooksEventMsg eventMsg) {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from holding a reference to this destroyed activity and
        // from delivering further events to it.
        EventBus.getDefault().unregister(this);
    }

}
