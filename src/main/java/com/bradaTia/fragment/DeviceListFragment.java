/*
 * Shows the device tree one level at a time, keyed by folderId. A resume or a pull down asks the
 * server for the device list. listHandler turns each reply into nodes, keeps which DVRs were open,
 * stores the nodes, redraws through refreshData and then asks for online states. stateHandler
 * writes those states into the same nodes and redraws. refreshData only reads allNodes (or the
 * app's list before the first reply) and folderId, so every click or reply ends by calling it.
 */
package com.bradaTia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Player.web.response.DevItemInfo;
import com.Player.web.response.DevState;
import com.Player.web.response.ResponseDevList;
import com.Player.web.response.ResponseDevState;
import com.Player.web.websocket.WebSocketManager;
import com.bradaTia.AddEye0823Device;
import com.bradaTia.AddEye0823Dir;
import com.bradaTia.Eye0823Application;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.dataadapter.DeviceListAdapter;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.PlayNodeListener;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.newui.component.Eye0823SimpleSwipeRefreshLayout;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The device list: folders, DVRs (a tap opens or closes their channels) and cameras (a tap plays
 * them through the listener), each shown online or offline as the server says. The list is
 * reloaded from the server on every resume and by a pull down; screens started from here report
 * back under REQUEST_MODIFY_DEVICE.
 */
public class DeviceListFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	public static final int REQUEST_MODIFY = 101;
	/**
	 * Both the add-device and the add-folder screens are started under this code, with the open
	 * folder id (null at the top level) as their parentId extra.
	 */
	public static final int REQUEST_MODIFY_DEVICE = 102;

	private View rootView;
	private Activity activity;
	private DrawerLayout drawerLayout;
	/**
	 * The listener may be set before or after the views exist: setPlayNodeListener passes it to a
	 * live adapter, and initViews passes whatever was set earlier.
	 */
	private PlayNodeListener playNodeListener;
	Eye0823Application app;
	Eye0823SimpleSwipeRefreshLayout refreshLayout;
	DeviceListAdapter adapter;
	TextView titleView;
	// id of the folder shown, null for the top level
	String folderId;
	// every node of the last reply; the app's list keeps only DVRs and cameras
	List<Eye0823PlayNode> allNodes;

	/**
	 * Must be set before the first onCreateView, because initViews decides there whether the menu
	 * button shows or is hidden.
	 */
	public void setDrawerLayout(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
	}

	public void setPlayNodeListener(PlayNodeListener listener) {
		this.playNodeListener = listener;
		if (adapter != null) {
			adapter.setListener(listener);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The application context must be an Eye0823Application, or this cast throws.
		activity = getActivity();
		app = (Eye0823Application) activity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

	private void initViews(LayoutInflater inflater, ViewGroup container) {
		rootView = inflater.inflate(R.layout.lay_eye0823_fragment_devices, container, false);
		if (drawerLayout != null) {
			rootView.findViewById(R.id.xeyeid0823menu_btn).setOnClickListener(this);
		} else {
			rootView.findViewById(R.id.xeyeid0823menu_btn).setVisibility(View.GONE);
		}
		rootView.findViewById(R.id.xeyeid0823back_btn).setOnClickListener(this);
		rootView.findViewById(R.id.xeyeid0823add_device).setOnClickListener(this);
		rootView.findViewById(R.id.xeyeid0823add_dir).setOnClickListener(this);
		titleView = (TextView) rootView.findViewById(R.id.titlexeyeid0823name);
		ListView listView = (ListView) rootView.findViewById(R.id.xeyeid0823lvLive);
		adapter = new DeviceListAdapter(activity, this);
		adapter.setListener(playNodeListener);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		refreshLayout = (Eye0823SimpleSwipeRefreshLayout) rootView.findViewById(R.id.swipexeyeid0823container);
		refreshLayout.setScrollTarget(listView);
		refreshLayout.setOnRefreshListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is built once and reused. If it is still attached to a parent from an
		// earlier creation it is detached first, since a view can have only one parent.
		if (rootView == null) {
			initViews(inflater, container);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// Shows the nodes already held right away, before any server reply arrives.
		refreshData();
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume asks the server again, so changes made on other screens show up.
		refresh();
	}

	/**
	 * Shows the app's current nodes: the open folder's children (or the top level), each open
	 * DVR followed by its channels.
	 */
	public void refreshData() {
		// Handlers can reply before the views exist; until initViews has made the adapter there is
		// nothing to fill.
		if (adapter == null) {
			return;
		}
		// Before the first reply allNodes is null, so the nodes the app already holds are shown.
		List<Eye0823PlayNode> all = allNodes != null ? allNodes : app.getPlayNodes();
		Set<String> ids = new HashSet<String>();
		for (Eye0823PlayNode node : all) {
			ids.add(node.node.dwNodeId);
		}
		// If the open folder no longer exists in the new list, the view falls back to the top
		// level.
		if (folderId != null && !ids.contains(folderId)) {
			folderId = null;
		}
		List<Eye0823PlayNode> rows = new ArrayList<Eye0823PlayNode>();
		String folderName = null;
		for (Eye0823PlayNode node : all) {
			if (node.node.dwNodeId.equals(folderId)) {
				folderName = node.mf0823getName();
			}
			// At the top level a node shows when its parent id is not a known node id. Example: A
			// with parent "0" and B with parent A, where "0" is no node: the top level shows A
			// only, and folder A shows B.
			boolean shown = folderId == null ? !ids.contains(node.mf0823getParentId()) : folderId.equals(node.mf0823getParentId());
			if (!shown) {
				continue;
			}
			rows.add(node);
			// A folder shows only its child count, and its children appear only once it is
			// entered. An open DVR is followed directly by its channels.
			if (node.mf0823IsDirectory()) {
				node.setmf0823childrenCount(NodeUtils.findChildNodes(node, all).size());
			} else if (node.mf0823IsDvr() && node.mf0823isExanble) {
				rows.addAll(NodeUtils.findChildNodes(node, all));
			}
		}
		titleView.setText(folderName != null ? folderName : activity.getString(R.string.eyechar0823device_list));
		rootView.findViewById(R.id.xeyeid0823back_btn).setVisibility(folderId != null ? View.VISIBLE : View.GONE);
		adapter.setNodes(rows);
	}

	/**
	 * Reloads the nodes from the server; DVRs that were open stay open.
	 */
	public void refresh() {
		WebSocketManager.getInstance().requestDeviceList("", 0, 0, listHandler);
	}

	/**
	 * Created without a looper, this handler runs on the thread that builds the fragment.
	 */
	private Handler listHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The pull-down spinner stops on any reply, whether it failed or not.
			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
			}
			ResponseDevList res = (ResponseDevList) msg.obj;
			if (res == null || res.header == null || res.header.code != 200) {
				// The toast is shown only while the fragment is added, because activity may no
				// longer be shown.
				if (isAdded()) {
					ToastHelper.show(activity, R.string.eyechar0823connectserverfail);
				}
				return;
			}
			// New node objects are made from the reply, so the ids of DVRs that were open are
			// collected first and their open flag is copied onto the new nodes.
			Set<String> open = new HashSet<String>();
			for (Eye0823PlayNode node : app.getPlayNodes()) {
				if (node.mf0823isExanble) {
					open.add(node.node.dwNodeId);
				}
			}
			List<Eye0823PlayNode> nodes = new ArrayList<Eye0823PlayNode>();
			for (DevItemInfo item : res.body.nodes) {
				Eye0823PlayNode node = Eye0823PlayNode.mf0823ChangeData(item);
				node.mf0823isExanble = open.contains(node.node.dwNodeId);
				nodes.add(node);
			}
			// The order matters: the nodes are saved and stored before refreshData reads them, and
			// the state request goes out last so its reply updates this same list.
			NodeUtils.saveNodes(nodes);
			allNodes = nodes;
			app.setPlayNodes(nodes);
			WebSocketManager.getInstance().keepNodeList(res.body.nodes, 10);
			refreshData();
			requestStates(nodes);
		}
	};

	/**
	 * Asks the server which of the devices are online; the rows show it when the reply comes.
	 */
	void requestStates(List<Eye0823PlayNode> nodes) {
		List<String> umids = new ArrayList<String>();
		for (Eye0823PlayNode node : nodes) {
			// Empty umids are skipped and repeated ones are sent once. No request goes out when
			// none are left.
			if (!TextUtils.isEmpty(node.mf0823umid) && !umids.contains(node.mf0823umid)) {
				umids.add(node.mf0823umid);
			}
		}
		if (!umids.isEmpty()) {
			WebSocketManager.getInstance().requestDevStates(umids, stateHandler);
		}
	}

	private Handler stateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ResponseDevState res = (ResponseDevState) msg.obj;
			if (res == null || res.header == null || res.header.code != 200 || res.body == null || res.body.devs == null) {
				return;
			}
			// Each reported state is written to every node with that umid.
			for (DevState state : res.body.devs) {
				for (Eye0823PlayNode node : allNodes) {
					if (state.dev_id.equals(node.mf0823umid)) {
						node.node.ucDevState = state.state;
					}
				}
			}
			refreshData();
		}
	};

	public void startForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the rows set by the last refreshData, which include the channels of
		// open DVRs.
		Eye0823PlayNode node = adapter.getNodes().get(position);
		if (node.mf0823IsDirectory()) {
			folderId = node.node.dwNodeId;
			refreshData();
		} else if (node.mf0823IsDvr()) {
			// Tapping a DVR flips its open flag; refreshData then inserts or drops its channels.
			node.mf0823isExanble = !node.mf0823isExanble;
			refreshData();
		} else if (playNodeListener != null) {
			playNodeListener.onNodeSelected(node);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.xeyeid0823menu_btn:
				drawerLayout.openDrawer(Gravity.START);
				break;
			case R.id.xeyeid0823back_btn:
				String parentId = null;
				// Back moves up one level to the open folder's parent. When that parent id is not
				// a node, refreshData clears folderId. Example: in folder B with parent A, back
				// shows A; in A with parent "0", folderId becomes "0" and then null.
				for (Eye0823PlayNode node : allNodes) {
					if (node.node.dwNodeId.equals(folderId)) {
						parentId = node.mf0823getParentId();
					}
				}
				folderId = parentId;
				refreshData();
				break;
			case R.id.xeyeid0823add_device:
				startForResult(new Intent(activity, AddEye0823Device.class).putExtra("parentId", folderId), REQUEST_MODIFY_DEVICE);
				break;
			case R.id.xeyeid0823add_dir:
				startForResult(new Intent(activity, AddEye0823Dir.class).putExtra("parentId", folderId), REQUEST_MODIFY_DEVICE);
				break;
		}
	}
}
