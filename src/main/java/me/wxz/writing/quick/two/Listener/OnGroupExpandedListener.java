package me.wxz.writing.quick.two.Listener;

/** The add icon of a group (groupPosition), and a tapped entry. */
public interface OnGroupExpandedListener {
    void onGroupExpanded(int groupPosition);

    void onChildClick(int groupPosition, int childPosition);
}
