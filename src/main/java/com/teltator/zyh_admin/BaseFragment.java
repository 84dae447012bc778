/*
 * Tab fragments extending this build their view in code: onCreateView ignores the inflater and
 * returns initView(), and initData() is called from onViewCreated, so subclasses can safely reach
 * their views there.
 */
package com.teltator.zyh_admin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * 主页各标签页的基类：initView 建立视图，视图建好后 initData
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onAttach, which runs before onCreateView, so initView and initData can already use
     * it.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    public abstract View initView();

    public void initData() {
    }
}
