/*
 * Shows a sheet cell as an image loaded with Picasso from a per-account folder on external
 * storage. The stored cell text is the file name without its .jpeg extension, and an empty or null
 * value shows the take-photo icon instead.
 */
package com.ixrenix.xtion.sheet.cell;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.sheet.adapter.MainAdapter;

import java.io.File;

import ixrenix.software.easyinfo.logic.AppContext;

public class PhotoCell extends ImageCell {
    private static final String TAG = PhotoCell.class.getSimpleName();
    /**
     * Built once per holder when it is created, from the account that is current at that moment.
     */
    private String image_path = Environment.getExternalStorageDirectory().getPath()
            + "/com.ixrenix.xtion/" + AppContext.getInstance().getEAccount() + "Images/";

    public PhotoCell(View itemView, MainAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    public void setData(int pos) {
        String filename = getAdapter().getPlainText(pos);

        if (filename != null && !filename.equals("")) {
            String dir = image_path + filename + ".jpeg";

            File file = new File(dir);
            Uri uri = Uri.fromFile(file);
            int w = getAdapter().getDefaultCellWidth();
            int h = getAdapter().getDefaultCellHeight();
            // The image is resized to the adapter's default cell size. Tagging the request with
            // the activity lets Picasso pause or cancel that activity's requests together.
            Picasso.with(mActivity).load(uri).resize(w, h).tag(mActivity).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    // On a failed load the request is cancelled and the image is cleared to
                    // transparent.
                    Picasso.with(mActivity).cancelRequest(imageView);
                    imageView.setImageResource(android.R.color.transparent);
                }
            });
        } else {
            imageView.setImageResource(R.drawable.icon_takephoto);
        }
    }
}
