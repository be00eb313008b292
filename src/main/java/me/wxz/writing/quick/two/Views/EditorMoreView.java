/*
 * Panel inside the editor footer with two text actions, changing chapter and export, each reported
 * to an OnDocsListener. The constructor inflates editor_more_view, finds both views and sets this
 * as their click handler before adding the layout.
 */
package me.wxz.writing.quick.two.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.wxz.writing.quick.two.Listener.OnDocsListener;
import me.wxz.writing.quick.two.R;

public class EditorMoreView extends LinearLayout implements View.OnClickListener{

    private OnDocsListener onDocsListener;

    public void setOnDocsListener(OnDocsListener onDocsListener) {
        this.onDocsListener = onDocsListener;
    }

    private TextView changeChapter;
    private TextView exportTV;
    private LinearLayout.LayoutParams layoutParams;
    private View view;



    public EditorMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.editor_more_view, null);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        initViews();
        setListener();
        addView(view);
    }

    private void initViews() {
         changeChapter = view.findViewById(R.id.changeChapter);
         exportTV = view.findViewById(R.id.exportTV);
    }

    private void setListener() {
        changeChapter.setOnClickListener(this);
        exportTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set, which EditorFooter does when it receives its
        // own listener.
        if (onDocsListener == null) return;
        switch (v.getId()){
            case R.id.changeChapter:
                onDocsListener.setChangeChapter();
                // After the chapter change request, setKeyBoard(0) is sent as well, the same call
                // the footer's edit button makes.
                onDocsListener.setKeyBoard(0);
                break;
            case R.id.exportTV:
                onDocsListener.setExport();
                break;
        }
    }
}
