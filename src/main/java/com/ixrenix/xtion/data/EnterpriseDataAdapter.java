/*
 * Shows enterprise data files, one row each, with the name, the server date and a status text from
 * the download_status array. Each row also shows one of three circle views or a progress bar,
 * chosen by the file's parse flag. A file named "nodata" is shown with a single-text layout
 * instead. getView inflates a fresh row on every call and stores that row's views in fields, which
 * then refer to the last row built.
 */
package com.ixrenix.xtion.data;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.EnterpriseDataFileObj;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.widget.views.CircleDownLoadFailView;
import com.ixrenix.xtion.widget.views.CircleDownLoadView;
import com.ixrenix.xtion.widget.views.CircleNoDownLoadView;

import java.util.List;

import ixrenix.software.easyinfo.logic.AppContext;

public class EnterpriseDataAdapter extends EtionBaseAdapter {
	private List<EnterpriseDataFileObj>	listData;
	private LayoutInflater	            mInflater;
	private EnterpriseDataFileObj	    edf;
	private BasicSherlockActivity	    context;
	private TextView	                name;
	private TextView	                date;
	private TextView	                isupdate;
	private ProgressBar	                pb_offLine_loading;
	private ImageView iv_offLine_status;

	public EnterpriseDataAdapter(BasicSherlockActivity context, List<EnterpriseDataFileObj> data) {
		this.listData = data;
		this.context = context;
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Clears and refills the same list object the caller supplied without notifying observers, so
	 * new rows show only after notifyDataSetChanged. Passing that same list in empties it, because
	 * clear runs before addAll.
	 */
	public void updateListData(List<EnterpriseDataFileObj> data) {
		this.listData.clear();
		this.listData.addAll(data);
	}

	public int getCount() {
		return listData.size();
	}

	public Object getItem(int position) {
		return listData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		edf = listData.get(position);
		if ("nodata".equals(edf.getFileName())) {
			view = mInflater.inflate(R.layout.list_layout6, parent, false);
			TextView nodata = (TextView) view.findViewById(R.id.name);
			nodata.setTextColor(context.getResources().getColor(R.color.black));
		} else {
			view = mInflater.inflate(R.layout.list_layout5, parent, false);
			name = (TextView) view.findViewById(R.id.name);
			date = (TextView) view.findViewById(R.id.date);
			isupdate = (TextView) view.findViewById(R.id.isupdate);
			pb_offLine_loading = (ProgressBar) view.findViewById(R.id.pb_offLine_loading);
			CircleDownLoadView circleDownLoadView = (CircleDownLoadView) view.findViewById(R.id.circleDownLoadView);
			CircleNoDownLoadView circleNoDownLoadView = (CircleNoDownLoadView) view.findViewById(R.id.circleNoDownLoadView);
			CircleDownLoadFailView circleDownLoadFailView = (CircleDownLoadFailView) view.findViewById(R.id.circleDownLoadFailView);

			// All four indicators start hidden and the text starts at status 0 in blue, so each
			// branch below only turns on its own indicator.
			circleDownLoadView.setVisibility(View.GONE);
			circleNoDownLoadView.setVisibility(View.GONE);
			circleDownLoadFailView.setVisibility(View.GONE);
			pb_offLine_loading.setVisibility(View.GONE);

			isupdate.setText(AppContext.getContext().getResources().getTextArray(R.array.download_status)[0]);
			isupdate.setTextColor(AppContext.getContext().getResources().getColor(R.color.blue));

			name.setText(edf.getFileName());
			// Keeps the first two space-separated parts of the server date, e.g. "A B C" becomes
			// "A B"; a date with no space throws ArrayIndexOutOfBoundsException.
			date.setText(edf.getServerfiledate().split(" ")[0] + " " + edf.getServerfiledate().split(" ")[1]);
			// Flag "0" gives status 0 with the not-downloaded circle, and "1" or "2" give status 1
			// with the progress bar. "3" gives status 2 and "4" status 3, both with the downloaded
			// circle, and "5" gives status 4 in red with the failure circle. The flag must be
			// non-null.
			if (edf.getPraseFlag().equals("0")) {
				isupdate.setText(AppContext.getContext().getResources().getTextArray(R.array.download_status)[0]);
				circleNoDownLoadView.setVisibility(View.VISIBLE);

			} else if (edf.getPraseFlag().equals("1")) {
				isupdate.setText(AppContext.getContext().getResources().getTextArray(R.array.download_status)[1]);
				pb_offLine_loading.setVisibility(View.VISIBLE);

			} else if (edf.getPraseFlag().equals("2")) {
				isupdate.setText(AppContext.getContext().getResources().getTextArray(R.array.download_status)[1]);
				pb_offLine_loading.setVisibility(View.VISIBLE);
			} else if (edf.getPraseFlag().equals("3")) {
				isupdate.setText(AppContext.getContext().getResources().getTextArray(R.array.download_status)[2]);
				circleDownLoadView.setVisibility(View.VISIBLE);

			} else if (edf.getPraseFlag().equals("4")) {
				isupdate.setText(AppContext.getContext().getResources().getTextArray(R.array.download_status)[3]);
				circleDownLoadView.setVisibility(View.VISIBLE);

			} else if (edf.getPraseFlag().equals("5")) {
				isupdate.setText(AppContext.getContext().getResources().getTextArray(R.array.download_status)[4]);
				isupdate.setTextColor(Color.RED);
				circleDownLoadFailView.setVisibility(View.VISIBLE);

			} else {
				// Any other flag is shown in a long toast and then drawn like flag "0".
				Toast.makeText(context, edf.getPraseFlag() + "", Toast.LENGTH_LONG).show();
				isupdate.setText(AppContext.getContext().getResources().getTextArray(R.array.download_status)[0]);
				circleNoDownLoadView.setVisibility(View.VISIBLE);

			}

		}
		return view;
	}

}
