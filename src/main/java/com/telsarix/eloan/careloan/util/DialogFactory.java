/*
 * Builds the app's confirmation, message, bank-card, ID-card, certification and configuration
 * dialogs from static factory methods. Each method inflates a layout, fills its titles or fields,
 * and wires the cancel and ensure views to dismiss the dialog and call the caller's listeners. The
 * dialog is then returned without being shown, so the caller must call show(). Methods taking a
 * Context fall back to the BaseApplication instance when it is null, while the two taking an
 * Activity need it for the window size. Four of them share the dialog_is_do layout and expect its
 * tv_cancel, tv_ensure and tv_dialog_title views.
 */
package com.telsarix.eloan.careloan.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsarix.eloan.careloan.R;
import com.telsarix.eloan.careloan.base.BaseApplication;
import com.telsarix.eloan.careloan.config.AppConstants;
import com.telsarix.eloan.careloan.network.ApiManager;
import com.telsarix.eloan.careloan.network.response.face.IdCardFrontResponse;
import com.telsarix.eloan.careloan.validator.AddressValidator;
import com.telsarix.eloan.careloan.validator.IdNumberValidator;
import com.telsarix.eloan.careloan.validator.NameValidator;
import com.telsarix.eloan.careloan.widget.APPMyCompatDialog;
import com.telsarix.eloan.careloan.widget.ValidateEditText;
import com.telsarix.eloan.frame.util.ServiceUtil;
import com.telsarix.eloan.frame.toast.ToastUtils;
import com.telsarix.eloan.frame.activity.ActivityStack;
import com.telsarix.facedetect.util.StringUtils;

public class DialogFactory {

    /**
     * Uses a fixed cancel-confirmation title string. Cancel only dismisses, while ensure dismisses
     * and then calls listener, which must be non-null or the click throws NullPointerException.
     */
    public static Dialog createConfirmDialog(Context context, final View.OnClickListener listener) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        final AppCompatDialog dialog = new AppCompatDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_is_do, null);
        dialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(R.string.dialog_title_cancle);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens before the callback, so the listener runs with the dialog
                // already closed.
                dialog.dismiss();
                listener.onClick(view);
            }
        });
        return dialog;
    }

    /**
     * Works like createConfirmDialog but with a caller-supplied title and an optional cancel
     * callback. ensureListener is called unconditionally, so it must be non-null.
     */
    public static Dialog createMessageDialog(Context context, String title, final View.OnClickListener ensureListener,
                                             final View.OnClickListener cancelListener) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        final AppCompatDialog dialog = new AppCompatDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_is_do, null);
        dialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no cancelListener the button just dismisses; with one, this code leaves the
                // dialog open and only that listener can close it.
                if(cancelListener == null){
                    dialog.dismiss();
                }else {
                    cancelListener.onClick(view);
                }
            }
        });
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ensureListener.onClick(view);
            }
        });
        return dialog;
    }

    /**
     * 需要自己设置titile信息显示不同的信息
     */
    public static Dialog createTwoTitleDialog(Activity activity, String topTitle, String title,
                                             final View.OnClickListener ensureListener,
                                             final View.OnClickListener cancelListener) {
        // There is no null fallback here: the Activity is required because its WindowManager
        // supplies the display width.
        final AppCompatDialog dialog = new AppCompatDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_is_do, null);
        dialog.setContentView(view);

        Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For a 1080-pixel-wide display this gives 864 pixels, and the int cast drops any
        // fraction.
        p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
        dialog.getWindow().setAttributes(p); // 设置生效

        // Both titles come from the caller, unlike createConfirmDialog, which uses a fixed string
        // resource.
        TextView tvTop = (TextView) view.findViewById(R.id.tv_dialog_title_top);
        tvTop.setText(topTitle);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cancelListener == null){
                    dialog.dismiss();
                }else {
                    cancelListener.onClick(view);
                }
            }
        });
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ensureListener.onClick(view);
            }
        });
        return dialog;
    }

    /**
     * Builds a one-button notice: setCancelable(false) blocks back and outside touches, the cancel
     * view is hidden, and ensure only dismisses, so no callback reaches the caller.
     */
    public static Dialog createBindBankDialog(Activity activity, final String title) {
        final AppCompatDialog dialog = new AppCompatDialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_bind_bank, null);
        dialog.setContentView(view);

        Display d = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, if dip2px(activity, 10) returns 30 on a 1080-pixel screen, the width is
        // 1080 - 60 = 1020 pixels.
        p.width = activity.getResources().getDisplayMetrics().widthPixels - ActivityStack.dip2px(activity,10)*2; // 宽度为屏幕宽度减去左右各10dp
        dialog.getWindow().setAttributes(p); // 设置生效

        dialog.setCancelable(false);
        TextView tvTop = (TextView) view.findViewById(R.id.tv_dialog_title_top);
        tvTop.setText(title);
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Passes 0.8 of the application's screen width and MATCH_PARENT to APPMyCompatDialog. Its
     * buttons behave as in createConfirmDialog, but with the exit-login title.
     */
    public static APPMyCompatDialog createExitLoginDialog(Context context,final View.OnClickListener listener) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        final APPMyCompatDialog dialog = new APPMyCompatDialog(context, (int) (ActivityStack.getScreenWidth(BaseApplication.getInstance())*0.8),WindowManager.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_is_do, null);
        dialog.setContentView(view);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
        tvTitle.setText(R.string.ensure_exit_login);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                listener.onClick(view);
            }
        });
        return dialog;
    }

    /**
     * Lets the user review and correct the name, ID number and address read from an ID-card front.
     * When info is null the fields are not pre-filled.
     */
    public static APPMyCompatDialog createIdCardConfirmDialog(IdCardFrontResponse.IdCardFrontInfo info, Context context, final IdCardConfirmListener confirmListener,
                                                              final View.OnClickListener listener) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        // Unlike createExitLoginDialog, this dialog is given the full screen width.
        final APPMyCompatDialog dialog = new APPMyCompatDialog(context, ActivityStack.getScreenWidth(BaseApplication.getInstance()), WindowManager.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ensure_id_number, null);
        final ValidateEditText nameEdit = (ValidateEditText)view.findViewById(R.id.d_et_name);
        final ValidateEditText idEdit = (ValidateEditText)view.findViewById(R.id.d_et_id);
        final ValidateEditText addressEdit = (ValidateEditText)view.findViewById(R.id.d_et_address);
        nameEdit.setValidator(new NameValidator());
        idEdit.setValidator(new IdNumberValidator());
        addressEdit.setValidator(new AddressValidator());

        if(info != null){
            nameEdit.setText(info.getName());
            idEdit.setText(info.getCardNo());
            addressEdit.setTextValue(info.getAddress());
        }
        dialog.setContentView(view);
        // Cancel is handed straight to listener, so this code never dismisses on cancel, and
        // outside touches do not close the dialog either.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvCance = (TextView)view.findViewById(R.id.tv_cancel);
        tvCance.setOnClickListener(listener);
        view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = getEditTextValue(nameEdit);
                String address = getEditTextValue(addressEdit);
                String id = getEditTextValue(idEdit);
                // Checks run in the order name, address, ID. The first empty field shows a toast
                // and returns, leaving the dialog open for correction.
                if(StringUtils.isEmpty(name)){
                    ToastUtils.show(BaseApplication.getInstance(),"姓名不能为空");
                    return;
                }
                if(StringUtils.isEmpty(address)){
                    ToastUtils.show(BaseApplication.getInstance(),"地址不能为空");
                    return;
                }

                if(StringUtils.isEmpty(id)){
                    ToastUtils.show(BaseApplication.getInstance(),"身份证号不能为空");
                    return;
                }
                // The uppercased copy idV is used only for IdCardChecker.isValid. The values
                // passed to confirmListener are read again from the fields as typed.
                String idV = getEditTextValue(idEdit);
                //-- "x" 相应改为 "X" 否则校验不过
                if(idV.contains("x")){
                    idV = idV.replace("x","X");
                }
                if(!IdCardChecker.isValid(idV)){
                    ToastUtils.show(BaseApplication.getInstance(),"身份证号格式错误");
                    return;
                }

                // Only when every check passes is the dialog dismissed and confirmListener given
                // the name, address and ID, in that argument order.
                dialog.dismiss();
                confirmListener.onConfirm(view,getEditTextValue(nameEdit),getEditTextValue(addressEdit),getEditTextValue(idEdit));
            }
        });
        return dialog;
    }

    /**
     * A null field reads as an empty string instead of throwing.
     */
    public static String getEditTextValue(EditText editText){
        return editText == null ? "" : editText.getText().toString();
    }


    /**
     * Shows cardNo formatted by CommonUtils.groupByFour for confirmation. Both listeners are
     * required and, unlike in the confirm dialogs, run before the dialog is dismissed.
     */
    public static Dialog createBankCardDialog(Context context,final View.OnClickListener cancelListener,final View.OnClickListener ensureListener,
                                              String cardNo) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        final AppCompatDialog dialog = new AppCompatDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bank_ensure, null);
        dialog.setContentView(view);
        TextView tvTV =(TextView) view.findViewById(R.id.tv_card_no);
        tvTV.setText(CommonUtils.groupByFour(cardNo));
        TextView tvCance = (TextView)view.findViewById(R.id.tv_cancel);
        tvCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListener.onClick(view);
                dialog.dismiss();
            }
        });

        TextView tvEnsure = (TextView)view.findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureListener.onClick(view);
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * 身份证人脸识别验证对话框
     */
    public static Dialog createCertDialog(Context context,final View.OnClickListener onClickListener) {
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        final AppCompatDialog dialog = new AppCompatDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cert, null);
        dialog.setContentView(view);
        ImageView tvCance = (ImageView) view.findViewById(R.id.iv_cancel);
        tvCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The certify button calls onClickListener before dismissing. The iv_cancel icon only
        // dismisses, without notifying the caller.
        view.findViewById(R.id.btn_cert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Lets the user edit the face-recognition threshold in AppConstants.defaultScale and the
     * service name held by ServiceUtil, both pre-filled with their current values. Changes are
     * applied only when ensure is pressed.
     */
    public static Dialog createConfigDialog(Context context){
        if(context == null){
            context = BaseApplication.getInstance();
        }
        // A final copy is needed because context may have been reassigned above and the click
        // listener below captures it.
        final Context toastContext = context;
        final AppCompatDialog dialog = new AppCompatDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_config, null);
        dialog.setContentView(view);
        final TextView tvScale = (TextView) view.findViewById(R.id.tv_face_value);
        tvScale.setText(String.valueOf(AppConstants.defaultScale));
        final TextView tvChooseService = (TextView) view.findViewById(R.id.tv_choose_service);
        tvChooseService.setText(ServiceUtil.getServiceName());
        TextView tvCance = (TextView) view.findViewById(R.id.tv_cancel);
        tvCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        TextView tvEnsure = (TextView)view.findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first means the dialog closes even when the entered values are
                // rejected.
                dialog.dismiss();
                String scaleStr = tvScale.getText().toString().trim();
                if(!TextUtils.isEmpty(scaleStr)){
                    try{
                        // Text that Float.valueOf cannot parse, such as "abc", is swallowed,
                        // leaving the old threshold and showing no toast. "0.8" sets the threshold
                        // to 0.8f and toasts it.
                        AppConstants.defaultScale =  Float.valueOf(scaleStr);
                        ToastUtils.show(toastContext,"人脸识别阈值为："+ AppConstants.defaultScale);
                    }catch (Exception e){
                    }
                }
                String chooseServiceStr = tvChooseService.getText().toString().trim();
                // Any non-empty text triggers this, even one equal to the current service name, so
                // the ApiManager instance is released and the service set again on every ensure
                // that has a name.
                if(!TextUtils.isEmpty(chooseServiceStr)){
                    //--- 重新初始化
                    ApiManager.getInstance().release();
                    ServiceUtil.setService(chooseServiceStr);
                }
            }
        });
        return dialog;
    }
}
