package com.ixrenix.xtion.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixrenix.xtion.R;

/**
 * 聊天界面底部的输入工具栏：功能按钮（附件）、输入框和发送按钮
 */
public class MessageInputToolBox extends LinearLayout {

	/** 功能：圈子的附件 */
	public static final int FUNCTION_ATTACHMENT = 0;

	private EditText mInputView;
	private Button mSendButton;
	private OnOperationListener mListener;

	public MessageInputToolBox(Context context) {
		super(context);
		initView(context);
	}

	public MessageInputToolBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.layout_message_input_toolbox, this, true);
		mInputView = (EditText) findViewById(R.id.et_message_input);
		mSendButton = (Button) findViewById(R.id.btn_message_send);
		mSendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mInputView.getText().toString();
				// 空白内容不发送
				if (content.trim().length() == 0) {
					return;
				}
				if (mListener != null) {
					mListener.send(content);
				}
				mInputView.setText("");
			}
		});
		findViewById(R.id.btn_message_attachment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.selectedFuncation(FUNCTION_ATTACHMENT);
				}
			}
		});
	}

	public void setOnOperationListener(OnOperationListener listener) {
		mListener = listener;
	}

	/**
	 * 收起软键盘
	 */
	public void hide() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
		}
		mInputView.clearFocus();
	}
}
