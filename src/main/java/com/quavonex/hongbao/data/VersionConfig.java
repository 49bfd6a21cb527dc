/*
 * Carries version information: a version code, a name, a url, notice text, a package name, a game
 * id and two string flags. It implements Parcelable, so Android can pass it between components.
 * CREATOR calls the Parcel constructor, which must read the eight values in exactly the order
 * writeToParcel writes them.
 */
package com.quavonex.hongbao.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionConfig implements Parcelable {

    private String packageName;

    @Override
    public String toString() {
        return "VersionConfig{" +
                "versionCode=" + versionCode +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", notice='" + notice + '\'' +
                ", isShowClose='" + isShowClose + '\'' +
                ", gameid='" + gameid + '\'' +
                ", packageName='" + packageName + '\'' +
                ", isForceUpdate='" + isForceUpdate + '\'' +
                '}';
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    private int versionCode;
    private String name;
    private String url;
    private String notice;


    /**
     * isShowClose and isForceUpdate are Strings, not booleans, so reading them as true or false
     * means comparing their text; nothing here converts them.
     */
    private String isShowClose;
    private String gameid;
    private String isForceUpdate;

    /**
     * This is the only declared constructor, so there is no no-argument one, and code outside the
     * package gets instances from CREATOR.createFromParcel. Reads must follow writeToParcel: the
     * int versionCode first, then name, url, notice, isShowClose, gameid, packageName and
     * isForceUpdate. Adding or moving a field on one side only shifts every later value into the
     * wrong field.
     */
    protected VersionConfig(Parcel in) {
        versionCode = in.readInt();
        name = in.readString();
        url = in.readString();
        notice = in.readString();
        isShowClose = in.readString();
        gameid = in.readString();
        packageName = in.readString();
        isForceUpdate = in.readString();
    }

    /**
     * Android's Parcelable contract requires this public static CREATOR field; it rebuilds
     * instances through the protected constructor and creates typed arrays for unparceling arrays.
     */
    public static final Creator<VersionConfig> CREATOR = new Creator<VersionConfig>() {
        @Override
        public VersionConfig createFromParcel(Parcel in) {
            return new VersionConfig(in);
        }

        @Override
        public VersionConfig[] newArray(int size) {
            return new VersionConfig[size];
        }
    };

    public String getGameid() {
        return gameid;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getIsShowClose() {
        return isShowClose;
    }

    public void setIsShowClose(String isShowClose) {
        this.isShowClose = isShowClose;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors that need special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // versionCode is written first as an int, so readInt must stay first in the Parcel
        // constructor to match.
        dest.writeInt(versionCode);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(notice);
        dest.writeString(isShowClose);
        dest.writeString(gameid);
        dest.writeString(packageName);
        dest.writeString(isForceUpdate);
    }
}
