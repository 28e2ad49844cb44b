package com.ixrenix.xtion.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.bean.MessageBean;
import com.ixrenix.xtion.util.Util;

import java.util.List;

/**
 * 聊天记录列表：自己发出的消息靠右，收到的消息靠左
 */
public class ChatMessageAdapter extends BaseAdapter {

	private static final int TYPE_RECEIVE = 0;
	private static final int TYPE_SEND = 1;

	private Context mContext;
	private List<MessageBean> mData;

	public ChatMessageAdapter(Context context, List<MessageBean> data) {
		mContext = context;
		mData = data;
	}

	public List<MessageBean> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public MessageBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).isSend() ? TYPE_SEND : TYPE_RECEIVE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MessageBean msg = getItem(position);
		boolean isSend = msg.isSend();
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					isSend ? R.layout.list_item_chat_send : R.layout.list_item_chat_receive, parent, false);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_chat_time);
			holder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_chat_avatar);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tv_chat_content);
			holder.ivFailed = (ImageView) convertView.findViewById(R.id.iv_chat_failed);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (msg.getTime() != null) {
			holder.tvTime.setVisibility(View.VISIBLE);
			holder.tvTime.setText(Util.getTime(msg.getTime()));
		} else {
			holder.tvTime.setVisibility(View.GONE);
		}
		holder.ivAvatar.setImageResource(R.drawable.icon_person_header);
		holder.tvContent.setText(msg.getContent());
		if (holder.ivFailed != null) {
			// 发送失败的消息显示失败标记
			holder.ivFailed.setVisibility(!msg.isSendSuccess() || msg.getState() == 2 ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tvTime;
		ImageView ivAvatar;
		TextView tvContent;
		ImageView ivFailed;
	}
}
