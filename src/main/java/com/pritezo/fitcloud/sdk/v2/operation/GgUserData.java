/*
 * Carries the user content for a GG operation: a title, a message and a list of CusQrd entries,
 * each pairing a qrCode string with its description. Both classes are immutable value holders with
 * copy, positional component accessors and a readable toString. Their equals and hashCode are
 * built from every field, so two instances with the same contents compare and hash alike.
 */
package com.pritezo.fitcloud.sdk.v2.operation;

import com.pritezo.fitcloud.sdk.v2.dfu.StringBuilders;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GG用户数据
 */
public final class GgUserData {
    /**
     * 标题
     */
    @Nullable
    public final String title;
    /**
     * 消息
     */
    @Nullable
    public final String msg;
    /**
     * qrCode
     */
    @Nullable
    public final List<CusQrd> cusQrds;

    /**
     * Every field may be null. The list is stored as the given reference, so later changes to that
     * list show through this object.
     */
    public GgUserData(@Nullable String title, @Nullable String msg, @Nullable List<CusQrd> cusQrds) {
        this.title = title;
        this.msg = msg;
        this.cusQrds = cusQrds;
    }

    @NotNull
    public final GgUserData copy(@Nullable String title, @Nullable String msg, @Nullable List<CusQrd> cusQrds) {
        return new GgUserData(title, msg, cusQrds);
    }

    /**
     * component1 to component3 return title, msg and cusQrds in constructor order, for positional
     * unpacking.
     */
    @Nullable
    public final String component1() {
        return title;
    }

    @Nullable
    public final String component2() {
        return msg;
    }

    @Nullable
    public final List<CusQrd> component3() {
        return cusQrds;
    }

    @Nullable
    public final List<CusQrd> getCusQrds() {
        return cusQrds;
    }

    @Nullable
    public final String getMsg() {
        return msg;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    @Override
    @NotNull
    public String toString() {
        return StringBuilders.create("GgUserData(title=").append(title).append(", msg=").append(msg)
                .append(", cusQrds=").append(cusQrds).append(')').toString();
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Fields are compared with Intrinsics.areEqual, which treats two nulls as equal and
        // otherwise calls equals. For standard lists, the cusQrds comparison therefore goes
        // element by element through CusQrd.equals.
        if (this == other) {
            return true;
        }
        if (!(other instanceof GgUserData)) {
            return false;
        }
        GgUserData data = (GgUserData) other;
        if (!Intrinsics.areEqual(title, data.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(msg, data.msg)) {
            return false;
        }
        if (!Intrinsics.areEqual(cusQrds, data.cusQrds)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is (h(title) * 31 + h(msg)) * 31 + h(cusQrds), with null counting as 0. For
        // example, a title hash of 2, a msg hash of 3 and a null list give (2 * 31 + 3) * 31 =
        // 2015.
        int result = (title == null ? 0 : title.hashCode()) * 31;
        result = (result + (msg == null ? 0 : msg.hashCode())) * 31;
        return result + (cusQrds != null ? cusQrds.hashCode() : 0);
    }

    /**
     * One qrCode entry: the tagUrl string and its tagTitle description, either of which may be
     * null.
     */
    public static final class CusQrd {
        /**
         * 二维码
         */
        @Nullable
        public final String tagUrl;
        /**
         * 二维码描述
         */
        @Nullable
        public final String tagTitle;

        public CusQrd(@Nullable String tagUrl, @Nullable String tagTitle) {
            this.tagUrl = tagUrl;
            this.tagTitle = tagTitle;
        }

        @NotNull
        public final CusQrd copy(@Nullable String tagUrl, @Nullable String tagTitle) {
            return new CusQrd(tagUrl, tagTitle);
        }

        @Nullable
        public final String component1() {
            return tagUrl;
        }

        @Nullable
        public final String component2() {
            return tagTitle;
        }

        @Nullable
        public final String getTagTitle() {
            return tagTitle;
        }

        @Nullable
        public final String getTagUrl() {
            return tagUrl;
        }

        @Override
        @NotNull
        public String toString() {
            return StringBuilders.create("CusQrd(tagUrl=").append(tagUrl).append(", tagTitle=").append(tagTitle)
                    .append(')').toString();
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CusQrd)) {
                return false;
            }
            CusQrd qrd = (CusQrd) other;
            if (!Intrinsics.areEqual(tagUrl, qrd.tagUrl)) {
                return false;
            }
            if (!Intrinsics.areEqual(tagTitle, qrd.tagTitle)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Uses the same scheme as the outer hash with two fields: h(tagUrl) * 31 +
            // h(tagTitle), with null counting as 0.
            int result = (tagUrl == null ? 0 : tagUrl.hashCode()) * 31;
            return result + (tagTitle != null ? tagTitle.hashCode() : 0);
        }
    }
}
