/*
 * Parcelable model for one choice in a multiple-selection list: an index, a name, a value and a
 * selected flag. writeToParcel and the Parcel constructor write and read the four fields in one
 * fixed order, and the Creator fields let Android rebuild instances from a Parcel.
 */
package com.bradaTia.database;

import android.os.Parcel;
import android.os.Parcelable;

public class Eye0823MultipleSelectBean implements Parcelable {
	private int index;
	private boolean selected;
	private String name;
	
	private String value;

	public Eye0823MultipleSelectBean() {
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes index, name, value, then selected. The Parcel constructor reads them in the same
	 * order, so reordering or adding a field must be done in both places, or values will be read
	 * into the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(index);
		parcel.writeString(name);
		parcel.writeString(value);
		// Parcel has no boolean write here, so the flag is stored as a byte, 1 or 0.
		parcel.writeByte((byte) (selected ? 0x01 : 0x00));
		
	}
    
	/**
	 * Android looks up a field named CREATOR when unparceling, so the CREATOR field below refers
	 * to this one.
	 */
	public  static final android.os.Parcelable.Creator<Eye0823MultipleSelectBean> mf0823CREATOR = new Creator<Eye0823MultipleSelectBean>() {

		@Override
		public Eye0823MultipleSelectBean createFromParcel(Parcel source) {
			return new Eye0823MultipleSelectBean(source);
		}

		@Override
		public Eye0823MultipleSelectBean[] newArray(int size) {
			return new Eye0823MultipleSelectBean[size];
		}
	};

	public static final android.os.Parcelable.Creator<Eye0823MultipleSelectBean> CREATOR = mf0823CREATOR;
	
	/**
	 * Reads the fields in the order writeToParcel wrote them. Any non-zero byte is read back as
	 * selected.
	 */
	protected Eye0823MultipleSelectBean(Parcel parcel) {  
		index = parcel.readInt();
		name = parcel.readString();
		value = parcel.readString();
		selected=parcel.readByte() != 0x00;
    }  
}
