/*
 * Resolves and loads images with Glide, letting the active theme style and skin-supplied files
 * take precedence over bundled resources. It also displays GIFs and view backgrounds. No state is
 * kept between calls; each lookup consults ThemeManager or SkinApplier at call time.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.entity.StyleType;

import app.skin.SkinApplier;
import app.skin.ThemeManager;
import app.util2.DisplayUtils;

import java.util.HashMap;

import org.jetbrains.annotations.Nullable;

public class ImageLoader {
    /**
     * Looks up fileName + "_" + the current style's name first, then falls back to fileName alone.
     * E.g. "icon" with style name "blue" tries "icon_blue", then "icon". Returns 0 when neither
     * drawable exists.
     */
    public int getDrawableIdForStyle(String fileName, Context context) {
        int resId = 0;
        // StyleType.valueOf receives the style id from ThemeManager. A blank style name skips the
        // suffixed lookup.
        String styleName = StyleType.getNameByValue(StyleType.valueOf(ThemeManager.getInstance().getStyleId()));
        if (!FormatUtils.isBlank(styleName)) {
            String name = fileName + "_" + styleName;
            resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (resId != 0) {
                return resId;
            }
        }
        String name = fileName;
        resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return resId;
    }

    /**
     * The corner radius is 20 dp, converted to pixels with the application instance rather than
     * the passed context.
     */
    public void loadRoundedGif(Context context, int gifResourceId, ImageView imageView) {
        // 创建一个圆角变换 RequestOptions
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dpToPx(20.0F, HitFitApplication.getInstance())));
        // 创建一个请求监听器对象
        RequestListener<GifDrawable> requestListener = new RequestListener<GifDrawable>() {
            // Both callbacks return false, which lets Glide carry on with its normal failure and
            // display handling; the listener only observes.
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // 如果加载失败，则返回false
                return false;
            }
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // 返回false，交由 Glide 继续显示
                return false;
            }
        };
        // 使用 Glide 加载 gif 图片，并添加圆角变换
        Glide.with(context)
                .asGif()
                .apply(requestOptions)
                .listener(requestListener)
                .load(gifResourceId)
                .into(imageView);
    }

    /**
     * The memory cache is skipped, so each call decodes the GIF again instead of reusing a decoded
     * copy. Disk caching is left at Glide's default.
     */
    public void loadGifWithCache(Context context, int gifResourceId, ImageView imageView) {
        // 创建一个 RequestOptions 对象，并设置跳过内存缓存
        RequestOptions requestOptions = new RequestOptions()
                .skipMemoryCache(true);
        // 创建一个请求监听器对象
        RequestListener<GifDrawable> requestListener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // 如果加载失败，则返回false
                return false;
            }
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // 返回false，交由 Glide 继续显示
                return false;
            }
        };
        // A non-blank path stored in SkinApplier's user drawables under this resource id replaces
        // the bundled GIF. A null map or a missing entry falls through to the resource.
        HashMap<Integer, String> userDrawables = SkinApplier.getInstance().getUserDrawables();
        if (userDrawables != null) {
            String path = userDrawables.get(gifResourceId);
            if (!FormatUtils.isBlank(path)) {
                Glide.with(context)
                        .asGif()
                        .apply(requestOptions)
                        .listener(requestListener)
                        .load(path)
                        .into(imageView);
                return;
            }
        }

        // 使用 Glide 加载资源中的 gif 图片
        Glide.with(context)
                .asGif()
                .apply(requestOptions)
                .listener(requestListener)
                .load(gifResourceId)
                .into(imageView);
    }

    /**
     * Loads data, a string model such as a URL or file path, and sets the result as
     * backgroundView's background. If the view is null when the image arrives, the result is
     * ignored.
     */
    public void loadBackground(Context context, String data, View backgroundView) {
        Glide.with(context)
                .load(data)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (backgroundView != null) {
                            backgroundView.setBackground(resource);
                        }
                    }
                });
    }
}
