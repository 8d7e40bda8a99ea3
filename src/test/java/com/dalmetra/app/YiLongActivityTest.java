/*
 * Robolectric tests for the tail-light screen, using that screen's own view ids. setUp zeroes six
 * static mode flags before building the activity, so every toggle and cycle starts from 0.
 * connect() does not wait for a product query, because the version is asked for only by a button
 * here. The tests check descriptor writes on connect and colour codes. They also pin the toggles,
 * the cycles, the middle-LED groups, the speed counter, the seek bar codes and the version
 * replies.
 */
package com.dalmetra.app;

import static com.dalmetra.app.Screens.background;
import static com.dalmetra.app.Screens.click;
import static com.dalmetra.app.Screens.pressAndExpect;
import static com.dalmetra.app.Screens.started;
import static com.dalmetra.app.Screens.text;
import static com.dalmetra.app.Screens.titleDialog;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattDescriptor;
import android.graphics.Color;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YiLongActivityTest {
	private YiLongActivity activity;

	@Before
	public void setUp() throws Exception {
		// MOTORFLAG, MIDLEDFLAG, PZLEDFLAG, ZXMDFLAG, SCMDFLAG and MIDMODELFLAG are static;
		// without the reset one test's presses would shift the next test's first code.
		Screens.resetStatics(YiLongActivity.class, "MOTORFLAG", "MIDLEDFLAG", "PZLEDFLAG", "ZXMDFLAG", "SCMDFLAG",
				"MIDMODELFLAG");
		activity = Robolectric.buildActivity(YiLongActivity.class).setup().get();
	}

	private Lamp connect() {
		return Screens.connect(activity, R.id.btnSearch_yilong, R.id.btnBlueConnect_yilong, R.id.receiveInformationToast_yilong);
	}

	private String status() {
		return text(activity, R.id.receiveInformationToast_yilong);
	}

	private SeekBar bar(int id) {
		return (SeekBar) activity.findViewById(id);
	}

	@Test
	public void searchConnectAndDisconnect() {
		Lamp pending = new Lamp(activity, "Lamp", Screens.B);
		Screens.search(activity, R.id.btnSearch_yilong, pending);
		// Connect is pressed but the link is never reported up; the next search must close that
		// pending connection.
		click(activity, R.id.btnBlueConnect_yilong);
		click(activity, R.id.btnSearch_yilong);
		assertTrue("a new search closes a connection still pending", pending.closed());

		Lamp lamp = connect();
		// On link-up only the configuration descriptor is written, and it is written with the
		// enable-notification value.
		assertNull("only the configuration descriptor is written", lamp.descriptor(Lamp.DESCRIPTION));
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, lamp.descriptor(Lamp.CONFIG));
		assertEquals("梦工厂:Lamp", ((Spinner) activity.findViewById(R.id.bluetoothList_yilong)).getAdapter().getItem(0));
		Button connectButton = (Button) activity.findViewById(R.id.btnBlueConnect_yilong);
		// A live link shows the connected background and red button text.
		assertEquals(R.drawable.mgcbutton6_1, background(activity, R.id.btnBlueConnect_yilong));
		assertEquals(Color.RED, connectButton.getCurrentTextColor());
		assertEquals("蓝牙连接成功！您可以使用翼龙app进行操控啦。", status());
		click(activity, R.id.btnBlueConnect_yilong);
		assertEquals("蓝牙设备已经断开", status());
	}

	@Test
	public void mainAndSecondColours() {
		Lamp lamp = connect();
		// Colour codes are YLCO plus the group digit and the colour digit: red in group 1 gives
		// YLCO10, ice blue in group 2 gives YLCO26.
		pressAndExpect(activity, lamp, R.id.color1_red, "YLCO10");
		pressAndExpect(activity, lamp, R.id.color2_iceblue, "YLCO26");
	}

	@Test
	public void togglesAndCycles() {
		Lamp lamp = connect();
		pressAndExpect(activity, lamp, R.id.btn_motor, "MOTFL1", "MOTFL0");
		pressAndExpect(activity, lamp, R.id.btn_zhuanxiang_model, "ZXMDL1", "ZXMDL0");
		// Two-state buttons alternate 1 and 0, while three-state buttons step 1, 2, 0.
		pressAndExpect(activity, lamp, R.id.btn_shache_model, "MIDSC1", "MIDSC2", "MIDSC0");
		pressAndExpect(activity, lamp, R.id.btn_midLED, "MILED1", "MILED2", "MILED0");
		pressAndExpect(activity, lamp, R.id.btn_pzLED, "PZLED1", "PZLED0");
	}

	@Test
	public void mainModeMarksTheChosenLabel() {
		Lamp lamp = connect();
		pressAndExpect(activity, lamp, R.id.btn_mainmodel3, "MAMD03");
		int[] labels = {R.id.btn_mainmodel0, R.id.btn_mainmodel1, R.id.btn_mainmodel2, R.id.btn_mainmodel3,
				R.id.btn_mainmodel4, R.id.btn_mainmodel5, R.id.btn_mainmodel6, R.id.btn_mainmodel7};
		// Only the chosen main-mode label turns red; every other label is cyan.
		for (int id : labels) {
			assertEquals(id == R.id.btn_mainmodel3 ? Color.RED : Color.CYAN,
					((Button) activity.findViewById(id)).getCurrentTextColor());
		}
	}

	@Test
	public void middleButtonStepsThroughItsSevenCodes() {
		Lamp lamp = connect();
		// Button 1 steps through 07 to 13 and the eighth press wraps back to 07.
		pressAndExpect(activity, lamp, R.id.btn_midmodel1, "MIMD07", "MIMD08", "MIMD09", "MIMD10", "MIMD11", "MIMD12", "MIMD13",
				"MIMD07");
	}

	@Test
	public void middleButtonTakingOverStartsAtItsGroupAndWraps() {
		Lamp lamp = connect();
		pressAndExpect(activity, lamp, R.id.btn_midmodel1, "MIMD07");
		// Each button owns seven codes starting at seven times its number. Worked values: button 9
		// runs 63 to 69 and wraps, button 0 gives 00, and button 4 gives 28.
		pressAndExpect(activity, lamp, R.id.btn_midmodel9, "MIMD63", "MIMD64", "MIMD65", "MIMD66", "MIMD67", "MIMD68", "MIMD69",
				"MIMD63");
		pressAndExpect(activity, lamp, R.id.btn_midmodel0, "MIMD00");
		pressAndExpect(activity, lamp, R.id.btn_midmodel4, "MIMD28");
	}

	@Test
	public void speedButtonsCountAndLimitRepliesReset() {
		Lamp lamp = connect();
		pressAndExpect(activity, lamp, R.id.btn_midSpeedFast, "MISPUP");
		// Worked values: the first fast press shows 0 and a slow press then shows 1. After
		// MINSPEED a fast press shows 0, and after MAXSPEED a slow press shows 5.
		assertEquals("发光柱灯光效果调速0", status());
		pressAndExpect(activity, lamp, R.id.btn_midSpeedSlow, "MISPDO");
		assertEquals("发光柱灯光效果调速1", status());
		lamp.reply("MINSPEED");
		assertEquals("速度已达最小值", status());
		click(activity, R.id.btn_midSpeedFast);
		assertEquals("发光柱灯光效果调速0", status());
		lamp.reply("MAXSPEED");
		click(activity, R.id.btn_midSpeedSlow);
		assertEquals("发光柱灯光效果调速5", status());
	}

	@Test
	public void seekBarsSendTheirValues() {
		Lamp lamp = connect();
		bar(R.id.seekbar_brightness1).setProgress(42);
		assertEquals("BRA142", lamp.lastCommand());
		bar(R.id.seekbar_brightness2).setProgress(42);
		assertEquals("BRA242", lamp.lastCommand());
		bar(R.id.seekbar_LED_Number).setProgress(4);
		// The LED-count bar sends one less than its progress (4 gives CONUM3), while the speed bar
		// sends its value as is.
		assertEquals("CONUM3", lamp.lastCommand());
		bar(R.id.seekbar_change_speed).setProgress(15);
		assertEquals("MACG15", lamp.lastCommand());
	}

	@Test
	public void seekValueFormatsAndEmptyMix() {
		Lamp lamp = connect();
		// Worked values: 100 becomes BRA199, 7 is padded to BRA207 and 5 to MACG05, and LED-count
		// progress 1 gives CONUM0.
		bar(R.id.seekbar_brightness1).setProgress(100);
		assertEquals("BRA199", lamp.lastCommand());
		bar(R.id.seekbar_brightness2).setProgress(7);
		assertEquals("BRA207", lamp.lastCommand());
		bar(R.id.seekbar_change_speed).setProgress(5);
		assertEquals("MACG05", lamp.lastCommand());
		bar(R.id.seekbar_LED_Number).setProgress(1);
		assertEquals("CONUM0", lamp.lastCommand());
		bar(R.id.seekbar_change_speed).setProgress(6);
		// LED-count progress 0 sends nothing, leaving MACG06 last, and shows a hint to drag right
		// instead.
		bar(R.id.seekbar_LED_Number).setProgress(0);
		assertEquals("MACG06", lamp.lastCommand());
		assertEquals("请向右拖动调节混色的比例", status());
	}

	@Test
	public void versionQueryAndReplies() {
		Lamp lamp = connect();
		pressAndExpect(activity, lamp, R.id.btn_getVersion, "YLVASK");
		// The sport-version reply puts a line break before the product number; the
		// standard-version reply does not.
		lamp.reply("YLYDB0042");
		assertEquals("产品信息：品牌-梦工厂™; 名称-翼龙尾灯运动版;\n产品编号:YLYDB0042", status());
		lamp.reply("YLBZB0007");
		assertEquals("产品信息：品牌-梦工厂™; 名称-翼龙尾灯标准版; 产品编号:YLBZB0007", status());
		lamp.reply("YLDATRST");
		assertEquals("已恢复出厂设置", status());
	}

	@Test
	public void titleDialogSwitchesScreensAndResets() {
		Lamp lamp = connect();
		titleDialog(activity, R.id.textview_title_yilong).findViewById(R.id.btn_YiLong).performClick();
		assertEquals("已切换至MagLa™翼龙尾灯APP界面", status());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// The reset entry sends DATRST, and picking another screen starts that screen's activity.
		titleDialog(activity, R.id.textview_title_yilong).findViewById(R.id.btn_reset).performClick();
		assertEquals("DATRST", lamp.lastCommand());

		titleDialog(activity, R.id.textview_title_yilong).findViewById(R.id.btn_XNDD).performClick();
		assertEquals(NiuDaDengActivity.class.getName(), started(activity));
		titleDialog(activity, R.id.textview_title_yilong).findViewById(R.id.btn_ninebot).performClick();
		assertEquals(XgzxActivity.class.getName(), started(activity));
	}

	@Test
	public void commandsWithoutALinkShowTheWarning() {
		click(activity, R.id.btn_getVersion);
		assertEquals("警告:没有连接蓝牙设备，请连接后再操作", status());

		Lamp lamp = connect();
		// Taken after connecting, so the final assert shows that the press after disconnecting
		// sent nothing.
		String before = lamp.lastCommand();
		click(activity, R.id.btnBlueConnect_yilong);
		click(activity, R.id.btn_motor);
		assertEquals("警告:没有连接蓝牙设备，请连接后再操作", status());
		assertEquals(before, lamp.lastCommand());
	}

	@Test
	public void refusedWriteShowsTheFailure() {
		Lamp lamp = connect();
		// Once writes are refused, the version query shows its failure warning.
		lamp.refuseWrites();
		click(activity, R.id.btn_getVersion);
		assertEquals("警告：产品查询失败", status());
	}
}
