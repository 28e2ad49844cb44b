package com.ixrenix.xtion.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows nothing of its own; onCreate only calls the superclass.
 */
public class GalleryActivity extends Activity {
	private static final String TAG = "GalleryActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
