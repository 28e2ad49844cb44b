package com.ixrenix.xtion.ui;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.widget.ImageZoomView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;

/**
 * 图像浏览</p>
 * 单击图片会弹出操作按钮，用户可以左右滑动来切换上一张下一张
 *
 */
public class ShowImageActivity extends BasicSherlockActivity implements 
		ViewPager.OnPageChangeListener, View.OnClickListener {
	private String imagePath;
	private String imageString = "";
	/**
	 * Parsed file names relative to imagePath; position indexes into it and follows the selected
	 * page.
	 */
	private ArrayList<String> imageList = null;
	private int position = 0;
	private ViewPager viewPager = null;
	private LinearLayout viewPagerLayout = null;
	private ImageButton deleteButton = null;
	private ImageButton retakeButton = null;
	private ImageButton editButton = null;
	private LinearLayout editLayout = null;
	/**
	 * Maps a full image path to remark text; a non-blank value is shown in the mark bar.
	 */
	private SharedPreferences cpImageInfo = null;
	private TextView mark = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any failure during setup, such as missing extras, finishes the activity instead of
		// showing a broken screen.
		try {
			init();
			initUI();
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds one disabled item titled with two spaces, always shown in the action bar.
		menu.add(Menu.NONE, Menu.NONE, 0, "  ").setTitle("  ")
				.setEnabled(false)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			goBack();
			break;

		default:
			break;
		}
		return true;
	}

	private void init() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		this.imageString = bundle.getString("imageString");
		this.imagePath = bundle.getString("imagePath");
		// imagePath is read first because the parser checks that each file exists at imagePath
		// plus its name.
		this.imageList = parseImageString(this.imagePath,this.imageString);
		this.position = bundle.getInt("position");
		cpImageInfo = getSharedPreferences("CPImage", Context.MODE_PRIVATE);
		setActionBarStyle(ActionBar.DISPLAY_HOME_AS_UP|
    			ActionBar.DISPLAY_SHOW_TITLE);
    	setTitle(XtionApplication.getInstance().getResources().getString(
    		R.string.ui_s_brower_pictures));
	}

	private void initUI() {
		this.setContentView(R.layout.activity_show_image);
		this.mark = (TextView)findViewById(R.id.show_image_mark);
		this.viewPagerLayout = (LinearLayout) this
				.findViewById(R.id.show_image_viewpager_layout);
		// Exceptions thrown while deciding whether to intercept a touch are printed, and false is
		// returned, so the touch is not intercepted.
		this.viewPager = new ViewPager(this) {
			@Override
			public boolean onInterceptTouchEvent(MotionEvent ev) {
				boolean flag = false;
				try {
					flag = super.onInterceptTouchEvent(ev);
				} catch (ArrayIndexOutOfBoundsException exc) {
					exc.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return flag;
			}
		};
		this.viewPagerLayout.addView(viewPager, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.viewPager.setOnPageChangeListener(this);
		this.viewPager.setAdapter(new PreviewAdapter(this, this.imageList));
		// One page on each side of the current page is kept built.
		this.viewPager.setOffscreenPageLimit(1);
		// Clamps a start position past the end, so with 5 images a position of 7 becomes 4. With
		// an empty list, the get below throws, and the catch in onCreate then finishes the
		// activity.
		if (this.imageList != null && !this.imageList.isEmpty()
				&& (this.imageList.size() - 1) < this.position) {
			this.position = this.imageList.size() - 1;
		}
		this.viewPager.setCurrentItem(this.position);
		// The counter is 1-based: position 0 of 3 images shows "[1/3]".
		setTitle(XtionApplication.getInstance().getResources().getString(
				R.string.ui_s_brower_pictures)
				+ "[" + (this.position + 1) + "/" + imageList.size() + "]");
		//如果有水印信息，显示栏
		if(StringUtil.isNotBlank(cpImageInfo.getString(imagePath+imageList.get(position),null))){
			mark.setVisibility(View.VISIBLE);
			String key = imagePath+imageList.get(position);
			mark.setText(XtionApplication.getInstance().getResources().getString(
			R.string.ui_s_remark)+cpImageInfo.getString(key,null));
		}
		this.editLayout = (LinearLayout) this.findViewById(R.id.edit_layout);
		this.editButton = (ImageButton) this.findViewById(R.id.show_image_edit);
		this.deleteButton = (ImageButton) this
				.findViewById(R.id.show_image_delete);
		this.retakeButton = (ImageButton) this
				.findViewById(R.id.show_image_retake);
		this.editButton.setOnClickListener(this);
		this.deleteButton.setOnClickListener(this);
		this.retakeButton.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			goBack();
			break;

		default:
			break;
		}
		// Returns false for every key, and the back key calls goBack first.
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		position = pos;
		setTitle(XtionApplication.getInstance().getResources().getString(
				R.string.ui_s_brower_pictures)
				+ "[" + (position + 1) + "/" + imageList.size() + "]");
		//如果有水印信息，显示栏
		if(StringUtil.isNotBlank(cpImageInfo.getString(imagePath+imageList.get(position),null))){
			mark.setVisibility(View.VISIBLE);
			mark.setText(XtionApplication.getInstance().getResources().getString(
			R.string.ui_s_remark)+cpImageInfo.getString(imagePath+imageList.get(position),null));
		}else{
			mark.setVisibility(View.GONE);
		}
	}

	protected void goBack() {
		// Reuses the launching intent, adding the current path and position, so the caller learns
		// which image was viewed last.
		Intent backintent = this.getIntent();
		backintent.putExtra("imagePath", imagePath);
		backintent.putExtra("position", this.position);
		setResult(RESULT_OK, backintent);
		finish();
	}

	private ArrayList<String> parseImageString(String path,String camera) {
		ArrayList<String> list = new ArrayList<String>();
		String imageString = camera;
		//跳过"img://"前缀，直接从图片文件名开始
		int start = imageString.indexOf("img://");
		imageString = imageString.substring(start + "img://".length());
		String imageName = "";
		while (imageString.indexOf(";") > 0) {
			int end = imageString.indexOf(";");
			imageName = imageString.substring(0, end);
			imageString = imageString.substring(end + 1);

			if (checkIsImageFile(imageName) && (new File(path+imageName)).exists()) {
				list.add(imageName);
				Log.v("ParseImageString()", "imageName=" + imageName);
			} else {
				Log.v("ParseImageString()", "bad imageName=" + imageName);
			}

		}//end while
		Log.v("ParseImageString()", "imagelist.size=" + list.size());
		return list;
	}

	private boolean checkIsImageFile(String fName) {
		// The suffix check is case-sensitive, so "a.JPG" is rejected.
		boolean isImageFile = false;
		if (fName.endsWith(".jpg") || fName.endsWith(".gif")
				|| fName.endsWith(".png") || fName.endsWith(".jpeg")
				|| fName.endsWith(".bmp")) {
			isImageFile = true;
		}// 判断是否图片格式
		return isImageFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful return from the editor (request 400) is handled: the pages are rebuilt
		// so the edited file is reloaded, and the remark is read again for the current image.
		switch(resultCode){
			case RESULT_OK: 
				switch(requestCode){
				case 400: {
					viewPager.getAdapter().notifyDataSetChanged();
					Log.v("ShowImageActivity", "onActivityReault imagePath=" + imagePath + imageList.get(position));

			        String text = cpImageInfo.getString(imagePath+imageList.get(position), null);
                                if(StringUtil.isNotBlank(text)){
                                    Log.v("ShowImageActivity", "onActivityReault imagePath=" + imagePath + imageList.get(position)+";text="+text);
					mark.setVisibility(View.VISIBLE);
					mark.setText(XtionApplication.getInstance().getResources().getString(R.string.ui_s_remark)+text);
                                }else{
                                    mark.setVisibility(View.GONE);
                                }			
				}//content 400
				break;
			}// end_switch
		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loads the file, rotates it by angle degrees, and saves it as a JPEG at quality 50 under the
	 * text between the last separator and ".jpeg"; "/d/x.jpeg" gives "/x". Failures inside the
	 * try, including a name without ".jpeg", are printed.
	 */
	public void rotate(String fileName, float angle) {
		Log.v("ShowImageActibity", "rotatr fileName=" + fileName + "angle=" + angle);
		Matrix m = new Matrix();
		m.postRotate(angle);
		Bitmap image = ImageUtils.getBitmapFromFile(fileName, 1);
		Bitmap bitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(),
				image.getHeight(), m, true);
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
			byte[] data = baos.toByteArray();
			String name = fileName.substring(fileName.lastIndexOf(File.separator),
					fileName.indexOf(".jpeg"));
			FileManager.saveImage(AppContext.getInstance().getEAccount(), name, data);
			bitmap.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private class PreviewAdapter extends PagerAdapter {
		private ArrayList<String> imageList = null;
		private Context context = null;

		public PreviewAdapter(Context context, ArrayList<String> imageList) {
			this.imageList = imageList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return this.imageList.size();
		}

		@Override
		public void destroyItem(ViewGroup view, int position, Object object) {
			view.removeView((View) object);
		}

		@SuppressLint("NewApi")
		@Override
		public View instantiateItem(ViewGroup view, int pos) {
			final ImageZoomView imageView = new ImageZoomView(this.context);
			WeakReference<Bitmap> bmpWeakRef = new WeakReference<Bitmap>(
					ImageUtils.getBitmapFromFile(imagePath + this.imageList.get(pos),1));
			imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			imageView.setImageBitmap(bmpWeakRef.get());
			// The page index is stored on the view as its tag.
			imageView.setTag(pos);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			view.addView(imageView, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);

			// Tapping an image toggles the edit button bar.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					editLayout
							.setVisibility(editLayout.getVisibility() == View.VISIBLE ? View.GONE
									: View.VISIBLE);
				}

			});
			return imageView;
		}

		@Override
		public boolean isViewFromObject(View views, Object object) {
			return views == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page,
			// so deletions and edits appear.
			return PagerAdapter.POSITION_NONE;
		}

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_image_edit: {
			Intent intent = new Intent(this, EditImageActivity.class);
			// Passes the full file path; request code 400 routes the result to onActivityResult.
			intent.putExtra("imagePath", imagePath + imageList.get(position));
			this.startActivityForResult(intent, 400);
		}
			break;
		case R.id.show_image_delete: {
			AlertDialog dlg = new AlertDialog.Builder(this)
					.setTitle( XtionApplication.getInstance().getResources()
												.getString(R.string.ui_s_hint))
					.setMessage(XtionApplication.getInstance().getResources()
												.getString(R.string.ui_s_clear_before_picture))
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes the file if present and removes its name from the shared
							// list. While images remain, the pages are rebuilt and onPageSelected
							// refreshes the title and remark for the pager's current item; once
							// the list is empty, the activity returns to the caller.
							File file = new File(imagePath + imageList.get(position));
							if (file.exists())
								file.delete();
							imageList.remove(position);
							if (imageList.size() > 0) {
								viewPager.getAdapter().notifyDataSetChanged();
								onPageSelected(viewPager.getCurrentItem());
							} else {
								goBack();
							}
						}
					}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(true).create();
			dlg.show();
		}
			break;
		case R.id.show_image_retake: {
			AlertDialog dlg = new AlertDialog.Builder(this)
			.setTitle(XtionApplication.getInstance().getResources().getString(R.string.ui_s_hint))
			.setMessage(XtionApplication.getInstance().getResources().getString(R.string.ui_s_rephotograph))
			.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = getIntent();
					createPendingResult(400, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					// Returns the launching intent with the current path and position and retake
					// set to true, then finishes.
					intent.putExtra("imagePath", imagePath);
					intent.putExtra("position", position);
					intent.putExtra("retake", true);
					setResult(RESULT_OK, intent);
					finish();
				}
			}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setCancelable(true).create();
			dlg.show();
		}
			break;
		default:
			break;
		}
	}
}
