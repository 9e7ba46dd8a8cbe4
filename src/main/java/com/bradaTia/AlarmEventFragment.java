package com.bradaTia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bradaTia.apptools.AlarmCountLoader;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.fragment.AlarmListFragment;
import com.bradaTia.fragment.SystemEventFragment;
import com.xvappeye.android.R;

/**
 * Shows alarm events and system events in two tabs, with unread counts on each tab.
 */
public class AlarmEventFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public final static int TYPE_ALARM=2;
	public final static int TYPE_SYSTEM=3;


    private ProgressDialog progressDialog;
	Eye0823Application app;
    private FragmentActivity hostActivity;
	AlarmListFragment alarmFragment;
	SystemEventFragment systemFragment;
    private View rootView;
    private DrawerLayout drawerLayout;
	TextView titleView;
	CheckBox alarmCheck,systemCheck;
	TextView alarmCountView,systemCountView;

	/**
	 * Tab and list state; rootView is inflated once and reused across view recreations.
	 */
	boolean pending;
	Eye0823PlayNode playNode;




	/**
	 * The menu button works only when a drawer was set before the view was created; otherwise it
	 * is hidden.
	 */
	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView =  inflater.inflate(R.layout.lay_eye0823_lalert_event, container, false);

        rootView.findViewById(R.id.menuxeyeid0823btn1).setOnClickListener(this);
        if(drawerLayout!=null)
        {
            rootView.findViewById(R.id.xeyeid0823menu_btn).setOnClickListener(this);
        }else
        {
            rootView.findViewById(R.id.xeyeid0823menu_btn).setVisibility(View.GONE);
        }

        titleView=(TextView)  rootView.findViewById(R.id.titlexeyeid0823name);
        alarmCountView=(TextView)  rootView.findViewById(R.id.tvxeyeid0823alarm);
        systemCountView=(TextView)  rootView.findViewById(R.id.tvxeyeid0823system);

        alarmCheck=(CheckBox)rootView.findViewById(R.id.rbxeyeid0823alarm);
		systemCheck=(CheckBox)rootView.findViewById(R.id.rbxeyeid0823system);

		alarmFragment=new AlarmListFragment();
		systemFragment=new SystemEventFragment();

		// The alarm tab is shown first, so currentFragment is never null once the view exists.
		switchFragment(alarmFragment);
    }


	Fragment currentFragment;
    /**
     * Uses replace semantics on the content container and records the target so tab clicks can
     * tell which list is showing.
     */
    public void switchFragment(Fragment to) {
	    currentFragment=to;
        FragmentTransaction transaction = hostActivity.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentxeyeid0823content, to);
        transaction.commit();
    }



    /**
     * hostActivity and app are set here, before onCreateView, which uses hostActivity for the
     * fragment manager and the loader.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        hostActivity = getActivity();
		app=(Eye0823Application)hostActivity.getApplication();

		super.onCreate(savedInstanceState);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuxeyeid0823btn1:
		        if(currentFragment.equals(alarmFragment))
		        {
			        alarmFragment.confirmDelete("");
		        }

                break;

			case R.id.xeyeid0823menu_btn:
				if(drawerLayout!=null)
			    drawerLayout.openDrawer(Gravity.START);
		    break;

            default:
                break;
        }

    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        // The count loader and views are set up only on the first creation; later calls reuse
        // rootView.
        if (null == rootView) {
	        initViews(inflater, container);
	        new AlarmCountLoader(hostActivity,new CountCallback() {
				@Override
				public void onCountsChanged(int system, int alarm) {

					// Check listeners are attached only once counts arrive, so tab taps before the
					// first load do nothing.
					alarmCheck.setOnCheckedChangeListener(AlarmEventFragment.this);
					systemCheck.setOnCheckedChangeListener(AlarmEventFragment.this);

					// A zero count hides the badge instead of showing "0".
					if(system==0)
					{
						systemCountView.setVisibility(View.GONE);
					}else{
						systemCountView.setVisibility(View.VISIBLE);
						systemCountView.setText(String.valueOf(system));
					}
					if(alarm==0)
					{
						alarmCountView.setVisibility(View.GONE);
					}else{
						alarmCountView.setVisibility(View.VISIBLE);
						alarmCountView.setText(String.valueOf(alarm));
					}

					alarmFragment.refreshAdapter();
				}
			}, new AlarmCountLoader.RefreshCallback() {
				@Override
				public void onImagesLoaded() {

					alarmFragment.refreshAdapter();
				}
			}).queryAlarms();

        }

		alarmFragment.refreshAdapter();

		// A reused rootView may still be attached to the old container, and adding a view that has
		// a parent throws, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

	/**
	 * Only the checked side acts; unchecking is ignored, so each switch unchecks the other box to
	 * keep a single tab selected.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView.getId()==R.id.rbxeyeid0823alarm)
		{


			if (isChecked){
				titleView.setText(getString(R.string.event_eyechar0823alarm));
				// Tapping the tab already shown re-checks it, so the box cannot be cleared by a
				// second tap.
				if(currentFragment.equals(alarmFragment))
				{
					alarmCheck.setChecked(true);
				}
				else {
					// Opening a tab clears its unread badge, and the menu button is shown only on
					// the alarm tab.
					alarmCountView.setVisibility(View.GONE);
					rootView.findViewById(R.id.menuxeyeid0823btn1).setVisibility(View.VISIBLE);

					alarmCountView.setText(String.valueOf(0));
					switchFragment(alarmFragment);

					systemCheck.setChecked(false);

				}
			}
		}else
		{
			if (isChecked){
				titleView.setText(getString(R.string.event_eyechar0823system));
				if(currentFragment.equals(systemFragment))
				{
					systemCheck.setChecked(true);
				}
				else {

					rootView.findViewById(R.id.menuxeyeid0823btn1).setVisibility(View.GONE);

					systemCountView.setVisibility(View.GONE);
					systemCountView.setText(String.valueOf(0));
					switchFragment(systemFragment);
					alarmCheck.setChecked(false);

				}
			}
		}
	}

	/**
	 * Any message closes progressDialog; msg.what is ignored, and the dialog must exist before a
	 * message is sent.
	 */
	public Handler dismissHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            progressDialog.dismiss();
        }
    };
	public interface CountCallback{
    	public void onCountsChanged(int system,int alarm);
	}

}
