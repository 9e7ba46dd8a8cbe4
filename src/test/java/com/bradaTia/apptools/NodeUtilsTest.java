/*
 * Checks NodeUtils on hand-built Eye0823PlayNode lists. saveNodes must fill in each node's level,
 * its route of names joined with "###", and its child count, working only from parent ids. The
 * find and copy helpers look a node up by id or connection string, or give a fresh list. The node
 * helper lets each test set ids, parent ids and connection strings directly.
 */
package com.bradaTia.apptools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.Player.Source.TFileListNode;
import com.bradaTia.database.Eye0823PlayNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The device tree built from the cloud's flat node list (device list and live view jobs). */
@RunWith(RobolectricTestRunner.class)
public class NodeUtilsTest {

	/**
	 * Only the id, the parent id and the name are set on the TFileListNode; connParams goes on the
	 * wrapper and may be null.
	 */
	private static Eye0823PlayNode node(String id, String parentId, String name, String connParams) {
		TFileListNode fileNode = new TFileListNode();
		fileNode.dwNodeId = id;
		fileNode.dwParentNodeId = parentId;
		fileNode.sNodeName = name;
		Eye0823PlayNode node = new Eye0823PlayNode(fileNode);
		node.mf0823connecParams = connParams;
		return node;
	}

	@Test
	public void savedNodesGetLevelRouteAndChildCount() {
		// The list puts a child before its parent and holds an orphan whose parent 77 is absent,
		// so the checks below cover both cases.
		Eye0823PlayNode camera = node("3", "2", "Door", "DevId=cam3");
		Eye0823PlayNode dvr = node("2", "1", "DVR", null);
		Eye0823PlayNode folder = node("1", "", "Home", null);
		Eye0823PlayNode orphan = node("9", "77", "Loose", null);
		List<Eye0823PlayNode> nodes = Arrays.asList(camera, dvr, folder, orphan);

		NodeUtils.saveNodes(nodes);

		// Level counts the steps from the root: Home (empty parent id) is 0, and Door, under DVR
		// under Home, is 2.
		assertEquals(0, folder.getmf0823level());
		assertEquals(2, camera.getmf0823level());
		assertEquals("Home###DVR###Door", camera.mf0823getmf0823route());
		// Only direct children count: Home has DVR but not Door, so its count is 1.
		assertEquals(1, folder.getmf0823childrenCount());
		assertEquals(0, camera.getmf0823childrenCount());
		// With no parent in the list, the route is just the node's own name.
		assertEquals("Loose", orphan.mf0823getmf0823route());
		assertEquals(Arrays.asList(camera), NodeUtils.findChildNodes(dvr, nodes));
	}

	@Test
	public void nodeIsFoundByNodeIdOrByDeviceId() {
		Eye0823PlayNode camera = node("3", "", "Door", "DevId=cam3");
		Eye0823PlayNode other = node("DevId=cam3x", "", "Other", "DevId=x");
		List<Eye0823PlayNode> nodes = Arrays.asList(camera, other);

		// The second lookup matches the camera's connection string, not its node id.
		assertSame(camera, NodeUtils.findPlayNode(nodes, "3"));
		assertSame(camera, NodeUtils.findPlayNode(nodes, "DevId=cam3"));
		assertNull(NodeUtils.findPlayNode(nodes, "4"));
		// A null list gives an empty result; otherwise the copy is a different list object.
		assertTrue(NodeUtils.copyList(null).isEmpty());
		assertFalse(NodeUtils.copyList(nodes) == nodes);
	}
}
