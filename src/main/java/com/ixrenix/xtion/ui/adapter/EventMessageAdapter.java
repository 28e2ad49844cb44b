package com.ixrenix.xtion.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.bean.EventMsgEntity;
import com.ixrenix.xtion.util.StringUtil;

import java.util.List;

/**
 * 事务消息列表。多选模式下每行显示选择框，选中的行号保存在调用方传入的列表中
 */
public class EventMessageAdapter extends BaseAdapter {

	/**
	 * 选择框状态改变时通知调用方更新选中个数
	 */
	public interface ICheckBoxSelectListener {
		void updateSelectNumbers();
	}

	private Context mContext;
	private List<EventMsgEntity> mData;
	private List<Integer> mSelects;
	private boolean bDisplayCheckView = false;
	private ICheckBoxSelectListener mListener;

	public EventMessageAdapter(Context context, List<EventMsgEntity> data, List<Integer> selects) {
		mContext = context;
		mData = data;
		mSelects = selects;
	}

	public void setICheckBoxSelectListener(ICheckBoxSelectListener listener) {
		mListener = listener;
	}

	/**
	 * 是否显示每行的选择框
	 */
	public void setAdpDisplayCheckView(boolean display) {
		bDisplayCheckView = display;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public EventMsgEntity getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_event_message, parent, false);
			holder.ckSelect = (CheckBox) convertView.findViewById(R.id.ck_select);
			holder.ivState = (ImageView) convertView.findViewById(R.id.iv_state);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvCustom = (TextView) convertView.findViewById(R.id.tv_custom);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		EventMsgEntity entity = getItem(position);
		String title = "";
		if (StringUtil.isNotBlank(entity.getSendername())) {
			title = entity.getSendername();
		}
		if (StringUtil.isNotBlank(entity.getReceEventname())) {
			title = title + " " + entity.getReceEventname();
		}
		holder.tvTitle.setText(title);
		holder.tvCustom.setText(entity.getCustomName() == null ? "" : entity.getCustomName());
		holder.tvCustom.setVisibility(StringUtil.isNotBlank(entity.getCustomName()) ? View.VISIBLE : View.GONE);
		String time = StringUtil.isNotBlank(entity.getUpdatetime()) ? entity.getUpdatetime() : entity.getCreatetime();
		holder.tvTime.setText(time == null ? "" : time);

		// 未读（readstatus 不是 "1"）的消息标题加粗
		boolean isRead = "1".equals(entity.getReadstatus());
		holder.ivState.setImageResource(isRead ? R.drawable.info_state_off : R.drawable.info_state_on);
		holder.tvTitle.setTypeface(null, isRead ? Typeface.NORMAL : Typeface.BOLD);

		if (bDisplayCheckView) {
			holder.ckSelect.setVisibility(View.VISIBLE);
			holder.ckSelect.setChecked(mSelects != null && mSelects.contains(position));
			holder.ckSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mSelects == null) {
						return;
					}
					if (((CheckBox) v).isChecked()) {
						if (!mSelects.contains(position)) {
							mSelects.add(position);
						}
					} else {
						mSelects.remove(Integer.valueOf(position));
					}
					if (mListener != null) {
						mListener.updateSelectNumbers();
					}
				}
			});
		} else {
			holder.ckSelect.setVisibility(View.GONE);
			holder.ckSelect.setOnClickListener(null);
		}
		return convertView;
	}

	static class ViewHolder {
		CheckBox ckSelect;
		ImageView ivState;
		TextView tvTitle;
		TextView tvCustom;
		TextView tvTime;
	}
}
