/*
 * Backs a ListView of ContactBean entries that has no selection state. A type 1 entry is shown as
 * its name with a count and no icon. Any other entry is shown as a person icon plus the name.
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
import com.ixrenix.xtion.ui.bean.ContactBean;

import java.util.List;

public class OrganStructRightAdapter extends BaseAdapter {
    private Context mContext;

    private List<ContactBean> m_datalist;

    public OrganStructRightAdapter(Context context, List<ContactBean> list) {
        this.mContext = context;
        // Kept by reference with no null check, so getCount throws if null was passed.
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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder = null;
        final ContactBean entity = this.getItem(position);
        if (convertView == null) {
            viewholder = new ViewHolder();
            // Passing the parent with attachToRoot false applies the parent's layout parameters to
            // the row without adding it. The ListView adds the row itself.
            convertView = LayoutInflater.from(this.mContext).inflate(R.layout.organstruct_right_item, parent, false);
            viewholder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_right_select);
            viewholder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // For example, name "Sales" with count 5 is shown as "Sales( 5)". Visibility is set in
        // both branches so a recycled row never keeps the other type's icon state.
        if (entity.getType() == 1){
            viewholder.ivSelect.setVisibility(View.GONE);
            viewholder.tvTitle.setText(entity.getName() + "( " + entity.getCount() + ")");
        }else{
            viewholder.ivSelect.setVisibility(View.VISIBLE);
            viewholder.ivSelect.setImageResource(R.drawable.icon_person_header);
            viewholder.tvTitle.setText(entity.getName());
        }
        return convertView;
    }

    public class ViewHolder{
        ImageView ivSelect;
        TextView tvTitle;
    }
}
