/*
 * Fragment base that delays building its real layout until the fragment becomes visible to the
 * user. onCreateContent builds content at once when the fragment is visible or lazy loading is
 * off. Otherwise it shows a loading layout inside a FrameLayout placeholder, and
 * setUserVisibleHint later builds the content into it. isLoaded records whether content exists,
 * and isLazyStarted whether onStartLazy ran without a matching onStopLazy. These flags make the
 * start and stop hooks fire on visibility changes and on onStart/onStop while visible. Lifecycle
 * methods are final, so subclasses use the lazy hooks.
 */
package com.telsarix.eloan.careloan.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.frame.log.Logger;

/**
 * <p>
 * Desc: 支持Fragment的懒加载或自动加载的Fragment
 */

public abstract class LazyLoadFragment extends BaseFragment {


    private boolean lazyLoad = true;//判断是否需要支持lazyLoad,默认为true
    private boolean isLoaded = false;
    private FrameLayout lazyContainer;
    private boolean isLazyStarted = false;
    private Bundle savedState;

    @Override
    @Deprecated
    public final void onCreateContent(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The argument overrides the default only when present; without arguments lazy loading
            // stays on.
            lazyLoad = arguments.getBoolean("intent_boolean_lazyLoad", lazyLoad);
        }
        if (lazyLoad) {
            if (getUserVisibleHint() && !isLoaded) {
                // Stored for initContent calls made later from setUserVisibleHint.
                savedState = savedInstanceState;
                initContent(savedInstanceState);
                isLoaded = true;
            } else {
                lazyContainer = new FrameLayout(context);
                lazyContainer.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                View loadingView = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
                lazyContainer.addView(loadingView);
                // Registers the placeholder as the fragment's root view; once it is attached to a
                // parent, later setContentView calls put real content inside it.
                super.setContentView(lazyContainer);
            }
        } else {
            initContent(savedInstanceState);
            isLoaded = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.log("TAG", "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
        // Requires a content view, so a hint arriving before onCreateView only records visibility;
        // onCreateContent then builds content directly because getUserVisibleHint is true.
        if (isVisibleToUser && !isLoaded && getContentView() != null) {
            //可见且尚未加载时加载内容
            initContent(savedState);
            isLoaded = true;
            onResumeLazy2();
        }
        if (isLoaded && getContentView() != null) {
            if (isVisibleToUser) {
                isLazyStarted = true;
                onStartLazy();
            } else {
                isLazyStarted = false;
                onStopLazy();
            }
        }
    }

    @Override
    public void setContentView(int layoutId) {
        // Once the placeholder is attached, content replaces the loading view inside
        // lazyContainer, leaving rootView untouched since the framework already holds it;
        // otherwise the base class sets rootView.
        if (lazyLoad && getContentView() != null && getContentView().getParent() != null) {
            lazyContainer.removeAllViews();
            View inflate = inflater.inflate(layoutId, lazyContainer, false);
            lazyContainer.addView(inflate);
        } else {
            super.setContentView(layoutId);
        }
    }

    @Override
    public void setContentView(View view) {
        if (lazyLoad && getContentView() != null && getContentView().getParent() != null) {
            lazyContainer.removeAllViews();
            lazyContainer.addView(view);
        } else {
            super.setContentView(view);
        }
    }

    @Override
    @Deprecated
    public final void onStart() {
        Logger.log("TAG", "onStart() : getUserVisibleHint():" + getUserVisibleHint());
        super.onStart();
        // Starts only when loaded, visible and not already started, so a start already fired by
        // setUserVisibleHint is not repeated.
        if (isLoaded && !isLazyStarted && getUserVisibleHint()) {
            isLazyStarted = true;
            onStartLazy();
        }
    }

    @Override
    @Deprecated
    public final void onStop() {
        super.onStop();
        Logger.log("TAG", "onStop() called: getUserVisibleHint():" + getUserVisibleHint());
        if (isLoaded && isLazyStarted && getUserVisibleHint()) {
            isLazyStarted = false;
            onStopLazy();
        }
    }

    protected void onStartLazy() {
        Logger.log("TAG", "onFragmentStartLazy() called with: ");
    }


    protected void onStopLazy() {
        Logger.log("TAG", "onFragmentStopLazy() called with: ");

    }

    protected void initContent(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        ButterKnife.bind(this, getContentView());
        initViews();
    }

    protected abstract int getLayoutId();

    protected void onResumeLazy2() {
        Logger.log("TAG", "onResumeLazy() called with: ");
    }

    protected void onPauseLazy2() {
        Logger.log("TAG", "onPauseLazy() called with: ");
    }

    protected void onDestroyViewLazy() {
    }

    @Override
    @Deprecated
    public final void onResume() {
        Logger.log("TAG", "onResume() : getUserVisibleHint():" + getUserVisibleHint());
        super.onResume();
        if (isLoaded) {
            onResumeLazy2();
        }
    }

    @Override
    @Deprecated
    public final void onPause() {
        Logger.log("TAG", "onPause() : getUserVisibleHint():" + getUserVisibleHint());
        super.onPause();
        if (isLoaded) {
            onPauseLazy2();
        }
    }

    @Override
    @Deprecated
    public final void onDestroyView() {
        Logger.log("TAG", "onDestroyView() : getUserVisibleHint():" + getUserVisibleHint());
        super.onDestroyView();
        if (isLoaded) {
            onDestroyViewLazy();
        }
        // Reset so that, when the view is re-created, content is built again on the next visible
        // onCreateContent or setUserVisibleHint.
        isLoaded = false;
    }

    public void showHotline() {
        // Dialog titled with the hotline label and the help_phone_num string; its click listener
        // dials that same string through Navigator.
        DialogFactory.createTwoTitleDialog(getActivity(), "客服热线", getString(R.string.help_phone_num), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.callPhone(getActivity(),getString(R.string.help_phone_num));
                    }
                },

                null).show();
    }

}
