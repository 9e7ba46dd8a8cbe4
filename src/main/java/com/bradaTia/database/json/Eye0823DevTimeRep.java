/*
 * Holds a device time reply: operation, request type and result integers and a Value with an
 * update cycle, a list of time servers, a time stamp, a time type and a time zone. Each server
 * entry is Parcelable, so it can be placed in an Android Parcel and rebuilt through its CREATOR.
 */
package com.bradaTia.database.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Eye0823DevTimeRep {

    private int Operation;
    private int Request_Type;
    private int Result;
    private ValueBean Value;

    public int getOperation() {
        return Operation;
    }

    public int getRequest_Type() {
        return Request_Type;
    }

    public int getResult() {
        return Result;
    }

    public ValueBean getValue() {
        return Value;
    }

    public void setOperation(int Operation) {
        this.Operation = Operation;
    }

    public void setRequest_Type(int Request_Type) {
        this.Request_Type = Request_Type;
    }

    public void setResult(int Result) {
        this.Result = Result;
    }

    public void setValue(ValueBean Value) {
        this.Value = Value;
    }

    /**
     * Prints the header ints and Value through Value's own toString.
     */
    @Override
	public String toString() {
		return "DevTimeRep{" +
				"Operation=" + Operation +
				", Request_Type=" + Request_Type +
				", Result=" + Result +
				", Value=" + Value +
				'}';
	}

	public static class ValueBean {
        private int srv_UpdateCycle;
        /**
         * Null until set; each entry is one server address and port.
         */
        private List<SrvListBean> srv_list;
        private String time_stamp;
        private int time_type;
        private String time_zone;

        public int getSrv_UpdateCycle() {
            return srv_UpdateCycle;
        }

        public List<SrvListBean> getSrv_list() {
            return srv_list;
        }

        public String getTime_stamp() {
            return time_stamp;
        }

        public int getTime_type() {
            return time_type;
        }

        public String getTime_zone() {
            return time_zone;
        }

        public void setSrv_UpdateCycle(int srv_UpdateCycle) {
            this.srv_UpdateCycle = srv_UpdateCycle;
        }

        public void setSrv_list(List<SrvListBean> srv_list) {
            this.srv_list = srv_list;
        }

        public void setTime_stamp(String time_stamp) {
            this.time_stamp = time_stamp;
        }

        public void setTime_type(int time_type) {
            this.time_type = time_type;
        }

        public void setTime_zone(String time_zone) {
            this.time_zone = time_zone;
        }

		/**
		 * Each server entry implements Parcelable, so a single entry can be passed inside a
		 * Parcel.
		 */
		public static class SrvListBean implements Parcelable {
			private String srv_addr;
			private int srv_port;

			/**
			 * Used when the object is built from setters rather than from a Parcel.
			 */
			public SrvListBean() {

			}

			public String getSrv_addr() {
				return srv_addr;
			}

			public int getSrv_port() {
				return srv_port;
			}

			public void setSrv_addr(String srv_addr) {
				this.srv_addr = srv_addr;
			}

			public void setSrv_port(int srv_port) {
				this.srv_port = srv_port;
			}

			@Override
			public int describeContents() {
				// Returns 0 because the entry writes only a string and an int, with no file
				// descriptors.
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				// The string must be written before the int, because the Parcel constructor reads
				// in that same order; swapping either side breaks every read.
				dest.writeString(this.srv_addr);
				dest.writeInt(this.srv_port);
			}

			/**
			 * Reads srv_addr and then srv_port, matching the write order above.
			 */
			protected SrvListBean(Parcel in) {
				this.srv_addr = in.readString();
				this.srv_port = in.readInt();
			}

			/**
			 * Android rebuilds entries through this static field, which must be public, static and
			 * named CREATOR.
			 */
			public static final Parcelable.Creator<SrvListBean> CREATOR = new Parcelable.Creator<SrvListBean>() {
				@Override
				public SrvListBean createFromParcel(Parcel source) {
					return new SrvListBean(source);
				}

				@Override
				public SrvListBean[] newArray(int size) {
					// Returns an array of the given size whose slots are all null.
					return new SrvListBean[size];
				}
			};
		}
	}
}
