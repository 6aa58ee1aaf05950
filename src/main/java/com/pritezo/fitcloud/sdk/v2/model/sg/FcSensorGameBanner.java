/*
 * Immutable banner entry that links an image, name, title, type and weight to one
 * FcSensorGameInfo, and is Parcelable so it can pass between Android components. writeToParcel and
 * the Parcel constructor must handle the six fields in the same order: image, name, title, type,
 * weight, then the nested game.
 */
package com.pritezo.fitcloud.sdk.v2.model.sg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class FcSensorGameBanner implements Parcelable {
    
    public final int type;
    @NotNull
    public final String name;
    @NotNull
    public final String image;
    @NotNull
    public final String title;
    @NotNull
    public final FcSensorGameInfo game;
    public final int weight;

    public FcSensorGameBanner(@NotNull String image, @NotNull String name, @NotNull String title, int type, int weight, @NotNull FcSensorGameInfo game) {
        this.image = image;
        this.name = name;
        this.title = title;
        this.type = type;
        this.weight = weight;
        this.game = game;
    }

    @NotNull
    public final FcSensorGameInfo getGame() {
        return game;
    }

    @NotNull
    public final String getImage() {
        return image;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    @NotNull
    public final String getTitle() {
        return title;
    }

    public final int getType() {
        return type;
    }

    public final int getWeight() {
        return weight;
    }
    
    /**
     * Reads the fields in the order writeToParcel writes them. A null string or game throws
     * NullPointerException through Objects.requireNonNull, which keeps the non-null fields
     * non-null. The class loader of FcSensorGameInfo is passed so the nested parcelable can be
     * rebuilt.
     */
    public FcSensorGameBanner(@NotNull Parcel parcel) {
        this(Objects.requireNonNull(parcel.readString()),
                Objects.requireNonNull(parcel.readString()),
                Objects.requireNonNull(parcel.readString()),
                parcel.readInt(),
                parcel.readInt(),
                (FcSensorGameInfo) Objects.requireNonNull(parcel.readParcelable(FcSensorGameInfo.class.getClassLoader())));
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(@NotNull Parcel parcel, int i) {
        parcel.writeString(this.image);
        parcel.writeString(this.name);
        parcel.writeString(this.title);
        parcel.writeInt(this.type);
        parcel.writeInt(this.weight);
        // The flags i are passed on so the nested game is written under the same write flags.
        parcel.writeParcelable(this.game, i);
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances from a Parcel.
     */
    @NotNull
    public static final CREATOR CREATOR = new CREATOR();

    public static final class CREATOR implements Parcelable.Creator<FcSensorGameBanner> {
        
        public CREATOR() {
        }

        @Override
        @NotNull
        public FcSensorGameBanner createFromParcel(@NotNull Parcel parcel) {
            return new FcSensorGameBanner(parcel);
        }

        @Override
        @NotNull
        public FcSensorGameBanner[] newArray(int i) {
            return new FcSensorGameBanner[i];
        }
    }
}
