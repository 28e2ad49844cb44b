package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public interface IAttributes {
	void addAttributes(Rtx rtx, Attributes attributes);
}
