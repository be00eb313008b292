/*
 * Drives an ExpandableListView of work-setting categories: each WorkSettingModel is a group
 * header, and childArray.get(i) lists the WorkSet entries under group i. The group header shows
 * its title, its child count and an add icon. A tap on that icon is forwarded to the
 * OnGroupExpandedListener with the group position, which tells the caller which category to add
 * to. Both lists are kept by reference and must stay index-aligned.
 */
package me.wxz.writing.quick.two.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telririx.bklib.bean.WorkSettingModel;

import java.util.List;

import me.wxz.writing.quick.two.Listener.OnGroupExpandedListener;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.WorkSet;

public class WorksetExpandableListAdapter extends BaseExpandableListAdapter {
    private List<WorkSettingModel> groupArray;
    private List<List<WorkSet>> childArray;
    /**
     * Called from the add icon in each group header, not on expansion; onGroupExpanded below does
     * nothing.
     */
    private OnGroupExpandedListener onGroupExpandedListener;

    public WorksetExpandableListAdapter(List<WorkSettingModel> groupArray,
                                        List<List<WorkSet>> childArray) {
        this.groupArray = groupArray;
        this.childArray = childArray;
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener onGroupExpandedListener) {
        this.onGroupExpandedListener = onGroupExpandedListener;
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws IndexOutOfBoundsException if childArray has fewer lists than groupArray has
        // groups.
        return childArray.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are indexes within their group, so they repeat across groups even though
        // hasStableIds reports true.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            // The header is inflated only when no recycled view is passed in. The holder keeps the
            // title, count and add-icon views for reuse.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_about_group, viewGroup, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = view.findViewById(R.id.label_group_normal);
            groupViewHolder.childNum = view.findViewById(R.id.childNum);
            groupViewHolder.addChild = view.findViewById(R.id.addSetting);

            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        groupViewHolder.tvTitle.setText(groupArray.get(groupPosition).getTitle());
        // The count is read from the child list at bind time, so a group with 3 WorkSets shows
        // (3).
        groupViewHolder.childNum.setText("(" + childArray.get(groupPosition).size() + ")");
        // A new click listener is attached on every bind, so a recycled header reports the
        // groupPosition it now shows, not the one it was inflated for. The listener must be set
        // before the icon is tapped.
        groupViewHolder.addChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGroupExpandedListener.onGroupExpanded(groupPosition);
            }
        });
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_about_child, viewGroup, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.childTitle = view.findViewById(R.id.childTitle);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        // The title is set only for non-null entries with ID > 0. Any other entry shows no title,
        // rather than the text left by a recycled view.
        if (childArray.get(groupPosition).get(childPosition) != null && childArray.get(groupPosition).get(childPosition).getID() > 0) {
            childViewHolder.childTitle.setText(childArray.get(groupPosition).get(childPosition).getTitle());
        } else {
            childViewHolder.childTitle.setText("");
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {
        TextView tvTitle;
        TextView childNum;
        ImageView addChild;
    }

    private static class ChildViewHolder {
        TextView childTitle;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Collapsing only logs at debug level.
        Log.d("TAG", "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }
}
