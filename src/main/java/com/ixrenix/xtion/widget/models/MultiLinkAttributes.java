package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 多链接（磁贴墙）的属性：nodeid 为当前节点编号。
 */
public class MultiLinkAttributes implements IAttributes {
	private String id = "";
	private String nodeId = "";

	@Override
	public void addAttributes(Rtx rtx, Attributes attributes) {
		int len = attributes.getLength();
		for (int i = 0; i < len; i++) {
			String name = attributes.getLocalName(i);
			String value = attributes.getValue(i);
			if (name.equalsIgnoreCase("i")) {
				this.id = value;
			} else if (name.equalsIgnoreCase("nodeid")) {
				this.nodeId = value;
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getNodeId() {
		return nodeId;
	}

	public void setNodeId(String nodeId) {
		this.nodeId = nodeId;
	}
}
