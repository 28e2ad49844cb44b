package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.sheet.view.SheetView;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ixrenix.software.easyinfo.dc.RichTextDB;
import server.StandInServer;

/**
 * 表格：按列定义列出数据源的行；必填列为空时上传提示该列，点单元格在上方输入框中填写；保存写入本地表，上传后服务器的表中有这些行。
 */
@RunWith(RobolectricTestRunner.class)
public class SheetTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void gridEditCheckSaveAndUpload() throws Exception {
		RtxFragmentActivity form = Forms.open("商品清点", "饼干");
		assertTrue(Forms.shown(form), Forms.shown(form).contains("|矿泉水|绿茶|薯片|饼干||24||12|"));
		Forms.menu(form, "上传");
		Host.press(Host.dialog("存在未填写的必填列：清点数量"), DialogInterface.BUTTON_POSITIVE);

		SheetView sheet = (SheetView) Forms.rtx(form).getPresenterById("1").getView();
		for (int row = 0; row < 4; row++) {
			sheet.onItemClick(null, null, row * 2, 0);
			sheet.onEditTextChanged(String.valueOf(20 + row));
			Host.idle();
		}
		sheet.onItemClick(null, null, 1, 0);
		Host.idle();
		assertTrue(Forms.shown(form), Forms.shown(form).contains("|20|24|21|12|"));
		Forms.menu(form, "保存");
		Host.until("the local rows", () -> RichTextDB.readDataSource(10001, "stockcount_draft") != null);
		assertEquals(4, RichTextDB.readDataSource(10001, "stockcount_draft").Values.length);
		Forms.menu(form, "上传");
		Host.until("the rows on the server", () -> StandInServer.rows("sfa_t_stockcount", "productid", "p04").size() == 1);
		assertEquals("23", StandInServer.rows("sfa_t_stockcount", "productid", "p04").get(0).get("counted"));
	}
}
