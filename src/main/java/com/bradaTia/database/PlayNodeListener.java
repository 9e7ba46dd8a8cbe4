/*
 * Callback for a node tree: one call reports a selected node, the other a loaded list of nodes
 * with its path.
 */
package com.bradaTia.database;

import java.util.List;

public interface PlayNodeListener
{
	void onNodeSelected(Eye0823PlayNode playNode);
	void onNodesLoaded(List<Eye0823PlayNode> nodes, String path);
}
