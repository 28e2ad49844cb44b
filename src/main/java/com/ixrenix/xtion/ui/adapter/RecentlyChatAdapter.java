/*
 * Feeds a ListView of recent chats, one ChatGroupItemEx per row. getView reuses inflated rows
 * through a ViewHolder stored in the view's tag. It then fills the avatar, the user name, the last
 * message and a time label, plus an unread badge whose visibility depends on the read status and
 * the unread count.
 */
package com.ixrenix.xtion.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.bean.ChatGroupItemEx;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.TimeUtil;
import com.ixrenix.xtion.util.Util;

import java.util.List;

public class RecentlyChatAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChatGroupItemEx> mListData = null;

    public RecentlyChatAdapter(Context context, List<ChatGroupItemEx> mData) {
        mContext = context;
        // The list is held by reference and is neither copied nor null-checked.
        mListData = mData;
    }

    public int getCount() {
        return mListData.size();
    }

    public ChatGroupItemEx getItem(int position) {
        return mListData.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_recently_chat, parent,false);
            viewHolder.iv_Avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.tv_UserName = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.tv_MessageContent = (TextView) convertView.findViewById(R.id.tv_messagecontent);
            viewHolder.tv_MessageTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_MessageCount = (TextView) convertView.findViewById(R.id.tv_msgcount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ChatGroupItemEx recentlyChatEx = getItem(position);
        // Every row gets the same default avatar drawable.
        viewHolder.iv_Avatar.setImageResource(R.drawable.icon_person_header);
        viewHolder.tv_UserName.setText(recentlyChatEx.getUserName());
        viewHolder.tv_MessageContent.setText(recentlyChatEx.getRecentlyChatMessage());
        // getDealtime must not be null. A non-empty value is parsed by Util.String2Date and
        // formatted by TimeUtil.getRecentlySessionTime; an empty value is shown as the empty
        // string.
        if (!recentlyChatEx.getDealtime().equals("")){
            viewHolder.tv_MessageTime.setText(TimeUtil.getRecentlySessionTime(Util.String2Date(recentlyChatEx.getDealtime())));
        }else{
            viewHolder.tv_MessageTime.setText(recentlyChatEx.getDealtime());
        }

        String readStatus = recentlyChatEx.getReadStatus();
        // A blank status hides the badge, "1" hides it, and any other value shows it.
        if(StringUtil.isNotBlank(readStatus)){
            if(readStatus.equals("1")){
                viewHolder.tv_MessageCount.setVisibility(View.GONE);
            } else {
                viewHolder.tv_MessageCount.setVisibility(View.VISIBLE);
                String sUnReadCount;
                // With a null count the badge is made visible, but its text is not set in this
                // call.
                if(recentlyChatEx.getUnreadcount() != null){
                    // The count must be a decimal integer string; anything else makes parseInt
                    // throw NumberFormatException.
                    int nUnReadCount = Integer.parseInt(recentlyChatEx.getUnreadcount());
                    // Counts above 99 are capped in the label: 150 shows "99+", while 7 shows "7".
                    if(nUnReadCount > 99)
                        sUnReadCount = "99+";
                    else
                        sUnReadCount = String.valueOf(nUnReadCount);
                    viewHolder.tv_MessageCount.setText(sUnReadCount);
                }
            }
        }else {
            viewHolder.tv_MessageCount.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_Avatar;
        TextView tv_UserName;
        TextView tv_MessageContent;
        TextView tv_MessageTime;
        TextView tv_MessageCount;
    }
}
