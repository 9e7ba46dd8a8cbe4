/*
 * Shows a flat list of play nodes as rows: directories show their name with a child count and the
 * layout's default images, while other nodes get icons by DVR type and online state. Clicking a
 * row's icon looks up that node's children in the application-wide node list and hands them to the
 * PlayNodeListener. The setting button opens the directory or device editor. SelectCheckListener
 * copies a DVR's check state to its children in the application-wide list. messageHandler reacts
 * to later results by opening the device editor or showing a failure toast.
 */
package com.bradaTia.dataadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Source.TDevNodeInfor;
import com.bradaTia.AddEye0823Dir;
import com.bradaTia.Eye0823Application;
import com.bradaTia.ModifyEye0823Device;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.PlayNodeListener;
import com.bradaTia.database.ToastHelper;
import com.bradaTia.fragment.DeviceListFragment;
import com.bradaTia.newui.component.ProgressDialog2;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    public static final int VIEW_TYPE_FOLDER_MAX = 4;
    public static final int VIEW_TYPE_FILE_MAX = 5;
    public TextView detailView;
    public TextView countView;
    /**
     * Static, so one value is shared by every DeviceListAdapter instance.
     */
    public static TDevNodeInfor nodeInfo;
    private Context context;
    private List<Eye0823PlayNode> nodes;
    private boolean selectable;
    private boolean editing;
    private LayoutInflater inflater;
    private Drawable onlineChannelIcon;
    private Drawable disabledEquipmentIcon;
    private Drawable offlineChannelIcon;
    private Drawable equipmentIcon;
    Eye0823Application app;
    private SharedPreferences.Editor prefsEditor;
    private Drawable cameraOnlineIcon, cameraOfflineIcon;
    public TextView titleView;
    PlayNodeListener listener;
    private final int folderType = 2;
    private final int fileType = 3;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it only reflects
     * the most recent row.
     */
    private DeviceItemHolder viewHolder = new DeviceItemHolder();
    private Drawable placeholderIcon;
    private ProgressDialog2 progressDialog;
    DeviceListFragment host;
    int pendingCount;

    /**
     * Captures a row position when created, so it has to be recreated when rows shift.
     */
    public class SelectCheckListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public SelectCheckListener(int position) {
            this.position = position;
        }

        /**
         * Only direct children match, found by comparing each node's parent id with the given
         * node's id; deeper levels are not visited. The list passed in is the application-wide
         * list, not this adapter's rows.
         */
        private void setChildrenSelected(Eye0823PlayNode playNode, boolean checked, List<Eye0823PlayNode> nodes) {
            for (int i = 0; i < nodes.size(); i++) {
                Eye0823PlayNode node = nodes.get(i);
                if (node.node.dwParentNodeId == playNode.node.dwNodeId) {
                    node.mf0823isSelectToPlay = checked;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // For a DVR, its children are updated before the node itself; for other nodes only the
            // flag at this position changes.
            Eye0823PlayNode node = nodes.get(position);
            if (node.mf0823IsDvr()) {

                setChildrenSelected(node, isChecked, app.getPlayNodes());
            }

            if (isChecked) {
                nodes.get(position).mf0823isSelectToPlay = true;
            } else {
                nodes.get(position).mf0823isSelectToPlay = false;
            }
        }
    }

    /**
     * Starts with an empty list, so getCount returns 0 until setNodes is called. The row icons are
     * loaded once here and shared by all rows.
     */
    public DeviceListAdapter(Context context, DeviceListFragment host) {
        this.host = host;
        this.context = context;
        inflater = LayoutInflater.from(context);
        nodes = new ArrayList<Eye0823PlayNode>();

        onlineChannelIcon = context.getResources().getDrawable(R.drawable.list_channelimg_eyec0823_);
        offlineChannelIcon = context.getResources().getDrawable(R.drawable.list_channel_offlineimg_eyec0823_);
        disabledEquipmentIcon = context.getResources().getDrawable(R.drawable.list_equipment_disimg_eyec0823_);
        equipmentIcon = context.getResources().getDrawable(R.drawable.list_equipmentimg_eyec0823_);

        app = (Eye0823Application) context.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences(NodeUtils.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        Resources res = context.getResources();
        cameraOnlineIcon = res.getDrawable(R.drawable.img_eyec0823_camera_online);
        cameraOfflineIcon = res.getDrawable(R.drawable.img_eyec0823_camera_offline);
        // A Drawable draws with the bounds it is given, so these two get their intrinsic size up
        // front.
        cameraOnlineIcon.setBounds(0, 0, cameraOnlineIcon.getIntrinsicWidth(), cameraOnlineIcon.getIntrinsicHeight());
        cameraOfflineIcon.setBounds(0, 0, cameraOfflineIcon.getIntrinsicWidth(),
                cameraOfflineIcon.getIntrinsicHeight());

    }

    public List<Eye0823PlayNode> getNodes() {
        return nodes;
    }

    public boolean getSelectable() {
        return selectable;
    }

    public boolean getEditing() {
        return editing;
    }

    /**
     * Keeps the given list reference rather than copying it, then redraws the rows.
     */
    public void setNodes(List<Eye0823PlayNode> nodes) {
        this.nodes = nodes;
        notifyDataSetChanged();
    }

    public int getCount() {
        return nodes.size();
    }

    public Object getItem(int pos) {
        return null;
    }

    public long getItemId(int pos) {
        return pos;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Eye0823PlayNode node = nodes.get(position);

        if (convertView == null) {
            viewHolder = new DeviceItemHolder();
            convertView = inflater.inflate(R.layout.lay_eye0823_device_manage_item_new, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.showxeyeid0823name);
            viewHolder.settingButton = (Button) convertView.findViewById(R.id.itemxeyeid0823stting);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.itemxeyeid0823img);
            viewHolder.statusView = (ImageView) convertView.findViewById(R.id.xeyeid0823item_img1);
            // Each row keeps its layout's own icon and status background, so a directory row can
            // restore them after being recycled from a device row that replaced them.
            viewHolder.defaultIcon = viewHolder.iconView.getDrawable();
            viewHolder.defaultStatus = viewHolder.statusView.getBackground();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeviceItemHolder) convertView.getTag();
        }

        // Listeners are created on every bind because a recycled row may now show a different
        // node.
        viewHolder.settingButton.setOnClickListener(new ItemClickListener(node));
        viewHolder.iconView.setOnClickListener(new ItemClickListener(node));
        // Directory rows show their child count, e.g. "Home(3)", and restore the default images;
        // all other nodes go through bindItemView.
        if (node.mf0823IsDirectory()) {
            viewHolder.nameView.setText(node.mf0823getName() + "(" + node.getmf0823childrenCount() + ")");
            viewHolder.iconView.setImageDrawable(viewHolder.defaultIcon);
            viewHolder.statusView.setBackgroundDrawable(viewHolder.defaultStatus);
            viewHolder.statusView.setVisibility(View.VISIBLE);
        } else
            bindItemView(convertView, node, viewHolder.nameView, viewHolder.iconView, viewHolder.statusView, position);

        return convertView;
    }

    public void setListener(PlayNodeListener listener) {
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;

    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    public class ItemClickListener implements View.OnClickListener {
        Eye0823PlayNode node;

        public ItemClickListener(Eye0823PlayNode node) {
            super();
            this.node = node;
        }

        @Override
        public void onClick(View v) {
            // A click on the icon passes the node's children, found in the application-wide list,
            // to the listener with the node's id and goes no further. Any other view, here the
            // setting button, falls through to open an editor.
            switch (v.getId()) {
                case R.id.itemxeyeid0823img:
                    if (listener != null) {
                        List<Eye0823PlayNode> nds = NodeUtils.findChildNodes(node,
                                app.getPlayNodes());
                        listener.onNodesLoaded(nds, node.node.dwNodeId);
                    }
                    return;
                default:
                    break;
            }

            // Directories open AddEye0823Dir in modify mode with the node id. Other nodes open
            // ModifyEye0823Device through the host fragment, with channel 0 and the node id as
            // position, so the result returns under REQUEST_MODIFY_DEVICE.
            if (node.mf0823IsDirectory()) {
                Intent intent = new Intent(context, AddEye0823Dir.class);
                intent.putExtra("currentId", node.node.dwNodeId);
                intent.putExtra("isModify", true);
                context.startActivity(intent);

            } else {
                Intent intent = new Intent(context, ModifyEye0823Device.class);
                intent.putExtra("iConnMode", node.node.iConnMode);
                intent.putExtra("iChNo", 0);
                intent.putExtra("position", node.node.dwNodeId);
                host.startForResult(intent, DeviceListFragment.REQUEST_MODIFY_DEVICE);

            }

        }

    }

    /**
     * DVR nodes show the status image, with an open or away background chosen by mf0823isExanble,
     * and an equipment icon by online state. Other nodes hide the status image with INVISIBLE,
     * which keeps its space, and show an online or offline channel icon. Both branches set
     * visibility and icon, so a recycled row keeps neither from its previous node.
     */
    void bindItemView(View convertView, Eye0823PlayNode node, final TextView nameView, ImageView iconView,
                      ImageView stateView, int position) {

        nameView.setText("" + node.mf0823getName());

        if (node.mf0823IsDvr()) {
            stateView.setVisibility(View.VISIBLE);
            if (node.mf0823isExanble)
                stateView.setBackgroundResource(R.drawable.list_put_openimg_eyec0823_);
            else
                stateView.setBackgroundResource(R.drawable.list_put_awayimg_eyec0823_);
            if (node.mf0823isOnline()) {
                iconView.setImageDrawable(equipmentIcon);
            } else {
                iconView.setImageDrawable(disabledEquipmentIcon);
            }
        } else {
            stateView.setVisibility(View.INVISIBLE);
            if (node.mf0823isOnline()) {
                iconView.setImageDrawable(onlineChannelIcon);
            } else {
                iconView.setImageDrawable(offlineChannelIcon);
            }

        }

    }

    class DeviceItemHolder {
        TextView nameView;
        ImageView iconView;
        ImageView statusView;
        Button settingButton;
        Drawable defaultIcon;
        Drawable defaultStatus;

    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * adapter, so messages are handled there.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 carries the node in obj and reads connection mode and channel from the
            // static nodeInfo, which has to be set before the message is sent; message 3 reports a
            // failure. Both dismiss progressDialog when it exists.
            switch (msg.what) {
                case 2:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    Eye0823PlayNode node = (Eye0823PlayNode) msg.obj;

                    // Unlike ItemClickListener, this starts the activity straight from the
                    // context, so no result goes back to the host fragment, and the channel comes
                    // from nodeInfo rather than 0.
                    Intent intent = new Intent(context, ModifyEye0823Device.class);

                    intent.putExtra("iConnMode", nodeInfo.iConnMode);
                    intent.putExtra("iChNo", nodeInfo.iChNo);
                    intent.putExtra("position", node.node.dwNodeId);

                    context.startActivity(intent);

                    break;
                case 3:
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    ToastHelper.show(context, context.getString(R
                            .string.get_eyechar0823parameters_failed));
                    break;
            }
        }
    };
}
