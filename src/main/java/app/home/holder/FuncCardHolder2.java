/*
 * Renders a two-card row on the home screen from a map that carries a date string and a skin
 * layout config. bind reads the "date" and "data" entries and has HomeComponentBuilder turn the
 * config list into ComponentData display items. bindCards then pairs display item i with config
 * entry i and sends the first pair to bindLeftCard and the second to bindRightCard. Each of those
 * applies skin colors, fonts and icon images over built-in defaults. Each card's tag holds the
 * function id that onClick reports to the callback given through setCallback.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.R;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;

import app.util.FormatUtils;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util2.DisplayUtils;
import app.home.component.HomeComponentBuilder;
import app.main.adapter.listener.ItemCallback;
import app.home.model.ComponentData;
import skin.theme.SkinManager;

import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class FuncCardHolder2 extends BaseHolder implements View.OnClickListener {
    public final ConstraintLayout leftCard, rightCard;
    public final ImageView leftTopIcon, leftBottomIcon, bigBgView, rightIconView;
    public final TextView leftTopValue, leftNameText, leftBottomValue, rightNameText, rightValueText;
    public final RelativeLayout leftBtnLayout, rightBtnLayout;
    /**
     * Set by setCallback; onClick reads it and does nothing while it is null.
     */
    public ItemCallback listener;

    public Context context;

    /**
     * Looks up the child views once per holder; the two card roots use ids from a different R
     * class than the other children, so the inflated layout must contain both sets of ids.
     */
    public FuncCardHolder2(View view) {
        super(view);
        context = view.getContext();
        leftCard = view.findViewById(R.id.left);
        leftTopIcon = view.findViewById(com.dorlebex.mobosmart.R.id.left_iv_top_icon);
        leftBtnLayout = view.findViewById(com.dorlebex.mobosmart.R.id.left_layout_btn);
        leftBottomIcon = view.findViewById(com.dorlebex.mobosmart.R.id.left_iv_bottom_icon);
        leftNameText = view.findViewById(com.dorlebex.mobosmart.R.id.left_tv_name);
        leftBottomValue = view.findViewById(com.dorlebex.mobosmart.R.id.left_bottom_value);
        leftTopValue = view.findViewById(com.dorlebex.mobosmart.R.id.left_top_value);
        TextView topNameText = view.findViewById(com.dorlebex.mobosmart.R.id.left_tv_top_value);
        bigBgView = view.findViewById(com.dorlebex.mobosmart.R.id.big_bg);
        rightCard = view.findViewById(R.id.right);
        rightNameText = view.findViewById(com.dorlebex.mobosmart.R.id.right_tv_name);
        rightValueText = view.findViewById(com.dorlebex.mobosmart.R.id.right_tv_value);
        rightBtnLayout = view.findViewById(com.dorlebex.mobosmart.R.id.right_layout_btn);
        rightIconView = view.findViewById(com.dorlebex.mobosmart.R.id.right_iv_layout_btn_icon);
        ImageView smallBg = view.findViewById(com.dorlebex.mobosmart.R.id.small_bg);
    }

    @Override
    public View getItemView() {
        return this.itemView;
    }

    @Override
    public void setCallback(ItemCallback listener) {
        this.listener = listener;
    }

    @Override
    public <T> void bind(T data) {
        super.bind(data);

        // The cast is unchecked: a non-map argument fails here with ClassCastException, while a
        // null argument passes and is skipped below.
        HashMap<String, Object> hashMap = (HashMap<String, Object>) data;

        if (null != hashMap) {
            String dateStr = (String) hashMap.get("date");
            MiddleConfig middleConfig = (MiddleConfig) hashMap.get("data");
            // A missing or empty config list leaves every view as it was last bound, so a reused
            // row keeps its previous cards.
            if (middleConfig != null && middleConfig.getList() != null && middleConfig.getList().size() > 0) {
                // A new builder is made for the bound date on each bind; bindCards relies on its
                // items lining up index by index with middleConfig.getList().
                HomeComponentBuilder componentBuilder= new HomeComponentBuilder(dateStr);

                bindCards(componentBuilder.buildStandardCards(context,middleConfig.getList()),middleConfig.getList(),middleConfig.getLocalPath());
            }

        }
    }

    /**
     * 处理左边卡片
     * @param componentData
     */
    public final void bindLeftCard(ComponentData componentData, FuncConfigEntity data,String localPath) {

        // A skin background image is loaded from the skin folder as localPath + "/" + name;
        // otherwise the skin-aware placeholder drawable is shown with 10 dp rounded corners.
        if(null!=data && null!=data.getBackground() && !FormatUtils.isBlank(data.getBackground().getImage())){
            Glide.with(context).load(localPath+"/"+data.getBackground().getImage()).into(bigBgView);
        } else {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(10f, HitFitApplication.getInstance())));
            Glide.with(context)
                    .load(SkinCompatResources.getDrawable(context, com.dorlebex.mobosmart.R.drawable.home_big_bg_null))
                    .apply(requestOptions)
                    .into(bigBgView);
        }
        // Only a non-blank configured color replaces the card background, drawn with a 15 dp
        // radius; Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        if (data != null && data.getBackground() != null && !FormatUtils.isBlank(data.getBackground().getColor())) {
            int leftBgColor = Color.parseColor(data.getBackground().getColor());
            leftCard.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dpToPx(context, 15f), 0, 0, leftBgColor));
        }

        // The skin icon path here is built from the entity's own getLocalPath, not from the
        // localPath parameter.
        if (data.getIcon() != null && data.getIcon().size() > 0 && !FormatUtils.isBlank(data.getIcon().get(0).getImage())) {
            String filePath = data.getLocalPath() + "/" + data.getIcon().get(0).getImage();
            Glide.with(context).load(filePath).into(leftBottomIcon);
        } else {
            // A resource id of 0 means no fallback icon, so the view keeps whatever image it
            // showed before.
            if (componentData.getIconRes() != 0) {
                Drawable drawable = SkinCompatResources.getDrawable(context, componentData.getIconRes());
                leftBottomIcon.setImageDrawable(drawable);
            }
        }

        // White and font type 1 are the defaults; a configured type of 0 is also treated as 1, and
        // a blank color keeps white.
        int textColor = Color.parseColor("#FFFFFF");
        int fontType = 1;
        if (data != null && data.getFont() != null && data.getFont().size() > 0) {
            if (!FormatUtils.isBlank(data.getFont().get(0).getColor())) {
                textColor = Color.parseColor(data.getFont().get(0).getColor());
            }
            fontType = data.getFont().get(0).getType() != 0 ? data.getFont().get(0).getType() : 1;
        }

        // Type 1 leaves the typeface untouched, so a view reused after a bind with another type
        // keeps that typeface.
        if (fontType != 1) {
            leftNameText.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), fontType));
            leftBottomValue.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), fontType));
        }

        leftNameText.setTextColor(textColor);
        leftBottomValue.setTextColor(textColor);

        //名字
        leftNameText.setText(componentData.getName());

        // The left card never shows the top value text.
        leftTopValue.setVisibility(View.GONE);

        //底部值
        String value = componentData.getValue();
        // Text from the first slash to the end is drawn at 16 dp: for "8000/10000" the part
        // "/10000" gets the smaller size while "8000" keeps the view's own size.
        if (value.contains("/")) {
            SpannableString spannableString = new SpannableString(value);
            spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 16f)), value.indexOf("/"), value.length(), 0);
            leftBottomValue.setText(spannableString);
        } else {
            leftBottomValue.setText(value);
        }

        if (componentData.getTopIconRes() != 0) {
            Drawable drawable = SkinCompatResources.getDrawable(context, componentData.getTopIconRes());
            leftTopIcon.setImageDrawable(drawable);
        }

        // Visibility is set on every bind so a reused row always shows the value and top icon and
        // hides the button layout.
        leftBottomValue.setVisibility(View.VISIBLE);
        leftBtnLayout.setVisibility(View.GONE);
        leftTopIcon.setVisibility(View.VISIBLE);

        //底部ICON
        if (componentData.getIconRes() != 0) {
            Drawable drawable = SkinCompatResources.getDrawable(context, componentData.getIconRes());
            leftBottomIcon.setImageDrawable(drawable);
        }


    }

    /**
     * 右边卡片
     * @param componentData
     */
    public final void bindRightCard(ComponentData componentData,FuncConfigEntity data,String localPath) {
        // A null item leaves the right card untouched; when the item is non-null, data must also
        // be non-null because it is read without a check.
        if (null != componentData) {
            // Default card color, replaced only by a non-blank skin background color.
            int rightCardBgcolor=Color.parseColor("#71BBFF");

            if (data.getBackground() != null ) {
                if(!FormatUtils.isBlank(data.getBackground().getColor())){
                    rightCardBgcolor=Color.parseColor(data.getBackground().getColor());
                }
            }

            rightCard.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dpToPx(context, 15f), 0, 0, rightCardBgcolor));

            // Unlike the left card, this icon path uses the localPath parameter.
            if (data.getIcon() != null && data.getIcon().size() > 0 && !FormatUtils.isBlank(data.getIcon().get(0).getImage())) {
                String filePath = localPath+"/"+data.getIcon().get(0).getImage();
                Glide.with(context).load(filePath).into(rightIconView);
            } else {
                if (componentData.getIconRes() != 0) {
                    Drawable drawable = SkinCompatResources.getDrawable(context, componentData.getIconRes());
                    rightIconView.setImageDrawable(drawable);
                }
            }

            // The round button behind the icon has its own default color and a 32 dp radius; the
            // icon entry's non-blank background color overrides it.
            int rightIconBgColor=Color.parseColor("#FF9797");

            if(data.getIcon()!=null && data.getIcon().size()>0 && data.getIcon().get(0).getBackgroundColor()!=null
                    && !FormatUtils.isBlank(data.getIcon().get(0).getBackgroundColor())){
                rightIconBgColor=Color.parseColor(data.getIcon().get(0).getBackgroundColor());
            }

            rightBtnLayout.setBackground(DrawableUtils.createDrawable(0, DensityUtils.dpToPx(context, 32f), 0, 0,rightIconBgColor));

            //right card font
            int rightFontColor=Color.parseColor("#FFFFFF");
            // Same rule as the left card: type 0 counts as 1, and only a type other than 1 loads a
            // typeface.
            int fontType = 1;
            if (data != null && data.getFont() != null && data.getFont().size() > 0) {
                if (!FormatUtils.isBlank(data.getFont().get(0).getColor())) {
                    rightFontColor = Color.parseColor(data.getFont().get(0).getColor());
                }
                fontType = data.getFont().get(0).getType() != 0 ? data.getFont().get(0).getType() : 1;
            }

            if (fontType != 1) {
                rightNameText.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), fontType));
                rightValueText.setTypeface(SkinManager.loadTypeface(HitFitApplication.getInstance(), fontType));
            }

            // The right card shows only the name and the button; the value text is hidden on every
            // bind.
            rightNameText.setTextColor(rightFontColor);
            rightNameText.setVisibility(View.VISIBLE);
            rightValueText.setVisibility(View.GONE);
            rightNameText.setText(componentData.getName());


            rightBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理卡片
     *
     * @param dataList
     */
    public final void bindCards(List<ComponentData> dataList,List<FuncConfigEntity> dataConfigList,String localPath) {

        // Listeners are attached on each bind; setting the same listener again simply replaces it.
        leftCard.setOnClickListener(this);
        rightCard.setOnClickListener(this);

        if (dataList != null) {

            ComponentData leftData = null;
            ComponentData rightData = null;

            // Two or more items fill both cards and any extra items are ignored; one item hides
            // the right card; an empty list changes neither card's visibility.
            if (dataList.size() > 1) {
                leftCard.setVisibility(View.VISIBLE);
                rightCard.setVisibility(View.VISIBLE);
                leftData = dataList.get(0);
                rightData = dataList.get(1);
            } else if (dataList.size() > 0) {
                leftCard.setVisibility(View.VISIBLE);
                rightCard.setVisibility(View.GONE);
                leftData = dataList.get(0);
            }

            if (leftData != null) {
                // The tag holds the function id that onClick unboxes, so dataConfigList needs at
                // least as many entries as the cards being bound.
                leftCard.setTag(dataConfigList.get(0).getFuncId());
                bindLeftCard(leftData,dataConfigList.get(0),localPath);
            }

            if (rightData != null) {
                rightCard.setTag(dataConfigList.get(1).getFuncId());
                bindRightCard(rightData,dataConfigList.get(1),localPath);
            }
        }

    }

    @Override
    public void onClick(View v) {
        ItemCallback listener = this.listener;
        if (null != listener) {
            // The tag is cast to Integer and unboxed, so this relies on bindCards having stored a
            // function id on the clicked card.
            listener.onCallBack((Integer) v.getTag());
        }
    }
}
