/*
 * Lets the signed-in user change their account password from three input fields: the current
 * password, the new one and its repeat. A tap on proceed checks the fields locally, then runs two
 * server calls in order. verifyOldPassword fetches the stored account and compares its password
 * with the hash of the typed old one, and only on a match does changePassword upload the hashed
 * new password. Both calls share one failure counter and one loading dialog, which stays up from
 * the first call until the chain ends.
 */
package com.dorlebex.hitfitpro.main.side.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.http.utils.user.UserUtils;
import com.dorlebex.http.utils.user.entity.UserLoginData;
import com.dorlebex.http.utils.user.entity.UserLoginEntity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;
import app.http2.ApiRequester;
import app.util.DensityUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.FormatUtils;

import skin.support.content.res.SkinCompatResources;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public ConstraintLayout layoutFirst;
    public ConstraintLayout layoutNewFirst;
    public ConstraintLayout layoutNewSecond;
    public TextView titleText;
    public TextView proceedButton;
    public TextView tipText;
    public EditText newPassword2;
    public EditText firstPassword;
    public EditText newPassword;
    /**
     * Counts failed server calls across both steps of the chain and is never reset. The first
     * error makes it 1 and retries, the second makes it 2 and retries, the third makes it 3 and
     * shows the failure dialog instead. An error in the verify step therefore uses up attempts
     * that the update step could have had.
     */
    public int failCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_reset_password);
        initView();
        initData();
    }

    private void initView() {
        firstPassword = (EditText) findViewByIds(R.id.et_first_password);
        newPassword = (EditText) findViewByIds(R.id.et_new_password);
        newPassword2 = (EditText) findViewByIds(R.id.et_new_password2);
        layoutFirst = (ConstraintLayout) findViewByIds(R.id.layout_first);
        layoutNewFirst = (ConstraintLayout) findViewByIds(R.id.layout_new_first);
        layoutNewSecond = (ConstraintLayout) findViewByIds(R.id.layout_new_second);

        backButton = (ImageView) findViewByIds(R.id.iv_back);
        // Tints the back arrow with the skin's text colour so it follows the active theme.
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        titleText = (TextView) findViewByIds(R.id.tv_title);
        proceedButton = (TextView) findViewByIds(R.id.tv_proceed);
        tipText = (TextView) findViewByIds(R.id.tv_tip);
    }

    private void initData() {
        backButton.setOnClickListener(this);
        proceedButton.setOnClickListener(this);

        titleText.setText(getString(R.string.user_account_changePassTitle));
        // Each background is built from 10 dp converted to pixels, so it keeps the same size on
        // screens of any density.
        proceedButton.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dip2px(this, 10),
                0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));
        layoutFirst.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dip2px(this, 10),
                0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
        layoutNewFirst.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dip2px(this, 10),
                0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
        layoutNewSecond.setBackground(DrawableUtils.createShapeDrawable(0, DensityUtils.dip2px(this, 10),
                0, 0, SkinCompatResources.getColor(this, R.color.theme_text_color5)));
        firstPassword.setTypeface(Typeface.DEFAULT);
        firstPassword.setSelected(true);
        togglePasswordVisibility(firstPassword);
        firstPassword.setTransformationMethod(new PasswordTransformationMethod());
        newPassword.setTypeface(Typeface.DEFAULT);
        newPassword.setTransformationMethod(new PasswordTransformationMethod());
        newPassword2.setTypeface(Typeface.DEFAULT);
        newPassword2.setTransformationMethod(new PasswordTransformationMethod());
    }

    /**
     * Uses the field's selected state as the flag: an unselected field shows plain text and a
     * selected one is masked. In both branches the caret is put back at the end of the text, so
     * switching the transformation does not leave it somewhere else.
     */
    public final void togglePasswordVisibility(EditText passwordText) {
        if (!passwordText.isSelected()) {
            passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordText.setSelection(passwordText.getText().toString().length());
        } else {
            passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordText.setSelection(passwordText.getText().toString().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_proceed) {
            // Checks run in a fixed order and stop at the first failure: any empty field, then an
            // unchanged password, then a mismatch between the two new entries. Only the first two
            // use a dialog.
            if (FormatUtils.isBlank(firstPassword.getText().toString())
                    || FormatUtils.isBlank(newPassword.getText().toString())
                    || FormatUtils.isBlank(newPassword2.getText().toString())) {
                DialogHelper.getInstance().showTipDialog(this, getString(R.string.user_account_inputPwdNotComplete));
                return;
            }

            if (firstPassword.getText().toString().equals(newPassword.getText().toString())) {
                DialogHelper.getInstance().showTipDialog(this, getString(R.string.user_account_samePass));
                return;
            }

            // A mismatch is shown in the inline tip text rather than a dialog, and no request is
            // sent.
            if (!newPassword.getText().toString().equals(newPassword2.getText().toString())) {
                tipText.setText(getString(R.string.user_account_inputDifferentPassword));
                tipText.setVisibility(View.VISIBLE);
            } else {
                // The loading dialog opened here is dismissed only at the end of the verify and
                // update chain, or on one of its failure paths.
                showLoadingDialog();
                verifyOldPassword();
            }
        }
    }

    public final void verifyOldPassword() {
        User mainUser = DataManager.getInstance().getMainUser();
        // The local user id is mapped to the server's web id, and the request needs that value.
        // Integer.parseInt throws if a non-blank web id is not a decimal integer.
        String userWebId = DataManager.getInstance().getWebIdByUserId(String.valueOf(mainUser.getUserId()));
        if (!FormatUtils.isBlank(userWebId)) {
            new UserUtils().getUserInfo(Integer.parseInt(userWebId), new ApiRequester.ResultCallback() {
                @Override
                public <T> void onError(T issue) {
                    // Retries the same request until three errors have been counted in total, as
                    // traced on failCount.
                    if (++failCount < 3) {
                        verifyOldPassword();
                    } else {
                        showRequestFailDialog(issue);
                    }
                    dismissLoadDialog();
                }

                @Override
                public <T> void onSuccess(T data) {
                    UserLoginEntity user = (UserLoginEntity) data;
                    if (user != null) {
                        UserLoginData serverUser = user.getData2();
                        if (serverUser != null) {
                            String enterOldPass = firstPassword.getText().toString();
                            String successOldPass = serverUser.getPassword();

                            // The server keeps a hex digest, so the typed old password is run
                            // through md5Hex before the compare. For a match, the stored string
                            // must equal that digest exactly, including letter case.
                            if (successOldPass.equals(FormatUtils.md5Hex(enterOldPass))) {
                                // Returns without dismissing the loading dialog, because
                                // changePassword's callbacks take it over.
                                changePassword();
                                return;
                            }
                        }
                    }
                    // Reached on a wrong password and also when the response or its data object is
                    // null, so all of these show the same incorrect-password message.
                    dismissLoadDialog();
                    DialogHelper.getInstance().showTipDialog(ResetPasswordActivity.this, getString(R.string.dialog_incorrectOldPass));
                }
            });
        } else {
            // With no web id, the dialog is closed and nothing else happens, so the user gets no
            // message.
            dismissLoadDialog();
        }
    }

    public final void changePassword() {
        // The new password is hashed with the same md5Hex used in the old-password check, so a
        // later verify compares like with like.
        String enterNewPass = FormatUtils.md5Hex(newPassword.getText().toString());
        User mainUser = DataManager.getInstance().getMainUser();
        String userWebId = DataManager.getInstance().getWebIdByUserId(String.valueOf(mainUser.getUserId()));
        if (!FormatUtils.isBlank(userWebId)) {
            new UserUtils().updatePassword(enterNewPass,
                    Integer.parseInt(userWebId),
                    ResetPasswordActivity.this,
                    new ApiRequester.ResultCallback() {
                        @Override
                        public <T> void onError(T issue) {
                            dismissLoadDialog();
                            // The counter already holds any errors from the verify step, so fewer
                            // than three retries may be left here.
                            if (++failCount < 3) {
                                changePassword();
                            } else {
                                showRequestFailDialog(issue);
                            }
                        }

                        @Override
                        public <T> void onSuccess(T data) {
                            dismissLoadDialog();
                            Toast.makeText(ResetPasswordActivity.this, getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
                            // Closes the screen only after the server confirms the update.
                            finish();
                        }
                    });
        } else {
            // Without a web id no update is sent, and the screen just closes.
            finish();
        }
    }

    /**
     * Each setPwdDisplay method flips the selected state of the view it is given and then sets its
     * own field to follow that new state: selected shows plain text, unselected masks it. This is
     * the opposite mapping to togglePasswordVisibility, which reads the field's state rather than
     * the clicked view's. The caret is kept at the end of the text.
     */
    public void setPwdDisplay1(View view) {
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            firstPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            firstPassword.setSelection(firstPassword.getText().toString().length());
        } else {
            firstPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            firstPassword.setSelection(firstPassword.getText().toString().length());
        }
    }

    /**
     * Works like setPwdDisplay1, for the new-password field.
     */
    public void setPwdDisplay2(View view) {
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPassword.setSelection(newPassword.getText().toString().length());
        } else {
            newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPassword.setSelection(newPassword.getText().toString().length());
        }
    }

    /**
     * Works like setPwdDisplay1, for the field that repeats the new password.
     */
    public void setPwdDisplay3(View view) {
        view.setSelected(!view.isSelected());
        if (view.isSelected()) {
            newPassword2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            newPassword2.setSelection(newPassword2.getText().toString().length());
        } else {
            newPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            newPassword2.setSelection(newPassword2.getText().toString().length());
        }
    }

}
