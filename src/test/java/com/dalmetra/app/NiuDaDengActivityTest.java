/*
 * Robolectric tests for the launcher control screen, driven through search, connect, the title
 * dialog, height setting and the command buttons against Lamp test objects. setUp keeps the
 * ActivityController so a test can pause, stop and destroy the screen. After linking, this screen
 * sends its product query VERASK from its own thread, so connect() waits for that query before any
 * test presses a button. Tests then assert the lamp's last command, the status text and button
 * backgrounds. Several tests also check that nothing is sent, by finding VERASK still as the last
 * command.
 */
package com.dalmetra.app;

import static com.dalmetra.app.Screens.background;
import static com.dalmetra.app.Screens.click;
import static com.dalmetra.app.Screens.pressAndExpect;
import static com.dalmetra.app.Screens.started;
import static com.dalmetra.app.Screens.text;
import static com.dalmetra.app.Screens.titleDialog;
import static com.dalmetra.app.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.widget.RadioGroup;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NiuDaDengActivityTest {
	/**
	 * Status text expected whenever a command is pressed while no link is up.
	 */
	static final String NO_DEVICE = "没有可用的M工厂蓝牙设备，请尝试搜索并连接";
	/**
	 * Status text expected when a command is pressed while height setting is in progress.
	 */
	static final String LOCKED = "警告：高度设置中，其他操作被禁用！先将高度设置程序执行完成并保存设置！";

	/**
	 * Kept so that commandsWithoutALinkShowTheNoDeviceText can take the screen through pause, stop
	 * and destroy.
	 */
	private ActivityController<NiuDaDengActivity> controller;
	private NiuDaDengActivity activity;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(NiuDaDengActivity.class).setup();
		activity = controller.get();
	}

	private Lamp connect() throws InterruptedException {
		Lamp lamp = Screens.connect(activity, R.id.btnSearch, R.id.btnBlueConnect, R.id.receiveInformationToast);
		// awaitQuery polls up to 200 times, 50 ms apart (about 10 s), then waits another 500 ms
		// and idles again. This lets repeated queries finish, so a later lastCommand reflects the
		// test's own press.
		Screens.awaitQuery(lamp, "VERASK");
		return lamp;
	}

	private String status() {
		return text(activity, R.id.receiveInformationToast);
	}

	/**
	 * Opens the height dialog and presses the given button; the looper is idled so the dialog's
	 * handler finishes before the caller asserts.
	 */
	private void heightDialog(int button) {
		click(activity, R.id.btnHeightSetting);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void launcherOpensAndCreatesTheDatabase() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Asks the package manager which activities in this package answer MAIN with the LAUNCHER
		// category.
		List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName()), 0);
		assertEquals(1, launchers.size());
		Activity launcher = Robolectric.buildActivity(
				Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class)).setup().get();
		assertTrue(launcher instanceof NiuDaDengActivity);
		// Starting the launcher screen alone must create the database file named by
		// Constants.database_name.
		assertTrue(context.getDatabasePath(Constants.database_name).exists());
	}

	@Test
	public void searchListsEachLampOnce() {
		Lamp a = new Lamp(activity, "A", Screens.A);
		Lamp b = new Lamp(activity, "B", Screens.B);
		// Lamp a answers the scan twice, yet the list holds two entries, so a repeated scan result
		// is listed once; each entry is a prefix followed by the lamp's name.
		Screens.search(activity, R.id.btnSearch, a, b, a);
		SpinnerAdapter list = ((Spinner) activity.findViewById(R.id.bluetoothList)).getAdapter();
		assertEquals(2, list.getCount());
		assertEquals("梦工厂:A", list.getItem(0));
		assertEquals("梦工厂:B", list.getItem(1));
		assertEquals("搜索到多个可用的M工厂设备，请在设备列表框中请选择并连接", status());
	}

	@Test
	public void searchReportsNoneThenOne() {
		Lamp lamp = new Lamp(activity, "A", Screens.A);
		// A search that no lamp answers gives the nothing-found text; a second search on the same
		// screen that one lamp answers replaces it with the one-found text.
		Screens.search(activity, R.id.btnSearch);
		assertEquals("未发现可用的M工厂设备，请确认电源已打开", status());
		Screens.search(activity, R.id.btnSearch, lamp);
		assertEquals("搜索到一个可用的M工厂设备，请连接", status());
	}

	@Test
	public void bluetoothOffAsksToEnableAndRefusalOrNoBleCloses() {
		// No Lamp exists for this activity; the assertion message ties the screen closing to
		// having no BLE.
		click(activity, R.id.btnSearch);
		assertTrue("no BLE closes the screen", activity.isFinishing());

		NiuDaDengActivity other = Robolectric.buildActivity(NiuDaDengActivity.class).setup().get();
		new Lamp(other, "A", Screens.A);
		BluetoothAdapter adapter = ((BluetoothManager) other.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		// A Lamp is created and the adapter is then switched off, so a search must ask to enable
		// Bluetooth instead of scanning.
		shadowOf(adapter).setEnabled(false);
		click(other, R.id.btnSearch);
		Intent request = shadowOf(other).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
		assertFalse(other.isFinishing());
		// Refusing the enable request finishes the screen; before the refusal it was still open.
		shadowOf(other).receiveResult(request, Activity.RESULT_CANCELED, null);
		assertTrue(other.isFinishing());
	}

	@Test
	public void connectQueriesTheProductAndPressingAgainDisconnects() throws Exception {
		// Before any search the spinner is empty, so connect shows only a toast.
		click(activity, R.id.btnBlueConnect);
		assertEquals("没有可用的蓝牙设备", ShadowToast.getTextOfLatestToast());
		Lamp lamp = new Lamp(activity, "A", Screens.A);
		click(activity, R.id.btnSearch);
		lamp.answerScan();
		click(activity, R.id.btnBlueConnect);
		assertEquals("the spinner lists nothing before the scan ends", "没有可用的蓝牙设备", ShadowToast.getTextOfLatestToast());

		// connect() starts a new search on the same screen; the connect button's text then toggles
		// between its disconnect and connect labels.
		connect();
		assertEquals("连接成功，正在查询产品信息", status());
		assertEquals("断开", text(activity, R.id.btnBlueConnect));
		click(activity, R.id.btnBlueConnect);
		assertEquals("蓝牙设备已经断开", status());
		assertEquals("连接", text(activity, R.id.btnBlueConnect));
	}

	@Test
	public void repliesShowTheirTexts() throws Exception {
		Lamp lamp = connect();
		lamp.reply("XNDDNA");
		assertTrue(status().endsWith("版本： 旗舰版"));
		lamp.reply("NIUDATRST");
		assertEquals("已恢复出厂设置", status());
		lamp.reply("MAXHEIGHT");
		assertEquals("已到达最大高度！", status());
	}

	@Test
	public void rateLimitRepliesResetTheCounter() throws Exception {
		// Worked values: after a MAXRATE reply a rate-up press shows 60, and after a MINRATE reply
		// a rate-down press shows 1. The limit replies set the on-screen counter.
		Lamp lamp = connect();
		click(activity, R.id.btnFlashLight);
		lamp.reply("MAXRATE");
		assertEquals("闪灯速度已达最大值！", status());
		click(activity, R.id.btnRateUp);
		assertEquals("闪灯频率逐次加快60", status());
		lamp.reply("MINRATE");
		click(activity, R.id.btnRateDown);
		assertEquals("闪灯频率逐次减慢1", status());
	}

	@Test
	public void colourGroupsSendTheirCommands() throws Exception {
		Lamp lamp = connect();
		((RadioGroup) activity.findViewById(R.id.emocolorRadioGroup)).check(R.id.redRadioButton1);
		assertEquals("EMORED", lamp.lastCommand());
		((RadioGroup) activity.findViewById(R.id.ledcolorRadioGroup)).check(R.id.blueRadioButton2);
		assertEquals("LEDBLU", lamp.lastCommand());
		((RadioGroup) activity.findViewById(R.id.rxdcolorRadioGroup)).check(R.id.iceblueRadioButton3);
		assertEquals("RXDICE", lamp.lastCommand());
	}

	@Test
	public void holdTogglesOnAndOff() throws Exception {
		Lamp lamp = connect();
		pressAndExpect(activity, lamp, R.id.tobHold, "HOLDON", "HOLDOF");
	}

	@Test
	public void lightStepsThroughLowHighOff() throws Exception {
		Lamp lamp = connect();
		click(activity, R.id.btnLight);
		assertEquals("LIGHJG", lamp.lastCommand());
		assertEquals("远光", text(activity, R.id.btnLight));
		click(activity, R.id.btnLight);
		assertEquals("LIGHYG", lamp.lastCommand());
		assertEquals("关闭", text(activity, R.id.btnLight));
		click(activity, R.id.btnLight);
		assertEquals("LIGHOF", lamp.lastCommand());
		assertEquals("近光", text(activity, R.id.btnLight));
	}

	@Test
	public void flashRateIsChangedAndSaved() throws Exception {
		Lamp lamp = connect();
		click(activity, R.id.btnFlashLight);
		assertEquals("FLASON", lamp.lastCommand());
		click(activity, R.id.btnRateUp);
		assertEquals("RATEUP", lamp.lastCommand());
		// From a fresh flash, the first rate-up shows 0 and the following rate-down shows 1.
		assertEquals("闪灯频率逐次加快0", status());
		// The save button takes the pending-save background after a rate change and returns to the
		// change background once RATESA is sent.
		assertEquals(R.drawable.mgcbtnratesave, background(activity, R.id.btnRateSave));
		click(activity, R.id.btnRateDown);
		assertEquals("RATEDO", lamp.lastCommand());
		assertEquals("闪灯频率逐次减慢1", status());
		click(activity, R.id.btnRateSave);
		assertEquals("RATESA", lamp.lastCommand());
		assertEquals(R.drawable.mgcbtnratechange, background(activity, R.id.btnRateSave));
		click(activity, R.id.btnFlashLight);
		assertEquals("FLASOF", lamp.lastCommand());
	}

	@Test
	public void rateButtonsNeedTheFlashOn() throws Exception {
		Lamp lamp = connect();
		click(activity, R.id.btnRateUp);
		assertEquals("请先打开闪灯，再调节频率", status());
		click(activity, R.id.btnRateSave);
		assertEquals("请先打开闪灯进行频率调节", status());
		// Both refusals sent nothing, since the query is still the last command.
		assertEquals("VERASK", lamp.lastCommand());
	}

	@Test
	public void coolingAndDaytimeLightCycle() throws Exception {
		Lamp lamp = connect();
		String[] cooling = {"AUTOCW", "MANUSR", "AUTOCW", "AUTOSR"};
		int[] coolingLooks = {R.drawable.btnzncw, R.drawable.btnqzlq, R.drawable.btnzncw, R.drawable.btnwksr};
		String[] daytime = {"RXDLOW", "RXDMIX", "RXDLOW", "RXDHIG"};
		int[] daytimeLooks = {R.drawable.btndlrxd, R.drawable.btnlgrxd, R.drawable.btndlrxd, R.drawable.btnglrxd};
		// Each round presses the cooling and daytime buttons once, checking the code and the
		// background together. For example, round two expects MANUSR with btnqzlq and RXDMIX with
		// btnlgrxd.
		for (int i = 0; i < 4; i++) {
			click(activity, R.id.btnsrmodel);
			assertEquals(cooling[i], lamp.lastCommand());
			assertEquals(coolingLooks[i], background(activity, R.id.btnsrmodel));
			click(activity, R.id.btnrxdmodel);
			assertEquals(daytime[i], lamp.lastCommand());
			assertEquals(daytimeLooks[i], background(activity, R.id.btnrxdmodel));
		}
	}

	@Test
	public void modeButtonsSendWhileConnected() throws Exception {
		Lamp lamp = connect();
		pressAndExpect(activity, lamp, R.id.autoModelRadioButton, "AUTOCO");
		pressAndExpect(activity, lamp, R.id.manualModelRadioButton, "MANUCO");
		pressAndExpect(activity, lamp, R.id.normalModelRadioButton, "NORMAL");
		pressAndExpect(activity, lamp, R.id.energysavingModelRadioButton, "ENERSA");
	}

	@Test
	public void modeButtonsRefuseWhenTheLinkIsDown() throws Exception {
		Lamp lamp = connect();
		// With the link reported down, the mode buttons refuse and send nothing, while the light
		// button still sends LIGHJG; both results are pinned here.
		lamp.linkDown();
		click(activity, R.id.autoModelRadioButton);
		assertEquals(NO_DEVICE, status());
		assertEquals("VERASK", lamp.lastCommand());
		click(activity, R.id.btnLight);
		assertEquals("LIGHJG", lamp.lastCommand());
	}

	@Test
	public void heightSettingSendsHeisetAdjustsAndSaves() throws Exception {
		Lamp lamp = connect();
		heightDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("HEISET", lamp.lastCommand());
		pressAndExpect(activity, lamp, R.id.btnSettingUp, "HEIGUP");
		pressAndExpect(activity, lamp, R.id.btnSettingDown, "HEIGDO");
		pressAndExpect(activity, lamp, R.id.btnSave, "SAVEOK");
	}

	@Test
	public void heightLockRefusesOtherCommandsUntilSavedOrCancelled() throws Exception {
		Lamp lamp = connect();
		// Before height setting starts, adjust and save only show hints and send nothing.
		click(activity, R.id.btnSettingUp);
		assertEquals("操作无效！请先点击设置，再按此按钮进行高度调节", status());
		click(activity, R.id.btnSave);
		assertEquals("未发现可更新的数据。如您想重新设置高度值，请先点击设置按钮进入设置程序", status());
		assertEquals("VERASK", lamp.lastCommand());

		heightDialog(AlertDialog.BUTTON_POSITIVE);
		click(activity, R.id.btnLight);
		// While locked, the light press is refused and HEISET stays the last command.
		assertEquals(LOCKED, status());
		assertEquals("HEISET", lamp.lastCommand());
		// Saving ends the lock, so the flash press goes out.
		click(activity, R.id.btnSave);
		click(activity, R.id.btnFlashLight);
		assertEquals("FLASON", lamp.lastCommand());

		// Opening the dialog again and choosing its negative button also ends the lock, since hold
		// then sends HOLDON.
		heightDialog(AlertDialog.BUTTON_POSITIVE);
		heightDialog(AlertDialog.BUTTON_NEGATIVE);
		click(activity, R.id.tobHold);
		assertEquals("HOLDON", lamp.lastCommand());
	}

	@Test
	public void moveButtonsSendOnPressAndStopOnRelease() throws Exception {
		Lamp lamp = connect();
		touch(activity, R.id.btnMoveUP, MotionEvent.ACTION_DOWN);
		assertEquals("MOVEUP", lamp.lastCommand());
		touch(activity, R.id.btnMoveUP, MotionEvent.ACTION_UP);
		assertEquals("MOVEST", lamp.lastCommand());
		// Releasing sends exactly one stop command, not one per touch event.
		assertEquals(1, Collections.frequency(lamp.commands(), "MOVEST"));
		touch(activity, R.id.btnMoveDown, MotionEvent.ACTION_DOWN);
		assertEquals("MOVEDO", lamp.lastCommand());
		touch(activity, R.id.btnMoveDown, MotionEvent.ACTION_UP);
		assertEquals("MOVEST", lamp.lastCommand());
	}

	@Test
	public void titleDialogSwitchesScreensAndResets() throws Exception {
		Lamp lamp = connect();
		AlertDialog dialog = titleDialog(activity, R.id.titleTextView);
		dialog.findViewById(R.id.btn_XNDD).performClick();
		// Picking this screen's own entry only refreshes the status and starts no activity.
		assertEquals("已切换至玛格拉?小牛N系/M系大灯APP, 界面已刷新", status());
		assertNull(shadowOf(activity).getNextStartedActivity());

		titleDialog(activity, R.id.titleTextView).findViewById(R.id.btn_reset).performClick();
		assertEquals("DATRST", lamp.lastCommand());

		// Picking another screen starts that activity and finishes this one.
		titleDialog(activity, R.id.titleTextView).findViewById(R.id.btn_ninebot).performClick();
		assertEquals(XgzxActivity.class.getName(), started(activity));
		assertTrue(activity.isFinishing());
		titleDialog(activity, R.id.titleTextView).findViewById(R.id.btn_YiLong).performClick();
		assertEquals(YiLongActivity.class.getName(), started(activity));
	}

	@Test
	public void commandsWithoutALinkShowTheNoDeviceText() throws Exception {
		click(activity, R.id.btnLight);
		assertEquals(NO_DEVICE, status());

		Lamp lamp = connect();
		click(activity, R.id.btnBlueConnect);
		click(activity, R.id.btnFlashLight);
		assertEquals(NO_DEVICE, status());

		// Reconnects on the same screen by hand: search, connect, link up, then wait for the
		// query.
		Screens.search(activity, R.id.btnSearch, lamp);
		click(activity, R.id.btnBlueConnect);
		lamp.linkUp();
		Screens.awaitQuery(lamp, "VERASK");
		titleDialog(activity, R.id.titleTextView).findViewById(R.id.btn_YiLong).performClick();
		// Switching away and then destroying the screen must close the lamp's link; afterwards a
		// press is refused and sends nothing.
		controller.pause().stop().destroy();
		assertTrue(lamp.closed());
		click(activity, R.id.btnLight);
		assertEquals(NO_DEVICE, status());
		assertEquals("VERASK", lamp.lastCommand());
	}

	@Test
	public void refusedWriteShowsTheFailure() throws Exception {
		Lamp lamp = new Lamp(activity, "Lamp", Screens.A);
		Screens.search(activity, R.id.btnSearch, lamp);
		click(activity, R.id.btnBlueConnect);
		// Writes are refused before the link comes up, so the automatic product query itself
		// fails.
		lamp.refuseWrites();
		// Text writers are recorded from here on, because the failure is raised off the main
		// thread and the status must still change only on the main thread.
		List<Thread> writers = Screens.textWriters(activity, R.id.receiveInformationToast);
		lamp.linkUp();
		String queryFailed = "错误：产品查询失败！请断开蓝牙后连接，如未成功，请关闭钥匙后重启再尝试连接！";
		// Polls for up to 200 × 50 ms, idling the looper each time, until the query failure
		// appears.
		for (int i = 0; i < 200 && !queryFailed.equals(status()); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(queryFailed, status());
		Screens.assertOnMainThread(writers);

		// With writes still refused, a later command shows its own failure text.
		click(activity, R.id.btnLight);
		assertEquals("错误：开启近光失败！请断开蓝牙后连接，如未成功，请关闭钥匙后重启再尝试连接！", status());
	}
}
