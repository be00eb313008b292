/*
 * Lists a book's setting entries under three fixed groups and opens the editor for them. setDatas
 * builds the groups with catalogue ids 1 to 3 and loads each group's entries from DaoManager,
 * giving one child list per group in the same order. Tapping an entry opens
 * WorkSettingInfoActivity with the entry's id so it can be edited. The adapter's group-expanded
 * callback opens the same editor without an id, so a new entry is added. When the editor saves, it
 * posts a WorkSetEventMsg; handleWorksetData merges that entry into the matching child list and
 * asks the handler to refresh the list on the main thread.
 */
package me.wxz.writing.quick.two.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.telririx.bklib.activity.BaseEventActivity;
import com.telririx.bklib.bean.WorkSettingModel;
import com.telririx.bklib.events.WorkSetEventMsg;

import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.Adapter.WorksetExpandableListAdapter;
import me.wxz.writing.quick.two.Listener.OnGroupExpandedListener;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.DaoManager;
import me.wxz.writing.quick.two.Sqlite.WorkSet;

/**
 * 作品设定
 */

public class WorkSettingActivity extends BaseEventActivity implements OnGroupExpandedListener {
    private TextView navTitle, passBtn;
    private ImageButton ibtnBack;
    private View viewStatus;
    private ExpandableListView listView;
    /**
     * Group i has catalogue id i + 1, and childArray holds that group's entries at the same index.
     * handleWorksetData depends on both rules.
     */
    private List<WorkSettingModel> groupArray = new ArrayList<>();
    private List<List<WorkSet>> childArray = new ArrayList<>();
    private WorksetExpandableListAdapter mAdapter;
    private DaoManager daoManager;
    /**
     * The book whose entries are shown. A missing extra leaves 0, which is then used as-is in
     * every query and editor launch.
     */
    private long bookId;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnBack) {
            finish();
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_worksetting);
    }

    @Override
    public void initViews() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        ibtnBack = findViewById(R.id.ibtnBack);
        navTitle = findViewById(R.id.tvTitle);
        passBtn = findViewById(R.id.passBtn);
        passBtn.setVisibility(View.GONE);
        viewStatus = findViewById(R.id.viewStatus);
        listView = findViewById(R.id.expandable_list);
    }

    @Override
    public void initDatas() {
        navTitle.setText("作品设定");
        setStautsHeight(viewStatus);

        daoManager = DaoManager.getInstance(this);

        bookId = getIntent().getLongExtra("bookId", 0);
    }

    @Override
    public void setDatas() {
        //设置父类数据
        setGroupData();
    }

    //设置父类数据
    private void setGroupData() {
        WorkSettingModel model1 = new WorkSettingModel();
        model1.setTitle("背景设定");
        model1.setId(1L);

        WorkSettingModel model2 = new WorkSettingModel();
        model2.setTitle("人物设定");
        model2.setId(2L);

        WorkSettingModel model3 = new WorkSettingModel();
        model3.setTitle("其他设定");
        model3.setId(3L);

        // Added in id order so that each group's position equals its id minus one.
        groupArray.add(model1);
        groupArray.add(model2);
        groupArray.add(model3);

        //设置子类数据
        for (int k = 0; k < groupArray.size(); k++) {
            List<WorkSet> workSetList = daoManager.getAllWorksetWithCatalogueId(bookId,
                    groupArray.get(k).getId());

            childArray.add(workSetList);
        }

        // The adapter is built from the same two list objects that handleWorksetData later
        // changes.
        mAdapter = new WorksetExpandableListAdapter(groupArray, childArray);

        listView.setAdapter(mAdapter);
    }

    @Override
    public void setListener() {
        ibtnBack.setOnClickListener(this);
        // mAdapter is created in setDatas, so setDatas has to have run before this line.
        mAdapter.setOnGroupExpandedListener(this);
        //父类item点击事件监听器
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                Log.e("TAG", "onGroupClick: " + groupArray.get(groupPosition));
                // Returning false leaves the normal expand and collapse to the list view.
                return false;
            }
        });

        //子类item点击事件监听器
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                goChildClick(groupPosition, childPosition);
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    //设定条目点击事件
    private void goChildClick(int groupPosition, int childPosition) {
        // The positions come straight from the list view and index both arrays in parallel.
        WorkSet workSet = childArray.get(groupPosition).get(childPosition);

        intent = new Intent(this, WorkSettingInfoActivity.class);
        intent.putExtra("catalogueId", groupArray.get(groupPosition).getId());
        intent.putExtra("navTitle", groupArray.get(groupPosition).getTitle());
        // Passing workSetId makes the editor update this entry instead of creating a new one.
        intent.putExtra("workSetId", workSet.getID());
        intent.putExtra("bookId", bookId);
        intent.putExtra("title", workSet.getTitle());
        intent.putExtra("info", workSet.getIntroduction());

        Jump(intent);
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        //只需要增设新条目
        intent = new Intent(this, WorkSettingInfoActivity.class);
        // No workSetId is passed, so the editor reads 0 and creates a new entry in this group.
        intent.putExtra("catalogueId", groupArray.get(groupPosition).getId());
        intent.putExtra("navTitle", groupArray.get(groupPosition).getTitle());
        intent.putExtra("bookId", bookId);

        Jump(intent);
    }

    //设定条目点击事件
    @Override
    public void onChildClick(int groupPosition, int childPosition) {
        
    }

    /**
     * Bound to the main looper, so notifyDataSetChanged runs on the UI thread whatever thread
     * delivered the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void handleWorksetData(WorkSetEventMsg workSetEventMsg) {
        // An event without a model changes nothing.
        if (workSetEventMsg.getWorkSetModel() != null) {
            // The model is copied field by field into a WorkSet, so the child list holds the same
            // type the DAO returns.
            WorkSet workSet = new WorkSet();
            workSet.setID(workSetEventMsg.getWorkSetModel().getID());
            workSet.setBookId(workSetEventMsg.getWorkSetModel().getBookId());
            workSet.setCreateTime(workSetEventMsg.getWorkSetModel().getCreateTime());
            workSet.setUpdateTime(workSetEventMsg.getWorkSetModel().getUpdateTime());
            workSet.setIntroduction(workSetEventMsg.getWorkSetModel().getIntroduction());
            workSet.setTitle(workSetEventMsg.getWorkSetModel().getTitle());
            workSet.setCatelogueId(workSetEventMsg.getWorkSetModel().getCatelogueId());

            // The entry goes to its own catalogue's group (ids 1, 2 and 3 at positions 0, 1 and 2).
            // The same list object is removed and put back at the same index, so the group order
            // does not change. An edited entry replaces its old row; a new one is appended.
            int group = (int) workSet.getCatelogueId() - 1;
            List<WorkSet> workSetList = childArray.get(group);
            boolean edited = false;
            // The loop does not stop at a match, so every row with that ID is replaced.
            for (int i = 0; i < workSetList.size(); i++) {
                if (workSetList.get(i).getID().equals(workSet.getID())) {
                    workSetList.set(i, workSet);
                    edited = true;
                }
            }
            if (!edited) {
                workSetList.add(workSet);
            }
            childArray.remove(group);
            childArray.add(group, workSetList);

            // What 1 is the only value the handler acts on.
            handler.sendEmptyMessage(1);
        }
    }
}
