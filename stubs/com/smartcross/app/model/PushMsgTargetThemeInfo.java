// Stand-in for the SmartCross SDK's PushMsgTargetThemeInfo (a vendor SDK with no published artifact): the
// theme a push message points at, passed to the target activity as a Parcelable extra.
package com.smartcross.app.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PushMsgTargetThemeInfo implements Parcelable {
    private final String themeKey;

    public PushMsgTargetThemeInfo(String themeKey) {
        this.themeKey = themeKey;
    }

    public String getThemeKey() {
        return themeKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(themeKey);
    }

    public static final Creator<PushMsgTargetThemeInfo> CREATOR = new Creator<PushMsgTargetThemeInfo>() {
        @Override
        public PushMsgTargetThemeInfo createFromParcel(Parcel in) {
            return new PushMsgTargetThemeInfo(in.readString());
        }

        @Override
        public PushMsgTargetThemeInfo[] newArray(int size) {
            return new PushMsgTargetThemeInfo[size];
        }
    };
}
