/*
 * Shows the account screen: an avatar, a greeting and an authorization label, with clicks routed
 * to other screens. Each lazy start runs refreshAuthState. It rebuilds the avatar options and
 * texts from stored user data. Only for status 3 does it fetch a photo URL over the network and
 * load it with Glide. The label's text doubles as state, because isUnauthorized compares it with
 * the unauthorized string, so the tv_auth click depends on what was last written there.
 * photoSubscription is shared by the fetch and onDestroy, so one request is live at a time.
 */
package com.telsarix.eloan.careloan.ui.main;

import okhttp3.RequestBody;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseActivity;
import com.telsarix.eloan.careloan.base.LazyLoadFragment;
import com.telsarix.eloan.careloan.bean.User;
import com.telsarix.eloan.careloan.bean.UserInfo;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.StatusResponse;
import com.telsarix.eloan.careloan.ui.owner.PersonalCenterActivity;
import com.telsarix.eloan.careloan.ui.register.LoginActivity;
import com.telsarix.eloan.careloan.ui.setting.AboutUsActivity;
import com.telsarix.eloan.careloan.ui.setting.SettingActivity;
import com.telsarix.eloan.careloan.ui.setting.StarWxActivity;
import com.telsarix.eloan.careloan.util.AppPrefs;
import com.telsarix.eloan.careloan.util.AuthUtils;
import com.telsarix.eloan.careloan.util.CommonUtils;
import com.telsarix.eloan.careloan.util.DialogFactory;
import com.telsarix.eloan.careloan.util.Navigator;
import com.telsarix.eloan.careloan.util.RequestSigner;
import com.telsarix.eloan.careloan.util.UserStore;
import com.telsarix.eloan.careloan.widget.SharePopup;
import com.telsarix.eloan.frame.event.AppEventBus;
import com.telsarix.eloan.frame.exception.ApiException;
import com.telsarix.eloan.frame.http.ApiSubscriber;

import java.util.HashMap;
import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

public class OwnerFragment extends LazyLoadFragment {
    @BindView(R.id.ll_head)
    ViewGroup mLlHead;

    @BindView(R.id.iv_photo)
    ImageView mIvPhoto;
    @BindView(R.id.tv_is_login)
    TextView mTvIsLogin;
    @BindView(R.id.tv_auth)
    TextView mTvAuth;

    @BindDrawable(R.drawable.authed)
    Drawable authedDrawable;
    @BindDrawable(R.drawable.unauth)
    Drawable unauthDrawable;
    @BindDrawable(R.drawable.auth_arrow)
    Drawable arrowDrawable;

    /**
     * Holds the avatar resource that Glide uses for its error and fallback images. Each
     * updateUserViews call resets it to the default or gender photo.
     */
    int photoResId;
    /**
     * Rebuilt by updateUserViews and applied by loadPhoto, so loadPhoto must not run before the
     * first updateUserViews call.
     */
    RequestOptions requestOptions;

    /**
     * Created on the first tv_auth click while unauthorized, then reused on later clicks.
     */
    private Dialog authDialog;

    private SharePopup sharePopup;

    /**
     * Replaced in fetchAuthStatus and cancelled in onDestroy, so its callbacks stop once the
     * fragment is destroyed.
     */
    private Subscription photoSubscription;

    public static OwnerFragment newInstance() {
        Bundle args = new Bundle();
        OwnerFragment fragment = new OwnerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_owner;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Picks the avatar from the stored UserInfo. A male gender gives photo_male, other genders
     * give photo_female, and no info gives photo_default, loaded at once. It then sets the
     * greeting and, when isLoggedIn is false, the unauthorized label.
     */
    private void updateUserViews() {
        UserInfo userInfo = AppPrefs.getUserInfo();
        photoResId = R.drawable.photo_default;
        if (userInfo != null) {
            photoResId = AppPrefs.isMale(userInfo.getGender()) ?
                    R.drawable.photo_male : R.drawable.photo_female;
        }
        // Using the current drawable as the placeholder keeps the previous avatar visible while a
        // new one loads.
        requestOptions = new RequestOptions()
                .error(photoResId)
                .fallback(photoResId)
                .placeholder(mIvPhoto.getDrawable())
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        if (userInfo == null) {
            // use the default photo when there is no user info
            loadPhoto(null);
        }
        if (!User.isLogin()) {
            mTvIsLogin.setText(getString(R.string.please_login));
        } else {
            String userName = UserStore.getUserName();
            // Shows the user name with its middle digits masked by CommonUtils. Locale.CHINA fixes
            // the formatting locale.
            mTvIsLogin.setText(String.format(Locale.CHINA, "您好，%s", CommonUtils.maskMiddleDigits(userName)));
        }

        if (!isLoggedIn()) {
            mTvAuth.setText(getString(R.string.unauthorized));
            mTvAuth.setCompoundDrawablesWithIntrinsicBounds(unauthDrawable, null, arrowDrawable, null);
        }
    }

    @OnClick({
            R.id.iv_photo,
            R.id.tv_is_login,
            R.id.tv_auth,
            R.id.tv_setting,
            R.id.tv_weixin,
            R.id.tv_about_us,
            R.id.tv_us_share,
            R.id.tv_help,
            R.id.tv_owner_user_center
    })
    public void onClick(View v) {
        // Every bound view first requires isLoggedIn, and otherwise only opens LoginActivity.
        // tv_is_login has no case below, so once logged in its click does nothing.
        if (!isLoggedIn()) {
            Navigator.startActivity(getActivity(), LoginActivity.class);
            return;
        }

        switch (v.getId()) {
            case R.id.iv_photo:
            case R.id.tv_owner_user_center:
                Navigator.startActivity(getActivity(), PersonalCenterActivity.class);
                break;
            case R.id.tv_auth:
                // Acts only while the label reads the unauthorized string. A click on the
                // authorized label is a no-op.
                if (isUnauthorized()) {
                    if (authDialog == null) {
                        authDialog = DialogFactory.createCertDialog(context, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Navigator.startIdNumberIfNeeded(getActivity());
                            }
                        });
                    }
                    authDialog.show();
                }
                break;
            case R.id.tv_setting:
                Navigator.startActivity(getActivity(), SettingActivity.class);
                break;
            case R.id.tv_weixin:
                Navigator.startActivity(getActivity(), StarWxActivity.class);
                break;
            case R.id.tv_about_us:
                Navigator.startActivity(getActivity(), AboutUsActivity.class);
                break;
            case R.id.tv_us_share:
                showSharePopup();
                break;
            case R.id.tv_help:
                showHotline();
                break;
        }
    }

    @Override
    protected void onStartLazy() {
        super.onStartLazy();
        refreshAuthState();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment gets bus events for its
        // whole created lifetime.
        AppEventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending photo request before teardown.
        if (photoSubscription != null) {
            photoSubscription.unsubscribe();
            photoSubscription = null;
        }
        super.onDestroy();
        AppEventBus.getInstance().unregister(this);
    }

    private void refreshAuthState() {
        updateUserViews();

        // A logged-out user gets the label hidden and the avatar reset. With a null URL, Glide
        // shows the fallback image from requestOptions.
        if (!User.isLogin()) {
            mTvAuth.setVisibility(View.GONE);
            loadPhoto(null);
            return;
        }

        // auth status: 2 = not authorized, 3 = authorized
        if (AuthUtils.getLoginStatus() == 2) {
            mTvAuth.setText(getString(R.string.unauthorized));
            mTvAuth.setCompoundDrawablesWithIntrinsicBounds(unauthDrawable, null, arrowDrawable, null);
        } else if (AuthUtils.getLoginStatus() == 3) {
            // Only status 3 starts the photo fetch. Any other status leaves the label as
            // updateUserViews set it.
            mTvAuth.setText(getString(R.string.authed));
            mTvAuth.setCompoundDrawablesWithIntrinsicBounds(authedDrawable, null, arrowDrawable, null);
            fetchAuthStatus();
        }
    }

    /**
     * Posts the signed userId to getPhoto2 and loads the returned data as the avatar URL. Any
     * earlier request is cancelled first, so an older response cannot overwrite a newer one.
     */
    private void fetchAuthStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", UserStore.getUserId());
        RequestBody requestBody = RequestSigner.sign(params);
        if (photoSubscription != null) {
            photoSubscription.unsubscribe();
        }
        photoSubscription = ApiManager
                .getInstance()
                .getPhoto2(requestBody)
                .subscribe(new Action1<StatusResponse>() {
                    @Override
                    public void call(StatusResponse response) {
                        handleStatus(response);
                    }

                    public void handleStatus(StatusResponse response) {
                        loadPhoto(response.getData());
                    }
                }, new ApiSubscriber() {
                    @Override
                    protected void onResultError(ApiException e) {
                        // The host activity must be a BaseActivity for this cast. It handles the
                        // error, then the avatar drops to the fallback image.
                        BaseActivity activity = (BaseActivity) OwnerFragment.this.getActivity();
                        activity.handleAuthError(e);
                        loadPhoto(null);
                    }

                    @Override
                    protected void onException(ApiException e) {

                    }
                });
    }


    /**
     * Loads into the round avatar with requestOptions. A null URL shows the fallback image and a
     * failed load shows the error image, both photoResId.
     */
    private void loadPhoto(String photoUrl) {
        Glide
                .with(getActivity())
                .load(photoUrl)
                .apply(requestOptions)
                .into(mIvPhoto);
    }

    /**
     * 显示分享弹窗
     */
    private void showSharePopup() {
        // The popup is built once and reused on later share clicks.
        if (sharePopup == null) {
            sharePopup = new SharePopup(getActivity());
        }
        sharePopup.showPopupWindow();
    }

    /**
     * Reflects whatever refreshAuthState or updateUserViews last wrote into the label, since it
     * compares the text with the unauthorized string.
     */
    public boolean isUnauthorized() {
        return mTvAuth.getText().toString().equals(getString(R.string.unauthorized));
    }
}
