/*
 * Binds each banner item into a page built from the item_login_welcome layout. Each image is
 * loaded with Glide into the page's iv_img view, using the context passed to the constructor.
 */
package app.onboarding;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorlebex.mobosmart.R;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.onboarding.banner.BannerItem;

public class WelcomeBannerAdapter extends BaseBannerAdapter<BannerItem> {
    public Context context;

    public WelcomeBannerAdapter(Context cxt) {
        context = cxt;
    }

    @Override
    public void bindData(BaseViewHolder<BannerItem> holder, BannerItem data, int position, int pageSize) {
        ImageView imageView = holder.itemView.findViewById(R.id.iv_img);
        // A non-zero resource id takes priority. Otherwise the URL is loaded, and login_1 shows
        // until the image arrives.
        if (data.getImageResId() != 0) {
            Glide.with(context)
                .load(data.getImageResId())
                .into(imageView);
        } else {
            Glide.with(context)
                .load(data.getImageUrl())
                .placeholder(R.drawable.login_1)
                .into(imageView);
        }

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_login_welcome;
    }
}
