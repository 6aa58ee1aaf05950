/*
 * Immutable description of one sensor game, with fourteen fields covering its identity, texts,
 * resource locations, display settings and payment, made Parcelable for passing between Android
 * components. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so adding, removing or reordering a field means changing both together. Nullable strings
 * travel as null, while required strings are checked when read.
 */
package com.pritezo.fitcloud.sdk.v2.model.sg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 传感器游戏
 *
 * @property id 游戏ID
 * @property name 名称
 * @property title 标题
 * @property details 详情
 * @property label 标签
 * @property type 类型
 * @property background 背景
 * @property resourceUrl 资源链接
 * @property urls 属性URL
 * @property version 版本
 * @property vertical 竖屏
 * @property keyboard 键盘
 * @property payFree 是否免费
 * @property payMoney 额外花费
 */
public final class FcSensorGameInfo implements Parcelable {
    
    public final int id;
    
    @NotNull
    public final String name;
    
    @NotNull
    public final String title;
    
    @NotNull
    public final String details;
    
    /**
     * label, background and urls are the only nullable fields, and the Parcel constructor reads
     * them without checks.
     */
    @Nullable
    public final String label;
    public final int type;
    
    @NotNull 
    public final String resourceUrl;
    
    @Nullable
    public final String background;
    
    @Nullable
    public final String urls;
    public final int version;
    /**
     * vertical and keyboard are kept as ints, not booleans, and are copied to and from the parcel
     * as plain ints.
     */
    public final int vertical;
    public final int keyboard;
    /**
     * payFree is the only boolean and travels as a byte, because the parcel code here writes and
     * reads it as a byte.
     */
    public final boolean payFree;
    
    /**
     * payMoney is a required string even when payFree is true; nothing here ties the two together.
     */
    @NotNull
    public final String payMoney;

    /**
     * Stores each argument as given without validation; the annotations document nullability but
     * do not enforce it at runtime.
     */
    public FcSensorGameInfo(int id, @NotNull String name, @NotNull String title, @NotNull String details, @Nullable String label, int type,
                            @NotNull String resourceUrl, @Nullable String background, @Nullable String urls,
                            int version, int vertical, int keyboard, boolean payFree, @NotNull String payMoney) {
        this.id = id;
        this.name = name;
        this.title = title;
        this.details = details;
        this.label = label;
        this.type = type;
        this.resourceUrl = resourceUrl;
        this.background = background;
        this.urls = urls;
        this.version = version;
        this.vertical = vertical;
        this.keyboard = keyboard;
        this.payFree = payFree;
        this.payMoney = payMoney;
    }

    @Nullable
    public final String getBackground() {
        return this.background;
    }

    @NotNull
    public final String getDetails() {
        return this.details;
    }

    public final int getId() {
        return this.id;
    }

    public final int getKeyboard() {
        return this.keyboard;
    }

    @Nullable
    public final String getLabel() {
        return this.label;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final boolean getPayFree() {
        return this.payFree;
    }

    @NotNull
    public final String getPayMoney() {
        return this.payMoney;
    }

    @NotNull
    public final String getResourceUrl() {
        return this.resourceUrl;
    }

    @NotNull
    public final String getTitle() {
        return this.title;
    }

    public final int getType() {
        return this.type;
    }

    @Nullable
    public final String getUrls() {
        return this.urls;
    }

    public final int getVersion() {
        return this.version;
    }

    public final int getVertical() {
        return this.vertical;
    }
    
    /**
     * The read order is id, name, title, details, label, type, resourceUrl, background, urls,
     * version, vertical, keyboard, payFree, payMoney. A null name, title, details, resourceUrl or
     * payMoney throws NullPointerException.
     */
    public FcSensorGameInfo(@NotNull Parcel parcel) {
        this(parcel.readInt(),
                Objects.requireNonNull(parcel.readString()),
                Objects.requireNonNull(parcel.readString()),
                Objects.requireNonNull(parcel.readString()),
                parcel.readString(),
                parcel.readInt(),
                Objects.requireNonNull(parcel.readString()),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readByte() != 0,
                Objects.requireNonNull(parcel.readString()));
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeString(this.details);
        parcel.writeString(this.label);
        parcel.writeInt(this.type);
        parcel.writeString(this.resourceUrl);
        parcel.writeString(this.background);
        parcel.writeString(this.urls);
        parcel.writeInt(this.version);
        parcel.writeInt(this.vertical);
        parcel.writeInt(this.keyboard);
        // Written as 1 or 0; the reader treats any non-zero byte as true.
        parcel.writeByte(this.payFree ? (byte) 1 : (byte) 0);
        parcel.writeString(this.payMoney);
    }

    /**
     * Static CREATOR field that Android, and createTypedArrayList in FcSensorGameCategory, use to
     * rebuild instances.
     */
    @NotNull
    public static final CREATOR CREATOR = new CREATOR();

    /**
     * Builds instances through the Parcel constructor and sizes arrays for bulk reads.
     */
    public static final class CREATOR implements Parcelable.Creator<FcSensorGameInfo> {
        
        public CREATOR() {
        }

        @Override
        @NotNull
        public FcSensorGameInfo createFromParcel(@NotNull Parcel parcel) {
            return new FcSensorGameInfo(parcel);
        }

        @Override
        @NotNull
        public FcSensorGameInfo[] newArray(int i) {
            return new FcSensorGameInfo[i];
        }
    }
}
