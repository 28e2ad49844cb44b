/*
 * Implements IAttributes; its addAttributes leaves both the SAX attributes and the Rtx untouched.
 */
package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class FilterAttributes implements IAttributes {

    @Override
    public void addAttributes(Rtx rtx, Attributes attributes) {

    }

}
