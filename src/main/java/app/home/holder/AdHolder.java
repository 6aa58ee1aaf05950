package app.home.holder;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.layout.ADConfig;
import com.dorlebex.mobosmart.R;

import app.util.FormatUtils;
import app.util2.BrowserOpener;
import app.util2.DisplayUtils;
import app.share.ShareFlags;
import app.model2.Size2;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Holder for the advertisement banner card.
 * <p>
 * 广告栏卡片的 ViewHolder。
 */
public class AdHolder extends BaseHolder {

    public ImageView adImage;
    public View closeView;
    public View adLayout;

    /**
     * Creates a holder bound to the given item view.
     * <p>
     * 创建绑定给定条目视图的 Holder。
     */
    public AdHolder(View itemView) {
        super(itemView);
        adImage = itemView.findViewById(R.id.iv_image);
        // The context field is inherited and is set from the item view here.
        context = itemView.getContext();
        closeView = itemView.findViewById(R.id.iv_close);
        adLayout = itemView.findViewById(R.id.layout_ad);
        itemView.findViewById(R.id.top_view);
        adLayout.setOnClickListener(this::onAdClick);
        closeView.setOnClickListener(view -> {
            // Closing clears the shared ready flag and posts a Size2 event on the default EventBus.
            ShareFlags.getInstance().setReady(false);
            EventBus.getDefault().post(new Size2());
        });
    }

    /**
     * Opens the ad link when the ad banner is tapped.
     * <p>
     * 点击广告条时打开广告链接。
     */
    private void onAdClick(View view) {
        // The link is stored as the layout's tag during bind; a tag that is missing or not a
        // String makes the tap do nothing.
        if (view.getTag() != null && view.getTag() instanceof String) {
            new BrowserOpener().openBrowser(context,(String) view.getTag());
        }
    }

    /**
     * Returns the raw item view of this holder.
     * <p>
     * 返回此 Holder 的原始条目视图。
     */
    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * Binds the ad data map: loads the ad image via local path or remote URL.
     * <p>
     * 绑定广告数据 Map：通过本地路径或远程 URL 加载广告图片。
     */
    @Override
    public <T> void bind(T data) {
        super.bind(data);
        HashMap<String, Object> map = (HashMap<String, Object>) data;
        if (map != null) {
            if(map.get("data")!=null) {
                ADConfig config = (ADConfig) map.get("data");
                String localPath = (String) map.get("path");
                if (null != config) {
                    // The link is set before the image check, so a config without an image still
                    // keeps a clickable link.
                    adLayout.setTag(config.getLink());
                    if (FormatUtils.isBlank(config.getImage())) {
                        return;
                    }
                    RequestOptions radiusOptions = RequestOptions.bitmapTransform(new RoundedCorners((int) DisplayUtils.dpToPx(10, HitFitApplication.getInstance())));
                    // An image name containing "http" is loaded as a URL. Anything else is treated
                    // as relative to the "path" entry, so "a.png" with path "/x" loads "/x/a.png".
                    if (config.getImage().contains("http")) {
                        Glide.with(context).load(config.getImage()).apply(radiusOptions).into(adImage);
                    } else {
                        Glide.with(context).load(localPath +"/"+ config.getImage()).apply(radiusOptions).into(adImage);
                    }
                }

            }
        }
    }


}
