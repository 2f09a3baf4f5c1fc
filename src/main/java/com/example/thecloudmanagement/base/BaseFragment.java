/*
 * Gives each home fragment one creation path: onCreateView stores the host activity in mContext,
 * asks the subclass to inflate its layout, then runs initView and initData before returning that
 * view.
 */
package com.example.thecloudmanagement.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页各个Fragment的基类: the layout comes from bindLayout, then initView and initData run on it.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set first so that bindLayout, initView and initData can all use mContext; it is null
        // before the first onCreateView.
        mContext = getActivity();
        View view = bindLayout(inflater);
        initView();
        initData();
        return view;
    }

    public abstract View bindLayout(LayoutInflater inflater);

    public abstract void initView();

    protected abstract void initData();
}
