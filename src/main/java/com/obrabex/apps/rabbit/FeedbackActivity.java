/*
 * Lets the user send a feedback message with optional contact text. submitFeedback checks both
 * fields, shows a wait dialog and sends a "mobile"/"sendQuestion" command through ServerRequester
 * with the device phone entry and screen info. FeedbackDataListener and FeedbackHandler are built
 * with this activity passed in. onSubmitSuccess closes the dialog, shows a toast and finishes the
 * screen, while dismissWaitDialog only closes the dialog.
 */
package com.obrabex.apps.rabbit;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.DeviceUtil;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.ServerRequester;
import com.obrabex.apps.rabbit.dialog.WaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton = null;
    private ImageButton submitButton = null;

    private EditText contactEdit = null;
    /**
     * Package-visible and watched by a FeedbackTextWatcher built with this activity.
     */
    EditText messageEdit = null;

    private String contactText = null;
    private String messageText = null;

    /**
     * Null until the first submit creates it, so dismissWaitDialog and onSubmitSuccess need a
     * submit to have run first.
     */
    private Dialog waitDialog = null;
    
    Handler handler = new FeedbackHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_feedback);
        
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_btn_back:
                goBack();
                break;
            case R.id.feedback_btn_submit:
                submitFeedback();
                break;
            default:
                break;
        }
    }
    
    /**
     * Leaves the screen open, unlike onSubmitSuccess.
     */
    final void dismissWaitDialog() {
        this.waitDialog.dismiss();
    }

    final void onSubmitSuccess() {
        this.waitDialog.dismiss();
        AppUtils.showToast(this, R.string.feedback_submit_succ);
        this.closeScreen();
    }

    private void initViews() {
        backButton = (ImageButton) this.findViewById(R.id.feedback_btn_back);
        submitButton = (ImageButton) this.findViewById(R.id.feedback_btn_submit);

        contactEdit = (EditText) this.findViewById(R.id.feedback_txt_contact);
        messageEdit = (EditText) this.findViewById(R.id.feedback_txt_msg);

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        messageEdit.addTextChangedListener(new FeedbackTextWatcher(this));
    }

    private void submitFeedback() {
        contactText = contactEdit.getText().toString();

        messageText = messageEdit.getText().toString();

        // An empty message is rejected with a toast before anything is sent.
        if (messageText.length() <= 0) {
            AppUtils.showToast(this, R.string.feedback_msg_null);
            return;
        }

        // Contact text may be empty; 50 characters pass and 51 are rejected.
        if (contactText.length() > 50) {
            AppUtils.showToast(this, R.string.feedback_contact_too_long);
            return;
        }

        Logger.logInfo("_contact:" + this.contactText);
        Logger.logInfo("_msg:" + this.messageText);

        // A new wait dialog is made for each submit.
        waitDialog = new WaitDialog(this);
        waitDialog.show();

        ServerRequester requester = new ServerRequester(this);
        requester.setListener(new FeedbackDataListener(this));

        try {
            JSONObject subKey = new JSONObject();
            subKey.put("call", contactText);// 联系方式
            subKey.put("question", messageText); // 问题描述
            // Takes entry 2 of the device info array as the phone value.
            subKey.put("phone", DeviceUtil.getDeviceInfo()[2]);
            subKey.put("screen", DeviceUtil.getScreenInfo(this));
            requester.addCommand("mobile", "sendQuestion", subKey);
        } catch (JSONException e) {
            // A JSON failure is only logged; requestCommandList below still runs without the
            // command.
            Logger.logException(e);
        }

        requester.requestCommandList();
    }

    private void closeScreen() {
        this.finish();
    }

    private void goBack() {
        // Back does the same as closing the screen.
        closeScreen();
    }

}
