/*
 * Drops down a partial-shadow menu listing two fixed actions, reports the tapped label to an
 * OnCatalogueMenuListener, then closes. The list and its adapter are built in onCreate, and the
 * popup height is capped at half the screen. The View.OnClickListener method is empty; taps arrive
 * through the ListView's item listener instead.
 */
package me.wxz.writing.quick.two.Views;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

import me.wxz.writing.quick.two.Adapter.RecommendAdapter;
import me.wxz.writing.quick.two.Listener.OnCatalogueMenuListener;
import me.wxz.writing.quick.two.R;

public class CatalogueMoreMenu extends PartShadowPopupView implements View.OnClickListener{

    private ListView orderRV;

    private OnCatalogueMenuListener onCatalogueClick;
    private RecommendAdapter recommendAdapter;
    private List<String> listScreenDatas = new ArrayList<>();

    public CatalogueMoreMenu(Context context) {
        super(context);
    }

    public void setOnCatalogueMenuListener(OnCatalogueMenuListener onCatalogueClick){
        this.onCatalogueClick = onCatalogueClick;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        orderRV = findViewById(R.id.lvOrders);
        // The listener receives exactly these strings, so any code that compares against them must
        // match this text.
        listScreenDatas.add("修改信息");
        listScreenDatas.add("删除作品");
        recommendAdapter = new RecommendAdapter(listScreenDatas);
        orderRV.setAdapter(recommendAdapter);
        orderRV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label, not the position, is passed on; the menu still dismisses when no
                // listener is set or the position is out of range.
                if (onCatalogueClick != null && listScreenDatas != null && position < listScreenDatas.size()) {
                    onCatalogueClick.onCatalogueClick(listScreenDatas.get(position));
                }
                dismiss();
            }
        });
    }

    @Override
    protected int getMaxHeight() {
        // Example: a 1920-pixel-high screen gives a maximum of 960 pixels.
        return (int) (XPopupUtils.getScreenHeight(getContext())*.5f);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_menu_info;
    }
}
