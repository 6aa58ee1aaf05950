/*
 * Shows a fixed prompt card saying the theme needs updating, with an Update button that opens
 * SkinInitActivity. bind only checks that it got a non-null map and then applies hard-coded
 * colours and texts; it never reads the map's contents.
 */
package app.home.holder;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorlebex.hitfitpro.common.scan.SkinInitActivity;
import com.dorlebex.mobosmart.R;

import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.TimeUtils;
import app.main.adapter.listener.ItemCallback;

import java.util.HashMap;

public class SkinUpdateHolder extends BaseHolder implements View.OnClickListener {
    public TextView connectButton;
    public View connectContent;
    public ImageView stateIcon;
    public TextView tipText;

    public SkinUpdateHolder(View view) {
        super(view);
        this.context = view.getContext();
        this.connectButton = (TextView) view.findViewById(R.id.tv_connect_btn);
        this.connectContent = view.findViewById(R.id.layout_connect_content);
        this.stateIcon = (ImageView) view.findViewById(R.id.iv_connect_state);
        this.tipText = (TextView) view.findViewById(R.id.tv_connect_tip);
        // The button uses its own lambda, so the holder's onClick stays empty.
        this.connectButton.setOnClickListener(v -> startSkinInit(v));
    }

    private void startSkinInit(View view) {
        // The launch happens only when TimeUtils.isCheckDue(1000L) returns true, and the intent
        // carries the extra "from" set to 1.
        if (TimeUtils.isCheckDue(1000L)) {
            Intent intent = new Intent(context, SkinInitActivity.class);
            intent.putExtra("from", 1);
            context.startActivity(intent);
        }
    }

    @Override
    public View getItemView() {
        return this.itemView;
    }

    @Override
    public <T> void bind(T t) {
        super.bind(t);
        if (((HashMap) t) != null) {
            applyTheme();
        }
    }

    /**
     * Colours and texts are hard-coded rather than read from the skin, so this card looks the same
     * in every theme.
     */
    public final void applyTheme() {
        int parseColor = Color.parseColor("#BDA27C");
        int parseColor2 = Color.parseColor("#FAFAFA");
        int parseColor3 = Color.parseColor("#DFDFDF");
        this.connectContent.setBackground(DrawableUtils.createBackground(DensityUtils.dpToPx(this.context, 1.0f), DensityUtils.dpToPx(this.context, 15.0f), 0, parseColor3, parseColor2));
        this.connectButton.setBackground(DrawableUtils.createBackground(0, DensityUtils.dpToPx(this.context, 6.0f), 0, 0, parseColor));
        this.connectButton.setText("Update");
        this.tipText.setText("Your theme needs updating");
        Glide.with(this.context).load(R.drawable.home_skin).into(this.stateIcon);
    }

    /**
     * Ignores the callback, so this card reports nothing back to the adapter.
     */
    @Override
    public void setCallback(ItemCallback itemCallback) {
    }

    @Override
    public void onClick(View view) {

    }
}
