/*
 * Shows DVR devices and their camera channels as list rows, each with a name, an online or offline
 * thumbnail, a status icon for DVRs and a select button whose look follows the node's
 * mf0823selectState. A click on a select button runs SelectClickListener, which changes that
 * node's state and keeps a parent DVR and its child cameras in step across the application's full
 * play-node list. It then counts the selected cameras into the count view. setCountTextView must
 * be called before any select button is clicked, because the click handler writes into that view
 * and reuses the title captured there. Selection lives in the node objects themselves, so every
 * list holding the same nodes sees each change.
 */
package com.bradaTia.dataadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.Player.Source.TDevNodeInfor;
import com.bradaTia.Eye0823Application;
import com.bradaTia.apptools.NodeUtils;
import com.bradaTia.database.Eye0823PlayNode;
import com.bradaTia.database.PlayNodeListener;
import com.xvappeye.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道列表适配器
 */
public class ChannelListAdapter extends BaseAdapter {

    /**
     * Rows in display order; getView reads it by position, and setNodes swaps in a new list and
     * requests a redraw.
     */
    private List<Eye0823PlayNode> nodes;
    private LayoutInflater inflater;
    private Drawable channelImage;
    private Drawable offlineDeviceImage;
    private Drawable onlineDeviceImage;
    private TextView countTextView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView countView;
    private Context context;
    Eye0823Application app;
    int selectedIndex;
    PlayNodeListener dataListener;
    /**
     * Text the count view held when it was attached; the selected-camera count is appended to it,
     * so the count is never added twice.
     */
    private String titleText;
    public static TDevNodeInfor selectedDevice;
    private Drawable onlineChannelDrawable;
    private Drawable offlineChannelDrawable;
    boolean selectHidden = false;
    boolean selectAll = false;  //全选变量开关
    /**
     * Scratch holder that getView reassigns for each row it binds; it keeps no state that lasts
     * between rows.
     */
    private ChannelListAdapter.ViewHolder viewHolder = new ViewHolder();
    private SharedPreferences.Editor prefsEditor;

    public TextView getCountTextView() {
        return countTextView;
    }

    public List<Eye0823PlayNode> getNodes() {
        return nodes;
    }

    /**
     * Call this before any select click, since the click handler writes to this view and needs the
     * title read here.
     */
    public void setCountTextView(TextView countTextView) {
        this.countTextView = countTextView;
        titleText = countTextView.getText().toString();
    }


    /**
     * With isSelectHidden true, every row hides its select button and gets no click listener. The
     * drawables are loaded once here and shared by all rows.
     */
    public ChannelListAdapter(Context context, boolean isSelectHidden) {
        this.context = context;
        this.selectHidden = isSelectHidden;
        inflater = LayoutInflater.from(context);
        nodes = new ArrayList<Eye0823PlayNode>();
        Resources res = context.getResources();
        channelImage = res.getDrawable(R.drawable.list_channelimg_eyec0823_);
        offlineDeviceImage = res.getDrawable(R.drawable.list_equipment_disimg_eyec0823_);
        onlineDeviceImage = res.getDrawable(R.drawable.list_equipmentimg_eyec0823_);
        this.app = (Eye0823Application) context.getApplicationContext() ;

        SharedPreferences preferences = context.getSharedPreferences(NodeUtils.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();

        onlineChannelDrawable =  res.getDrawable(R.drawable.list_channelimg_eyec0823_);
        offlineChannelDrawable =   res.getDrawable(R.drawable.list_channel_offlineimg_eyec0823_);
    }

    public void setNodes(List<Eye0823PlayNode> nodes) {
        this.nodes = nodes;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Eye0823PlayNode node = nodes.get(position);

        // Inflates and looks up the child views only for a new row; a recycled row brings its
        // holder back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.lay_eye0823_channel_list_item,null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.showxeyeid0823name);
            viewHolder.selectButton = (Button) convertView.findViewById(R.id.itemxeyeid0823select);
            viewHolder.thumbImage = (ImageView) convertView.findViewById(R.id.itemxeyeid0823img);
            viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.xeyeid0823item_img1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindView(convertView, node, viewHolder.nameView, viewHolder.thumbImage, viewHolder.statusImage, viewHolder.selectButton, position);

        // The listener is attached again on each bind because a recycled row may now show a
        // different node, and the new listener must act on that node.
        if (this.selectHidden) {
            viewHolder.selectButton.setVisibility(View.GONE);
        } else {
            viewHolder.selectButton.setOnClickListener(new SelectClickListener(node));
        }

        return convertView;
    }


    /**
     * Every branch sets both images and the button background, so a recycled row never keeps the
     * look of its previous node.
     */
    void bindView(View view, Eye0823PlayNode node, TextView titleView, ImageView thumbImage, ImageView statusImage, Button channelSelectBox, int index) {
        titleView.setText(node.mf0823getName() + "");
        if (node.mf0823IsDvr()) {
            statusImage.setVisibility(View.VISIBLE);
            if (node.mf0823isExanble) {
                statusImage.setBackgroundResource(R.drawable.list_put_openimg_eyec0823_);
            } else {
                statusImage.setBackgroundResource(R.drawable.list_put_awayimg_eyec0823_);
            }

            // A DVR has three looks: 1 means some of its cameras are selected, 2 means all are,
            // and 0 means none. Any other value leaves the button as it was.
            if (node.mf0823selectState == 1) {
                channelSelectBox.setBackgroundResource(R.drawable.list_rabiobox_btn_selimg_eyec0823_);
            } else if (node.mf0823selectState == 0) {
                channelSelectBox.setBackgroundResource(R.drawable.list_checkbox_btnimg_eyec0823_);
            } else if (node.mf0823selectState == 2) {
                channelSelectBox.setBackgroundResource(R.drawable.list_checkbox_btn_selimg_eyec0823_);
            }
            if (node.mf0823isOnline()) {
                thumbImage.setImageDrawable(onlineDeviceImage);
            } else {
                thumbImage.setImageDrawable(offlineDeviceImage);
            }
        } else {
          // A channel has only two looks: 1 shows as checked and any other value as unchecked.
          if (node.mf0823selectState == 1) {
                channelSelectBox.setBackgroundResource(R.drawable.list_checkbox_btn_selimg_eyec0823_);
            } else {
                channelSelectBox.setBackgroundResource(R.drawable.list_checkbox_btnimg_eyec0823_);
            }
            // INVISIBLE rather than GONE, so channel rows keep the same layout width as DVR rows.
            statusImage.setVisibility(View.INVISIBLE);
            if (node.mf0823isOnline()) {
                thumbImage.setImageDrawable(onlineChannelDrawable);
            } else {
                thumbImage.setImageDrawable(offlineChannelDrawable);
            }
        }
    }

    /**
     * Built for one node per bind. A camera flips between 0 and 1, and its parent DVR moves to 1
     * or 2 or back to 0. A DVR flips between 2 and 0, and all its children follow.
     */
    public class SelectClickListener implements View.OnClickListener {

        Eye0823PlayNode node;

        public SelectClickListener(Eye0823PlayNode node) {
            this.node = node;
        }

        @Override
        public void onClick(View v) {
            // Children are scanned in the application's full list, so cameras that this adapter
            // does not show still count.
            List<Eye0823PlayNode> playNodes = ((Eye0823Application) context.getApplicationContext()).getPlayNodes();
            // The parent is looked up only in this adapter's nodes; a top-level camera has none.
            Eye0823PlayNode parentNode = NodeUtils.findPlayNode(nodes,
                    node.mf0823getNode().dwParentNodeId);
            // Stays true only while every sibling camera matches the state just set. The parent
            // then takes the full state (2 when selecting, 0 when deselecting) instead of the
            // partial 1.
            boolean needPass = true;

            // A camera outside any DVR has no parent to keep in step.
            if (node.mf0823isCamera() && parentNode == null) {
                node.mf0823selectState = node.mf0823selectState == 0 ? 1 : 0;
            } else if (node.mf0823isCamera()) {
                // Example: a DVR has three cameras, two already at 1. Selecting the third leaves
                // no sibling at 0, so the parent becomes 2. With one still at 0, it becomes 1.
                if (node.mf0823selectState == 0) {
                    node.mf0823selectState = 1;

                    for (int i = 0; i < playNodes.size(); i++) {
                        Eye0823PlayNode cameraNode = playNodes.get(i);
                        if (cameraNode.mf0823getParentId().equals(
                                parentNode.mf0823getNode().dwNodeId)) {
                            if (cameraNode.mf0823selectState == 0) {
                                needPass = false;
                                break;
                            }
                        }
                    }

                    if (needPass) {
                        parentNode.mf0823selectState = 2;
                    } else {
                        parentNode.mf0823selectState = 1;
                    }
                } else {
                    // Example: of two selected cameras, one is deselected. The other is still 1,
                    // so the parent drops to 1. Deselecting the last one drops the parent to 0.
                    node.mf0823selectState = 0;
                    for (int i = 0; i < playNodes.size(); i++) {
                        Eye0823PlayNode cameraNode = playNodes.get(i);
                        if (cameraNode.mf0823getParentId().equals(
                                parentNode.mf0823getNode().dwNodeId)) {
                            if (cameraNode.mf0823selectState == 1) {
                                needPass = false;
                            }
                        }
                    }

                    if (needPass) {
                        parentNode.mf0823selectState = 0;
                    } else {
                        parentNode.mf0823selectState = 1;
                    }
                }
            } else {
                // A DVR in any state other than 2 becomes 2 and selects all of its children. A DVR
                // at 2 clears itself and all of its children.
                if (node.mf0823selectState != 2) {
                    node.mf0823selectState = 2;
                    for (int i = 0; i < playNodes.size(); i++) {
                        Eye0823PlayNode cameraNode = playNodes.get(i);
                        if (cameraNode.mf0823getParentId().equals(
                                node.mf0823getNode().dwNodeId)) {
                            cameraNode.mf0823selectState = 1;
                        }
                    }
                } else {
                    node.mf0823selectState = 0;
                    for (int i = 0; i < playNodes.size(); i++) {
                        Eye0823PlayNode cameraNode = playNodes.get(i);
                        if (cameraNode.mf0823getParentId().equals(
                                node.mf0823getNode().dwNodeId)) {
                            cameraNode.mf0823selectState = 0;
                        }
                    }

                }
            }

            // Only camera nodes at state 1 are counted, so DVRs at 1 or 2 add nothing. Example:
            // two selected cameras and title T give the text T(2).
            int totolCount = 0;
            for (int i = 0; i < playNodes.size(); i++) {
                Eye0823PlayNode cameraNode = playNodes.get(i);
                if (cameraNode.mf0823isCamera()) {
                    if (cameraNode.mf0823selectState ==  1)
                        totolCount++;
                }
            }

            if (totolCount != 0) {
                countTextView.setText(titleText + "(" + totolCount + ")");
            } else {
                countTextView.setText(titleText);
            }
            // Redraws every row, because one click can change the parent and its sibling rows as
            // well as the clicked one.
            notifyDataSetChanged();
        }

    }

    /**
     * Keeps the boolean mf0823isSelectToPlay flag in step with a checked-state change for the row
     * at the stored position. For a DVR, its children in the application's play nodes follow the
     * same value.
     */
    public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public CheckedChangeListener(int position) {
            this.position = position;
        }


        /**
         * Matches children by comparing each node's dwParentNodeId with the given node's dwNodeId.
         * Non-matching nodes keep their flag.
         */
        private void selectChildren(Eye0823PlayNode node, boolean isSelectToPlay,
                                    List<Eye0823PlayNode> playNode)
        {
            for (int j = 0; j < playNode.size(); j++) {
                Eye0823PlayNode child = playNode.get(j);
                if(child.node.dwParentNodeId ==
                        node.node.dwNodeId)
                    child.mf0823isSelectToPlay = isSelectToPlay;
            }
            notifyDataSetChanged();
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            Eye0823PlayNode node = nodes.get(position);
            boolean isDvr = node.mf0823IsDvr();
            if (isDvr) {
                selectChildren(node, isChecked, app.getPlayNodes());
            }

            if (isChecked) {
                nodes.get(position).mf0823isSelectToPlay = true;
            } else {
                nodes.get(position).mf0823isSelectToPlay = false;
            }

        }
    }



    public void setDataListener(PlayNodeListener listener) {
        this.dataListener = listener;
    }

    class ViewHolder {
        TextView nameView;
        ImageView statusImage;
        ImageView thumbImage;
        Button selectButton;
    }

}
