/*
 * Feeds an ExpandableListView with a two-level outline: each Catalogue is a group header showing
 * its name, and chapters.get(i) holds the Chapters rows listed under group i. Both lists are held
 * by reference and read on every call, so they must stay index-aligned, with one chapter list per
 * catalogue. Each child row is drawn in one of two layouts. A real chapter (non-null, ID above 0)
 * shows its number, title, word count and update time, while any other entry shows only its title
 * in a single create-style label.
 */
package me.wxz.writing.quick.two.Adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telririx.bklib.utils.DateUtils;

import java.util.List;

import me.wxz.writing.quick.two.Listener.OnGroupExpandedListener;
import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.Catalogue;
import me.wxz.writing.quick.two.Sqlite.Chapters;

public class MenuExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Group i reads catalogues.get(i) and chapters.get(i) together, so a catalogue with no
     * matching chapter list makes getChildrenCount throw IndexOutOfBoundsException.
     */
    private List<Catalogue> catalogues;
    private List<List<Chapters>> chapters;
    private OnGroupExpandedListener mOnGroupExpandedListener;

    public MenuExpandableListAdapter(List<Catalogue> catalogues,List<List<Chapters>> chapters) {
        this.catalogues = catalogues;
        this.chapters = chapters;
    }

    public void setOnGroupExpandedListener(OnGroupExpandedListener onGroupExpandedListener) {
        this.mOnGroupExpandedListener = onGroupExpandedListener;
    }
    @Override
    public int getGroupCount() {
        return catalogues.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return chapters.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return catalogues.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return chapters.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds reports them as stable. A child id is its index
        // inside its group, so children of different groups share ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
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
            // A view is inflated only when no recycled view is passed in. The holder stored as the
            // tag saves the findViewById lookups on reuse.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expand_group, viewGroup, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.tvTitle = view.findViewById(R.id.label_group_normal);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        groupViewHolder.tvTitle.setText(catalogues.get(groupPosition).getCatalogueName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expand_child, viewGroup, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.createChapterTV = view.findViewById(R.id.createChapterTV);
            childViewHolder.chapterNum = view.findViewById(R.id.chapterNum);
            childViewHolder.chapterName = view.findViewById(R.id.chapterName);
            childViewHolder.wordNumTv = view.findViewById(R.id.wordNumTv);
            childViewHolder.createTimeTV = view.findViewById(R.id.createTimeTV);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        // All five labels are reset to the chapter layout first, since a recycled view may still
        // carry the placeholder layout from an earlier row.
        childViewHolder.createChapterTV.setVisibility(View.GONE);
        childViewHolder.chapterNum.setVisibility(View.VISIBLE);
        childViewHolder.chapterName.setVisibility(View.VISIBLE);
        childViewHolder.wordNumTv.setVisibility(View.VISIBLE);
        childViewHolder.createTimeTV.setVisibility(View.VISIBLE);
        if (chapters.get(groupPosition).get(childPosition)!=null && chapters.get(groupPosition).get(childPosition).getID()>0){
            childViewHolder.chapterName.setText(chapters.get(groupPosition).get(childPosition).getTitle());
            // The ordinal comes from the list position, not from stored data: childPosition 0
            // gives 第1章 and childPosition 4 gives 第5章.
            childViewHolder.chapterNum.setText("第" + (childPosition + 1) + "章");
            childViewHolder.wordNumTv.setText(chapters.get(groupPosition).get(childPosition).getWordNum() + "字");
            try {
                // getUpdateTime is in seconds and is multiplied by 1000 to give the formatter
                // milliseconds, so 1,000 becomes 1,000,000 ms. Any exception is swallowed and the
                // label keeps whatever text it had.
                String timeStr = DateUtils.secondDateFormat.format(chapters.get(groupPosition).get(childPosition).getUpdateTime() * 1000);
                childViewHolder.createTimeTV.setText(timeStr);
            } catch (Exception e) {
            }
        }else {
            // Entries with ID 0 or below become a single-label row whose text is the entry's own
            // title, with the four chapter labels hidden.
            childViewHolder.createChapterTV.setVisibility(View.VISIBLE);
            childViewHolder.createChapterTV.setText(chapters.get(groupPosition).get(childPosition).getTitle());
            childViewHolder.chapterNum.setVisibility(View.GONE);
            childViewHolder.chapterName.setVisibility(View.GONE);
            childViewHolder.wordNumTv.setVisibility(View.GONE);
            childViewHolder.createTimeTV.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupViewHolder {
        TextView tvTitle;
    }

    private static class ChildViewHolder {
        TextView createChapterTV;
        TextView chapterNum;
        TextView chapterName;
        TextView wordNumTv;
        TextView createTimeTV;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        // Collapsing only writes a debug log; expanding does nothing.
        Log.d("TAG", "onGroupCollapsed() called with: groupPosition = [" + groupPosition + "]");
    }
}
