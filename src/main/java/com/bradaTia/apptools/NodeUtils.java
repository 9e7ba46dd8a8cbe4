package com.bradaTia.apptools;

import android.text.TextUtils;

import com.Player.Source.TVideoFile;
import com.bradaTia.database.Eye0823PlayNode;

import java.util.ArrayList;
import java.util.List;

import app.camera.device.DeviceClient;

/**
 * The device tree: folders, DVRs and cameras in one flat list, joined by their parent ids.
 */
public class NodeUtils {
	/** Preferences file of the favourite devices, keyed by device id. */
	public static final String PREFS_NAME = "favorite_devices";
	/** Separator of the names in a node's route. */
	static final String ROUTE_SEPARATOR = "###";

	/** The device whose records are being searched or played back. */
	public static String currentDeviceId;
	/** The record file chosen from the search result. */
	public static TVideoFile currentFile;

	public static List<Eye0823PlayNode> copyList(List<Eye0823PlayNode> nodes) {
		return nodes == null ? new ArrayList<Eye0823PlayNode>() : new ArrayList<Eye0823PlayNode>(nodes);
	}

	/** The node with this node id, or else the one that connects with this device id; null when none. */
	public static Eye0823PlayNode findPlayNode(List<Eye0823PlayNode> nodes, String id) {
		if (nodes == null || id == null) {
			return null;
		}
		for (Eye0823PlayNode node : nodes) {
			if (node.node != null && id.equals(node.node.dwNodeId)) {
				return node;
			}
		}
		for (Eye0823PlayNode node : nodes) {
			if (id.equals(node.mf0823getDeviceId())) {
				return node;
			}
		}
		return null;
	}

	public static List<Eye0823PlayNode> findChildNodes(Eye0823PlayNode parent, List<Eye0823PlayNode> nodes) {
		List<Eye0823PlayNode> children = new ArrayList<Eye0823PlayNode>();
		for (Eye0823PlayNode node : nodes) {
			if (node != parent && parent.node.dwNodeId != null && parent.node.dwNodeId.equals(node.mf0823getParentId())) {
				children.add(node);
			}
		}
		return children;
	}

	/**
	 * Joins a new node list into a tree: each node gets its level (0 at the top), its route
	 * (the names from the top down, joined by "###"), how many children it has and whether any
	 * child has a position. A node whose parent is not in the list is a top node.
	 */
	public static void saveNodes(List<Eye0823PlayNode> nodes) {
		for (Eye0823PlayNode node : nodes) {
			List<Eye0823PlayNode> children = findChildNodes(node, nodes);
			node.setmf0823childrenCount(children.size());
			boolean childHasLatLon = false;
			for (Eye0823PlayNode child : children) {
				childHasLatLon |= child.mf0823HasLatLon();
			}
			node.setmf0823childrenHasLatLon(childHasLatLon);
			int level = 0;
			String route = node.mf0823getName();
			Eye0823PlayNode parent = findParent(node, nodes);
			while (parent != null && level < nodes.size()) {
				level++;
				route = parent.mf0823getName() + ROUTE_SEPARATOR + route;
				parent = findParent(parent, nodes);
			}
			node.mf0823setmf0823level(level);
			node.mf0823setmf0823route(route);
		}
	}

	private static Eye0823PlayNode findParent(Eye0823PlayNode node, List<Eye0823PlayNode> nodes) {
		String parentId = node.mf0823getParentId();
		if (TextUtils.isEmpty(parentId)) {
			return null;
		}
		for (Eye0823PlayNode candidate : nodes) {
			if (candidate != node && parentId.equals(candidate.node.dwNodeId)) {
				return candidate;
			}
		}
		return null;
	}

	/** True when the signed-in user holds every right in the comma-separated list. */
	public static boolean checkRights(DeviceClient client, String deviceId, String rights) {
		for (String right : rights.split(",")) {
			if (client.checkLoginPermission(Integer.parseInt(right.trim())) == 0) {
				return false;
			}
		}
		return true;
	}
}
