package com.ixrenix.xtion.sheet.cell;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.sheet.adapter.MainAdapter;

/**
 * 图片单元格：值为图片地址，按默认单元格大小显示；没有地址时显示空白图。
 */
public class ImageCell extends Cell {
    protected ImageView imageView;

    public ImageCell(View itemView, MainAdapter adapter) {
        super(itemView, adapter);
        imageView = (ImageView) itemView.findViewById(R.id.imageView);
    }

    @Override
    public void setTheme() {
    }

    @Override
    public void setBgColor(int color) {
        imageView.setBackgroundColor(color);
    }

    @Override
    public void setTextColor(int color) {
    }

    @Override
    public void setData(int position) {
        String url = getAdapter().getPlainText(position);
        if (url != null && url.length() > 0) {
            int w = getAdapter().getDefaultCellWidth();
            int h = getAdapter().getDefaultCellHeight();
            Picasso.with(mActivity).load(url).resize(w, h).centerInside().tag(mActivity)
                    .placeholder(R.drawable.the_pictures_normal).error(R.drawable.the_pictures_blank).into(imageView);
        } else {
            Picasso.with(mActivity).cancelRequest(imageView);
            imageView.setImageResource(R.drawable.the_pictures_blank);
        }
    }
}
