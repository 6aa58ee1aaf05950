/*
 * Renders the home-screen card that prompts the user to bind a watch. The constructor looks up the
 * card's views and wires the button to open the scan screen, but only while BleController reports
 * no bound device. bind expects a map whose "data" entry is a MiddleConfig, and styles the card
 * from the first FuncConfigEntity in that config's list, passing along the config's local path for
 * icon files. applyConfig starts from hard-coded colours and font types and replaces each one only
 * when the matching config field is present and non-blank, then paints every view.
 */
package app.home.holder;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.common.scan.ScanActivity;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import ble.watch.controller.BleController;
import app.main.adapter.listener.ItemCallback;
import skin.theme.SkinManager;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 绑定设备
 */
public class ConnectHolder extends BaseHolder implements View.OnClickListener {

    public View contentLayout;
    public ImageView stateIcon;
    public TextView connectButton;
    public TextView tipText;

    public ConnectHolder(View itemView) {
        super(itemView);
        // The context field is inherited from BaseHolder and is filled here from the item view,
        // because openScan and applyConfig both need it.
        this.context = itemView.getContext();
        connectButton = itemView.findViewById(R.id.tv_connect_btn);
        contentLayout = itemView.findViewById(R.id.layout_connect_content);
        stateIcon = itemView.findViewById(R.id.iv_connect_state);
        tipText = itemView.findViewById(R.id.tv_connect_tip);
        // Button taps go to openScan through this method reference, not to the empty onClick
        // below.
        connectButton.setOnClickListener(this::openScan);
    }

    private void openScan(View view) {
        // When a device is already bound, the tap does nothing.
        if (!BleController.getInstance().hasBoundDevice()) {
            Intent intent = new Intent(context, ScanActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);
        // This is an unchecked cast, so data that is not a HashMap throws ClassCastException. A
        // null value passes the cast and is then skipped by the null check.
        Map<String, Object> map = (HashMap<String, Object>) data;
        if (null != map) {
            MiddleConfig config = (MiddleConfig) map.get("data");
            if (null != config) {
                List<FuncConfigEntity> funcConfigEntityList = config.getList();
                // Only the first entity is used. An empty or null list leaves the card's current
                // styling untouched.
                if (null != funcConfigEntityList && funcConfigEntityList.size() > 0) {
                    applyConfig(funcConfigEntityList.get(0), config.getLocalPath());
                }
            }
        }
    }

    /**
     * 设置样式
     */
    public final void applyConfig(FuncConfigEntity entity, String localPath) {
        int backgroundColor = Color.parseColor("#FAFAFA");
        int itemBackgroundColor = Color.parseColor("#BDA27C");
        int iconBackgroundColor = Color.parseColor("#A7A7A7");
        int strokeLineColor = Color.parseColor("#DFDFDF");
        int connectStateTextColor = Color.parseColor("#1A1913");
        int connectButtonTextColor = Color.parseColor("#FFFFFF");
        // This acts as a flag: 0 means no custom icon, and it becomes 1 once an image name is
        // found, which gates the Glide load at the end.
        int connectStateIconColor = 0;
        String localIcon = "";

        // Font type 3 is the default handed to SkinManager.loadTypeface when the config gives no
        // usable font entry.
        int connectStateTextType = 3;
        int connectButtonTextType = 3;
        if (null != entity) {
            if (null != entity.getBackground() && !FormatUtils.isBlank(entity.getBackground().getColor())) {
                backgroundColor = Color.parseColor(entity.getBackground().getColor());
            }

            if (!FormatUtils.isBlank(entity.getTintColor())) {
                itemBackgroundColor = Color.parseColor(entity.getTintColor());
            }

            // Font entry 0 styles the tip text and entry 1 styles the button. The colour and the
            // type are taken together, so an entry with a blank colour also keeps the default
            // type.
            if (null != entity.getFont() && entity.getFont().size() > 0 && !FormatUtils.isBlank(entity.getFont().get(0).getColor())) {
                connectStateTextColor = Color.parseColor(entity.getFont().get(0).getColor());
                connectStateTextType = entity.getFont().get(0).getType();
            }
            if (null != entity.getFont() && entity.getFont().size() > 1 && !FormatUtils.isBlank(entity.getFont().get(1).getColor())) {
                connectButtonTextColor = Color.parseColor(entity.getFont().get(1).getColor());
                connectButtonTextType = entity.getFont().get(1).getType();
            }
            if (null != entity.getIcon() && entity.getIcon().size() > 0 && !FormatUtils.isBlank(entity.getIcon().get(0).getBackgroundColor())) {
                iconBackgroundColor = Color.parseColor(entity.getIcon().get(0).getBackgroundColor());
            }
            if (null != entity.getIcon() && entity.getIcon().size() > 0 && !FormatUtils.isBlank(entity.getIcon().get(0).getImage())) {
                // The image name is joined to the skin directory with a slash. For example,
                // localPath "/skin" and image "bind.png" give "/skin/bind.png".
                localIcon = localPath + "/" + entity.getIcon().get(0).getImage();
                connectStateIconColor = 1;
            }
            if (entity.getColor() != null && entity.getColor().size() > 0 && !FormatUtils.isBlank(entity.getColor().get(0))) {
                strokeLineColor = Color.parseColor(entity.getColor().get(0));
            }
        }

        // The content layout is the only view given a non-zero first argument and the stroke
        // colour. The icon and the button pass zeros there and differ only in their 17dp or 6dp
        // value and fill colour.
        contentLayout.setBackground(DrawableUtils.createRoundedDrawable(DensityUtils.dpToPx(context, 1), DensityUtils.dpToPx(context, 15), 0, strokeLineColor, backgroundColor));
        stateIcon.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 17), 0, 0, iconBackgroundColor));
        connectButton.setBackground(DrawableUtils.createRoundedDrawable(0, DensityUtils.dpToPx(context, 6), 0, 0, itemBackgroundColor));

        tipText.setTextColor(connectStateTextColor);
        tipText.setTypeface(SkinManager.loadTypeface(context, connectStateTextType));

        connectButton.setTextColor(connectButtonTextColor);
        connectButton.setTypeface(SkinManager.loadTypeface(context, connectButtonTextType));

        // Without a configured image, stateIcon keeps whatever drawable it already has, although
        // its background above is still repainted.
        if (connectStateIconColor > 0) {
            Glide.with(context).load(localIcon).into(stateIcon);
        }
    }

    /**
     * The callback is ignored, so this card reports nothing to the adapter's listener.
     */
    @Override
    public void setCallback(ItemCallback callback) {

    }

    /**
     * Button clicks are routed to openScan in the constructor rather than here.
     */
    @Override
    public void onClick(View v) {

    }
}
