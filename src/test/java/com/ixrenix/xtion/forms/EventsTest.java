package com.ixrenix.xtion.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.ui.base.RtxFragmentActivity;
import com.ixrenix.xtion.widget.presenters.StatisticsPresenter;
import com.ixrenix.xtion.widget.views.SmsView;
import com.ixrenix.xtion.widget.views.StatisticsView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 表达式、条件与事件：“下次拜访”随拜访类型显示或隐藏，金额随数量、单价计算，客户名称的 onchange 填联系人，
 * 按钮的 onclick 发短信（短信控件的 sendMessage）、执行提交（检查不通过时提示），链接打开另一张表单。
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

	@Rule
	public final TestRule host = Host.rule();

	@Test
	public void conditionsFollowFieldsAndEventsRun() throws Exception {
		RtxFragmentActivity form = Forms.open("客户拜访", "客户名称");
		Rtx rtx = Forms.rtx(form);
		radio(rtx, "52").performClick();
		Host.until("the next visit date", () -> Forms.shown(form).contains("|下次拜访|"));
		radio(rtx, "51").performClick();
		Host.idle();
		assertFalse(Forms.shown(form).contains("|下次拜访|"));

		Forms.type(form, "21", "3");
		Forms.type(form, "22", "25");
		StatisticsPresenter amount = (StatisticsPresenter) rtx.getPresenterById("23");
		Host.until("the amount", () -> amount.getStatResult() == 75.0);

		Forms.type(form, "1", "海珠店");
		Forms.type(form, "2", "");
		Host.until("the onchange event", () -> "海珠店店长".equals(rtx.getPresenterById("2").getValue()));

		SmsView sms = (SmsView) rtx.getPresenterById("12").getView();
		Host.until("the SMS control's text", () -> sms.getContentView().length() > 0);
		sms.getNumberView().setText("13900000001");
		sms.getContentView().setText("明天上午到店拜访");
		((View) rtx.getPresenterById("13").getView()).performClick();
		ShadowSmsManager smsManager = shadowOf(SmsManager.getDefault());
		Host.until("the SMS sent", () -> smsManager.getLastSentTextMessageParams() != null);
		assertEquals("13900000001", smsManager.getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("明天上午到店拜访", smsManager.getLastSentTextMessageParams().getText());

		((View) rtx.getPresenterById("31").getView()).performClick();
		Host.press(Host.dialog("请填写拜访日期！"), DialogInterface.BUTTON_POSITIVE);

		Forms.first((View) rtx.getPresenterById("30").getView(), TextView.class).performClick();
		Host.until("the leave form", () -> Forms.shown(form).contains("|请假天数|"));
		assertTrue(Forms.rtx(form) != rtx);
		assertEquals("请假申请", Forms.rtx(form).getTitle());
	}

	@Test
	public void largeAmountShownInFull() throws Exception {
		RtxFragmentActivity form = Forms.open("客户拜访", "客户名称");
		Rtx rtx = Forms.rtx(form);
		Forms.type(form, "21", "50");
		Forms.type(form, "22", "300000");
		StatisticsPresenter amount = (StatisticsPresenter) rtx.getPresenterById("23");
		Host.until("the amount", () -> amount.getStatResult() == 15000000.0);
		Host.idle();
		assertEquals("  15000000", ((StatisticsView) amount.getView()).getResult().getText().toString());
	}

	private static RadioButton radio(Rtx rtx, String id) {
		return (RadioButton) rtx.getPresenterById(id).getView();
	}
}
