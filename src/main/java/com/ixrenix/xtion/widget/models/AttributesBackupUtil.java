/*
 * Snapshots a presenter's rd, vi and na values into a map, and for text-field presenters also the
 * text value, then writes them back later. backupAttributes must run before restoreAttributes on
 * the same instance.
 */
package com.ixrenix.xtion.widget.models;

import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.TextFieldPresenter;

import java.util.HashMap;

public class AttributesBackupUtil {

    private static final String RD = "rd";
    private static final String VI = "vi";
    private static final String NA = "na";
    private static final String V = "v";

    /**
     * Each instance keeps one snapshot, and a second backup overwrites the entries of the first.
     */
    HashMap<String, String> attributesMap = new HashMap<String, String>();

    public void backupAttributes(IPresenter presenter) {
        attributesMap.put(RD, presenter.getRd());
        attributesMap.put(VI, presenter.getVi());
        // na is stored in its string form, so restore hands setNa a String.
        attributesMap.put(NA, String.valueOf(presenter.getNa()));
        if (presenter instanceof TextFieldPresenter) {
            attributesMap.put(V, ((TextFieldPresenter) presenter).getAttributes().getTextv());
        }
    }

    /**
     * With no earlier backup, every get returns null, so each setter receives null.
     */
    public void restoreAttributes(IPresenter presenter) {
        presenter.setRd(attributesMap.get(RD));
        presenter.setVi(attributesMap.get(VI));
        presenter.setNa(attributesMap.get(NA));
        if (presenter instanceof TextFieldPresenter) {
            ((TextFieldPresenter) presenter).getAttributes().setTextv(attributesMap.get(V));
        }
    }

}
