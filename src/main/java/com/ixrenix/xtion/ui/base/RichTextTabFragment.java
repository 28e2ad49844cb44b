/*
 * A rich-text fragment whose view is a base layout with a tab strip appended, and whose menu
 * handling drops taps that repeat within 250 ms.
 */
package com.ixrenix.xtion.ui.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrenix.xtion.R;

public class RichTextTabFragment extends RichTextFragment {



	private View tab = null;
	private LinearLayout base_view = null;
	private long mLastClickTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The old base view is emptied first so that the kept tab strip loses its parent;
		// otherwise addView would throw IllegalStateException on recreation.
		if(base_view!=null)
			base_view.removeAllViews();
		base_view = (LinearLayout) inflater.inflate(R.layout.rtx_fragment, null);
		if(tab == null)
			tab = inflater.inflate(R.layout.simple_tabs, null);
		base_view.addView(tab);
		return base_view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		try{
			Log.d("RichTextTabFragment", "last time " + mLastClickTime + ", now time " + SystemClock.elapsedRealtime());
			// ignore repeated clicks within 250 ms
	        if(SystemClock.elapsedRealtime() - mLastClickTime < 250)
	            return true; 
	        item.setEnabled(false);
	        mLastClickTime = SystemClock.elapsedRealtime();
	        return super.onOptionsItemSelected(item);
		}finally{
			// Runs on every path, including the early return, so the item stays disabled only
			// while the super call runs.
			item.setEnabled(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
