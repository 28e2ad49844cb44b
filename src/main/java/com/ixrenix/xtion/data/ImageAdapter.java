/*
 * Fills a grid or list with images named by string entries. In normal mode they load over the
 * network through ImageLoader; in reference mode they are read as local bitmaps through
 * FileManager. Relative names are resolved against an address read once from the addr_pref
 * preferences in the constructor. An empty list still reports one item, so a single cell appears,
 * and getView leaves that cell unbound.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.util.ImageLoader;
import com.ixrenix.xtion.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;

public class ImageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<String> list;
    private ImageLoader imageLoader;//图片加载器
    private boolean isReference;//是否是引用图片
    private String image_add_ip;

    public ImageAdapter(Context c, List<String> list, boolean isReference) {
        this.mContext = c;
        this.mInflater = LayoutInflater.from(c);
        this.list = list;
        this.isReference = isReference;
        imageLoader = ImageLoader.getInstance(c);
        this.image_add_ip = AppContext.getContext()
                .getSharedPreferences("addr_pref", Context.MODE_PRIVATE)
                .getString("image_addr_ip", "");
        // An unset or blank preference falls back to the shipped settings' file address (Consts.UPDATE_URL).
        if (StringUtil.isBlank(image_add_ip)) {
            image_add_ip = Consts.UPDATE_URL;
        }
    }

    @Override
    public int getCount() {
        // An empty list gives a count of 1, producing one placeholder cell. getItem and getItemId
        // return the position, not the entry.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.etion_image, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.etion_image);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Guards the placeholder cell, which has no entry to bind.
        if (list.size() != 0) {
            if (isReference) { //如果是引用图片则设置直接设置bitmap
                //移除图片uuid中的临时的，"_temp"
                String str = list.get(position).replaceAll("_temp", "")
                        .replaceAll("img://", "").replace(".jpeg", "");
                WeakReference<Bitmap> objimg = FileManager.SearchImage(AppContext.getInstance().getEAccount(), str);
                // The lookup returns a weak reference, so get may yield null if the bitmap was
                // collected. In that case the image is cleared.
                holder.image.setImageBitmap(objimg.get());
            } else {
                String tmpStr = list.get(position);
                if (tmpStr.contains("img://")) {
                    tmpStr = tmpStr.replaceAll("img://", "");
                }
                setUrl(tmpStr, holder.image, holder.progressBar);
            }
        }
        return convertView;
    }


    /**
     * Cached in each row's tag so recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView image;
        ProgressBar progressBar;
    }

    private void setUrl(String url, ImageView image) {
        if (url.contains("img://")) {
            url = url.replaceAll("img://", "");
        }
        if (url.indexOf("http://") != -1 || url.indexOf("https://") != -1) {
            imageLoader.addTask(url, image);

        } else {
            url = image_add_ip + "defaultBucket/" + url;
            imageLoader.addTask(url, image);
        }
    }


    private void setUrl(String url, ImageView image, ProgressBar progressBar) {
        if (url.contains("img://")) {
            url = url.replaceAll("img://", "");
        }
        if (url.indexOf("http://") != -1 || url.indexOf("https://") != -1) {
            imageLoader.addTask(url, image, progressBar);

        } else {
            // Relative names are joined to the configured address without a separator check, e.g.
            // "abc.jpg" becomes image_add_ip + "defaultBucket/abc.jpg". The address therefore has
            // to end with a slash.
            url = image_add_ip + "defaultBucket/" + url;
            imageLoader.addTask(url, image, progressBar);
        }
    }
}
