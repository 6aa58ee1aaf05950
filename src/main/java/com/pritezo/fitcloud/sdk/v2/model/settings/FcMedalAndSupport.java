/*
 * Immutable pair of a total support count and an optional medal list, both stored as the
 * constructor receives them and returned unchanged by the getters.
 */
package com.pritezo.fitcloud.sdk.v2.model.settings;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 *
 * 勋章和点赞数
 * @property supportCount 点赞总数
 * @property medals 奖章列表 详见[FcMedal]
 */
public final class FcMedalAndSupport {
    /**
     * May be null, which callers must handle separately from an empty list.
     */
    @Nullable
    public final List<FcMedal> medals;
    public final int supportCount;

    public FcMedalAndSupport(int supportCount, @Nullable List<FcMedal> medals) {
        this.supportCount = supportCount;
        this.medals = medals;
    }

    @Nullable
    public final List<FcMedal> getMedals() {
        return medals;
    }

    public final int getSupportCount() {
        return supportCount;
    }
}
