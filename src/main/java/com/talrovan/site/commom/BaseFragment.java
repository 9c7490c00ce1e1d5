/*
 * Abstract fragment base that inflates the subclass layout once in onCreate, before any view
 * callback, and hands that same view back from onCreateView. init runs right after inflation, so
 * subclasses can look up their views there with getViewById.
 */
package com.talrovan.site.commom;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getActivity().getLayoutInflater().inflate(getMainLayout(), null);
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return contentView;
    }

    protected <T extends View> T getViewById(int id) {
        return contentView.findViewById(id);
    }

    protected <T extends View> T getViewById(View view, int id) {
        return view.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // On view teardown the kept contentView's parent container is emptied, so the same view
        // can be attached again when the view is recreated; removeAllViewsInLayout skips the
        // layout request.
        ViewGroup mGroup = (ViewGroup) contentView.getParent();
        if (mGroup != null) {
            mGroup.removeAllViewsInLayout();
        }
    }


    /**
     * 跟布局
     */
    public abstract int getMainLayout();

    /**
     * 初始化
     */
    public abstract void init();
}
