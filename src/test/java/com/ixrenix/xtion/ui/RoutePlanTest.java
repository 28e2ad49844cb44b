package com.ixrenix.xtion.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.data.BusLinesListAdapter;
import com.ixrenix.xtion.data.RouteInfo;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * 路线规划：从我的位置驾车到地图上选的点，看路线详情，再查公交；在选择地点页从历史中选起点，两端相同时查不到路线。
 */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void drivingRouteFromMyPlaceAndAPlacePickedFromHistory() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.gpsFix(23.1291, 113.2644, 6);
		String shop = "纬度23.133000 经度113.327000";
		Intent intent = new Intent(main, RoutePlanActivity.class).putExtra("to_address", shop)
				.putExtra("to_latitude", 23.1330).putExtra("to_longitude", 113.3270);
		RoutePlanActivity plan = Robolectric.buildActivity(RoutePlanActivity.class, intent).setup().get();
		Host.settle();
		Host.click(plan, R.id.rb_route_drive);
		Host.click(plan, R.id.btn_route_search);
		final ListView lines = (ListView) plan.findViewById(R.id.lv_route_result);
		Host.until("a driving route", () -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		lines.performItemClick(lines.getAdapter().getView(0, null, lines), 0, 0);

		Activity details = Host.follow(RouteDetailsActivity.class);
		assertEquals(plan.getString(R.string.ui_rda_driving), text(details, R.id.tv_item_top));
		List<RouteInfo> steps = XtionApplication.getInstance().getRoutes();
		assertEquals(2, steps.size());
		assertTrue(steps.get(0).getInstructions(), steps.get(0).getInstructions().startsWith("向北行驶"));
		assertTrue(steps.get(1).getInstructions(), steps.get(1).getInstructions().startsWith("右转，向东行驶"));
		int metres = steps.get(0).getDistance() + steps.get(1).getDistance();
		assertTrue(String.valueOf(metres), metres > 5200 && metres < 5400);
		assertTrue(text(details, R.id.tv_item_d).endsWith("公里"));
		assertTrue(Integer.parseInt(text(details, R.id.tv_item_m)) > 10);

		Host.click(plan, R.id.rb_route_bus);
		Host.click(plan, R.id.btn_route_search);
		Host.until("a bus route", () -> lines.getAdapter() instanceof BusLinesListAdapter);
		TextView bus = (TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.tv_item_top);
		assertTrue(bus.getText().toString(), bus.getText().toString().matches("步行500 -> \\d+路"));

		Host.click(plan, R.id.tv_route_start);
		ShadowActivity.IntentForResult asked = shadowOf(plan).getNextStartedActivityForResult();
		Activity select = Host.follow(SelectPlaceActivity.class);
		Host.type(select, R.id.sv_search, "113.327");
		ListView history = (ListView) select.findViewById(R.id.lv_hySearch);
		assertEquals(1, history.getAdapter().getCount());
		history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
		Host.click(select, R.id.btn_ok);
		assertTrue(select.isFinishing());
		shadowOf(plan).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals(shop, text(plan, R.id.tv_route_start));

		Host.click(plan, R.id.btn_route_search);
		Host.until("no route between one place and itself", () -> lines.getAdapter() == null);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
