/*
 * Shows a placeholder made of an icon and a message, inflated into this layout, and lets callers
 * replace the icon and the text. Only the constructor that receives attributes inflates the layout
 * and finds the children, so after the one-argument constructor both setters do nothing.
 */
package me.wxz.writing.quick.two.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import me.wxz.writing.quick.two.R;
import me.wxz.writing.quick.two.utils.StringUtils;

public class EmptyView extends RelativeLayout {

    private ImageView ivEmptyIcon;
    private TextView tvEmptyTxt;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.empty_view, this);
        ivEmptyIcon = findViewById(R.id.ivEmptyIcon);
        tvEmptyTxt = findViewById(R.id.tvEmptyTxt);
    }

    public void setEmptyIcon(int drawableId) {
        if (ivEmptyIcon != null) {
            ivEmptyIcon.setImageResource(drawableId);
        }
    }

    public void setEmptyTxt(String emptyTxt) {
        // Null or empty text, as judged by StringUtils.isEmpty, is skipped and the previous
        // message stays.
        if (tvEmptyTxt != null && !StringUtils.isEmpty(emptyTxt)) {
            tvEmptyTxt.setText(emptyTxt);
        }
    }
}
