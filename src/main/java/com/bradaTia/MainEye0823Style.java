/*
 * Hosts the main tabbed screen: a ViewPager of fragments driven by a row of radio-button tabs,
 * with the alarm page and its tab left out when the account database is missing or in local mode.
 * onCreate builds the tabs and then the fragment list, registers a broadcast receiver, and only
 * then attaches the pager. Tab clicks and page swipes both write the static currentPage. The
 * handler reads currentPage when a broadcast or onResume asks it to refresh the device list. Back
 * must be pressed twice within two seconds to close the screen.
 */
package com.bradaTia;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.camera.device.DeviceClient;
import com.bradaTia.dataadapter.FragmentTabAdapter;
import com.bradaTia.database.AccountInfo;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.fragment.MoreFragment;
import com.bradaTia.fragment.RecordSearchFragment;
import com.bradaTia.fragment.DeviceListFragment;
import com.xvappeye.android.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

@SuppressLint("InflateParams")//在inflate方法中没有指定父布局
public class MainEye0823Style extends FragmentActivity  implements ViewPager.OnPageChangeListener, View.OnTouchListener {

	protected static final int MSG_ACTIVITY_INIT = 0;
	private static final String homeClassName =  Eye0823Home.class.getName();
	/**
	 * Tab ids in display order; tab i is paired with fragment i, so this order must match the
	 * order in which initFragments adds pages.
	 */
	private int[] tabIds = {
			R.id.xeyeid0823title_style2,
			R.id.xeyeid0823title_style3,
			R.id.xeyeid0823title_style4,
			R.id.xeyeid0823title_style5
	};
	private Eye0823Application application;

	public ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private PagerAdapter pagerAdapter;
	private ArrayList<RadioButton> tabButtons = new ArrayList<>();
	private UpdateReceiver updateReceiver;
	public boolean exitPending = false;
	private ViewPager viewPager;
	/**
	 * Set to the live activity in onCreate and cleared in onDestroy.
	 */
	public static Context instance;
	public static int currentPage = 0;


	/** 初始化界面 */
	private void initTabs() {
		// Reads the same database flag as initFragments; both must decide alike or tab and page
		// indices drift apart.
		AccountInfo database = application.getDatabase();

		for(int i =0; i< tabIds.length ;i++){
			tabButtons.add((RadioButton)findViewById(tabIds[i]));
			tabButtons.get(i).setOnClickListener(new TabClickListener(i));
		}

		// In local mode, or without a database, the third tab button is hidden and dropped from
		// tabButtons, so the remaining buttons line up with the shorter fragment list built in
		// initFragments, where the alarm page is left out.
		if(((database == null)||(database.isLocalMode()))&&(tabButtons.size() > 2)){
			tabButtons.get(2).setVisibility(View.GONE);
			tabButtons.remove(2);
		}
	}

	/**
	 * Time of the first back press in milliseconds, or 0 when no exit is pending.
	 */
	long lastBackTime = 0, previousBackTime = 0;

	private void initFragments(){
		// The device list must stay at index 0, because the refresh handler casts fragments.get(0)
		// to DeviceListFragment.
		DeviceListFragment fragment0 = new DeviceListFragment();
		fragments.add(fragment0);
		fragments.add(new RecordSearchFragment());
		AlarmEventFragment fragment1 = new AlarmEventFragment();

		AccountInfo database = application.getDatabase();
		// The alarm fragment is added only when a database exists and is not in local mode;
		// otherwise the pager holds three pages (codes, record search, more) instead of four.
		if((database != null)&&(!database.isLocalMode())){
			fragments.add(fragment1);
		}
		MoreFragment fragment4 = new MoreFragment();
		fragments.add(fragment4);
	}
    
	/** 初始化导航fragment页面 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.xeyeid0823pager);
		// The adapter receives the list filled by initFragments, so onCreate must call that first.
		pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnTouchListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 滑动页面结束
	 * @param position 结束后显示的界面索引
	 */
	@Override
	public void onPageSelected(int position) {
		// Relies on tabButtons matching fragments by index; in local mode, page 2 checks the third
		// remaining button, which is the one for the more page.
		tabButtons.get(position).setChecked(true);
		currentPage = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void selectPage(int position) {
		viewPager.setCurrentItem(position);
		currentPage = position;
	}

	private class TabClickListener implements View.OnClickListener {
		private int position;

		public TabClickListener(int i) {
			position = i;
		}

		@Override
		public void onClick(View v) {
			selectPage(position);
		}
	}



	public class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Posts to the handler rather than refreshing here, so the refresh goes through the
			// empty-list and current-page checks in handleMessage.
			handler.sendEmptyMessage(MSG_ACTIVITY_INIT);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_eye0823_lmain_style);

		application = (Eye0823Application) this.getApplicationContext();
		instance = this;

		Eye0823Themes.activeActivity = this;

		initTabs();

		initFragments();

		updateReceiver = new UpdateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.MY_RECEIVER");
		// Each broadcast with this action triggers the same refresh as onResume; it is
		// unregistered in onDestroy.
		registerReceiver(updateReceiver, filter);
		
		try {
			Class<?> _t = WindowManager.LayoutParams.class;
			// The flag is looked up by reflection; if the platform lacks this constant,
			// NoSuchFieldException is swallowed and the window flags stay unchanged.
			Field _f = _t.getField("FLAG_NEEDS_MENU_KEY");
			// 获取值
			int _v = _f.getInt(null);
			getWindow().addFlags(_v);
		} catch (NoSuchFieldException e) {
			// flag not available, ignored
		} catch (IllegalAccessException e) {
			// flag not accessible, ignored
		}

		initViewPager();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, R.id.canvas_state_idxeyeid0823, 0,
				getString(R.string.eyechar0823left));
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		// A newer instance may already have replaced the static reference, so it is cleared only
		// while it still points to this one.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// First press records the time, shows the exit hint and schedules a reset to 0 after
			// 2000 ms. For example, presses at t=0 and t=1500 ms close the screen, while a press
			// at t=2500 ms finds the time already reset and only shows the hint again.
			if (lastBackTime == 0) {
				lastBackTime = System.currentTimeMillis();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						lastBackTime = 0;
					}
				}, 2000);
				ToastHelper.show(MainEye0823Style.this, R.string.confirm_eyechar0823exit);
				return true;
			} else {
				// 第二次按下返回键
				if (System.currentTimeMillis() - lastBackTime > 2000) {
					lastBackTime = 0;
					return true;
				}
				lastBackTime = 0;
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==MSG_ACTIVITY_INIT){
				if (fragments == null || fragments.size() == 0)
					return;
				// Only the device list page refreshes.
				if (currentPage == 0) {
					((DeviceListFragment) fragments.get(currentPage)).refresh();
				}
			}
		}

	};


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.canvas_state_idxeyeid0823) {
			// Player shutdown runs on a worker thread while finish() is called at once, so the
			// screen closes without waiting for it.
			new Thread() {
				@Override
				public void run() {
					DeviceClient player = application.getPlayer();
					application.getPlayNodes().clear();

					player.getStateWithId();
					player.waitAndCloseClient();
					application.releasePlayer();
				}
			}.start();
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		handler.sendEmptyMessage(MSG_ACTIVITY_INIT);
		super.onResume();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction())
	    {  
	    case MotionEvent.ACTION_MOVE:  
	    	// While a finger moves, parents are asked not to intercept, so the pager keeps the
	    	// gesture; lifting or cancelling lets them intercept again.
	    	viewPager.requestDisallowInterceptTouchEvent(true);
	        break;     
	    case MotionEvent.ACTION_CANCEL:  
	    case MotionEvent.ACTION_UP:  
	    	viewPager.requestDisallowInterceptTouchEvent(false);
	        break;  
	    default:  
	        break;  
	    }
		// Returning false leaves the event to the pager, so pages can be swiped.
		return false;
	}

}
