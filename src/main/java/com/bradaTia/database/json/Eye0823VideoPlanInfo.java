/*
 * Models a nested request/response record of Operation, Request_Type, Result and Value, where
 * Value holds a channel number, one plan and a list of per-stream entries. The outer class is a
 * plain getter/setter holder, while ValueBean and every class nested in it implement Parcelable so
 * the Value tree can travel through an Android Parcel. Each Parcelable writes its fields in
 * writeToParcel and reads them back in its protected Parcel constructor, reached through its
 * static CREATOR. The two sequences must list the same fields in the same order. The tree runs
 * from ValueBean to PlanBean to WeekSectBean to ScheduleBean, with a SwtichBean list beside the
 * plan, so writing one ValueBean writes the whole tree.
 */
package com.bradaTia.database.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Not Parcelable itself; only its Value subtree can be written to a Parcel.
 */
public class Eye0823VideoPlanInfo  {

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
     * Root of the parcelable tree: a channel number, at most one PlanBean and a list of SwtichBean
     * entries.
     */
    public static class ValueBean implements Parcelable {


        /**
         * Android looks this static field up by name to rebuild instances. createFromParcel
         * delegates to the Parcel constructor, and newArray only allocates an empty array of the
         * requested size.
         */
        public static final Parcelable.Creator<ValueBean> CREATOR = new Parcelable.Creator<ValueBean>() {
            @Override
            public ValueBean createFromParcel(Parcel source) {
                return new ValueBean(source);
            }

            @Override
            public ValueBean[] newArray(int size) {
                return new ValueBean[size];
            }
        };

        /**
         * channel defaults to 0, and plan and swtich stay null until they are set or read from a
         * Parcel.
         */
        private int channel;
        private PlanBean plan;
        private List<SwtichBean> swtich;

        /**
         * Reads in exactly the order writeToParcel writes: int, parcelable, typed list. Swapping
         * any two calls shifts the read position, so later values come from the wrong bytes.
         */
        protected ValueBean(Parcel in) {
            channel = in.readInt();
            // The class loader lets readParcelable resolve the class name stored by
            // writeParcelable. A plan written as null is read back as null.
            plan = in.readParcelable(PlanBean.class.getClassLoader());
            // A list written as null by writeTypedList comes back as null, not as an empty list,
            // so callers of getSwtich must check for null.
            swtich = in.createTypedArrayList(SwtichBean.CREATOR);
        }

        public int getChannel() {
            return channel;
        }

        public PlanBean getPlan() {
            return plan;
        }

        public List<SwtichBean> getSwtich() {
            return swtich;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public void setPlan(PlanBean plan) {
            this.plan = plan;
        }

        public void setSwtich(List<SwtichBean> swtich) {
            this.swtich = swtich;
        }

        /**
         * Zero means no file descriptors are embedded in the flattened object.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.channel);
            // The same flags are handed down, so the nested plan is written in the same context as
            // its parent.
            dest.writeParcelable(this.plan, flags);
            dest.writeTypedList(this.swtich);
        }

        /**
         * No-argument constructor for building an instance through the setters; the plan and list
         * start as null.
         */
        public ValueBean() {
        }

        /**
         * Holds four integer settings and a list of WeekSectBean entries, each of which carries
         * its own schedule list.
         */
        public static class PlanBean implements Parcelable{


            public static final Creator<PlanBean> CREATOR = new Creator<PlanBean>() {
                @Override
                public PlanBean createFromParcel(Parcel source) {
                    return new PlanBean(source);
                }

                @Override
                public PlanBean[] newArray(int size) {
                    return new PlanBean[size];
                }
            };

            private int packet_type;
            private int packet_time;
            private int packet_length;
            private int pre_record;
            private List<WeekSectBean> week_sect;

            public int getPacket_length() {
                return packet_length;
            }

            public int getPacket_time() {
                return packet_time;
            }

            public int getPacket_type() {
                return packet_type;
            }

            public int getPre_record() {
                return pre_record;
            }

            public List<WeekSectBean> getWeek_sect() {
                return week_sect;
            }

            public void setPacket_length(int packet_length) {
                this.packet_length = packet_length;
            }

            public void setPacket_time(int packet_time) {
                this.packet_time = packet_time;
            }

            public void setPacket_type(int packet_type) {
                this.packet_type = packet_type;
            }

            public void setPre_record(int pre_record) {
                this.pre_record = pre_record;
            }

            public void setWeek_sect(List<WeekSectBean> week_sect) {
                this.week_sect = week_sect;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order is packet_type, packet_time, packet_length, pre_record, then
                // week_sect, and the Parcel constructor below must mirror it exactly.
                dest.writeInt(this.packet_type);
                dest.writeInt(this.packet_time);
                dest.writeInt(this.packet_length);
                dest.writeInt(this.pre_record);
                dest.writeTypedList(this.week_sect);
            }

            public PlanBean() {
            }

            protected PlanBean(Parcel in) {
                this.packet_type = in.readInt();
                this.packet_time = in.readInt();
                this.packet_length = in.readInt();
                this.pre_record = in.readInt();
                this.week_sect = in.createTypedArrayList(WeekSectBean.CREATOR);
            }

            /**
             * Pairs an integer week value with a list of ScheduleBean ranges.
             */
            public static class WeekSectBean implements Parcelable{


                public static final Parcelable.Creator<WeekSectBean> CREATOR = new Parcelable.Creator<WeekSectBean>() {
                    @Override
                    public WeekSectBean createFromParcel(Parcel source) {
                        return new WeekSectBean(source);
                    }

                    @Override
                    public WeekSectBean[] newArray(int size) {
                        return new WeekSectBean[size];
                    }
                };

                private int week;
                private List<ScheduleBean> schedule;

                /**
                 * Reads week and then the schedule list, the same order writeToParcel uses.
                 */
                protected WeekSectBean(Parcel in) {
                    this.week = in.readInt();
                    this.schedule = in.createTypedArrayList(ScheduleBean.CREATOR);
                }

                public List<ScheduleBean> getSchedule() {
                    return schedule;
                }

                public int getWeek() {
                    return week;
                }

                public void setSchedule(List<ScheduleBean> schedule) {
                    this.schedule = schedule;
                }

                public void setWeek(int week) {
                    this.week = week;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.week);
                    dest.writeTypedList(this.schedule);
                }

                public WeekSectBean() {
                }

                /**
                 * Leaf of the tree: six integers, flattened with no nested objects.
                 */
                public static class ScheduleBean implements Parcelable{


                    public static final Parcelable.Creator<ScheduleBean> CREATOR = new Parcelable.Creator<ScheduleBean>() {
                        @Override
                        public ScheduleBean createFromParcel(Parcel source) {
                            return new ScheduleBean(source);
                        }

                        @Override
                        public ScheduleBean[] newArray(int size) {
                            return new ScheduleBean[size];
                        }
                    };

                    /**
                     * Written and read in declaration order: the four ena_ values first, then
                     * start_time and end_time.
                     */
                    private int ena_general;
                    private int ena_motion;
                    private int ena_inputalarm;
                    private int ena_analyalarm;
                    private int start_time;
                    private int end_time;

                    public int getEna_analyalarm() {
                        return ena_analyalarm;
                    }

                    public int getEna_general() {
                        return ena_general;
                    }

                    public int getEna_inputalarm() {
                        return ena_inputalarm;
                    }

                    public int getEna_motion() {
                        return ena_motion;
                    }

                    public int getEnd_time() {
                        return end_time;
                    }

                    public int getStart_time() {
                        return start_time;
                    }

                    public void setEna_analyalarm(int ena_analyalarm) {
                        this.ena_analyalarm = ena_analyalarm;
                    }

                    public void setEna_general(int ena_general) {
                        this.ena_general = ena_general;
                    }

                    public void setEna_inputalarm(int ena_inputalarm) {
                        this.ena_inputalarm = ena_inputalarm;
                    }

                    public void setEna_motion(int ena_motion) {
                        this.ena_motion = ena_motion;
                    }

                    public void setEnd_time(int end_time) {
                        this.end_time = end_time;
                    }

                    public void setStart_time(int start_time) {
                        this.start_time = start_time;
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {
                        dest.writeInt(this.ena_general);
                        dest.writeInt(this.ena_motion);
                        dest.writeInt(this.ena_inputalarm);
                        dest.writeInt(this.ena_analyalarm);
                        dest.writeInt(this.start_time);
                        dest.writeInt(this.end_time);
                    }

                    public ScheduleBean() {
                    }

                    /**
                     * Mirrors writeToParcel field for field, so a new field must be added at the
                     * same position in both methods.
                     */
                    protected ScheduleBean(Parcel in) {
                        this.ena_general = in.readInt();
                        this.ena_motion = in.readInt();
                        this.ena_inputalarm = in.readInt();
                        this.ena_analyalarm = in.readInt();
                        this.start_time = in.readInt();
                        this.end_time = in.readInt();
                    }
                }
            }
        }

        /**
         * Pairs an integer stream with an integer record_state and is stored in ValueBean's list.
         */
        public static class SwtichBean implements Parcelable{


            public static final Parcelable.Creator<SwtichBean> CREATOR = new Parcelable.Creator<SwtichBean>() {
                @Override
                public SwtichBean createFromParcel(Parcel source) {
                    return new SwtichBean(source);
                }

                @Override
                public SwtichBean[] newArray(int size) {
                    return new SwtichBean[size];
                }
            };

            private int stream;
            private int record_state;

            public int getRecord_state() {
                return record_state;
            }

            public int getStream() {
                return stream;
            }

            public void setRecord_state(int record_state) {
                this.record_state = record_state;
            }

            public void setStream(int stream) {
                this.stream = stream;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.stream);
                dest.writeInt(this.record_state);
            }

            public SwtichBean() {
            }

            /**
             * Reads stream before record_state, matching writeToParcel.
             */
            protected SwtichBean(Parcel in) {
                this.stream = in.readInt();
                this.record_state = in.readInt();
            }
        }

    }
}
