/*
 * Shows one metric card in a home list row. bind reads a date and a MiddleConfig from the row's
 * map and builds a card from the first config entry through HomeComponentBuilder.buildXmasCard. It
 * copies the config's localPath onto that entry, then hands both to bindCard. bindCard sets the
 * rounded background from the card's colour resource, the icon, the name and the value, and tags
 * the layout with the function id so that onClick can pass it to the ItemCallback.
 */
package app.home.holder;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;
import com.dorlebex.mobosmart.R;

import app.main.adapter.listener.ItemCallback;
import app.home.component.HomeComponentBuilder;
import app.home.model.ComponentData;
import app.span.AscentSpan;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;

import java.util.HashMap;

import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

public class SingleCardHolder extends BaseHolder  implements SkinCompatSupportable, View.OnClickListener {

    public ConstraintLayout layout;

    public ImageView iconView;
    public TextView nameText;
    public TextView valueText;
    public ItemCallback callback;
    public String date;
    public Context context;

    public SingleCardHolder(View itemView, Context context) {
        super(itemView);

        this.context=context;
        layout=itemView.findViewById(R.id.layout);
        nameText=itemView.findViewById(R.id.tv_name);
        valueText=itemView.findViewById(R.id.tv_value);
        iconView=itemView.findViewById(R.id.iv_layout_btn_icon);
    }

    @Override
    public View getItemView() {
        return itemView;
    }
    @Override
    public void setCallback(ItemCallback callback) {
        this.callback=callback;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);
        HashMap<String, Object> map = (HashMap<String, Object>)data;
        if(map!=null){

            date=(String)map.get("date");
            MiddleConfig middleConfig=(MiddleConfig)map.get("data");
            // A null config, or a null or empty list, skips binding, so a reused row keeps its
            // previous content.
            if(middleConfig!=null&&middleConfig.getList()!=null&&middleConfig.getList().size()>0){
                ComponentData component=new HomeComponentBuilder(date).buildXmasCard(context,middleConfig.getList().get(0));
                FuncConfigEntity config=middleConfig.getList().get(0);
                // This writes onto the FuncConfigEntity inside the MiddleConfig list, so the path
                // stays set on that shared object after bind returns.
                config.setLocalPath(middleConfig.getLocalPath());
                bindCard(component,config);
            }
        }
    }

    public final void bindCard(ComponentData card, FuncConfigEntity config){

        // The tag is the config's function id, unlike the two-card row, which tags by card type;
        // onClick casts it back to Integer.
        layout.setTag(config.getFuncId());
        layout.setOnClickListener(this);

        layout.setBackground(DrawableUtils.createRoundedBackground(0, DensityUtils.dpToPx(context,20.0F),0, 0,SkinCompatResources.getColor(context,card.getColorRes()) ));

        if(card.getIconDrawableRes()!=0){
                iconView.setImageDrawable(SkinCompatResources.getDrawable(context,card.getIconDrawableRes()));
        }
        nameText.setText(card.getName());
        // A blank value hides the value text with GONE so the name takes its space; the next
        // non-blank bind makes it VISIBLE again.
        if(FormatUtils.isBlank(card.getValue())){
            valueText.setVisibility(View.GONE);
        }else{
            valueText.setVisibility(View.VISIBLE);
            valueText.setText(card.getValue());
        }
        // Render a trailing percent or degree sign with a smaller span
        if(!FormatUtils.isBlank(card.getValue())) {
            // Only the last character is spanned, e.g. "85%" shrinks index 2 to 3.
            if (card.getValue().contains("%") || card.getValue().contains("°")) {
                String value = card.getValue();
                SpannableString spannableString;
                spannableString = new SpannableString(value);
                spannableString.setSpan(new AscentSpan(15), value.length() - 1, value.length(), 0);
                valueText.setText(spannableString);
            }
        }

        // Both text colours are reset from the skin on every bind, since no config font is applied
        // in this row.
        nameText.setTextColor(SkinCompatResources.getColor(context,R.color.theme_text_color));
        valueText.setTextColor(SkinCompatResources.getColor(context,R.color.theme_text_color));
    }




    @Override
    public void onClick(View view) {

        if(callback!=null){
            callback.onCallBack((Integer) view.getTag());
        }
    }

    /**
     * Nothing is re-applied on a skin change; colours refresh only on the next bind.
     */
    @Override
    public void applySkin() {
    }
}
