/*
 * Immutable value object holding an item count, an ItemType and whether to make a purchase, passed
 * between Android components as a Parcelable. Only the count and the type's enum name go into the
 * parcel, so every instance rebuilt by CREATOR has makePurchase true whatever the original held.
 * Equality and hashing compare all three fields.
 */
package com.norsalix.art.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvonix.lib.ItemType;
import com.ixvonix.lib.ParseUtils;

import java.util.Objects;

public final class Merchandise implements Parcelable {

    public final int itemCount;

    public final ItemType type;

    public final boolean makePurchase;

    public Merchandise(int itemCount, ItemType type, boolean makePurchase) {
        this.itemCount = itemCount;
        this.type = type;
        this.makePurchase = makePurchase;
    }

    // Bit 4 of mask means makePurchase takes its default value (true).
    public Merchandise(int count, ItemType type, boolean makePurchase, int mask) {
        // Any mask with the value 4 set forces true and ignores the argument: mask 4 with
        // makePurchase false gives true, while mask 0 keeps false.
        boolean purchase = (mask & 4) != 0 ? true : makePurchase;
        this.itemCount = count;
        this.type = type;
        this.makePurchase = purchase;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemCount);
        dest.writeString(this.type.name());
    }

    public static final Parcelable.Creator<Merchandise> CREATOR = new Parcelable.Creator<Merchandise>() {
        @Override
        public Merchandise createFromParcel(Parcel source) {
            int readInt = source.readInt();
            String readString = source.readString();
            // A null string ends unmarshalling with NullPointerException, and a name that is not
            // an ItemType constant makes valueOf throw IllegalArgumentException.
            Objects.requireNonNull(readString);
            ItemType valueOf = ItemType.valueOf(readString);
            return new Merchandise(readInt, valueOf, false, 4);
        }

        @Override
        public Merchandise[] newArray(int size) {
            return new Merchandise[size];
        }
    };

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Merchandise)) {
            return false;
        }
        Merchandise merchandise = (Merchandise) other;
        if (this.itemCount != merchandise.itemCount) {
            return false;
        }
        if (this.type != merchandise.type) {
            return false;
        }
        return this.makePurchase == merchandise.makePurchase;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination. For example, count 2 with type hash h and
        // makePurchase true gives (62 + h) * 31 + 1, wrapping on int overflow.
        return (((((this.itemCount * 31) + this.type.hashCode()) * 31)) + (makePurchase ? 1 : 0));
    }

    @Override
    public String toString() {
        StringBuilder builder = ParseUtils.newStringBuilder("Merchandise(count=");
        builder.append(this.itemCount);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", makePurchase=");
        return ParseUtils.appendAndBuild(builder, this.makePurchase, ')');
    }
}
