/*
 * An Activity that edits one profile field (nickname, QQ, email or phone), chosen by the int extra
 * "type" and prefilled from the "value" extra. Confirm trims the input, validates it, posts it
 * with appId and the passed accessToken, and shows a progress popup until the callback runs. On
 * errorCode 0, nickname and QQ are also written to the local UserDao, and the activity finishes
 * with result 11 and the new value. Leaving through the title back button or the back key also
 * returns result 11, but with an empty value.
 */
package cc.miterio.bywioi.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cc.miterio.bywioi.R;
import cc.miterio.bywioi.application.AppManager;
import cc.miterio.bywioi.application.MicroSmartApplication;
import cc.miterio.bywioi.constants.Constant;
import cc.miterio.bywioi.invite.util.Utils;
import cc.miterio.bywioi.ir.internet.BaseRequestCallBack;
import cc.miterio.bywioi.ir.internet.HttpRequest;
import cc.miterio.bywioi.util.PhoneUtil;
import cc.miterio.bywioi.util.PopupWindowUtil;
import cc.miterio.bywioi.util.StringUtil;
import cc.miterio.bywioi.util.ToastUtil;
import cc.miterio.bywioi.wifioutlet.dao.UserDao;
import cc.miterio.util.Validator;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EditInfoActivity extends Activity {
    private Context context;
    @ViewInject(R.id.input_new_pwd)
    private EditText input_new_pwd;
    @ViewInject(R.id.resetPwdtitle)
    private ViewGroup resetPwdtitle;
    @ViewInject(R.id.confirm_safety)
    private TextView confirm_safety;
    @ViewInject(R.id.title_back)
    private ImageView title_back;
    @ViewInject(R.id.title_more)
    private ImageView title_more;
    @ViewInject(R.id.title_content)
    private TextView title_content;

    private PopupWindow progresspop;
    private View progress_view;
    /**
     * Trimmed text from the last confirm; returnvalue reads it after the request succeeds.
     */
    private String input = "";

    /**
     * Read from the "type" extra, defaulting to 0. A type outside the four constants matches no
     * case in settext, returnvalue or updateinfo.
     */
    private int type;
    private static final int EDITUSERNAME = 21;// 昵称
    private static final int EDITQQ = 22;// qq
    private static final int EDITMAIL = 23;// 电子邮箱
    private static final int EDITPHONE = 24;// 手机号码
    private static final String infoEdit = Constant.NEWWEB + Constant.INFOEDIT;
    private String value;
    private UserDao userDao;

    private String accessToken;

    /**
     * Nickname limit, enforced both while typing and again on confirm.
     */
    private int mMaxLenth = 24;// 输入得最大长度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editinfo_layout);
        AppManager.getAppManager().addActivity(this);
        context = this;
        userDao = new UserDao(context);
        ViewUtils.inject(this);
        PhoneUtil.setLinearLayoutTitleHeight(this, resetPwdtitle, 96, -1);
        initpopwindow();
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same result code as a successful save, but with an empty "value".
                Intent intent = new Intent();
                intent.putExtra("value", "");
                EditInfoActivity.this.setResult(11, intent);
                EditInfoActivity.this.finish();
            }
        });
        accessToken = getIntent().getStringExtra("accessToken");
        title_more.setVisibility(View.INVISIBLE);
        type = getIntent().getIntExtra("type", 0);
        value = getIntent().getStringExtra("value");
        // settext clears the field for some types, but runs before setText(value), so the passed
        // value still ends up in the field.
        settext(type);
        input_new_pwd.setText(value);
        if (type == EDITUSERNAME) {

            StringUtil.setEditTextInhibitInputSpeChat(input_new_pwd);
            input_new_pwd.addTextChangedListener(new TextWatcher() {
                int selectionEnd = 0;
                private int textLength = 0;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Length after each change, read by afterTextChanged.
                    textLength = s.length();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Deletes the overflow ending at the cursor. With 24 characters, pasting 3 at
                    // position 5 leaves the cursor at 8 and length 27, so 5..8 is removed. The
                    // deletion re-enters the watcher at length 24, which passes the check.
                    if (textLength > mMaxLenth) {
                        Toast.makeText(context, R.string.textLimit, Toast.LENGTH_SHORT).show();
                        selectionEnd = input_new_pwd.getSelectionEnd();
                        s.delete(selectionEnd - (textLength - mMaxLenth), selectionEnd);
                    }

                }
            });

        }
    }

    private void initpopwindow() {
        progress_view = LayoutInflater.from(this).inflate(R.layout.progress_popup, null);
        // Full-screen popup shown while a request is in flight and dismissed by either callback.
        progresspop = new PopupWindow(progress_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        PopupWindowUtil.initPopup(progresspop, context);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("value", "");
            EditInfoActivity.this.setResult(11, intent);
            EditInfoActivity.this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the title and hint for the type; only QQ switches to a numeric keyboard.
     */
    private void settext(int type) {
        switch (type) {
            case EDITUSERNAME:
                title_content.setText(R.string.r_other_name);
                input_new_pwd.setHint(R.string.r_input_other_name);
                input_new_pwd.setText("");
                break;
            case EDITQQ:
                title_content.setText("QQ");
                input_new_pwd.setHint(R.string.r_input_qq);
                input_new_pwd.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case EDITMAIL:
                title_content.setText(R.string.r_mail);
                input_new_pwd.setHint(R.string.blank_email);
                input_new_pwd.setText("");
                break;
            case EDITPHONE:
                title_content.setText(R.string.enterNumber);
                input_new_pwd.setHint(R.string.r_phone_number);
                input_new_pwd.setText("");
                break;
        }

    }

    /**
     * Runs only after errorCode 0. Nickname and QQ also update the local record for the current
     * user id; email and phone are only returned to the caller.
     */
    private void returnvalue(int type) {
        switch (type) {
            case EDITUSERNAME:
                userDao.updateuOtherNameByU_id(MicroSmartApplication.getInstance().getU_id(), input);
                Intent nameintent = new Intent();
                nameintent.putExtra("value", input);
                EditInfoActivity.this.setResult(11, nameintent);
                EditInfoActivity.this.finish();
                break;
            case EDITQQ:
                userDao.updateQqByU_id(MicroSmartApplication.getInstance().getU_id(), input);
                Intent qqintent = new Intent();
                qqintent.putExtra("value", input);
                EditInfoActivity.this.setResult(11, qqintent);
                EditInfoActivity.this.finish();
                break;
            case EDITMAIL:
                Intent mailintent = new Intent();
                mailintent.putExtra("value", input);
                EditInfoActivity.this.setResult(11, mailintent);
                EditInfoActivity.this.finish();
                break;
            case EDITPHONE:
                Intent phoneintent = new Intent();
                phoneintent.putExtra("value", input);
                EditInfoActivity.this.setResult(11, phoneintent);
                EditInfoActivity.this.finish();
                break;
        }

    }

    @OnClick(R.id.confirm_safety)
    public void onclickNext(View v) {
        // Input that is empty after trimming shows a type-specific prompt and sends nothing.
        input = input_new_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            switch (type) {
                case EDITUSERNAME:
                    ToastUtil.showToast(context, R.string.r_input_other_name);
                    break;
                case EDITQQ:
                    ToastUtil.showToast(context, R.string.r_input_qq);
                    break;
                case EDITMAIL:
                    ToastUtil.showToast(context, R.string.blank_email);
                    break;
                case EDITPHONE:
                    ToastUtil.showToast(context, R.string.enterNumber);
                    break;

                default:
                    break;
            }
        } else if (type == EDITUSERNAME && (!Utils.check(input) || input.length() > mMaxLenth)) {
            ToastUtil.showToast(context, R.string.check_alert);
        } else {
            updateinfo(type);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }


    private void updateinfo(int type) {
        // Sends appId, accessToken and one field as query parameters; email goes out as identityId
        // and phone as telNum.
        RequestParams params = new RequestParams("UTF-8");
        params.addQueryStringParameter("appId", Constant.APPID);
        params.addQueryStringParameter("accessToken", accessToken);
        switch (type) {
            case EDITUSERNAME:
                params.addQueryStringParameter("otherName", input);
                break;
            case EDITQQ:
                if (Validator.isQQ(input)) {
                    try {
                        // UTF-8 is a charset every Java platform must support, so this catch is
                        // not reached in practice.
                        params.addQueryStringParameter("qq", URLEncoder.encode(input, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A format failure returns before any request is sent, so no popup is shown.
                    ToastUtil.show(context, R.string.qqStyle, Toast.LENGTH_SHORT);
                    return;
                }
                break;
            case EDITMAIL:
                if (!Validator.isEmail(input)) {
                    ToastUtil.show(context, R.string.mailStyle, Toast.LENGTH_SHORT);
                    return;
                } else {
                    params.addQueryStringParameter("identityId", input);
                }
                break;
            case EDITPHONE:
                if (!Validator.isTelephone(input)) {
                    ToastUtil.show(context, R.string.phoneStyle, Toast.LENGTH_SHORT);
                    return;
                } else {
                    params.addQueryStringParameter("telNum", input);
                }
                break;
        }

        // The popup is shown after the request is queued; both callbacks dismiss it.
        HttpRequest.getInstance().sendPostRequest(infoEditCallBack,infoEdit,params);
        progresspop.showAtLocation(progress_view, Gravity.CENTER, 0, 0);
    }

    BaseRequestCallBack<JSONObject> infoEditCallBack = new BaseRequestCallBack<JSONObject>(JSONObject.class) {

        @Override
        public void successCallBack(JSONObject jsonObject) {
            PopupWindowUtil.disPopup(progresspop);
            // 0 saves and finishes. 1101 and 1103 show fixed toasts, and 1122 and 1123 show
            // RegisterErrorUtill popups 1 and 2. Any other code is looked up, and a lookup result
            // of -1 shows nothing.
            int code = jsonObject.getIntValue("errorCode");
            switch (code) {
                case 0:
                    returnvalue(type);
                    break;
                case 1101:
                    ToastUtil.show(context, R.string.re_vuneffective, Toast.LENGTH_SHORT);
                    break;
                case 1103:
                    ToastUtil.show(context, R.string.re_alregister, Toast.LENGTH_SHORT);
                    break;
                case 1122:
                    RegisterErrorUtill.showPop(context, 1);
                    break;
                case 1123:
                    RegisterErrorUtill.showPop(context, 2);
                    break;
                default:
                    int result = RegisterErrorUtill.geterrormessage(code);
                    if (result != -1) {
                        ToastUtil.show(context, result, Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }

        @Override
        public void failureCallBack(String result) {
            // The activity stays open after a failure, so the user can confirm again.
            ToastUtil.show(context, R.string.serverBusy_lateronGetInfo, Toast.LENGTH_LONG);
            PopupWindowUtil.disPopup(progresspop);
        }
    };

}
