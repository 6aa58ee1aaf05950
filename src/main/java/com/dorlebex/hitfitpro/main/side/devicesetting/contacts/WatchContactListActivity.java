/*
 * Shows the watch's favourite contacts and lets the user add or delete them; the list lives in the
 * device settings held by DeviceSettingsManager. refreshContacts copies the settings items into
 * `contacts`, which backs the adapter. Adding starts at the add button: pickContact checks the cap
 * and the READ_CONTACTS permission, then opens the system contact picker. onActivityResult reads
 * the picked name and number, rejects exact duplicates, appends the entry to the settings, saves,
 * syncs to the watch and reloads. Deleting asks for confirmation, then removes the same index from
 * both lists, saves and syncs. onDestroy syncs the settings to the watch once more.
 */
package com.dorlebex.hitfitpro.main.side.devicesetting.contacts;

import org.greenrobot.eventbus.EventBus;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dorlebex.hitfitpro.common.view.DeleteRecyclerView;
import com.dorlebex.hitfitpro.main.base.BaseActivity;
import com.dorlebex.hitfitpro.main.side.devicesetting.manager.entity.DeviceSettingEntity;
import com.dorlebex.mobosmart.R;

import app.util.DialogHelper;
import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.TimeUtils;
import app.catalog.Catalog;
import ble.watch.controller.BleController;
import contact.ContactAdapter;
import devicesettings.DeviceSettingsManager;
import app.core.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import skin.support.content.res.SkinCompatResources;

public class WatchContactListActivity extends BaseActivity implements ContactAdapter.OnContactActionListener, View.OnClickListener {

    public TextView titleText;
    public DeleteRecyclerView contactListView;
    public ImageView backButton;
    public ImageView addButton;
    /**
     * The adapter's backing list, a separate copy of the settings items refreshed in place, so its
     * positions must match the settings order for removeEntity to delete the right entry.
     */
    public ArrayList<Catalog.CatalogItem> contacts = new ArrayList<>();
    /**
     * Cap checked in pickContact before the picker opens; onActivityResult enforces its own
     * literal cap of 10.
     */
    public int maxContacts = 10;
    public List<Catalog.CatalogItem> contactItems = new ArrayList<>();
    /**
     * Written by delete before the confirmation dialog opens and read by its onProceed callback;
     * -1 until the first delete.
     */
    public int selectedPosition = -1;
    public ContactAdapter contactAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_contact);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        contactListView = findViewByIds(R.id.srlv_list);
        titleText = findViewByIds(R.id.tv_title);
        backButton = findViewByIds(R.id.iv_back);
        backButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color));
        addButton = findViewByIds(com.lzf.easyfloat.R.id.iv_add);
        addButton.setImageDrawable(getDrawable(new ImageLoader().getDrawableIdForStyle("add_icon", this)));
        addButton.setColorFilter(SkinCompatResources.getColor(this, R.color.theme_text_color4));
        addButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // initRecyclerView must run before refreshContacts, because refreshContacts calls
        // notifyDataSetChanged on the adapter created here.
        initRecyclerView();
        refreshContacts();
    }

    public final void updateList() {
    }

    public final void initRecyclerView() {
        titleText.setText(getString(R.string.user_device_favContact));
        // The adapter keeps this `contacts` reference, which is why refreshContacts clears and
        // refills the list instead of assigning a new one.
        contactAdapter = new ContactAdapter(this, contacts, this);
        contactListView.setAdapter(contactAdapter);
        contactListView.setItemSwipe(false);
        contactListView.setViewIndexWidth(1);
        contactListView.setLayoutManager(new LinearLayoutManager(this));
        contactListView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());

        // Replaces the style-dependent drawable set in onCreate with the fixed add_icon resource;
        // the colour filter set there still applies.
        addButton.setImageResource(R.drawable.add_icon);
    }

    @Override
    public void delete(int index) {
        // Only proceeds when TimeUtils.isCheckDue(1000) returns true; the index is stored so the
        // dialog callback can use it later.
        if (TimeUtils.isCheckDue(1000)) {
            selectedPosition = index;
            showDeleteDialog();
        }
    }

    public void showDeleteDialog() {
        DialogHelper.getInstance().showCommonDialog(this, this.getString(R.string.sport_add_deteleTip), 
            this.getString(R.string.dialog_cancel),
            this.getString(R.string.dialog_action));
        DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
            @Override
            public void onProceed() {
                DialogHelper.getInstance().dismissAll();
                // The adapter copy is updated first for the UI, then removeEntity removes the same
                // index from the settings list; both hold the same order because refreshContacts
                // copies it unchanged.
                contacts.remove(selectedPosition);
                contactAdapter.notifyDataSetChanged();
                contactListView.closeCurrentItem();
                removeEntity(selectedPosition);
            }

            @Override
            public void onCancel() {
                DialogHelper.getInstance().dismissAll();
            }
        });
    }

    @Override
    public void itemClick(int position, int source) {
        // A position at or past the end of the list is ignored.
        if (contacts.size() <= position) {
            return;
        }
        
        Catalog.CatalogItem contact = contacts.get(position);
        switch (source) {
            case 0:
                // With connect state 2 nothing happens; in any other state the busy toast is
                // shown.
                if (AppContext.getInstance().getSdkImpl().getConnectState() == 2) {
                    return;
                }
                BleController.getInstance().showBusyToast(this);
                break;
            case 2:
                onContactSelected(contact);
                break;
        }
    }

    public void deleteType(int position) {
    }

    public final void onContactSelected(Catalog.CatalogItem contact) {
    }

    public final void pickContact() {
        // With 10 or more entries the tip dialog is shown and the picker does not open.
        if (contacts == null) {
            return;
        }
        if (contacts.size() >= maxContacts) {
            String tipMessage = getString(R.string.favContact_maxTips);
            DialogHelper.getInstance().showTipDialogWithCancel(this, tipMessage, getString(R.string.dialog_OK));
            return;
        }
        boolean isReadContactsGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        // Request code 1002 is the one onActivityResult accepts; without the permission, an
        // explanation dialog comes first and its proceed button requests READ_CONTACTS with code
        // 1001.
        if (isReadContactsGranted) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1002);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            DialogHelper.getInstance().showCommonDialog(this, getString(R.string.favContact_permissionRequest),
                    getString(R.string.dialog_cancel),
                    getString(R.string.dialog_action));
            DialogHelper.getInstance().setListener(new DialogHelper.Callback2() {
                @Override
                public void onProceed() {
                    DialogHelper.getInstance().dismissAll();
                    ActivityCompat.requestPermissions(WatchContactListActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 1001);
                }

                @Override
                public void onCancel() {
                    DialogHelper.getInstance().dismissAll();
                }
            });
        }
    }

    @SuppressLint("Range")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results are handled; a result with null data is ignored.
        if (requestCode != 1002) {
            return;
        } else if (data == null) {
            return;
        }
        try {
            String contactName = null, contactPhone = null;
            Uri contactUri = data.getData();
            if (contactUri != null) {
                Cursor contactCursor = getContentResolver().query(contactUri, null, null, null, null);
                if (contactCursor == null) {
                    return;
                }
                if (contactCursor.moveToFirst()) {
                    // The picked contact row supplies its display name, its has_phone_number flag
                    // and the _id used to look up its phone rows.
                    contactName = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
                    String isPhoneNumber = contactCursor.getString(contactCursor.getColumnIndex("has_phone_number"));
                    String contactId = contactCursor.getString(contactCursor.getColumnIndex("_id"));

                    // With the flag "1", phone rows for that contact id are scanned. The loop
                    // stops at the first row whose number and name are both non-blank, and the
                    // name is replaced by that row's display name. If no row qualifies, the last
                    // row's values remain and the blank check below rejects them. Without a number
                    // a tip is shown, contactPhone stays null, and nothing is added.
                    if ("1".equalsIgnoreCase(isPhoneNumber)) {
                        Cursor phoneCursor = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                "contact_id = ?", new String[]{contactId}, null);
                        while (phoneCursor.moveToNext()) {
                            contactPhone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            contactName = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                            if (!FormatUtils.isBlank(contactPhone) && !FormatUtils.isBlank(contactName)) {
                                break;
                            }
                        }
                        phoneCursor.close();
                    } else {
                        DialogHelper.getInstance().showTipDialog(this, getString(R.string.favContact_contactNotEmpty));
                    }
                    contactCursor.close();
                }
                if (!FormatUtils.isBlank(contactPhone) && !FormatUtils.isBlank(contactName)) {
                    // A duplicate must match both name and number, so the same number under
                    // another name is accepted.
                    if (isDuplicateContact(contactPhone, contactName)) {
                        DialogHelper.getInstance().showTipDialog(this, getString(R.string.favContact_sameError));
                    } else {
                        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
                        Catalog contactEntity = deviceSettingEntity.getContactEntity();
                        List<Catalog.CatalogItem> contactList = contactEntity.getItems();
                        // When the list already holds 10 entries nothing is appended, but the
                        // save, sync and refresh below still run with the unchanged list.
                        if (contactList.size() < 10) {
                            Catalog.CatalogItem contact = new Catalog.CatalogItem();
                            contact.setKey(contactName);
                            contact.setValue(contactPhone);
                            contactList.add(contact);
                        }
                        deviceSettingEntity.setContactEntity(contactEntity);
                        DeviceSettingsManager.getInstance().setSettingEntity(deviceSettingEntity);
                        DeviceSettingsManager.getInstance().saveSettings();
                        BleController.getInstance().syncContacts(deviceSettingEntity);
                        refreshContacts();
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.lzf.easyfloat.R.id.iv_add:
                pickContact();
                break;
        }
    }

    public final boolean isDuplicateContact(String contactPhone, String contactName) {
        // Checks against the settings list itself rather than the adapter copy.
        List<Catalog.CatalogItem> contactList = DeviceSettingsManager.getInstance().getSettingEntity().getContactEntity().getItems();
        for (Catalog.CatalogItem contact : contactList) {
            if (contact.getKey().equals(contactName) && contact.getValue().equals(contactPhone)) {
                return true;
            }
        }
        return false;
    }

    public final void refreshContacts() {
        // contactItems points at the settings list itself. If it is null, `contacts` keeps its
        // earlier contents.
        contactItems = DeviceSettingsManager.getInstance().getSettingEntity().getContactEntity().getItems();
        if (contactItems != null) {
            contacts.clear();
            contacts.addAll(contactItems);
            updateList();
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Runs on every close, whether or not anything changed, so the watch gets the latest list.
        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        BleController.getInstance().syncContacts(deviceSettingEntity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made elsewhere show up; on first start the list is
        // loaded in onCreate and again here.
        refreshContacts();
    }

    public void removeEntity(int position) {
        DeviceSettingEntity deviceSettingEntity = DeviceSettingsManager.getInstance().getSettingEntity();
        Catalog contactEntity = deviceSettingEntity.getContactEntity();
        contactItems = contactEntity.getItems();
        // Removes by index, so the position must be below the list size or the call throws
        // IndexOutOfBoundsException; the list is then saved and sent to the watch.
        contactItems.remove(position);
        contactEntity.setItems(contactItems);
        deviceSettingEntity.setContactEntity(contactEntity);
        DeviceSettingsManager.getInstance().setSettingEntity(deviceSettingEntity);
        DeviceSettingsManager.getInstance().saveSettings();
        BleController.getInstance().syncContacts(deviceSettingEntity);
    }

    // Keeps the first character, appends the rest in reverse order and parses the result as a binary byte.
    public byte getRepeat(String str) {
        // Example: "1011" keeps '1', then appends charArray[3]='1', charArray[2]='1',
        // charArray[1]='0', giving "1110", which parses to 14. An empty string, a non-binary
        // character or a value above 127 (such as "10000000", giving 128) makes parseByte throw
        // NumberFormatException.
        char[] charArray = str.toCharArray();
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < charArray.length; i++) {
            if (i != 0) {
                result.append(charArray[charArray.length - i]);
            } else {
                result.append(charArray[0]);
            }
        }
        String resultString = result.toString();
        return Byte.parseByte(resultString, 2);
    }

}
