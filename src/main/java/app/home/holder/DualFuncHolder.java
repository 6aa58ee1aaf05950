/*
 * Renders one home-list row that holds up to two function cards side by side. bind unpacks a map
 * with a date string and a MiddleConfig. It asks HomeComponentBuilder for display cards built from
 * the config's entries and hands both lists to bindPair. bindPair pairs card i with config entry
 * i, for i of 0 and 1. bindLeft and bindRight apply the same rules to their own half: text colours
 * and typeface from the entry's fonts, a background image, colour or skin drawable, and the card's
 * title and value. A tap on either half reports that entry's func id through the ItemCallback set
 * by setCallback.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.R;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;

import app.home.component.HomeComponentBuilder;
import app.home.model.ComponentData;
import app.main.adapter.listener.ItemCallback;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util2.DisplayUtils;
import skin.theme.SkinManager;

import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * The left and right halves mirror each other field for field, so a change to one binding method
 * usually needs the same change in the other.
 */
public class DualFuncHolder extends BaseHolder implements View.OnClickListener {

    /**
     * Views of the left card. When bindLeft gets a card and an entry, it shows only the name text
     * and the top value, and sets the top icon, button layout, bottom icon and bottom value to
     * GONE.
     */
    public ConstraintLayout leftContainer;
    public ImageView leftBg;
    public ImageView leftTopIcon;
    public RelativeLayout leftBtnLayout;
    public ImageView leftBottomIcon;
    public TextView leftNameText;
    public TextView leftBottomValue;
    public TextView leftTopValue;

    /**
     * Views of the right card, bound by bindRight under the same rules as the left set.
     */
    public ConstraintLayout rightContainer;
    public ImageView rightBg;
    public ImageView rightTopIcon;
    public RelativeLayout rightBtnLayout;
    public ImageView rightBottomIcon;
    public TextView rightNameText;
    public TextView rightBottomValue;
    public TextView rightTopValue;

    /**
     * Context taken from the item view, used for skin resources, dp conversion, typefaces and the
     * Glide requests in loadRoundImage.
     */
    public Context context;

    /**
     * Callback set through setCallback; onClick passes it the func id stored in the tapped
     * container's tag.
     */
    public ItemCallback listener;

    public DualFuncHolder(@NonNull View itemView) {
        super(itemView);
        this.context = itemView.getContext();

        // findViewById returns null for an id that is not in the inflated row, and the failure
        // then only appears when bind touches that view.
        leftContainer = itemView.findViewById(R.id.left);
        leftTopIcon = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_iv_top_icon);
        leftBtnLayout = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_layout_btn);
        leftBottomIcon = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_iv_bottom_icon);
        leftNameText = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_tv_name);
        leftBottomValue = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_bottom_value);
        leftTopValue = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_top_value);
        leftBg = itemView.findViewById(com.dorlebex.mobosmart.R.id.left_bg);

        rightContainer = itemView.findViewById(R.id.right);
        rightTopIcon = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_iv_top_icon);
        rightBtnLayout = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_layout_btn);
        rightBottomIcon = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_iv_bottom_icon);
        rightNameText = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_tv_name);
        rightBottomValue = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_bottom_value);
        rightTopValue = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_top_value);
        rightBg = itemView.findViewById(com.dorlebex.mobosmart.R.id.right_bg);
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
    public <T> void bind(T item) {
        // Reads the row data from the map, builds one display card per config entry and hands both
        // lists to bindPair with the skin's local path for background images.
        super.bind(item);
        // item must be a HashMap with a String under "date" and a MiddleConfig under "data"; an
        // item of any other type makes these casts throw ClassCastException.
        HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) item;
        if (stringObjectHashMap != null) {
            String date = (String)stringObjectHashMap.get("date");
            MiddleConfig config = (MiddleConfig) stringObjectHashMap.get("data");
            // With no config, or with a null or empty entry list, no view is touched, so a
            // recycled row keeps what it showed before.
            if (config != null && config.getList() != null && config.getList().size() > 0) {
                // The builder gets the bound date; bindPair treats cardList element i and config
                // entry i as the same card.
                HomeComponentBuilder homeComponentBuilder = new HomeComponentBuilder(date);

                List<ComponentData> cardList = homeComponentBuilder.buildStandardCards(
                        context,
                        config.getList()
                );

                bindPair(cardList, config.getList(), config.getLocalPath());
            }

        }
    }

    /**
     * 15dp is converted to pixels against the application instance and used as the corner radius.
     * Glide.with(context) ties the request to this row's context, and the loaded image replaces
     * whatever the ImageView showed.
     */
    public final void loadRoundImage(String url, ImageView imageView) {
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(15, HitFitApplication.getInstance())));

        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * A null card leaves every left view as it was. Otherwise the container becomes clickable and
     * is tagged with the entry's func id, which onClick reads back as an Integer.
     */
    public final void bindLeft(ComponentData card, FuncConfigEntity holder, String localPath) {
        if (card == null) return;
        leftContainer.setOnClickListener(this);
        leftContainer.setTag(holder.getFuncId());

        if (holder == null) {
            return;
        }

        // Font 0 colours the name text and font 1 the top value; a missing font or a blank colour
        // keeps the default. For example, a font list with one entry sets the name colour but
        // leaves the value colour at its default.
        int nameColor = Color.parseColor("#444444");
        if (holder != null && holder.getFont() != null && holder.getFont().size() > 0 && !FormatUtils.isBlank(holder.getFont().get(0).getColor())) {
            nameColor = Color.parseColor(holder.getFont().get(0).getColor());
        }

        leftNameText.setTextColor(nameColor);

        int valueColor = Color.parseColor("#FF963B");
        if (holder != null && holder.getFont() != null && holder.getFont().size() > 1 && !FormatUtils.isBlank(holder.getFont().get(1).getColor())) {
            valueColor = Color.parseColor(holder.getFont().get(1).getColor());
        }

        leftTopValue.setTextColor(valueColor);


        // Background order: image first, then colour, then the skin's default drawable. The image
        // path is localPath joined to the file name with "/", so localPath "/skins/a" and image
        // "bg.png" give "/skins/a/bg.png".
        if (holder.getBackground() != null && !FormatUtils.isBlank(holder.getBackground().getImage())) {
            loadRoundImage(localPath + "/" + holder.getBackground().getImage(), leftBg);

            // setBackgroundColor with alpha 00 replaces any colour or drawable the container kept
            // from an earlier bind.
            leftContainer.setBackgroundColor(Color.parseColor("#00000000"));
        } else if (holder.getBackground() != null && !FormatUtils.isBlank(holder.getBackground().getColor())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            int color = Color.parseColor(holder.getBackground().getColor());
            Drawable drawable = DrawableUtils.createRoundRectDrawable(0, DensityUtils.dpToPx(context, 15), 0, 0, color);
            leftContainer.setBackground(drawable);
        } else {
            // Read through SkinCompatResources, so the fallback follows the active skin.
            Drawable drawable = SkinCompatResources.getDrawable(context, com.dorlebex.mobosmart.R.drawable.main_conponent1_teen); // 默认背景
            leftContainer.setBackground(drawable);
        }

        // 1 is the default and a font type of 0 counts as unset. Only a value other than 1 reaches
        // SkinManager.loadTypeface; for example, type 3 applies typeface 3 to both the name and
        // the top value. With 0 or 1, both views keep their current typeface.
        int typeface = 1;
        if (holder != null && holder.getFont() != null && holder.getFont().size() > 0) {
            if (holder.getFont() != null && holder.getFont().get(0).getType() != 0) {
                typeface = holder.getFont().get(0).getType();
            }
        }
        if (typeface != 1) {
            leftNameText.setTypeface(SkinManager.loadTypeface(context, typeface));
            leftTopValue.setTypeface(SkinManager.loadTypeface(context, typeface));
        }


        // GONE also removes these views from the layout, leaving only the title and one value in
        // the card.
        leftTopIcon.setVisibility(View.GONE);
        leftBtnLayout.setVisibility(View.GONE);
        leftBottomIcon.setVisibility(View.GONE);

        leftNameText.setText(card.getTitle());
        leftNameText.setVisibility(View.VISIBLE);

        leftBottomValue.setVisibility(View.GONE);
        leftTopValue.setVisibility(View.VISIBLE);
        leftTopValue.setText(card.getValue());
    }

    /**
     * Right-hand twin of bindLeft, with the same null handling, font colours, background order and
     * typeface rule.
     */
    public final void bindRight(ComponentData card, FuncConfigEntity holder, String localPath) {
        if (card == null) return;

        // The tag becomes the Integer that onClick hands to the callback for this half.
        rightContainer.setOnClickListener(this);
        rightContainer.setTag(holder.getFuncId());

        if (holder == null) {
            return;
        }

        int nameColor = Color.parseColor("#444444");
        if (holder != null && holder.getFont() != null && holder.getFont().size() > 0 && !FormatUtils.isBlank(holder.getFont().get(0).getColor())) {
            nameColor = Color.parseColor(holder.getFont().get(0).getColor());
        }

        rightNameText.setTextColor(nameColor);

        int valueColor = Color.parseColor("#FF963B");
        if (holder != null && holder.getFont() != null && holder.getFont().size() > 1 && !FormatUtils.isBlank(holder.getFont().get(1).getColor())) {
            valueColor = Color.parseColor(holder.getFont().get(1).getColor());
        }

        rightTopValue.setTextColor(valueColor);


        // Same image-then-colour-then-skin order as the left half, drawing into rightBg and the
        // right container.
        if (holder.getBackground() != null && !FormatUtils.isBlank(holder.getBackground().getImage())) {
            loadRoundImage(localPath + "/" + holder.getBackground().getImage(), rightBg);

            rightContainer.setBackgroundColor(Color.parseColor("#00000000"));
        } else if (holder.getBackground() != null && !FormatUtils.isBlank(holder.getBackground().getColor())) {
            int color = Color.parseColor(holder.getBackground().getColor());
            Drawable drawable = DrawableUtils.createRoundRectDrawable(0, DensityUtils.dpToPx(context, 15), 0, 0, color);
            rightContainer.setBackground(drawable);
        } else {
            Drawable drawable = SkinCompatResources.getDrawable(context, com.dorlebex.mobosmart.R.drawable.main_conponent1_teen); // 默认背景
            rightContainer.setBackground(drawable);
        }

        // Typeface 1 means leave the views' current typeface; a type of 0 in the first font is
        // ignored.
        int typeface = 1;
        if (holder != null && holder.getFont() != null && holder.getFont().size() > 0) {
            if (holder.getFont() != null && holder.getFont().get(0).getType() != 0) {
                typeface = holder.getFont().get(0).getType();
            }
        }
        if (typeface != 1) {
            rightNameText.setTypeface(SkinManager.loadTypeface(context, typeface));
            rightTopValue.setTypeface(SkinManager.loadTypeface(context, typeface));
        }


        rightTopIcon.setVisibility(View.GONE);
        rightBtnLayout.setVisibility(View.GONE);
        rightBottomIcon.setVisibility(View.GONE);

        rightNameText.setText(card.getTitle());
        rightNameText.setVisibility(View.VISIBLE);

        rightBottomValue.setVisibility(View.GONE);
        rightTopValue.setVisibility(View.VISIBLE);
        rightTopValue.setText(card.getValue());
    }


    /**
     * Only the first two cards are used and any later ones are ignored. Visibility is reset on
     * every call because rows are recycled. Two or more cards show both halves; one card shows the
     * left half and makes the right INVISIBLE, which keeps its space; no cards hide both halves
     * and pass null cards, so both bind methods return at once.
     */
    public final void bindPair(List<ComponentData> dataList, List<FuncConfigEntity> holderList, String localPath) {

        ComponentData leftItem = null;
        ComponentData rightItem = null;

        if (dataList.size() > 1) {
            rightContainer.setVisibility(View.VISIBLE);
            leftContainer.setVisibility(View.VISIBLE);

            leftItem = dataList.get(0); // 左边数据
            rightItem = dataList.get(1); // 右边数据
        } else if (dataList.size() > 0) {
            rightContainer.setVisibility(View.INVISIBLE);
            leftContainer.setVisibility(View.VISIBLE);

            leftItem = dataList.get(0); // 左边数据
        } else {
            leftContainer.setVisibility(View.INVISIBLE);
            rightContainer.setVisibility(View.INVISIBLE);
        }

        // holderList.get(1) is only read when holderList has a second entry; otherwise the right
        // side gets a null holder, and the null right card then returns early.
        bindLeft(leftItem, holderList.get(0), localPath);
        bindRight(rightItem, holderList.size() > 1 ? holderList.get(1) : null, localPath);
    }



    /**
     * The tag was set by bindLeft or bindRight and is cast to Integer here. Taps are dropped while
     * no listener is set.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onCallBack((Integer) view.getTag());
        }
    }
}
