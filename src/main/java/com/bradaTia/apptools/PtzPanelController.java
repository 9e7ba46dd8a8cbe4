/*
 * Drives a PTZ menu held in a radio group under a live-view layout. Clicking a menu button opens a
 * popup of command buttons; clicking the same button again, or dismissing the popup, ends that
 * mode. The handlers share lastClickedId, the group's checked state and the layout's scroll flag.
 * The auto mode turns scrolling off, and ending a mode turns it back on. Commands reach the layout
 * through sendCurrentControl, and every command except center is followed a second later by a (0,
 * 0) call. Clicks are ignored unless the layout shows one view per page.
 */
package com.bradaTia.apptools;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bradaTia.database.Eye0823PlayLayout;
import com.xvappeye.android.R;

/**
 * 云台操作的UI界面，负责在云台操作菜单被点击时显示相应的操作界面。
 */
public class PtzPanelController implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PopupWindow.OnDismissListener{
	/**
	 * 云台功能按钮的组Id。
	 * 
	 */
	RadioGroup radioGroup;
	/**
	 * 当前正在显示的PopupWindow
	 */
	PopupWindow popupWindow;
	/**
	 * 最后一个被点击的云台操作按钮的Id。如果为0则表示没有按钮被点击；
	 * 如果不为0则表示有按钮被点击，如果是重复的点击，则直接清除恢复状态，而不用弹出PopupWindow。
	 */
	int lastClickedId = 0;
	
	/**
	 * Receives every command and anchors popup placement; its perPageCount gates onClick.
	 */
	Eye0823PlayLayout playLayout;
	/**云台功能Id合集*/
    RadioButton autoButton;
    RadioButton focalLengthButton;
    RadioButton apertureButton;
    RadioButton focusButton;
    RadioButton presetPointButton;
    RadioButton controlButton;
    Context context;
    /**
     * 构造云台控制面板操作类
     * @param context 因弹出Popup需Context对象
     * @param radioGroup 云台功能菜单容器，来自于layout
     * @param playLayout 监视界面
     */
	public PtzPanelController(Context context, RadioGroup radioGroup, Eye0823PlayLayout playLayout)
	{
		this.context = context;
		this.radioGroup = radioGroup;
		
		// Registered for checked changes, but onCheckedChanged does nothing; selection is reset
		// through clearSelection instead.
		this.radioGroup.setOnCheckedChangeListener(this);
		this.playLayout = playLayout;
		//初始化相关按钮并绑定监听器
        autoButton = (RadioButton) radioGroup.findViewById(R.id.xeyeid0823ptz_auto);
        focalLengthButton = (RadioButton) radioGroup.findViewById(R.id.xeyeid0823ptz_focal_length);
        apertureButton = (RadioButton) radioGroup.findViewById(R.id.xeyeid0823ptz_aperture);
        focusButton = (RadioButton) radioGroup.findViewById(R.id.xeyeid0823ptz_focus);
        presetPointButton = (RadioButton) radioGroup.findViewById(R.id.xeyeid0823ptz_preset_point);
        controlButton = (RadioButton) radioGroup.findViewById(R.id.xeyeid0823ptz_control);
        
        // Click listeners are used because a click on an already-checked radio button still
        // reaches onClick, which lets the same button close its mode.
        autoButton.setOnClickListener(this);
        focalLengthButton.setOnClickListener(this);
        apertureButton.setOnClickListener(this);
        presetPointButton.setOnClickListener(this);
        controlButton.setOnClickListener(this);
        focusButton.setOnClickListener(this);
	}
	/**
	 * 清除当前组中所有的选中状态
	 */
	public void clearSelection()
	{
		radioGroup.clearCheck();
	}
	//关闭当前显示的PopupWindow
	public void dismissPopup()
	{
		// Dismissing fires onDismiss, which clears the selection and resets lastClickedId.
		if(popupWindow != null && popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
	}
	//显示PopUp
	void showPopup(final View contentView)
	{
		// Only one popup is kept: any open one is closed before the field is replaced.
		dismissPopup();
		//弹出框宽度自适应内容，高度为时间条高度
		int popupGravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		// The popup is as tall as the playback time bar dimension and as wide as its content.
		int height = (int)context.getResources().getDimension(R.dimen.eyesize0823playback_timebar_height);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, height);
		//设置弹出框可以响应touch事件
		popupWindow.setFocusable(true);
		//弹出框外部click有效
		popupWindow.setOutsideTouchable(true);
		//默认不用指定背景则不会响应Back键
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] xy = new int[2];
		playLayout.getLocationOnScreen(xy);
		// With TOP gravity the y offset counts from the screen top, so the popup's bottom sits a
		// quarter of its height above the layout's bottom edge. For example, layout top 200,
		// layout height 600 and popup height 80 give y = 200 + 600 - 80 - 20 = 700, with the
		// bottom at 780.
		popupWindow.showAtLocation(playLayout, popupGravity, 0, xy[1] + playLayout.getHeight() - height - height / 4);
		//设置自己的dismis监听器以同步button状态
		popupWindow.setOnDismissListener(this);
	}
	@Override
	public void onClick(View v)
	{
		// PTZ is handled only in single-view mode (perPageCount 1); otherwise a click changes
		// nothing.
		if(playLayout != null && playLayout.perPageCount != 1)
			return;
		
		// A click on a different button opens its mode; a click on the button stored in
		// lastClickedId closes it.
		if(lastClickedId != v.getId())
		{
			lastClickedId = v.getId();
			View contentView = null;
			// One command listener serves every button of the popup inflated below.
			final PtzCommandListener cmdListener = new PtzCommandListener();
			switch (v.getId()) {
			case R.id.xeyeid0823ptz_auto:
				//禁止窗口滚动
				playLayout.setmf0823isCanScroll(false);
				break;
			case R.id.xeyeid0823ptz_focus:
				contentView = LayoutInflater.from(context).inflate(R.layout.lay_eye0823_ptz_pop_focus_frame, null);
				contentView.findViewById(R.id.xeyeid0823ptz_pop_focus_add).setOnClickListener(cmdListener);
				contentView.findViewById(R.id.xeyeid0823ptz_pop_focus_subtract).setOnClickListener(cmdListener);
				break;
			case R.id.xeyeid0823ptz_aperture:
				contentView = LayoutInflater.from(context).inflate(R.layout.lay_eye0823_ptz_pop_aperture_frame, null);
				contentView.findViewById(R.id.xeyeid0823ptz_pop_aperture_add).setOnClickListener(cmdListener);
				contentView.findViewById(R.id.xeyeid0823ptz_pop_aperture_subtract).setOnClickListener(cmdListener);
				break;
			case R.id.xeyeid0823ptz_control:
				contentView = LayoutInflater.from(context).inflate(R.layout.lay_eye0823_ptz_control, null);
				contentView.findViewById(R.id.xeyeid0823ptz_up).setOnClickListener(cmdListener);
				contentView.findViewById(R.id.xeyeid0823ptz_down).setOnClickListener(cmdListener);
				contentView.findViewById(R.id.xeyeid0823ptz_left).setOnClickListener(cmdListener);
				contentView.findViewById(R.id.xeyeid0823ptz_right).setOnClickListener(cmdListener);
				contentView.findViewById(R.id.xeyeid0823ptz_center).setOnClickListener(cmdListener);
				break;
			case R.id.xeyeid0823ptz_focal_length:
				contentView = LayoutInflater.from(context).inflate(R.layout.lay_eye0823_ptz_pop_focal_length_frame, null);
				contentView.findViewById(R.id.xeyeid0823ptz_pop_focal_length_add).setOnClickListener(cmdListener);
				contentView.findViewById(R.id.xeyeid0823ptz_pop_focal_length_subtract).setOnClickListener(cmdListener);
				break;
			default:
				break;
			}
			//点击的按钮有相应的PopupWindow菜单
			if(null != contentView)
			{
				// Buttons with no case, such as presetPointButton, leave contentView null:
				// lastClickedId is still recorded, but nothing is shown.
				showPopup(contentView);
			}
		}
		else
		{
			//重复的点击，恢复滚动并设置状态为没有按钮被选中。
			if(!playLayout.isCanScroll())
			{
				playLayout.setmf0823isCanScroll(true);
			}
			// Unchecking the group and zeroing lastClickedId lets the next click on any button,
			// this one included, open its mode again.
			clearSelection();
			lastClickedId = 0;
		}
	}
	@Override
	public void onDismiss() {
		// Runs when the popup closes by any path, such as an outside touch, Back or dismissPopup.
		// It resets the same state as a repeat click, so the radio button no longer shows as
		// checked.
		clearSelection();
		if(!playLayout.isCanScroll())
		{
			playLayout.setmf0823isCanScroll(true);
		}
		lastClickedId = 0;
	}
	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {}
	
	/**
	 * Maps popup button ids to sendCurrentControl calls, each with a command code and a second
	 * argument of 3.
	 */
	class PtzCommandListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			// Without the layout, nothing is sent and no follow-up is scheduled.
			if(playLayout == null)
				return;
			switch (v.getId()) {
			case R.id.xeyeid0823ptz_pop_focus_add:
				playLayout.sendCurrentControl(7, 3);
				break;
			case R.id.xeyeid0823ptz_pop_focus_subtract:
				playLayout.sendCurrentControl(8, 3);
				break;
			case R.id.xeyeid0823ptz_pop_aperture_add:
				playLayout.sendCurrentControl(13, 3);
				break;
			case R.id.xeyeid0823ptz_pop_aperture_subtract:
				playLayout.sendCurrentControl(14, 3);
				break;
			case R.id.xeyeid0823ptz_up:
				playLayout.sendCurrentControl(9, 3);
				break;
			case R.id.xeyeid0823ptz_down:
				playLayout.sendCurrentControl(10, 3);
				break;
			case R.id.xeyeid0823ptz_left:
				playLayout.sendCurrentControl(11, 3);
				break;
			case R.id.xeyeid0823ptz_right:
				playLayout.sendCurrentControl(12, 3);
				break;
			case R.id.xeyeid0823ptz_center:
				playLayout.sendCurrentControl(102, 3);
				// Center returns here, so no (0, 0) follow-up is scheduled for it.
				return;
			case R.id.xeyeid0823ptz_pop_focal_length_add:
				playLayout.sendCurrentControl(6, 3);
				break;
			case R.id.xeyeid0823ptz_pop_focal_length_subtract:
				playLayout.sendCurrentControl(5, 3);
				break;
			default:
				break;
			}
			
			// Every other id, unmatched ones included, schedules sendCurrentControl(0, 0) one
			// second later on a Handler bound to the calling thread's Looper. A new click does not
			// cancel an earlier pending call.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					playLayout.sendCurrentControl(0, 0);
				}
			}, 1000);
		}
	}
}
