package com.telririx.bklib.listener;

/**
 * The hooks that BaseActivity and BaseFragment run while a screen is built, in this order:
 * setContentView, initViews, initDatas, setDatas, setListener. ResumeDatas runs on each resume.
 */
public interface OnInitListener {

    void setContentView();

    void initViews();

    void initDatas();

    void setDatas();

    void setListener();

    void Refresh();

    void ResumeDatas();
}
