/*
 * Image field view with a title, a hidden four-column image grid, and a single preview image with
 * a loading spinner stacked in a FrameLayout. The constructor adds only the title to this layout;
 * the grid and the frame are exposed through fields and getters for callers to place.
 * setCustomImageViewUrl turns a stored image reference into a full URL and queues it on the shared
 * ImageLoader, which loads it into recordView.
 */
package com.ixrenix.xtion.widget.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.util.ImageLoader;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.CustomImageView;
import com.ixrenix.xtion.widget.MyGridView;
import com.ixrenix.xtion.widget.presenters.IPresenter;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.workflow.Rtx;

@TargetApi(8)
public class EtionImageView extends LinearLayout implements IView {
	public TextView title;
	public MyGridView gridView;
	public CustomImageView recordView;
	private String image_add_ip;
	private ProgressBar progressBar;
	private FrameLayout frameLayout;
	private ImageLoader imageLoader;

	public EtionImageView(Rtx rtx) {
		super(rtx.getContext());
		setBackgroundColor(Color.WHITE);

		// The image server base comes from shared preferences. A blank or missing value falls back
		// to the shipped settings' file address (Consts.UPDATE_URL).
		SharedPreferences addr_pref = AppContext.getContext().getSharedPreferences("addr_pref", Context.MODE_PRIVATE);
		image_add_ip = addr_pref.getString("image_addr_ip", "");
		if(StringUtil.isBlank(image_add_ip)){
			image_add_ip = Consts.UPDATE_URL;
		}

		// The loader is obtained through getInstance, so it is shared rather than created per
		// view.
		imageLoader = ImageLoader.getInstance(rtx.getContext());
		// 标题
		title = new TextView(rtx.getContext());
		title.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		title.setPadding(getResources().getDimensionPixelSize(R.dimen.small_margin), 10, 0, 10);
		title.setTextSize(14);
		// 显示图片的GridView
		gridView = new MyGridView(rtx.getContext());
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        gridView.setLayoutParams(layoutParams);
        gridView.setNumColumns(4);
        gridView.setHorizontalSpacing(5);
        gridView.setVerticalSpacing(5);
        // Left padding uses the dimension resource, while the 50 px right and 5 px vertical
        // padding are raw pixels.
        gridView.setPadding(getResources().getDimensionPixelSize(R.dimen.small_margin), 5, 50, 5);
        // The grid starts hidden; a caller has to make it visible.
        gridView.setVisibility(View.GONE);
		// 显示图片

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.the_pictures_normal);
		recordView = new CustomImageView(getContext(), bitmap.getWidth(), bitmap.getHeight(),ImageUtils.getScreenWidth(getContext()), ImageUtils.getScreenWidth(getContext()) / 2);
		recordView.setImageResource(R.drawable.the_pictures_normal);
		recordView.setScaleType(ImageView.ScaleType.FIT_START);
        recordView.setPadding(getResources().getDimensionPixelSize(R.dimen.small_margin), 5, 50, 5);

		// setCustomImageViewUrl uses whatever ProgressBar it is given rather than this field, so
		// this spinner only tracks a load when the caller passes getProgressBar().
		progressBar = new ProgressBar(rtx.getContext());
		progressBar.setLayoutParams(new FrameLayout.LayoutParams(ImageUtils.dip2px(rtx.getContext(), 40), ImageUtils.dip2px(rtx.getContext(), 40), Gravity.CENTER));

		frameLayout = new FrameLayout(rtx.getContext());
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// Children of a FrameLayout are drawn in the order added, so the spinner, centred by its
		// gravity, appears on top of the image.
		frameLayout.addView(recordView);
		frameLayout.addView(progressBar);

		setOrientation(LinearLayout.VERTICAL);
		// Only the title becomes a child of this view; the grid and frame are not added here.
		addView(title);
	}

	public void setCustomImageViewUrl(String url, ProgressBar progressBar) {
		if (url.contains("img://")) {
			url = url.replaceAll("img://", "");
		}
		if (url.indexOf("http://") != -1 || url.indexOf("https://") != -1) {
			imageLoader.addTask(url, recordView, progressBar);
		} else {
			// No slash is inserted after the base, so for "a.jpg" the result is the base followed
			// directly by "defaultBucket/a.jpg".
			url = image_add_ip + "defaultBucket/" + url;
			imageLoader.addTask(url, recordView, progressBar);
		}
	}

    @Override
    public IPresenter getPresenter() {
        return null;
    }


    public GridView getGridView() {
		return gridView;
	}

	public CustomImageView getRecordView() {
		return recordView;
	}

	public TextView getTitle() {
		return title;
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public FrameLayout getFrameLayout() {
		return frameLayout;
	}
}
