package app.gif.loader;

import android.content.Context;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Sets up a Glide request for a picture that can change under the same address (the user's
 * avatar): it bypasses Glide's memory and disk caches, so a newly uploaded picture shows at once.
 */
public class AutoSkinManager {

    /**
     * Returns the same builder with both caches off, so every load fetches the picture again from
     * its source.
     */
    public <T> RequestBuilder<T> decorate(Context context, RequestBuilder<T> builder) {
        return builder.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }
}
