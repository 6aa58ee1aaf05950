/*
 * Immutable game category holding an id, a name and a list of FcSensorGameInfo, made Parcelable so
 * it can be passed between Android components. The list is written with writeTypedList and read
 * back with createTypedArrayList using FcSensorGameInfo.CREATOR, so each game goes through that
 * class's own parcel code.
 */
package com.pritezo.fitcloud.sdk.v2.model.sg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * 传感器游戏分类
 *
 * @property id 编号
 * @property name 名称
 * @property games 游戏列表
 */
public final class FcSensorGameCategory implements Parcelable {

    public final int id;
    
    @NotNull
    public final String name;
    
    @NotNull
    public final List<FcSensorGameInfo> games;

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getGames.
     */
    public FcSensorGameCategory(int id, @NotNull String name, @NotNull List<FcSensorGameInfo> games) {
        this.id = id;
        this.name = name;
        this.games = games;
    }

    public final int getId() {
        return this.id;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final List<FcSensorGameInfo> getGames() {
        return this.games;
    }
    
    /**
     * Reads id, name, then games in write order; a null name or list throws NullPointerException.
     */
    public FcSensorGameCategory(@NotNull Parcel parcel) {
        this(parcel.readInt(),
                Objects.requireNonNull(parcel.readString()),
                Objects.requireNonNull(parcel.createTypedArrayList(FcSensorGameInfo.CREATOR)));
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        parcel.writeInt(this.id);
        parcel.writeString(this.name);
        parcel.writeTypedList(this.games);
    }

    /**
     * Static CREATOR field that Android needs to rebuild this class from a Parcel.
     */
    @NotNull
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator<FcSensorGameCategory> {
        
        public CREATOR() {
        }

        @Override
        @NotNull
        public FcSensorGameCategory createFromParcel(@NotNull Parcel parcel) {
            return new FcSensorGameCategory(parcel);
        }

        @Override
        @NotNull
        public FcSensorGameCategory[] newArray(int i) {
            return new FcSensorGameCategory[i];
        }
    }
}
