/*
 * Pairs a name with a prepared flag and lets Android pass the pair between components as a Parcel.
 */
package com.talvovia.tourists.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsEntity implements Parcelable {

    private String name;
    private boolean isPrepared;

    public GoodsEntity() {
    }

    public GoodsEntity(String name, boolean isPrepared) {
        this.name = name;
        this.isPrepared = isPrepared;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, name first and then the flag
     * byte; changing one order without the other scrambles the fields.
     */
    protected GoodsEntity(Parcel in) {
        name = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written in writeToParcel.
        isPrepared = in.readByte() != 0;
    }

    /**
     * Android looks up a public static final field named CREATOR to rebuild instances, so this
     * field must keep that name.
     */
    public static final Creator<GoodsEntity> CREATOR = new Creator<GoodsEntity>() {
        @Override
        public GoodsEntity createFromParcel(Parcel in) {
            return new GoodsEntity(in);
        }

        @Override
        public GoodsEntity[] newArray(int size) {
            return new GoodsEntity[size];
        }
    };

    public String getName() {
        return name;
    }

    public boolean isPrepared() {
        return isPrepared;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrepared(boolean prepared) {
        isPrepared = prepared;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (isPrepared ? 1 : 0));
    }
}
