/*
 * Robolectric tests that drive the main control screen through its widgets and check which command
 * code a Lamp test object receives. setUp builds a fresh activity for each test. The connect
 * helper runs Screens.connect, which searches, connects and reports the link up. After that, each
 * test presses a button, checks a radio button or sends a touch event, then asserts the lamp's
 * last command. Buttons that cycle are pressed once per expected code, so the whole cycle is
 * pinned in order.
 */
package com.dalmetra.app;

import static com.dalmetra.app.Screens.click;
import static com.dalmetra.app.Screens.pressAndExpect;
import static com.dalmetra.app.Screens.started;
import static com.dalmetra.app.Screens.text;
import static com.dalmetra.app.Screens.touch;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.RadioGroup;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;
	/**
	 * Set only by connect(), so it stays null in tests that never connect.
	 */
	private Lamp lamp;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private void connect() {
		// Passes this screen's search button, connect button and status view ids; Screens.connect
		// creates a lamp named "Lamp" at address A and asserts that the status text changes only
		// on the main thread.
		lamp = Screens.connect(activity, R.id.btnSearch, R.id.btnBlueConnect, R.id.receiveInformationToast);
	}

	/**
	 * The assert follows check() with no looper idling, so the group's listener must send its code
	 * while the button is being checked.
	 */
	private void check(int group, int button, String code) {
		((RadioGroup) activity.findViewById(group)).check(button);
		assertEquals(code, lamp.lastCommand());
	}

	private String status() {
		return text(activity, R.id.receiveInformationToast);
	}

	@Test
	public void weiDengTapOpensThisScreen() {
		WeiDengActivity weiDeng = Robolectric.buildActivity(WeiDengActivity.class).setup().get();
		click(weiDeng, R.id.weidengTextView);
		assertEquals(MainActivity.class.getName(), started(weiDeng));
	}

	@Test
	public void searchListsTheLamp() {
		Lamp lamp = new Lamp(activity, "A", Screens.A);
		click(activity, R.id.btnSearch);
		// The lamp answers, but the 2 s scan has not ended yet, so the spinner is still empty when
		// connect is pressed.
		lamp.answerScan();
		click(activity, R.id.btnBlueConnect);
		assertEquals("the spinner lists nothing before the scan ends", "没有可用的蓝牙设备", ShadowToast.getTextOfLatestToast());
		// A second search on the same screen; Screens.search idles the main looper for 2100 ms, so
		// the scan ends and the list fills.
		Screens.search(activity, R.id.btnSearch, lamp);
		assertEquals("蓝牙设备:A", ((Spinner) activity.findViewById(R.id.bluetoothList)).getAdapter().getItem(0));
		assertEquals("搜索到一个可用的M工厂设备，请连接", status());
	}

	@Test
	public void connectShowsSuccess() {
		connect();
		assertEquals("玛格拉™智能大灯连接成功！您可以使用APP进行操控拉", status());
	}

	@Test
	public void repliesShowTheirTexts() {
		connect();
		lamp.reply("ANSWER");
		assertEquals("通讯测试成功", status());
		lamp.reply("XNDDNB");
		assertEquals("产品查询结果--产品：小牛智能大灯      品牌：玛格拉™    车型：小牛N系/M系        版本： 卓越版", status());
	}

	@Test
	public void titleQueriesTheProduct() {
		connect();
		pressAndExpect(activity, lamp, R.id.titleTextView, "VERASK");
	}

	@Test
	public void colourGroups() {
		connect();
		check(R.id.emocolorRadioGroup, R.id.greenRadioButton1, "EMOGRE");
		check(R.id.ledcolorRadioGroup, R.id.whiteRadioButton2, "LEDWHI");
		check(R.id.rxdcolorRadioGroup, R.id.yellowRadioButton3, "RXDYEL");
	}

	@Test
	public void holdToggle() {
		connect();
		pressAndExpect(activity, lamp, R.id.tobHold, "HOLDON", "HOLDOF");
	}

	@Test
	public void lightCycle() {
		connect();
		pressAndExpect(activity, lamp, R.id.btnLight, "LIGHJG", "LIGHYG", "LIGHOF");
	}

	@Test
	public void flashAndRate() {
		connect();
		pressAndExpect(activity, lamp, R.id.btnFlashLight, "FLASON");
		pressAndExpect(activity, lamp, R.id.btnRateUp, "RATEUP");
		pressAndExpect(activity, lamp, R.id.btnRateDown, "RATEDO");
		pressAndExpect(activity, lamp, R.id.btnRateSave, "RATESA");
		pressAndExpect(activity, lamp, R.id.btnFlashLight, "FLASOF");
	}

	@Test
	public void coolingAndDaytimeCycles() {
		connect();
		// Four presses walk each button's cycle: the auto-cooling and low daytime codes come back
		// on the third press, between the other two modes.
		pressAndExpect(activity, lamp, R.id.btnsrmodel, "AUTOCW", "MANUSR", "AUTOCW", "AUTOSR");
		pressAndExpect(activity, lamp, R.id.btnrxdmodel, "RXDLOW", "RXDMIX", "RXDLOW", "RXDHIG");
	}

	@Test
	public void modeGroups() {
		connect();
		check(R.id.modelRadioGroup1, R.id.autoModelRadioButton, "AUTOCO");
		check(R.id.modelRadioGroup1, R.id.manualModelRadioButton, "MANUCO");
		check(R.id.modelRadioGroup2, R.id.normalModelRadioButton, "NORMAL");
		check(R.id.modelRadioGroup2, R.id.energysavingModelRadioButton, "ENERSA");
	}

	@Test
	public void heightSetting() {
		connect();
		click(activity, R.id.btnHeightSetting);
		// The height dialog's positive button starts height setting; idling the looper runs any
		// posted work before HEISET is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("HEISET", lamp.lastCommand());
		pressAndExpect(activity, lamp, R.id.btnSettingUp, "HEIGUP");
		pressAndExpect(activity, lamp, R.id.btnSettingDown, "HEIGDO");
		pressAndExpect(activity, lamp, R.id.btnSave, "SAVEOK");
	}

	@Test
	public void moveButtons() {
		connect();
		// touch() sends a MotionEvent at point (1,1); pressing down sends the move code and
		// releasing sends the stop code.
		touch(activity, R.id.btnMoveUP, MotionEvent.ACTION_DOWN);
		assertEquals("MOVEUP", lamp.lastCommand());
		touch(activity, R.id.btnMoveUP, MotionEvent.ACTION_UP);
		assertEquals("MOVEST", lamp.lastCommand());
		touch(activity, R.id.btnMoveDown, MotionEvent.ACTION_DOWN);
		assertEquals("MOVEDO", lamp.lastCommand());
	}
}
