/*
 * Backs a ListView of ContactBean entries in which one row can be marked as selected. getView
 * styles each row from the entry's type and from selectedPosition, which callers set through
 * setSelectedPosition. The adapter does not redraw on its own, so a new selection shows on the
 * next getView of each row.
 */
package com.ixrenix.xtion.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.bean.ContactBean;

import java.util.List;

public class OrganStructLeftAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * -1 matches no row, since positions start at 0, so nothing is highlighted until a position is
     * set.
     */
    private int selectedPosition = -1;

    private List<ContactBean> m_datalist;

    public OrganStructLeftAdapter(Context context,List<ContactBean> list) {
        this.mContext = context;
        // The list is kept by reference and not checked for null; getCount and getItem read it
        // directly.
        this.m_datalist = list;
    }

    @Override
    public int getCount() {
        return m_datalist.size();
    }

    @Override
    public ContactBean getItem(int position) {
        return m_datalist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        final ContactBean entity = this.getItem(position);

        if (convertView == null) {
            viewholder = new ViewHolder();
            // Inflating with a null parent means the item root's own layout parameters are not
            // applied.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.organstruct_left_item, null);
            viewholder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_left_select);
            viewholder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewholder.rt_backgroud = (RelativeLayout) convertView.findViewById(R.id.rt_layout);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // Type 1 entries hide the icon and show the count: name "Sales" with count 5 reads "Sales(
        // 5)", but the selected row shows only the name. Other types show the person icon and the
        // name alone.
        if (entity.getType() == 1){
            viewholder.ivSelect.setVisibility(View.GONE);
            if (selectedPosition == position){
                viewholder.tvTitle.setText(entity.getName());
            }else{
                viewholder.tvTitle.setText(entity.getName() + "( " + entity.getCount() + ")");
            }
        }else{
            viewholder.ivSelect.setVisibility(View.VISIBLE);
            viewholder.ivSelect.setImageResource(R.drawable.icon_person_header);
            viewholder.tvTitle.setText(entity.getName());
        }

        // Both branches set the background and the text colour because rows are recycled. Setting
        // only the selected style would leave a reused view blue with white text.
        if (selectedPosition == position) {
            viewholder.rt_backgroud.setBackgroundResource(R.drawable.bg_blue_select);
            viewholder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            viewholder.rt_backgroud.setBackgroundColor(Color.TRANSPARENT);
            viewholder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        return convertView;
    }

    public class ViewHolder{
        ImageView ivSelect;
        TextView tvTitle;
        RelativeLayout rt_backgroud;
    }
}
