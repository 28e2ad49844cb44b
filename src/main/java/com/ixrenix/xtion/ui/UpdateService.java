package com.ixrenix.xtion.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.InfoNotiObjDALEx;
import com.ixrenix.xtion.dalex.InfoNotiObjDALEx.InformationObj;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.util.MyAppWidget;
import com.ixrenix.xtion.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面小部件（MyAppWidget）列表的数据：当前账号的信息通知，按 MyAppWidget.index 分页，每页
 * MyAppWidget.VIEW_COUNT 条。
 */
public class UpdateService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new InformationFactory(getApplicationContext());
	}

	private static class InformationFactory implements RemoteViewsFactory {
		private final Context context;
		private final List<InformationObj> items = new ArrayList<InformationObj>();

		InformationFactory(Context context) {
			this.context = context;
		}

		@Override
		public void onCreate() {
		}

		/** 重新读取当前页的通知（小部件刷新、翻页时） */
		@Override
		public void onDataSetChanged() {
			items.clear();
			SystemSettingDALEx ssd = new SystemSettingDALEx(context);
			String tb = "DB_" + ssd.getEnterprise("") + "_" + ssd.getEccount("") + "_infonoti_tb";
			List<InformationObj> all = new InfoNotiObjDALEx(context, tb).getInformationList();
			if (all == null) {
				return;
			}
			int start = Math.max(0, MyAppWidget.index) * MyAppWidget.VIEW_COUNT;
			for (int i = start; i < all.size() && i < start + MyAppWidget.VIEW_COUNT; i++) {
				items.add(all.get(i));
			}
		}

		@Override
		public void onDestroy() {
			items.clear();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.widget_list_item);
			if (position < items.size() && items.get(position).infoNotiObj != null) {
				InformationObj info = items.get(position);
				row.setTextViewText(R.id.widget_item_title, info.infoNotiObj.title);
				row.setTextViewText(R.id.widget_item_time,
						info.infoNotiObj.createdate == null ? "" : Util.getTime(info.infoNotiObj.createdate));
				Intent fillIn = new Intent();
				if (info.infoNotiObj.infonotiid != null) {
					fillIn.putExtra("uuid", info.infoNotiObj.infonotiid.toString());
				}
				row.setOnClickFillInIntent(R.id.widget_item, fillIn);
			}
			return row;
		}

		@Override
		public RemoteViews getLoadingView() {
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
	}
}
