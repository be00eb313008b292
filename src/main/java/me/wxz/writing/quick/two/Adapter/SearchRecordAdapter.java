/*
 * Shows stored search keywords in a RecyclerView, one SearchRecord per row. A tap on a row's text
 * is reported to an OnItemClickListener with the record and its position. The list starts empty
 * and is replaced as a whole through setDataSource.
 */
package me.wxz.writing.quick.two.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.Sqlite.SearchRecord;

public class SearchRecordAdapter extends RecyclerView.Adapter<SearchRecordAdapter.SearchRecordholder> implements View.OnClickListener {

    private Context mContext;
    private List<SearchRecord> dataSource;
    private OnItemClickListener listense;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.listense = l;
    }

    public SearchRecordAdapter(Context context, RecyclerView recyclerView) {
        this.mContext = context;
        // Starting with an empty list lets getItemCount return 0 before setDataSource is called.
        dataSource = new ArrayList<>();
    }

    public void setDataSource(List<SearchRecord> dataSource) {
        this.dataSource = dataSource;
        // The passed list is kept by reference and the whole view is refreshed. Later changes to
        // that list need another notify call.
        notifyDataSetChanged();
    }

    @Override
    public SearchRecordAdapter.SearchRecordholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.search_item, parent, false);
        return new SearchRecordAdapter.SearchRecordholder(view);
    }

    @Override
    public void onBindViewHolder(final SearchRecordAdapter.SearchRecordholder holder, final int position) {

        // Positions past the end are skipped, leaving the row's old text and listener in place.
        if (position < dataSource.size()) {
            String searchStr = dataSource.get(position).getKeyWord();
            holder.searchItem.setText(searchStr);
            holder.searchItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured at bind time. A listener must be set before
                    // any row is tapped.
                    listense.onItemClick(dataSource.get(position), position);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    public interface OnItemClickListener {
        void onItemClick(SearchRecord object, int position);
    }

    public class SearchRecordholder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView searchItem;

        public SearchRecordholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            searchItem = itemView.findViewById(R.id.search_item);
        }
    }
}
