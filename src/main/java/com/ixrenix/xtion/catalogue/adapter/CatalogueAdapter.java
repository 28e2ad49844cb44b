package com.ixrenix.xtion.catalogue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.catalogue.CatalogueAttributes;
import com.ixrenix.xtion.catalogue.FunctionAttributes;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 目录网格的适配器：每格显示这一行数据的图片和标题，下面是各功能按钮。
 * 点功能按钮（或点整格时用目录自身的链接）打开目标表单，这一行的数据作为参数带过去。
 */
public class CatalogueAdapter extends RecyclerView.Adapter<CatalogueAdapter.ViewHolder> {
	private Context mContext;
	private Rtx mRtx;
	private List<Map<String, String>> mDatas;
	private List<FunctionAttributes> mFunctions;
	private CatalogueAttributes mAttributes;

	public CatalogueAdapter(Context context, Rtx rtx, List<Map<String, String>> datas,
			List<FunctionAttributes> functions, CatalogueAttributes attributes) {
		this.mContext = context;
		this.mRtx = rtx;
		this.mDatas = datas;
		this.mFunctions = functions;
		this.mAttributes = attributes;
	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.catalogue_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Map<String, String> row = mDatas.get(position);
		String title = getValue(row, mAttributes.getTi());
		holder.title.setText(title);

		String pic = getValue(row, mAttributes.getPic());
		if (StringUtil.isNotBlank(pic)) {
			holder.image.setVisibility(View.VISIBLE);
			Picasso.with(mContext).load(pic).placeholder(R.drawable.the_pictures_normal)
					.error(R.drawable.the_pictures_blank).into(holder.image);
		} else {
			holder.image.setVisibility(View.GONE);
		}

		holder.functions.removeAllViews();
		if (mFunctions != null) {
			for (final FunctionAttributes function : mFunctions) {
				if ("1".equals(function.getVi())) {
					continue;
				}
				TextView button = new TextView(mContext);
				button.setText(function.getC());
				button.setGravity(Gravity.CENTER);
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				button.setTextColor(mContext.getResources().getColor(R.color.blue));
				int padding = (int) (4 * mContext.getResources().getDisplayMetrics().density);
				button.setPadding(padding, padding, padding, padding);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openLink(function.getH(), row);
					}
				});
				holder.functions.addView(button, new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		holder.functions.setVisibility(holder.functions.getChildCount() > 0 ? View.VISIBLE : View.GONE);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openLink(mAttributes.getH(), row);
			}
		});
	}

	private String getValue(Map<String, String> row, String key) {
		if (row == null || StringUtil.isBlank(key)) {
			return "";
		}
		String value = row.get(key);
		if (value == null) {
			for (Map.Entry<String, String> entry : row.entrySet()) {
				if (key.equalsIgnoreCase(entry.getKey())) {
					value = entry.getValue();
					break;
				}
			}
		}
		return value == null ? "" : value;
	}

	/**
	 * 打开链接指向的表单，参数为表单当前值加上这一行的各列
	 */
	private void openLink(String h, Map<String, String> row) {
		if (StringUtil.isBlank(h)) {
			return;
		}
		Entity entity = new Entity();
		Vector<Entity.DictionaryObj> params = new Vector<Entity.DictionaryObj>();
		Entity.DictionaryObj[] formValues = mRtx.generateKeyValues(true);
		if (formValues != null) {
			for (Entity.DictionaryObj obj : formValues) {
				if (obj != null) {
					params.add(obj);
				}
			}
		}
		Entity.DictionaryObj[] fields = new Entity.DictionaryObj[row.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : row.entrySet()) {
			fields[i] = entity.new DictionaryObj(entry.getValue(), entry.getKey());
			params.add(fields[i]);
			i++;
		}
		ConditionUtil linkUtil = new ConditionUtil(mRtx);
		linkUtil.setListSendParCode(params);
		linkUtil.setField(fields);
		linkUtil.setH(h);
		UUID uuid = linkUtil.parseH();
		if (uuid == null) {
			if (linkUtil.getSucCode() == 0) {
				mRtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.conditions_inconformity));
			} else if (linkUtil.getSucCode() == 2) {
				mRtx.showSysMes(XtionApplication.getInstance().getResources().getString(R.string.conditional_expression_format_error));
			} else {
				mRtx.showSysMes("目标表单不存在");
			}
		} else {
			mRtx.loadNavigation(uuid, linkUtil.getParamObj(), 0);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView image;
		TextView title;
		LinearLayout functions;

		public ViewHolder(View itemView) {
			super(itemView);
			image = (ImageView) itemView.findViewById(R.id.catalogue_item_image);
			title = (TextView) itemView.findViewById(R.id.catalogue_item_title);
			functions = (LinearLayout) itemView.findViewById(R.id.catalogue_item_functions);
		}
	}
}
