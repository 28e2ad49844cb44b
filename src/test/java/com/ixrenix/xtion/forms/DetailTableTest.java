package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.widget.presenters.TableFramLayoutPresenter;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixrenix.software.easyinfo.dc.RichTextDB;
import ixrenix.software.model.Entity;
import server.StandInServer;

/**
 * 明细表：列出数据源的行，订货数量为必填列；填写后金额列按表达式算出，暂存到本地表，上传后服务器的表中有这些行。
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTableTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void requiredColumnComputedColumnSaveAndUpload() throws Exception {
		RtxFragmentActivity form = Forms.open("商品采购", "矿泉水");
		Forms.menu(form, "暂存");
		Host.press(Host.dialog("[订货数量]列存在为空的数据，请输入数据后再处理"), DialogInterface.BUTTON_POSITIVE);

		TableFramLayoutPresenter table = (TableFramLayoutPresenter) Forms.rtx(form).getPresenterById("1");
		List<TextView> qty = table.getTableViews().naMap.get("订货数量");
		for (int i = 0; i < qty.size(); i++) {
			qty.get(i).setText(String.valueOf(10 * (i + 1)));
		}
		Host.idle();
		assertTrue(Forms.shown(form), Forms.shown(form).contains("|10|2|20|20|3.5|70|"));
		Forms.menu(form, "暂存");
		Host.until("the local rows", () -> RichTextDB.readDataSource(10001, "purchase_draft") != null);
		assertEquals("[20, 70]", values(RichTextDB.readDataSource(10001, "purchase_draft"), "amount"));
		Forms.menu(form, "上传");
		Host.until("the rows on the server", () -> StandInServer.rows("sfa_t_purchase", "productid", "p02").size() == 1);
		assertEquals("20", StandInServer.rows("sfa_t_purchase", "productid", "p02").get(0).get("orderqty"));
		assertEquals("70", StandInServer.rows("sfa_t_purchase", "productid", "p02").get(0).get("amount"));
	}

	/** 本地表前两行中 column 列的值 */
	private static String values(Entity.DataSourceMessageOutputObj local, String column) {
		List<String> found = new java.util.ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			for (Entity.DictionaryObj d : local.Values[i].Values) {
				if (column.equals(d.Itemcode)) {
					found.add(d.Itemname);
				}
			}
		}
		return found.toString();
	}
}
