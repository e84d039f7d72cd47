/*
 * Holds one ad entry (id, name, package name, image URL, icon, app flag) and lets it travel
 * between Android components as a Parcel. Setters return the same instance so AdsParser can fill
 * an entry by chaining calls. The Parcel constructor reads fields back in exactly the order
 * writeToParcel writes them, and equality and hash code use only the id.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsObject implements Parcelable {

    private String name;

    public String getIcon() {
        return icon;
    }

    private String packageName;
    private String icon;
    private boolean isApp;
    private String imageUrl;

    public int getId() {
        return id;
    }

    private int id;

    public AdsObject() {
    }

    /**
     * Read order must match writeToParcel: id, name, packageName, imageUrl, icon, then isApp as an
     * int; swapping two reads would put strings into the wrong fields.
     */
    protected AdsObject(Parcel in) {
        id = in.readInt();
        name = in.readString();
        packageName = in.readString();
        imageUrl = in.readString();
        icon = in.readString();
        isApp = in.readInt() != 0;
    }

    public static final Creator<AdsObject> CREATOR = new Creator<AdsObject>() {
        @Override
        public AdsObject createFromParcel(Parcel in) {
            return new AdsObject(in);
        }

        @Override
        public AdsObject[] newArray(int size) {
            return new AdsObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AdsObject other = (AdsObject) obj;
        if (id != other.id)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isApp() {
        return isApp;
    }

    public AdsObject setIcon(String mIcon) {
        this.icon = mIcon;
        return this;
    }

    public AdsObject setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String toString() {
        return "AdsObject [id=" + id + ", name=" + name + ", url_image=" + imageUrl + ", packagename= " + packageName + ", icon= " + icon + "]";
    }

    public AdsObject setApp(boolean mIsApp) {
        this.isApp = mIsApp;
        return this;
    }

    public AdsObject setName(String mName) {
        this.name = mName;
        return this;
    }

    public AdsObject setPackageName(String mPackageName) {
        this.packageName = mPackageName;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeString(getPackageName());
        dest.writeString(getImageUrl());
        dest.writeString(getIcon());
        // The flag is written as 1 or 0, and the Parcel constructor treats any non-zero int as
        // true.
        dest.writeInt(isApp() ? 1 : 0);
    }

    public AdsObject setImageUrl(String mImageUrl) {
        this.imageUrl = mImageUrl;
        return this;
    }
}
