/*
 * Robolectric tests for the turn-signal screen, using that screen's own view ids for search,
 * connect and status. setUp zeroes two static mode flags through Screens.resetStatics before
 * building the activity, because static state would otherwise carry over between tests. After
 * linking, this screen sends its product query XGZXVE, which connect() waits for. The tests then
 * check part and colour codes, toggles, seek bar codes with two-digit values, and the title
 * dialog's switching. Each test asserts commands, status text and backgrounds.
 */
package com.dalmetra.app;

import static com.dalmetra.app.Screens.background;
import static com.dalmetra.app.Screens.click;
import static com.dalmetra.app.Screens.pressAndExpect;
import static com.dalmetra.app.Screens.started;
import static com.dalmetra.app.Screens.text;
import static com.dalmetra.app.Screens.titleDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class XgzxActivityTest {
	static final String NO_DEVICE = "没有可用的L工坊蓝牙设备，请尝试搜索并连接";

	private XgzxActivity activity;

	@Before
	public void setUp() throws Exception {
		// Zeroing STATE_ONMODEL and STATE_STARTMODEL makes each toggle test start from the off
		// state.
		Screens.resetStatics(XgzxActivity.class, "STATE_ONMODEL", "STATE_STARTMODEL");
		activity = Robolectric.buildActivity(XgzxActivity.class).setup().get();
	}

	private Lamp connect() throws InterruptedException {
		Lamp lamp = Screens.connect(activity, R.id.btnSearch_xgzx, R.id.btnBlueConnect_xgzx, R.id.receiveInformationToast_xgzx);
		Screens.awaitQuery(lamp, "XGZXVE");
		return lamp;
	}

	private String status() {
		return text(activity, R.id.receiveInformationToast_xgzx);
	}

	private void colour(int id) {
		((RadioGroup) activity.findViewById(R.id.colorRadioGroup_xgzx)).check(id);
	}

	private SeekBar bar(int id) {
		return (SeekBar) activity.findViewById(id);
	}

	@Test
	public void searchConnectQueryAndDisconnect() throws Exception {
		Lamp named = new Lamp(activity, "A", Screens.A);
		// The second lamp has a null name and is listed as the text "null".
		Screens.search(activity, R.id.btnSearch_xgzx, named, new Lamp(activity, null, Screens.B));
		Spinner list = (Spinner) activity.findViewById(R.id.bluetoothList_xgzx);
		list.setSelection(1);
		// Idling 100 ms lets the spinner's selection settle before it is read.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("a lamp without a name is listed", "null", list.getSelectedItem());
		// A new search makes the old list stale, so connect only toasts until that scan ends.
		click(activity, R.id.btnSearch_xgzx);
		named.answerScan();
		click(activity, R.id.btnBlueConnect_xgzx);
		assertEquals("the old list is stale while the scan runs", "没有可用的蓝牙设备", ShadowToast.getTextOfLatestToast());
		Lamp lamp = connect();
		// This screen lists lamps by their plain name, with no prefix.
		assertEquals("Lamp", ((Spinner) activity.findViewById(R.id.bluetoothList_xgzx)).getAdapter().getItem(0));
		assertEquals("连接成功，正在查询产品信息", status());
		lamp.reply("XGZXV1");
		assertEquals("设备连接成功--产品信息：品牌-璐摩拉™;名称-小龟转向灯;版本:APP可调V1版", status());
		click(activity, R.id.btnBlueConnect_xgzx);
		assertEquals("蓝牙设备已经断开", status());
		assertEquals("连接", text(activity, R.id.btnBlueConnect_xgzx));
	}

	@Test
	public void chosenPartTakesTheColour() throws Exception {
		Lamp lamp = connect();
		// Choosing the EM part highlights its button and returns STS to the plain background. The
		// colour code is the part prefix plus the colour digit, with red giving XEMCL0.
		click(activity, R.id.btnEMchoice);
		assertEquals(R.drawable.mgcbutton8_2, background(activity, R.id.btnEMchoice));
		assertEquals(R.drawable.mgcbutton8, background(activity, R.id.btnSTSchoice));
		colour(R.id.redRadioButton_xgzx);
		assertEquals("XEMCL0", lamp.lastCommand());
		assertEquals(R.drawable.emo_red, background(activity, R.id.imageView_emo));
	}

	@Test
	public void partChosenBeforeTheColourDecidesThePrefix() throws Exception {
		Lamp lamp = connect();
		// With no part chosen the prefix is STS. Worked codes: blue 1, green 2, ice blue 6. The
		// start-colour button switches the prefix to STA.
		colour(R.id.blueRadioButton_xgzx);
		assertEquals("STSCL1", lamp.lastCommand());
		assertEquals(R.drawable.sts_blue, background(activity, R.id.imageView_sts));
		click(activity, R.id.btnXTSchoice);
		colour(R.id.greenRadioButton_xgzx);
		assertEquals("XTSCL2", lamp.lastCommand());
		assertEquals(R.drawable.xts_green, background(activity, R.id.imageView_xts));
		click(activity, R.id.btnStartColorchoice);
		colour(R.id.iceblueRadioButton_xgzx);
		assertEquals("STACL6", lamp.lastCommand());
		assertEquals("启动自检颜色切换为冰蓝色", status());
	}

	@Test
	public void turnToggleSendsOnAndOff() throws Exception {
		Lamp lamp = connect();
		click(activity, R.id.btnZxsz1);
		assertEquals("ZXFL11", lamp.lastCommand());
		assertEquals(R.drawable.mgcbutton8_2, background(activity, R.id.btnZxsz1));
		click(activity, R.id.btnZxsz1);
		assertEquals("ZXFL10", lamp.lastCommand());
		assertEquals(R.drawable.mgcbutton8, background(activity, R.id.btnZxsz1));
	}

	@Test
	public void startAndLightModesToggle() throws Exception {
		Lamp lamp = connect();
		pressAndExpect(activity, lamp, R.id.btn_StartModel, "STAMD1", "STAMD0");
		pressAndExpect(activity, lamp, R.id.btn_OnModel, "MODEL1", "MODEL0");
	}

	@Test
	public void dragSendsStartEachValueAndStop() throws Exception {
		Lamp lamp = connect();
		// The tracking callbacks are called on the activity directly; start and stop send STARSK
		// and STOPSK around the per-value codes.
		activity.onStartTrackingTouch(bar(R.id.skb_stbri));
		assertEquals("STARSK", lamp.lastCommand());
		// Each bar sends its own prefix plus the value, so 42 gives STLD42, EMLD42, OPLD42 and
		// SDPL42.
		bar(R.id.skb_stbri).setProgress(42);
		assertEquals("STLD42", lamp.lastCommand());
		bar(R.id.skb_embri).setProgress(42);
		assertEquals("EMLD42", lamp.lastCommand());
		bar(R.id.skb_xtbri).setProgress(42);
		assertEquals("OPLD42", lamp.lastCommand());
		bar(R.id.skb_flash).setProgress(42);
		assertEquals("SDPL42", lamp.lastCommand());
		activity.onStopTrackingTouch(bar(R.id.skb_flash));
		assertEquals("STOPSK", lamp.lastCommand());
	}

	@Test
	public void seekValuesAreTwoDigits() throws Exception {
		Lamp lamp = connect();
		// Worked values: progress 100 is sent as 99 so the code keeps two digits, while the status
		// still shows 100/100; 7 is sent zero-padded as 07.
		bar(R.id.skb_stbri).setProgress(100);
		assertEquals("STLD99", lamp.lastCommand());
		assertEquals("上部天使眼亮度值调整为：100/100", status());
		bar(R.id.skb_stbri).setProgress(7);
		assertEquals("STLD07", lamp.lastCommand());
	}

	@Test
	public void titleDialogSwitchesScreens() {
		// Runs without a connection; picking this screen's own entry refreshes the status and
		// starts nothing.
		titleDialog(activity, R.id.textview_title_xgzx).findViewById(R.id.btn_ninebot).performClick();
		assertEquals("已切换至Lumora™小龟转向灯V1版APP界面,数据已刷新", status());
		assertNull(shadowOf(activity).getNextStartedActivity());

		titleDialog(activity, R.id.textview_title_xgzx).findViewById(R.id.btn_XNDD).performClick();
		// The message for the small-bull screen lands in the view with id receiveInformationToast,
		// not in this screen's _xgzx status line.
		assertEquals("已切换至Lumora™小牛N系/M系大灯APP界面", text(activity, R.id.receiveInformationToast));
		assertEquals(NiuDaDengActivity.class.getName(), started(activity));
		titleDialog(activity, R.id.textview_title_xgzx).findViewById(R.id.btn_YiLong).performClick();
		assertEquals(YiLongActivity.class.getName(), started(activity));
	}

	@Test
	public void commandsWithoutALinkShowTheNoDeviceText() throws Exception {
		click(activity, R.id.btn_StartModel);
		assertEquals(NO_DEVICE, status());

		Lamp lamp = connect();
		// After disconnecting, a press is refused and nothing beyond the query is sent.
		click(activity, R.id.btnBlueConnect_xgzx);
		click(activity, R.id.btn_OnModel);
		assertEquals(NO_DEVICE, status());
		assertEquals("XGZXVE", lamp.lastCommand());
	}

	@Test
	public void refusedWriteShowsTheFailure() throws Exception {
		Lamp lamp = connect();
		// Once writes are refused, the start-mode toggle shows its failure warning.
		lamp.refuseWrites();
		click(activity, R.id.btn_StartModel);
		assertEquals("警告：切换启动模式失败", status());
	}
}
