package com.bralevo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base: inflates getResouceLayoutId(), then runs initView() and initData().
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    public abstract int getResouceLayoutId();

    public abstract void initView();

    public abstract void initData();

    /** A result handed over by the hosting screen. */
    public void onActivityFragmentResult(String value) {
    }

    /** Data handed over by the hosting screen before the view is made. */
    public void dataTransmission(Object data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getResouceLayoutId(), container, false);
        initView();
        initData();
        return rootView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }
}
