/*
 * Collects feedback from three fields and posts it once per tap. onCreate pre-fills the contact
 * and name from the signed-in user and wires the send button to send. send checks the description,
 * fills a FeedbackEntity from the fields and from DataManager, ServerConfig and BleController,
 * then holds a loading dialog until the upload's callback answers. Success toasts and closes the
 * screen; an error keeps it open with the text in place.
 */
package com.dorlebex.hitfitpro.main.side;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.ble.entity.DeviceWebInfo;
import com.dorlebex.hitfitpro.common.entity.Device;
import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.http.utils.log.UploadLogUtil;
import com.dorlebex.http.utils.log.entity.FeedbackEntity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.http.ServerConfig;
import app.http2.ApiRequester;
import app.util.DialogHelper;
import app.util.FormatUtils;
import ble.watch.controller.BleController;

import skin.support.content.res.SkinCompatResources;

/**
 * Feedback (from the connection and message help and the side panel): what happened, the contact
 * address and the name that the user writes, sent through UploadLogUtil.sendFeedback with the app,
 * the user, the country and the bound watch it is about.
 */
public class FeedBackActivity extends BaseActivity {

    public EditText descriptionEdit, contactEdit, nameEdit;
    public TextView sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_feedback);
        ImageView back = findViewByIds(R.id.iv_back);
        back.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        back.setOnClickListener(v -> finish());
        descriptionEdit = findViewByIds(R.id.et_description);
        contactEdit = findViewByIds(R.id.et_contact);
        nameEdit = findViewByIds(R.id.et_name);
        sendButton = findViewByIds(R.id.tv_send);
        // Pre-fill happens only when someone is signed in; with no user both fields start empty,
        // and either way the user can edit them before sending.
        User user = DataManager.getInstance().getCurrentUser();
        if (user != null) {
            contactEdit.setText(user.getAccount());
            nameEdit.setText(user.getLastName());
        }
        sendButton.setOnClickListener(v -> send());
    }

    /**
     * Only the description is required: text of whitespace alone counts as empty and brings the
     * tip dialog instead of a request. Contact and name are trimmed but may be empty.
     */
    public final void send() {
        String description = descriptionEdit.getText().toString().trim();
        if (description.isEmpty()) {
            DialogHelper.getInstance().showTipDialog(this, getString(R.string.feedback_empty));
            return;
        }
        FeedbackEntity feedback = new FeedbackEntity();
        feedback.setAppId(ServerConfig.getInstance().getAppId());
        feedback.setDescription(description);
        feedback.setContact(contactEdit.getText().toString().trim());
        feedback.setName(nameEdit.getText().toString().trim());
        feedback.setCountry(FormatUtils.getCountryCode(this));
        // The user, device and watch parts are each optional: any that is null leaves its fields
        // unset on the entity, and the feedback is still sent.
        User user = DataManager.getInstance().getCurrentUser();
        if (user != null) {
            feedback.setUserId(user.getWebId());
        }
        Device device = DataManager.getInstance().getCurrentDevice();
        if (device != null) {
            feedback.setBluetooth(device.getDeviceName());
            feedback.setFirmVer(device.getFirmwareVersion());
        }
        DeviceWebInfo watch = BleController.getInstance().getBoundWebInfo();
        if (watch != null) {
            feedback.setProjectId(watch.getProjectId());
        }
        // The loading dialog stays up until one of the two callbacks answers; both dismiss it
        // before doing anything else.
        showLoadingDialog();
        new UploadLogUtil().sendFeedback(feedback, new ApiRequester.ResultCallback() {
            @Override
            public <T> void onSuccess(T data) {
                dismissLoadDialog();
                Toast.makeText(FeedBackActivity.this, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public <T> void onError(T data) {
                dismissLoadDialog();
                showRequestFailDialog(data);
            }
        });
    }
}
