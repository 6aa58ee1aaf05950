/*
 * Binds onboarding guide pages that all share one layout. Each page's image resource is loaded as
 * an animated GIF, and its title and content text are filled in.
 */
package app.banner;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import org.jetbrains.annotations.Nullable;

public class GuideBannerAdapter extends BaseBannerAdapter<GuideBannerItem> {

    @Override
    public int getLayoutId(int viewType) {
        // Every view type gets the same layout, even though getViewType still reports each item's
        // type.
        return R.layout.start_page_guide_item;
    }

    @Override
    public void bindData(BaseViewHolder<GuideBannerItem> baseViewHolder, GuideBannerItem data, int position, int pageSize) {

        ImageView ivImage = baseViewHolder.itemView.findViewById(R.id.iv_image);
        TextView tvTextTitle = baseViewHolder.itemView.findViewById(R.id.tv_text_title);
        TextView tvTextContent = baseViewHolder.itemView.findViewById(R.id.tv_text_content);

        // The GIF is neither kept in nor read from the memory cache, so each bind loads it again.
        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true);

        // asGif makes Glide decode the resource as an animated GIF, so a resource that is not a
        // GIF fails to load.
        Glide.with(HitFitApplication.getInstance())
                .asGif()
                .apply(options)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's normal handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into the ImageView as usual.
                        return false;
                    }
                })
                .load(data.getImageResId())
                .into(ivImage);
        tvTextContent.setText(data.getContent());
        tvTextTitle.setText(data.getTitle());


    }

    public void handleGuideItem(Callback callback) {
    }

    @Override
    public int getViewType(int position) {
        return mList.get(position).getType();
    }

    public interface Callback {

    }

}
