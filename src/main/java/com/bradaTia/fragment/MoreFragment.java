/*
 * Builds the "more" screen and caches its view. The screen is a list of rows that each open
 * another activity, plus a logout button and an optional drawer-menu button. onCreate captures the
 * host activity and the application before onCreateView runs initViews, which reads the
 * application's database to decide whether the account row is shown. setDrawerLayout must be
 * called before the view is first built, because initViews decides only once whether the menu
 * button is wired or hidden, and the cached view is reused afterwards. onClick dispatches every
 * row by view id, and logout finishes the activity from the reply handler of a websocket request.
 */
package com.bradaTia.fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.AboutEye0823Version;
import com.bradaTia.ApEye0823WifiSetting;
import com.bradaTia.Eye0823Account;
import com.bradaTia.Eye0823Application;
import com.bradaTia.Eye0823Help;
import com.bradaTia.Eye0823Statistics;
import com.bradaTia.Eye0823Themes;
import com.bradaTia.HelpEye0823About;
import com.bradaTia.ImageEye0823Resource;
import com.bradaTia.NativeEye0823Setting;
import com.bradaTia.UserEye0823Login;
import com.bradaTia.WifiEye0823Tool;
import com.bradaTia.database.AccountInfo;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

/**
 * One onClick serves every row, so a new row needs both a listener in initViews and a matching
 * case in the switch.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {
    private Button placeholderButton;
    private Button logoutButton;

    private Activity activity;
    private DrawerLayout drawerLayout;
    private View rootView;
    Handler handler = new Handler();
    /**
     * Kept as a field so the asynchronous reply handler created in onClick can dismiss the dialog
     * that the click showed.
     */
    ProgressDialog2 loadingDialog;
    public Eye0823Application application;

    private void initViews(LayoutInflater inflater, ViewGroup container) {
        // The false argument inflates without attaching, because onCreateView returns the view and
        // the fragment manager attaches it.
        rootView = inflater.inflate(R.layout.lay_eye0823_fragment_more, container, false);
        logoutButton = rootView.findViewById(R.id.morexeyeid0823logout);
        // Without a drawer, the menu button is removed from the layout with GONE instead of being
        // left on screen with no action.
        if (this.drawerLayout != null) {
            rootView.findViewById(R.id.xeyeid0823menu_btn).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.xeyeid0823menu_btn).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.rlxeyeid0823image).setOnClickListener(this);
        rootView.findViewById(R.id.rlxeyeid0823data_count).setOnClickListener(this);
        rootView.findViewById(R.id.rlxeyeid0823help_wifi_set).setOnClickListener(this);
        rootView.findViewById(R.id.rlxeyeid0823settings).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.aboutxeyeid0823)).setText(getString(R.string.eyechar0823abouttitle) + " " + getString(R.string.eyechar0823app_name));
        // A null database is treated like non-local mode, so the account row stays visible and the
        // settings row keeps its layout background.
        AccountInfo db = application.getDatabase();
        if (db != null && db.isLocalMode()) {
            rootView.findViewById(R.id.rlxeyeid0823account).setVisibility(View.GONE);
            View view = rootView.findViewById(R.id.rlxeyeid0823settings);
            view.setBackgroundResource(R.drawable.img_eyec0823_item3_selector);
        }
        rootView.findViewById(R.id.rlxeyeid0823account).setOnClickListener(this);
        rootView.findViewById(R.id.rlxeyeid0823update).setOnClickListener(this);
        rootView.findViewById(R.id.rlxeyeid0823wifi_settings).setOnClickListener(this);
        rootView.findViewById(R.id.rlxeyeid0823help_about).setOnClickListener(this);
        rootView.findViewById(R.id.rlxeyeid0823about).setOnClickListener(this);
        rootView.findViewById(R.id.rlxeyeid0823themes).setOnClickListener(this);
        rootView.findViewById(R.id.rlxeyeid0823share).setOnClickListener(this);

        logoutButton.setOnClickListener(this);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.activity = this.getActivity();
        // initViews reads this field, so it has to be set here, before onCreateView, and the cast
        // only succeeds if the app's Application class is Eye0823Application.
        application = (Eye0823Application) activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built once per fragment instance, and later calls to onCreateView hand
        // back the same tree with its state.
        if (rootView == null) {
            initViews(inflater, container);
        }
        // The view is cached, so detach it from any previous parent before reuse
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.morexeyeid0823logout:
                // The dialog is shown before the request goes out and is dismissed only inside the
                // reply handler.
                loadingDialog = new ProgressDialog2(activity);
                loadingDialog.setMessageResource(R.string.ac_eyechar0823loginout);
                loadingDialog.show();
                WebSocketManager socketManager = WebSocketManager.getInstance();
                // Play nodes are cleared and the media list is flagged for reload right away,
                // before any reply arrives.
                application.getPlayNodes().clear();
                MediaListFragment.needReload = true;
                // A Handler built without a Looper binds to the calling thread's looper, which is
                // the main thread here, so handleMessage runs on the UI thread. The message
                // content is never read, so any reply completes the logout.
                socketManager.sendRequest(1, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The callback uses the activity stored in onCreate, so it does not depend
                        // on the fragment still being attached when the reply arrives.
                        NotificationManager manager = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                        loadingDialog.dismiss();
                        // The preferences file is named after Eye0823Account's simple class name.
                        // commit() writes LOGIN_AUTO = 0 synchronously, so the value is stored
                        // before the login screen starts.
                        SharedPreferences pref = activity.getSharedPreferences(Eye0823Account.class.getSimpleName(), Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putInt("LOGIN_AUTO", 0);
                        edit.commit();
                        // The login activity is started first and then the host activity is
                        // finished, so the user lands on the login screen.
                        activity.startActivity(new Intent(activity, UserEye0823Login.class));
                        activity.finish();
                    }
                });

                break;
            case R.id.rlxeyeid0823update:
                startActivity(new Intent(activity, AboutEye0823Version.class));
                break;

            case R.id.rlxeyeid0823about:
                startActivity(new Intent(activity, Eye0823Help.class));
                break;

            case R.id.rlxeyeid0823settings:
                startActivity(new Intent(activity, NativeEye0823Setting.class));
                break;

            case R.id.rlxeyeid0823image:
                startActivity(new Intent(activity, ImageEye0823Resource.class));
                break;
            case R.id.rlxeyeid0823data_count:
                startActivity(new Intent(activity, Eye0823Statistics.class));
                break;
            case R.id.rlxeyeid0823wifi_settings:
                startActivity(new Intent(activity, WifiEye0823Tool.class));
                break;
            case R.id.rlxeyeid0823help_about:
                startActivity(new Intent(activity, HelpEye0823About.class));
                break;
            case R.id.rlxeyeid0823help_wifi_set:
                startActivity(new Intent(activity, ApEye0823WifiSetting.class));
                break;
            case R.id.rlxeyeid0823account:
                startActivity(new Intent(activity, Eye0823Account.class));
                break;

            case R.id.rlxeyeid0823themes:
                startActivity(new Intent(activity, Eye0823Themes.class));
                break;
            case R.id.rlxeyeid0823share:
                // The chooser has a null title and shares plain text that holds only the app name.
                startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.eyechar0823app_name)), null));
                break;
            case R.id.xeyeid0823menu_btn:
                if (this.drawerLayout != null) {
                    // START opens the drawer from the start edge for the current layout direction.
                    // Both branches return instead of breaking, which has the same effect because
                    // nothing follows the switch.
                    this.drawerLayout.openDrawer(GravityCompat.START);
                    return;
                }
                return;
            default:
                break;
        }
    }
}
