/*
 * Base fragment that hands view creation to subclasses: onCreateView stores the inflater,
 * container and context, calls onCreateContent, and returns whatever view the subclass registered
 * through setContentView. If none was registered, it falls back to the framework default.
 * onDestroyView drops the view, container and inflater references, and onDetach clears the
 * framework's child fragment manager field by reflection. Login state is read from User.
 */
package com.telsarix.eloan.careloan.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.bean.User;

import java.lang.reflect.Field;

/**
 * 所有Fragment的基类
 * 1.判断有否登录
 * 2.释放保存fragment状态的引用
 * 3.重写setContentView方法，用于setContent
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;
    protected LayoutInflater inflater;
    private ViewGroup container;
    protected Context context;

    /**
     * 调用顺序:onAttach->onCreate->onCreateView->onActivityCreated
     */
    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These three must be set before onCreateContent runs, because setContentView(int)
        // inflates with inflater and container and the content code may use context.
        this.inflater = inflater;
        this.container = container;
        this.context = getContext();
        //此处通过设置rootView,用于上层在需要切换View时切换
        onCreateContent(savedInstanceState);
        return rootView == null ? super.onCreateView(inflater, container, savedInstanceState) : rootView;
    }

    /**
     * 重写OnCreateContent,在此方法中加载布局，初始化View
     */
    protected abstract void onCreateContent(Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView != null) {
            rootView = null;
        }
        container = null;
        inflater = null;
    }

    public void setContentView(int layoutId) {
        // Inflates with attachToRoot false so the framework, not this call, adds the view to
        // container. This works only between onCreateView and onDestroyView, since inflater is
        // null outside that window.
        setContentView(inflater.inflate(layoutId, container, false));
    }

    public void setContentView(View view) {
        rootView = view;
    }

    public View getContentView() {
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //用于销毁当前fragment保存状态
        try {
            // Reflection on a private field of the support Fragment class; if the field cannot be
            // found or set, detaching throws a RuntimeException instead of continuing.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /*********************************
     * User related
     ***************/
    public boolean isLoggedIn() {
        return User.isLogin();
    }


    protected abstract void initViews();

    public void setToolbarTitle(Toolbar toolbar, String title) {
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(R.id.title_content);
            textView.setText(title);
        }
    }

}
