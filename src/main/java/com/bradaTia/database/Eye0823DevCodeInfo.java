/*
 * Holds per-channel encoding settings as two parallel groups of public fields, one with the M_
 * prefix and one with the S_ prefix. Each group has audio enable, video codec, rate control, bit
 * rate, frame rate, GOP, quality and resolution, plus an audio codec, bit rate and sample rate.
 * toString prints every field for logging.
 */
package com.bradaTia.database;

import java.io.Serializable;
import java.util.Arrays;

public class Eye0823DevCodeInfo  implements Serializable {


	public int Channel;               //Channel information
	public int Chan_Num;              //Number of channels
	/**
	 * Main-group settings. Each has an S_ field of the same name below, so a change to one group
	 * usually needs the matching change to the other and to toString.
	 */
	public boolean M_Audio_Enable;
	public int M_Video_CodecId;
	/**
	 * The array stays null until something assigns it. Arrays.toString in toString then prints
	 * "null" instead of throwing.
	 */
	public int M_Resolution_List[];
	public int M_Video_BitRateControl;
	public int M_Video_BitRate;
	public int M_Video_FrameRate;
	public int M_Video_GOP;
	public int M_Video_Quality;
	public int M_Video_Resolution;
	public int M_Audio_CodecId;
	public int M_Audio_BitRate;
	public int M_Audio_SampleRate;
	/**
	 * Second group. S_Video_Resolution is declared after the audio fields here, while
	 * M_Video_Resolution comes before them, and toString follows the declaration order.
	 */
	public boolean S_Audio_Enable;
	public int S_Video_CodecId;
	public int S_Resolution_List[];
	public int S_Video_BitRateControl;
	public int S_Video_BitRate;
	public int S_Video_FrameRate;
	public int S_Video_GOP;
	public int S_Video_Quality;
	public int S_Audio_CodecId;
	public int S_Audio_BitRate;
	public int S_Audio_SampleRate;
	public int S_Video_Resolution;
	/**
	 * A field added to the class is not printed unless it is also added to this string by hand.
	 */
	@Override
	public String toString() {
		return "DevCodeInfo [Channel=" + Channel + ", Chan_Num=" + Chan_Num
				+ ", M_Audio_Enable=" + M_Audio_Enable + ", M_Video_CodecId="
				+ M_Video_CodecId + ", M_Resolution_List="
				+ Arrays.toString(M_Resolution_List)
				+ ", M_Video_BitRateControl=" + M_Video_BitRateControl
				+ ", M_Video_BitRate=" + M_Video_BitRate
				+ ", M_Video_FrameRate=" + M_Video_FrameRate + ", M_Video_GOP="
				+ M_Video_GOP + ", M_Video_Quality=" + M_Video_Quality
				+ ", M_Video_Resolution=" + M_Video_Resolution
				+ ", M_Audio_CodecId=" + M_Audio_CodecId
				+ ", M_Audio_BitRate=" + M_Audio_BitRate
				+ ", M_Audio_SampleRate=" + M_Audio_SampleRate
				+ ", S_Audio_Enable=" + S_Audio_Enable + ", S_Video_CodecId="
				+ S_Video_CodecId + ", S_Resolution_List="
				+ Arrays.toString(S_Resolution_List)
				+ ", S_Video_BitRateControl=" + S_Video_BitRateControl
				+ ", S_Video_BitRate=" + S_Video_BitRate
				+ ", S_Video_FrameRate=" + S_Video_FrameRate + ", S_Video_GOP="
				+ S_Video_GOP + ", S_Video_Quality=" + S_Video_Quality
				+ ", S_Audio_CodecId=" + S_Audio_CodecId
				+ ", S_Audio_BitRate=" + S_Audio_BitRate
				+ ", S_Audio_SampleRate=" + S_Audio_SampleRate
				+ ", S_Video_Resolution=" + S_Video_Resolution + "]";
	}
	
}
