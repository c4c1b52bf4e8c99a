/*
 * Carries a pack's identifier, name and sticker list across a Parcel, and sums the byte sizes of
 * its stickers.
 */
package com.tordafen.stickers.love.affection.friendship;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A pack as the sticker provider serves it. Parcelable, since it travels as the extra sticker_pack.
 */
public class StickerPack implements Parcelable {

    public final String identifier;
    public final String name;
    /**
     * Held as the list passed in; getStickers returns that same list.
     */
    private final List<Sticker> stickers;

    public StickerPack(String identifier, String name, List<Sticker> stickers) {
        this.identifier = identifier;
        this.name = name;
        this.stickers = stickers;
    }

    private StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        // The read order (identifier, name, stickers) mirrors writeToParcel; the stickers come
        // back as an ArrayList built with Sticker.CREATOR.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    public List<Sticker> getStickers() {
        return stickers;
    }

    public long getTotalSize() {
        // A long sum of every sticker's size; an empty list gives 0, and stickers of 20000 and
        // 30000 bytes give 50000.
        long total = 0;
        for (Sticker sticker : stickers) {
            total += sticker.size;
        }
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeTypedList(stickers);
    }
}
