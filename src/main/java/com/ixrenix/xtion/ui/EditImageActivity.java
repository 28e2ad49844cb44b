package com.ixrenix.xtion.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.TuYaView;

/**
 * 编辑图片：在图片上涂鸦（笔、橡皮、旋转、清除）并填写备注，保存后返回 RESULT_OK。
 * 启动参数 imagePath 为图片文件的完整路径；备注按图片路径保存在 "CPImage" 中。
 */
public class EditImageActivity extends BasicSherlockActivity implements View.OnClickListener {

	private String imagePath;
	private TuYaView tuYaView;
	private EditText remarkView;
	private SharedPreferences cpImageInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_image);
		setTitle(R.string.ui_eia_edit_picture);

		imagePath = getIntent().getStringExtra("imagePath");
		cpImageInfo = getSharedPreferences("CPImage", Context.MODE_PRIVATE);

		FrameLayout container = (FrameLayout) findViewById(R.id.edit_image_container);
		tuYaView = new TuYaView(this, imagePath);
		container.addView(tuYaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		remarkView = (EditText) findViewById(R.id.edit_image_remark);
		remarkView.setText(cpImageInfo.getString(imagePath, ""));

		findViewById(R.id.edit_image_pen).setOnClickListener(this);
		findViewById(R.id.edit_image_eraser).setOnClickListener(this);
		findViewById(R.id.edit_image_rotate).setOnClickListener(this);
		findViewById(R.id.edit_image_clear).setOnClickListener(this);
		findViewById(R.id.edit_image_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_image_pen:
			// 回到画笔并换一档笔触尺寸
			tuYaView.setPenStyle(0);
			tuYaView.setPenSize();
			break;
		case R.id.edit_image_eraser:
			tuYaView.setEraser();
			break;
		case R.id.edit_image_rotate:
			tuYaView.rotate();
			break;
		case R.id.edit_image_clear:
			tuYaView.clear();
			break;
		case R.id.edit_image_save:
			save();
			break;
		default:
			break;
		}
	}

	private void save() {
		tuYaView.save();
		String remark = remarkView.getText().toString();
		SharedPreferences.Editor editor = cpImageInfo.edit();
		if (StringUtil.isNotBlank(remark)) {
			editor.putString(imagePath, remark);
		} else {
			editor.remove(imagePath);
		}
		editor.commit();
		setResult(RESULT_OK);
		finish();
	}
}
