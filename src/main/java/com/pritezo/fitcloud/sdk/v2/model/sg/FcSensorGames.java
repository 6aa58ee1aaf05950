/*
 * Immutable container pairing an optional banner list with an optional category list. Both are
 * stored and returned exactly as passed, so callers must handle either one being null.
 */
package com.pritezo.fitcloud.sdk.v2.model.sg;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * @property bannerList banner列表
 * @property categoryList 游戏分类列表
 */
public final class FcSensorGames {

    /**
     * Not Parcelable itself, though each element type is.
     */
    @Nullable
    public final List<FcSensorGameBanner> bannerList;
    @Nullable
    public final List<FcSensorGameCategory> categoryList;

    public FcSensorGames(@Nullable List<FcSensorGameBanner> bannerList, @Nullable List<FcSensorGameCategory> categoryList) {
        this.bannerList = bannerList;
        this.categoryList = categoryList;
    }

    @Nullable
    public final List<FcSensorGameBanner> getBannerList() {
        return bannerList;
    }

    @Nullable
    public final List<FcSensorGameCategory> getCategoryList() {
        return categoryList;
    }
}
