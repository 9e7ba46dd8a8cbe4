/*
 * Integer result codes from device login, connection and playback, with a lookup that turns a code
 * into a localized message from string resources. The codes fall into three bands: 0 to 15, 101 to
 * 110, and 111 to 129, and several values in each band are only reserved. getErrorMessage needs a
 * Context to read the strings. Every code without a case, including all reserved ones, yields the
 * login-again prompt.
 */
package com.bradaTia.database;

import android.content.Context;

import com.xvappeye.android.R;

public class ErrorCodes {
	/**
	 * Codes 111 to 116 extend the 101 to 110 band with access, camera and account states; 117 to
	 * 129 are only reserved.
	 */
	public static final int CODE_REJECT_ACCESS = 111;	//111 接入连接数已超出
	public static final int CODE_CAMERA_OFFLINE = 112;	//112  摄像机设备不在线
	public static final int CODE_ACCOUNT_LOGINED = 113;// 113   帐号已经在别处登录了
	public static final int CODE_ACCOUNT_NO_ACTIVE = 114;// 114  帐号尚未激活
	/**
	 * Shares its message with CODE_CONNECTING (104), because getErrorMessage maps both codes to
	 * the same string.
	 */
	public static final int CODE_CONNECTING_2  = 115;// 115 连接失败，当前设备正在做连接了
	public static final int CODE_ACCOUNT_DEBT_STOP = 116;// 116 帐号因拖欠费已停机
	
	public static final int CODE_RESERVED_117 = 117;// 117  预留
	public static final int CODE_RESERVED_118 = 118;// 118  预留
	public static final int CODE_RESERVED_119 = 119;// 119  预留
	public static final int CODE_RESERVED_120 = 120;// 120  预留
	public static final int CODE_RESERVED_121 = 121;// 121  预留
	public static final int CODE_RESERVED_122 = 122;// 122  预留
	public static final int CODE_RESERVED_123 = 123;// 123  预留
	public static final int CODE_RESERVED_124 = 124;// 124  预留
	public static final int CODE_RESERVED_125 = 125;// 125  预留
	public static final int CODE_RESERVED_126 = 126;// 126  预留
	public static final int CODE_RESERVED_127 = 127;// 127  预留
	public static final int CODE_RESERVED_128 = 128;// 128  预留
	public static final int CODE_RESERVED_129 = 129;// 129  预留
	
	
	
	
	public static final int CODE_LOGIN_OK = 0;	//0 登录成功
	public static final int CODE_RESERVED_1 = 1;	//1  预留
	public static final int CODE_CONNECT_FAIL = 2; // 2 连接失败，网络中断
	public static final int CODE_RESERVED_3 = 3; //3 预留
	public static final int CODE_ALLOC_RES_FAIL = 4; //4分配资源失败
	public static final int CODE_INNER_OP_FAIL = 5;//5  执行内部操作失败
	public static final int CODE_EXEC_ORDER_CALL_FAIL = 6; //6 执行服务请求错误
	public static final int CODE_EXEC_ORDER_RET_FAIL = 7; //7 执行服务返回错误
	public static final int CODE_FILE_NONENTITY = 8;//8  文件已经不存在
	
	/**
	 * Codes 9 to 15 are reserved and have no message of their own; getErrorMessage sends them to
	 * the fallback prompt.
	 */
	public static final int CODE_RESERVED_9 = 9;//9  预留
	public static final int CODE_RESERVED_10 = 10;//10  预留
	public static final int CODE_RESERVED_11 = 11;//11  预留
	public static final int CODE_RESERVED_12 = 12;//12  预留
	public static final int CODE_RESERVED_13 = 13;//13　预留
	public static final int CODE_RESERVED_14 = 14;//14　预留
	public static final int CODE_RESERVED_15 = 15;//15  预留
	
	/**
	 * Codes 101 to 110 cover user ID and password errors, connect state, playback state and an
	 * unsupported vendor.
	 */
	public static final int CODE_USERID_ERROR = 101;// 101 用户ID不存在
	public static final int CODE_USERPWD_ERROR = 102;// 用户密码错误.重新设置密码
	public static final int CODE_USER_PWD_ERROR = 103;// 用户ID或密码错误，重新输入密码
	public static final int CODE_CONNECTING = 104;// 当前设备正在连接中
	public static final int CODE_CONNECTED = 105;// 当前设备已经连接过了
	public static final int CODE_PLAY_FAIL = 106;// 开始文件/直播回放失败
	public static final int CODE_NO_CONNECT_CAMERA = 107;// 当前设备没连接到
	public static final int CODE_PLAYING = 108;// 当前通道正在回放视频
	public static final int CODE_NO_PLAY = 109;// 当前没有回放视频
	public static final int CODE_NONSUP_VENDOR = 110;	//110 不支持的设备厂商
	 
	//获取错误原因内容，未知错误码返回重新登录提示
	public static String getErrorMessage(int errorCode,Context context)
	{
		// The starting value is the fallback prompt. The default branch sets the same string
		// again, so an unmatched code returns it either way.
		String sTemp = context.getString(R.string.note_eyechar0823login_again);
		// Each listed code picks its own resource string. A new code needs its own case here, or
		// it shows the fallback prompt.
		switch(errorCode)
		{
			// Example: 0 returns the LOGIN_OK string, 113 returns the ACCOUNT_LOGINED string, and
			// 120 falls through to default.
			case CODE_LOGIN_OK:	sTemp = context.getString(R.string.eyechar0823LOGIN_OK); break;
			case CODE_USERID_ERROR:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_USERID_ERROR); break;
			case CODE_CONNECT_FAIL:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_CONNECT_FAIL); break;
			case CODE_USERPWD_ERROR:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_USERPWD_ERROR); break;
			case CODE_USER_PWD_ERROR:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_USER_PWD_ERROR); break;
			case CODE_ALLOC_RES_FAIL:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_ALLOC_RES_FAIL); break;
			case CODE_INNER_OP_FAIL:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_INNER_OP_FAIL); break;
			case CODE_CONNECTING:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_CONNECTING); break;
			case CODE_CONNECTED:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_CONNECTED); break;
			case CODE_PLAY_FAIL:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_PLAY_FAIL); break;
			case CODE_NO_CONNECT_CAMERA:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_NO_CONNECT_CAMERA); break;
			case CODE_PLAYING:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_PLAYING); break;
			case CODE_NO_PLAY:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_NO_PLAY); break;
			case CODE_EXEC_ORDER_CALL_FAIL:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_EXEC_ORDER_CALL_FAIL); break;
			case CODE_EXEC_ORDER_RET_FAIL:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_EXEC_ORDER_RET_FAIL); break;
			case CODE_FILE_NONENTITY:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_FILE_NONENTITY); break;
			case CODE_NONSUP_VENDOR:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_NONSUP_VENDOR); break;
			case CODE_REJECT_ACCESS:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_REJECT_ACCESS); break;
			case CODE_CAMERA_OFFLINE:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_CAMERA_OFFLINE); break;
			case CODE_ACCOUNT_LOGINED:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_ACCOUNT_LOGINED); break;
			case CODE_ACCOUNT_NO_ACTIVE:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_ACCOUNT_NO_ACTIVE); break;
			// Code 115 reuses the CONNECTING message of code 104.
			case CODE_CONNECTING_2:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_CONNECTING); break;
			case CODE_ACCOUNT_DEBT_STOP:	sTemp = context.getString(R.string.eyechar0823NPC_D_MPI_MON_ERROR_ACCOUNT_DEBT_STOP); break;
			default:	
			sTemp = context.getString(R.string.note_eyechar0823login_again); 
			break;
		}
		return sTemp;
	}

}
