/*
 * Holds one option of a single-choice list: display text plus a string value and an int value. It
 * can be passed between Android components as either Parcelable or Serializable.
 */
package com.bradaTia.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 存储单选属性的数据文件
 */
public class Eye0823SingleSelectBean implements Serializable, Parcelable {

    private String mf0823text;
    private String mf0823stringValue;
    private int mf0823intValue;

	/**
	 * Reads in the same order that writeToParcel writes: the int, then the string value, then the
	 * text. Changing one order without the other mixes up the fields.
	 */
	protected Eye0823SingleSelectBean(Parcel in) {
		this.mf0823intValue = in.readInt();
		this.mf0823stringValue = in.readString();
		this.mf0823text = in.readString();
	}




	public Eye0823SingleSelectBean() {}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.mf0823intValue);
		dest.writeString(this.mf0823stringValue);
		dest.writeString(this.mf0823text);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no special contents such as file descriptors.
		return 0;
	}

	/**
	 * Android uses this to rebuild single beans, and arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<Eye0823SingleSelectBean> CREATOR = new Parcelable.Creator<Eye0823SingleSelectBean>() {
		@Override
		public Eye0823SingleSelectBean createFromParcel(Parcel source) {
			return new Eye0823SingleSelectBean(source);
		}

		@Override
		public Eye0823SingleSelectBean[] newArray(int size) {
			return new Eye0823SingleSelectBean[size];
		}
	};

	public int getmf0823intValue() {
        return mf0823intValue;
    }

    public String getmf0823stringValue() {
        return mf0823stringValue;
    }

    public String getmf0823text() {
        return mf0823text;
    }

    public void setmf0823intValue(int mf0823intValue) {
        this.mf0823intValue = mf0823intValue;
    }

    public void setmf0823stringValue(String mf0823stringValue) {
        this.mf0823stringValue = mf0823stringValue;
    }

    public void setmf0823text(String mf0823text) {
        this.mf0823text = mf0823text;
    }

}
