/*
 * Lays out two side-by-side metric cards in one home list row. bind reads a date and a
 * MiddleConfig from the row's map and builds the cards through
 * HomeComponentBuilder.buildXmasCards. bindCards then pairs card 0 with config 0 and card 1 with
 * config 1, and hides the right half, or both halves, when there are fewer cards. Each half first
 * gets a fixed rounded background plus the card's own name, icon and formatted value, and any
 * config background, font or icon then overrides those defaults. A tap on either half passes the
 * card type, stored as the view tag, to the ItemCallback given through setCallback.
 */
package app.home.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.facebook.R;
import com.dorlebex.hitfitpro.main.entity.ComponentDataType;
import com.dorlebex.hitfitpro.skin.layout.FontConfig;
import com.dorlebex.hitfitpro.skin.layout.FuncConfigEntity;
import com.dorlebex.hitfitpro.skin.layout.MiddleConfig;

import app.main.adapter.listener.ItemCallback;
import app.home.component.HomeComponentBuilder;
import app.home.model.ComponentData;
import app.home.icons.HomeIconHelper;
import app.span.AscentSpan;
import app.util.DensityUtils;
import app.util.DrawableUtils;
import app.util.FormatUtils;
import app.util.TimeUtils;
import skin.theme.SkinManager;

import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class DoubleCardHolder extends BaseHolder implements View.OnClickListener {

    public ConstraintLayout leftLayout;
    public ConstraintLayout rightLayout;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public TextView leftName;
    public TextView leftValue;
    public TextView rightName;
    public TextView rightValue;
    /**
     * Receives the card type on a tap; while it is null, taps do nothing.
     */
    public ItemCallback callback;
    /**
     * Comes from the constructor argument rather than itemView, and is used for resources, dp
     * conversion, strings and Glide loads.
     */
    public Context context;

    public DoubleCardHolder(View itemView,Context context) {
        super(itemView);

        this.context=context;
        leftLayout=itemView.findViewById(R.id.left);
        leftIcon=itemView.findViewById(com.dorlebex.mobosmart.R.id.left_iv_top_icon);
        leftName=itemView.findViewById(com.dorlebex.mobosmart.R.id.left_tv_name);
        leftValue=itemView.findViewById(com.dorlebex.mobosmart.R.id.left_tv_value);

        rightLayout=itemView.findViewById(R.id.right);
        rightIcon=itemView.findViewById(com.dorlebex.mobosmart.R.id.right_iv_top_icon);
        rightName=itemView.findViewById(com.dorlebex.mobosmart.R.id.right_tv_name);
        rightValue=itemView.findViewById(com.dorlebex.mobosmart.R.id.right_tv_value);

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
            String date=(String)map.get("date");
            MiddleConfig middleConfig=(MiddleConfig)map.get("data");
            // Nothing is bound when the config or its list is missing or empty, so a reused row
            // keeps whatever the previous bind set.
            if(middleConfig!=null&&middleConfig.getList()!=null&&middleConfig.getList().size()>0){
                // The built cards are passed on together with the raw config list, and bindCards
                // applies the config entry at the same position to each card.
                List<ComponentData> list=new HomeComponentBuilder(date).buildXmasCards(context,middleConfig.getList());
                bindCards(list,middleConfig.getList(),middleConfig.getLocalPath());
            }
        }
    }

    // Shows the value with its unit characters rendered by a smaller span
    public void bindValue(String value, int type, TextView textView){

        if(type== ComponentDataType.SLEEP.value()){
            // Any value containing a dash shows "0h 0m", with the "h" at index 1 and the "m" at
            // index 4 shrunk.
            if(value.contains("-")){
                String str="0h 0m";
                SpannableString spannableString;
                spannableString = new SpannableString(str);
                spannableString.setSpan(new AscentSpan(15), 1, 2, 0);
                spannableString.setSpan(new AscentSpan(15), 4, 5, 0);
                textView.setText(spannableString);
            }else{
                // Otherwise the value is read as hours:minutes. For an hours part of 7 the text
                // starts "7h ", so the first span covers index 1 to 2 (the "h") and the second
                // covers the final "m"; with 12 hours the "h" moves to index 2. A value without
                // ":" throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
                // NumberFormatException.
                String[] arr=value.split(":");
                int sleepHour=Integer.parseInt(arr[0]);
                String h;
                String m= TimeUtils.padTwoDigitsLong(Integer.parseInt(arr[1]))+"m";
                h=sleepHour+"h "+m;
                SpannableString spannableString;
                spannableString = new SpannableString(h);
                spannableString.setSpan(new AscentSpan(15), (String.valueOf(sleepHour)).length(), (String.valueOf(sleepHour)).length()+1, 0);
                spannableString.setSpan(new AscentSpan(15), h.length()-1, h.length(), 0);
                textView.setText(spannableString);
            }

        }else if(type== ComponentDataType.HEART_RATE.value()){
            String unit=context.getResources().getString(com.dorlebex.mobosmart.R.string.unit_bpm);
            // A "--" reading is shown as 0. The span then covers the last unit.length()
            // characters, which is the unit after the single space.
            if(value!=null&&value.equals("--")){
                value="0";
            }

            String s=value+" "+unit;
            SpannableString spannableString = new SpannableString(s);
            spannableString.setSpan(new AscentSpan(15), s.length()-(unit.length()), s.length(), 0);
            textView.setText(spannableString);
        }else{
            // Any other type shows the raw value; the "" + concatenation turns a null value into
            // the text "null".
            textView.setText(""+value);
        }
    }

    /**
     * The left half is bound only for a non-null card. The defaults (fixed rounded background,
     * white name colour, skin icon) are set first so that the config can override them afterwards.
     */
    public final void bindLeftCard(ComponentData card, FuncConfigEntity funcConfig, String localPath){

        if(card!=null) {

            // This default uses 20dp and a transparent colour in the same slots where the config
            // background below passes a 1dp value and the skin's black.
            leftLayout.setBackground(DrawableUtils.createRoundedBackground(0, DensityUtils.dpToPx(context,20.0F),0, 0x00000000,Color.parseColor("#C62328") ));
            // The tag holds the card type, and onLeftClicked casts it back to Integer.
            leftLayout.setTag(card.getType());
            leftLayout.setOnClickListener(view -> {
                onLeftClicked(view);
            });

            // An icon id of 0 leaves whatever drawable the reused view already shows.
            if(card.getIconResId()!=0){
                Drawable drawableTop= SkinCompatResources.getDrawable(context,card.getIconResId());
                leftIcon.setImageDrawable(drawableTop);
            }

            leftName.setText(card.getName());
            leftName.setTextColor(SkinCompatResources.getColor(context, com.dorlebex.mobosmart.R.color.color_white));

            bindValue(card.getValue(),card.getType(),leftValue);

            if(funcConfig!=null) {

                if(funcConfig.getBackground()!=null){
                    if(!FormatUtils.isBlank(funcConfig.getBackground().getColor())){
                        leftLayout.setBackground(DrawableUtils.createRoundedBackground(DensityUtils.dpToPx(context,1.0F),DensityUtils.dpToPx(context,20.0F),0, SkinCompatResources.getColor(context,com.dorlebex.mobosmart.R.color.color_black),Color.parseColor(funcConfig.getBackground().getColor()) ));
                    }
                }
                if(funcConfig.getFont()!=null){
                    if(funcConfig.getFont().size()>0) {
                        // Only the first FontConfig counts. Its colour applies to both the name
                        // and the value, but its typeface only to the value.
                        FontConfig fontConfig=funcConfig.getFont().get(0);
                        if(!FormatUtils.isBlank(fontConfig.getColor())) {
                            leftName.setTextColor(Color.parseColor(fontConfig.getColor()));
                            leftValue.setTextColor(Color.parseColor(fontConfig.getColor()));
                        }
                        leftValue.setTypeface(SkinManager.loadTypeface(context,fontConfig.getType()));
                    }
                }

                // Icon precedence: a non-blank image with mode 1 is loaded by Glide; failing that,
                // a non-blank first colour tints the helper icon chosen by the function id; if
                // neither applies, the card's own icon stays.
                if (funcConfig.getIcon() != null && funcConfig.getIcon().size() > 0 && funcConfig.getIcon().get(0) != null
                        && !FormatUtils.isBlank(funcConfig.getIcon().get(0).getImage()) && funcConfig.getIcon().get(0).getMode() == 1) {
                    String imgUrl = funcConfig.getIcon().get(0).getImage();
                    if (!FormatUtils.isBlank(imgUrl)) {
                        // An image string without "http" is taken as relative to localPath, e.g.
                        // "run.png" with localPath "/skin" loads "/skin/run.png".
                        if (!imgUrl.contains("http")) {
                            imgUrl = localPath + "/" + imgUrl;
                        }
                        Glide.with(context).load(imgUrl).into(leftIcon);
                    }
                } else if (funcConfig.getIcon() != null && funcConfig.getIcon().size() > 0 && funcConfig.getIcon().get(0).getColor() != null && funcConfig.getIcon().get(0).getColor().size() > 0 && !FormatUtils.isBlank(funcConfig.getIcon().get(0).getColor().get(0))) {
                    HomeIconHelper homeIcon = new HomeIconHelper();
                    homeIcon.loadIconImage(context, leftIcon, homeIcon.getIconResource(funcConfig.getFuncId()), Color.parseColor(funcConfig.getIcon().get(0).getColor().get(0)), "main_color");
                }

            }

        }
    }

    /**
     * Mirrors bindLeftCard with a different fixed fill colour. card must be non-null, which
     * bindCards ensures. The name colour is never set here, so rightName keeps its layout or
     * earlier colour unless a font colour is configured.
     */
    public final void bindRightCard(ComponentData card,FuncConfigEntity funcConfig,String localPath){



        rightLayout.setBackground(DrawableUtils.createRoundedBackground(0, DensityUtils.dpToPx(context,20.0F),0, 0x00000000,Color.parseColor("#248E57") ));
        rightLayout.setTag(card.getType());
        rightLayout.setOnClickListener(view -> onRightClicked(view));

        if(card.getIconResId()!=0){
            Drawable drawableTop= SkinCompatResources.getDrawable(context,card.getIconResId());
            rightIcon.setImageDrawable(drawableTop);
        }
        rightName.setText(card.getName());

        bindValue(card.getValue(),card.getType(),rightValue);
        if(funcConfig!=null) {
            if(funcConfig.getBackground()!=null){
                if(!FormatUtils.isBlank(funcConfig.getBackground().getColor())){
                    rightLayout.setBackground(DrawableUtils.createRoundedBackground(DensityUtils.dpToPx(context,1.0F),DensityUtils.dpToPx(context,20.0F),0, SkinCompatResources.getColor(context,com.dorlebex.mobosmart.R.color.color_black),Color.parseColor(funcConfig.getBackground().getColor()) ));
                }
            }
            if(funcConfig.getFont()!=null){
                if(funcConfig.getFont().size()>0) {
                    FontConfig fontConfig=funcConfig.getFont().get(0);
                    if(!FormatUtils.isBlank(fontConfig.getColor())) {
                        rightName.setTextColor(Color.parseColor(fontConfig.getColor()));
                        rightValue.setTextColor(Color.parseColor(fontConfig.getColor()));
                    }
                    rightValue.setTypeface(SkinManager.loadTypeface(context,fontConfig.getType()));
                }
            }
            if (funcConfig.getIcon() != null && funcConfig.getIcon().size() > 0 && funcConfig.getIcon().get(0) != null
                    && !FormatUtils.isBlank(funcConfig.getIcon().get(0).getImage()) && funcConfig.getIcon().get(0).getMode() == 1) {
                String imgUrl = funcConfig.getIcon().get(0).getImage();
                if (!FormatUtils.isBlank(imgUrl)) {
                    if (!imgUrl.contains("http")) {
                        imgUrl = localPath + "/" + imgUrl;
                    }
                    Glide.with(context).load(imgUrl).into(rightIcon);
                }
            } else if (funcConfig.getIcon() != null && funcConfig.getIcon().size() > 0 && funcConfig.getIcon().get(0).getColor() != null && funcConfig.getIcon().get(0).getColor().size() > 0 && !FormatUtils.isBlank(funcConfig.getIcon().get(0).getColor().get(0))) {
                HomeIconHelper homeIcon = new HomeIconHelper();
                homeIcon.loadIconImage(context, rightIcon, homeIcon.getIconResource(funcConfig.getFuncId()), Color.parseColor(funcConfig.getIcon().get(0).getColor().get(0)), "main_color");
            }

        }
    }
    /**
     * With two or more cards, only the first two are shown. With one card, the right half becomes
     * INVISIBLE so the left keeps its position; with none, both halves are hidden. Configs are
     * matched by index, and a missing config passes null, which leaves that half on its defaults.
     */
    public final void bindCards(List<ComponentData> list,List<FuncConfigEntity> configs,String localPath){
        ComponentData cardLeft=null;
        ComponentData cardRight=null;
        if(list.size()>1){
            rightLayout.setVisibility(View.VISIBLE);
            leftLayout.setVisibility(View.VISIBLE);
            cardLeft=list.get(0);
            cardRight=list.get(1);

        }else if(list.size()>0){
            rightLayout.setVisibility(View.INVISIBLE);
            leftLayout.setVisibility(View.VISIBLE);
            cardLeft=list.get(0);

        }else{
            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
        }
        if(cardLeft!=null) {
            bindLeftCard(cardLeft, configs!=null&&configs.size()>0?configs.get(0):null,localPath);
        }
        if(cardRight!=null) {
            bindRightCard(cardRight, configs!=null&&configs.size()>1?configs.get(1):null,localPath);
        }

    }



    /**
     * Half taps reach onLeftClicked and onRightClicked through the lambdas set in the bind
     * methods, not through this method.
     */
    @Override
    public void onClick(View view) {

    }
    private  void onLeftClicked(View view){

        if(callback!=null){
            callback.onCallBack((Integer) view.getTag());
        }

    }
    /**
     * Like onLeftClicked, this forwards only the tagged type, so the callback learns which card
     * was tapped by its type, not by its side.
     */
    private  void onRightClicked(View view){

        if(callback!=null){
            callback.onCallBack((Integer) view.getTag());
        }

    }
}
