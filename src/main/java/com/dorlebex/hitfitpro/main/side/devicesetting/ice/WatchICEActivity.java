/*
 * Screen for editing the three text fields of the IceEntity kept in the shared device settings.
 * onCreate fills the three EditTexts from the stored entity and keeps a Gson JSON snapshot of it
 * in originalString. It also gives each field a byte-based length cap and makes the Done key move
 * focus from field to field. The confirm button calls save, which copies the field text into the
 * entity and serializes it again. Only when that JSON differs from the snapshot does save persist
 * it, sync it to the watch and show a toast, and it closes the screen either way. Back closes
 * without saving.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.ice;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import devicesettings.DeviceSettingsManager;
import app.catalog.IceEntity;
import app.util.DensityUtils;
import app.util.DrawableUtils;

import skin.support.content.res.SkinCompatResources;

public class WatchICEActivity extends BaseActivity {
    /**
     * Stays empty unless onCreate finds a settings entity; save compares against it, so with no
     * entity both strings stay empty and nothing is stored.
     */
    public String originalString = "";
    public ImageView mIvBack;
    public TextView mTvTitle;
    public EditText mEtOne, mEtTwo,  mEtThree;
    public TextView mTvConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_ice);
        mIvBack = findViewByIds(R.id.iv_back);
        mIvBack.setOnClickListener(v -> onBackClicked(v));
        mIvBack.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        mTvTitle = findViewByIds(R.id.tv_title);
        mEtOne = findViewByIds(R.id.et_one);
        mEtTwo = findViewByIds(R.id.et_two);
        mEtThree = findViewByIds(R.id.et_three);
        mTvTitle.setText(R.string.deviceFunc_ICE);
        mTvConfirm = findViewByIds(R.id.tv_confirm);
        mTvConfirm.setBackground(DrawableUtils.createRoundedBackground(0, DensityUtils.dp2px(this, 22.0F), 0, 0, SkinCompatResources.getColor(this, R.color.theme_color)));

        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        if(deviceSettingEntity != null){
            IceEntity iceEntity = deviceSettingEntity.getIceEntity();
            if(iceEntity == null){
                // This fresh entity only fills the fields and builds the snapshot; it is not
                // attached to the settings until save.
                iceEntity = new IceEntity();
            }
            if(iceEntity.getFirst() != null){
                mEtOne.setText(iceEntity.getFirst());
            }
            if(iceEntity.getSecond() != null){
                mEtTwo.setText(iceEntity.getSecond());
            }
            if(iceEntity.getThird() != null){
                mEtThree.setText(iceEntity.getThird());
            }
            // The snapshot comes from the entity as stored, not from the EditText text, so it is
            // the baseline for any later change.
            originalString = new Gson().toJson(iceEntity);
        }

        mTvConfirm.setOnClickListener(v -> onConfirmClicked(v));

        mEtTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i_start, int i_count, int i_after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i_start, int i_before, int i_count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int ivLength;
                String editString = editable.toString().trim();
                int length = editString.length();
                // Once the text reaches 18 bytes, lock the limit at the current length
                if (editString.getBytes().length >= 18) {
                    // Example: five three-byte characters (15 bytes under Android's default UTF-8)
                    // leave the cap at 18; a sixth makes 18 bytes, so the cap drops to 6
                    // characters and further typing is rejected.
                    ivLength = length;
                } else {
                    // Below 18 bytes the cap is 18 characters, so 17 ASCII letters still allow one
                    // more.
                    ivLength = 18;
                }
                // Each change installs a new filter array in place of the old one, so the cap can
                // rise again after characters are deleted.
                mEtTwo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ivLength)});
                // Puts the cursor back at the end after the filter is replaced.
                mEtTwo.setSelection(mEtTwo.getText().toString().length());
            }
        });

        mEtTwo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i_actionId, KeyEvent keyEvent) {
                if (i_actionId == EditorInfo.IME_ACTION_DONE) {
                    mEtThree.requestFocus();
                    // Returning true marks Done as handled, so the default Done handling is
                    // skipped and focus moves to the third field instead.
                    return true;
                }
                return false;
            }
        });

        mEtOne.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int i_actionId, KeyEvent keyEvent) {
                if (i_actionId == EditorInfo.IME_ACTION_DONE) {
                    // Done on the first field moves on to the second, which in turn passes on to
                    // the third.
                    mEtTwo.requestFocus();
                    return true;
                }
                return false;
            }
        });

        mEtOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i_start, int i_count, int i_after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i_start, int i_before, int i_count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int ivLength;
                String editString = editable.toString().trim();
                int length = editString.length();
                // Same rule as the second field: the byte count decides when to lock, and the
                // character count becomes the cap.
                if (editString.getBytes().length >= 18) {
                    ivLength = length;
                } else {
                    ivLength = 18;
                }
                mEtOne.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ivLength)});
                mEtOne.setSelection(mEtOne.getText().toString().length());
            }
        });

        mEtThree.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i_start, int i_count, int i_after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i_start, int i_before, int i_count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int ivLength;
                String editString = editable.toString().trim();
                int length = editString.length();
                if (editString.getBytes().length >= 18) {
                    ivLength = length;
                } else {
                    ivLength = 18;
                }
                mEtThree.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ivLength)});
                mEtThree.setSelection(mEtThree.getText().toString().length());
            }
        });

        // setTextCursorDrawable is only available from Android 10 (API 29), hence the check; only
        // the second field gets the themed cursor drawable, and the other two are passed null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mEtTwo.setTextCursorDrawable(SkinCompatResources.getDrawable(this, R.drawable.bg_edittext_textcursor));
            mEtOne.setTextCursorDrawable(null);
            mEtThree.setTextCursorDrawable(null);
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onConfirmClicked(View v) {
        save();
    }

    public final void save(){
        String one = mEtOne.getText().toString();
        String two = mEtTwo.getText().toString();
        String three = mEtThree.getText().toString();
        // Stays empty when there is no settings entity, which then equals the empty originalString
        // and skips saving.
        String  modifyString = "";
        DeviceSettingEntity settingsEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        if (settingsEntity != null) {
            IceEntity iceEntity = settingsEntity.getIceEntity();
            if(iceEntity == null){
                iceEntity = new IceEntity();
            }
            iceEntity.setFirst(one);
            iceEntity.setSecond(two);
            iceEntity.setThird(three);
            settingsEntity.setIceEntity(iceEntity);
            modifyString = new Gson().toJson(iceEntity);
        }
        // Example: loading "A", "B", "C" and confirming with the same text gives identical JSON,
        // so nothing is persisted or synced; changing any field makes the strings differ.
        if (!originalString.equals(modifyString)) {
            DeviceSettingsManager.getInstance().setSettingEntity(settingsEntity);
            // Save the data.
            DeviceSettingsManager.getInstance().saveSettings();
            BleController.getInstance().syncIceSettings(settingsEntity);
            Toast.makeText(this, getString(R.string.toast_success), Toast.LENGTH_SHORT).show();
        }
        // Runs whether or not anything was saved.
        finish();
    }
}
