package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.widget.presenters.TextFieldPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 事件与条件：事件中 if 不成立时其后的语句不执行；set 改了字段后依赖它的显示条件随之变化；
 * 链接的 c: 条件不成立时不打开（成功码 0），成立时带上链接中的参数；没有“|”的 check 不妨碍文本框的其他属性。
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void eventStopsAtAFailedConditionAndLinkConditions() throws Exception {
		Rtx rtx = new Rtx(Host.launch(), new Handler(Looper.getMainLooper()));
		rtx.parse("<form c='t'><le k='big'>{{if}{$qty#gt9}{0}{else}{1}}</le><text_field i='1' k='qty'/>"
				+ "<text_field i='2' k='note' vi='le:big'/></form>");
		rtx.setAllPrsenters();
		View note = (View) rtx.getPresenterById("2").getView();
		assertEquals(View.GONE, note.getVisibility());

		ConditionUtil.exectueSingleEvent(rtx, "set(qty,12);if($qty#lt10);set(note,small)");
		assertEquals("12", rtx.getPresenterById("1").getValue());
		assertEquals("", rtx.getPresenterById("2").getValue());
		assertEquals(View.VISIBLE, note.getVisibility());
		ConditionUtil.exectueSingleEvent(rtx, "set(qty,3);if($qty#lt10);set(note,small)");
		assertEquals("small", rtx.getPresenterById("2").getValue());
		assertEquals(View.GONE, note.getVisibility());

		UUID target = UUID.randomUUID();
		ConditionUtil link = new ConditionUtil(rtx);
		link.setH("xw-affairs://" + target + "?c:$qty#gt5&from=visit");
		assertNull(link.parseH());
		assertEquals(0, link.getSucCode());
		ConditionUtil.exectueSingleEvent(rtx, "set(qty,8)");
		assertEquals(target, link.parseH());
		assertEquals("visit", link.getParamObj().Values[0].Itemname);
	}

	@Test
	public void checkWithoutTipKeepsTheOtherAttributes() throws Exception {
		Rtx rtx = new Rtx(Host.launch(), new Handler(Looper.getMainLooper()));
		rtx.parse("<form c='t'><text_field i='1' check='$qty#gt9' k='qty' c='数量'/></form>");
		rtx.setAllPrsenters();
		TextFieldPresenter qty = (TextFieldPresenter) rtx.getPresenterById("1");
		assertEquals("qty", qty.getKey());
		assertEquals("数量", qty.getAttributes().getC());
	}
}
