/*
 * Fills a list menu from plain strings, one row per string. Each row has a thin divider, and both
 * the divider's left inset and the text color vary by row.
 */
package me.wxz.writing.quick.two.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telririx.bklib.utils.DisplayUtils;

import java.util.List;

import me.wxz.writing.quick.two.R;

public class RecommendAdapter extends BaseAdapter {

    private List<String> listScreenDatas;

    public RecommendAdapter(List<String> datas) {
        this.listScreenDatas = datas;
    }

    @Override
    public int getCount() {
        return listScreenDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the string at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsOrderItemView itemView;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_menu_item, null);
            itemView = new GoodsOrderItemView();
            itemView.tvName = convertView.findViewById(R.id.recTV);
            itemView.viewLine = convertView.findViewById(R.id.viewLine);
            convertView.setTag(itemView);
        } else {
            itemView = (GoodsOrderItemView) convertView.getTag();
        }
        // The divider is full width and 0.7 dp tall. Row 0 gets no left margin, while every later
        // row starts 16 dp in; for example, position 3 gets a 16 dp inset.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils.dp2px(parent.getContext(),0.7f));
        params.setMargins(position == 0 ? 0 : (int) DisplayUtils.dp2px(parent.getContext(),16), 0, 0, 0);
        itemView.viewLine.setLayoutParams(params);
        String curText = listScreenDatas.get(position);
        // Only the exact text 删除作品 is drawn in themeRed and every other entry uses black. The
        // color is set on each bind, so recycled rows do not keep the red.
        if (curText.equals("删除作品")){
            itemView.tvName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.themeRed));
        }else{
            itemView.tvName.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.black));
        }
        itemView.tvName.setText(curText);
        return convertView;
    }

    /**
     * Caches the label and divider that are found once at inflation.
     */
    class GoodsOrderItemView {
        private TextView tvName;
        private View viewLine;
    }

}
