// Stand-in for the device camera screen (com.garbevia.camera), whose library no registry serves.
package com.garbevia.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

import ixrenix.software.easyinfo.dc.FileOperation;

/**
 * Takes no real picture: it writes a small solid-colour JPEG as the photo and returns RESULT_OK
 * at once. The photo goes to the "Image" folder as "<id>.jpeg", where the callers read it back;
 * the id is the extra "table_imageId" (table pictures, request 1112) or else "imageId". The
 * result carries the id as "imageId".
 */
public class CameraActivity extends Activity {

	private static final int WIDTH = 64;
	private static final int HEIGHT = 48;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent request = getIntent();
		int imageId = request.getIntExtra("table_imageId", request.getIntExtra("imageId", 0));

		Bitmap photo = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(96, 128, 160));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		photo.recycle();

		FileOperation fp = new FileOperation("Image", ".jpeg");
		boolean saved;
		try {
			fp.initFile(String.valueOf(imageId));
			saved = fp.addLine(out.toByteArray());
		} finally {
			fp.closeFile();
		}

		if (saved) {
			Intent result = new Intent();
			result.putExtra("imageId", imageId);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
