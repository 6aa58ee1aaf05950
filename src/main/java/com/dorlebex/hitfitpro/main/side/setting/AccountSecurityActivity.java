/*
 * Shows the signed-in account and sends each row's tap to the matching screen. onCreate binds the
 * rows and makes this activity the click listener for the back icon and all three rows. onResume
 * reads the main user again each time the screen returns, so a sign-up done on another screen
 * shows when the user comes back. The guest test decides which rows are visible.
 */
package com.dorlebex.hitfitpro.main.side.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlebex.hitfitpro.common.entity.User;
import com.dorlebex.hitfitpro.guide.GuideSignUpActivity;
import com.dorlebex.hitfitpro.guide.GuideVerifyEmail;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.mobosmart.R;

import app.data.DataManager;

import skin.support.content.res.SkinCompatResources;

/**
 * Account and security (from the profile): the signed-in account, with changing the password and
 * verifying the e-mail address (where the address can also be changed); a guest is offered to
 * sign up instead.
 */
public class AccountSecurityActivity extends BaseActivity implements View.OnClickListener {

    public TextView accountText;
    public View passwordLayout;
    public View verifyLayout;
    public View signUpLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_account_security);
        ImageView back = findViewByIds(R.id.iv_back);
        back.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        back.setOnClickListener(this);
        accountText = findViewByIds(R.id.tv_account_value);
        passwordLayout = findViewByIds(R.id.layout_change_password);
        verifyLayout = findViewByIds(R.id.layout_verify_email);
        signUpLayout = findViewByIds(R.id.layout_sign_up);
        passwordLayout.setOnClickListener(this);
        verifyLayout.setOnClickListener(this);
        signUpLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        User user = DataManager.getInstance().getMainUser();
        // A missing user, a null account, or an account starting with "tourist" counts as a guest.
        // For example, "tourist123" shows the guest label and only the sign-up row, while any
        // other account shows itself with the password and verify rows.
        boolean guest = user == null || user.getAccount() == null || user.getAccount().startsWith("tourist");
        accountText.setText(guest ? getString(R.string.label_guest) : user.getAccount());
        passwordLayout.setVisibility(guest ? View.GONE : View.VISIBLE);
        verifyLayout.setVisibility(guest ? View.GONE : View.VISIBLE);
        signUpLayout.setVisibility(guest ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.layout_change_password) {
            startActivity(new Intent(this, ResetPasswordActivity.class));
        } else if (v.getId() == R.id.layout_verify_email) {
            startActivity(new Intent(this, GuideVerifyEmail.class));
        } else if (v.getId() == R.id.layout_sign_up) {
            startActivity(new Intent(this, GuideSignUpActivity.class));
        }
    }
}
