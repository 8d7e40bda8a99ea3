/*
 * Runs one screen that finds a Bluetooth LE lamp controller, connects to it, sends it short ASCII
 * command words and shows the text replies it sends back. The search button scans for two seconds
 * and fills three parallel lists that the spinner shows. The connect button opens a GATT link
 * whose callback discovers the ffe0/ffe1 characteristic, turns on its notifications and then
 * starts a version query. Replies travel from the binder thread through bluetoothMessageHandle to
 * show_result, which maps each exact reply to a status text. Every button and radio group sends
 * through send_cmd, which refuses commands with no link and, while height setting runs, allows
 * only the height commands. Most controls keep their own cycle counters or flags, which change the
 * command sent and the label shown on the next press.
 */
package com.dalmetra.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class NiuDaDengActivity extends Activity implements OnClickListener,
		OnTouchListener {
	/**
	 * Request code that ties the enable-Bluetooth intent started by the search button to the
	 * matching branch in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 1;

	/**
	 * Scan length in milliseconds. The delayed runnable in scanLeDevice stops the scan and reports
	 * results after this long, so the device list fills about two seconds after a search starts.
	 */
	private static final long SCAN_PERIOD = 2000;

	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * True from startLeScan until the delayed stop runs. The connect button refuses to connect
	 * while it is set, because the spinner has not yet been refreshed.
	 */
	private boolean mScanning;
	/**
	 * Created in onCreate on the main thread, so the scan-stop runnable posted to it runs on the
	 * UI thread and may update the adapter and views.
	 */
	private Handler mHandler;

	/**
	 * mConnectionState takes these values. onConnectionStateChange sets them, and the auto,
	 * manual, normal and energy-saving buttons read them before sending.
	 */
	private static final int STATE_DISCONNECTED = 0;
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;

	/**
	 * The standard Client Characteristic Configuration descriptor (0x2902) in full Bluetooth
	 * base-UUID form; onServicesDiscovered matches descriptors against it to enable notifications.
	 */
	public final static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

	private BluetoothManager mBluetoothManager;

	/**
	 * Set by the connect button and cleared by release_resource and by the disconnect branch.
	 * send_cmd treats null here as having no lamp to write to.
	 */
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;

	Button btnSearch, btnBlueConnect, btnDigitalLed, btnHeightSetting,
			btnGetTemp, btnSave, btnSettingUp, btnSettingDown, btnMoveUP,
			btnMoveDown, btnPlayMusic, btnLight, btnFlashLight, btnRateUp,
			btnRateDown, btnRateSave, btnsrmodel, btnrxdmodel;
	RadioGroup emocolorRadioGroup, ledcolorRadioGroup, rxdcolorRadioGroup,
			modelRadioGroup1, modelRadioGroup2;
	Spinner spinner;
	TextView titleTextView, receiveInformationToast;

	/**
	 * deviceNamelist, addressList and mLeDevices are filled and cleared together, so index i means
	 * the same device in each. The spinner shows deviceNamelist through adapter, so its selected
	 * position also indexes mLeDevices.
	 */
	List<String> deviceNamelist;
	List<String> addressList;
	ArrayAdapter<String> adapter;
	BluetoothDevice mDevice;
	ArrayList<BluetoothDevice> mLeDevices;
	/**
	 * Both fields end up pointing at the same ffe1 characteristic. The out one is written with
	 * commands, and the in one has notifications enabled and delivers replies.
	 */
	BluetoothGattCharacteristic rs232_out_characteristic;
	BluetoothGattCharacteristic rs232_in_characteristic;

	List<BluetoothGattService> bleServiceList;

	Vibrator vib;
	/**
	 * Toggles the connect button between connecting and disconnecting. It is set as soon as
	 * connectGatt is called, before the link is actually up.
	 */
	private boolean BLUECONNETFLAG = false;
	/**
	 * Gates the rate up, rate down and rate save buttons, which only show a hint while it is
	 * false.
	 */
	private boolean FLASHLIGHTFLAG = false;
	/**
	 * Height-setting lock. While it is true, send_cmd passes only HEIGUP, HEIGDO and SAVEOK. The
	 * dialog sets it after HEISET is sent, and the cancel button or the save button clears it.
	 */
	private boolean HEIGHTDATACHANGE = false;
	/**
	 * Counter shown with each rate press; it is not sent to the lamp. The MINRATE and MAXRATE
	 * replies pin it to 1 and 60.
	 */
	private int rateNum = 0;
	private int mConnectionState = STATE_DISCONNECTED;
	ToggleButton tobHold;
	/**
	 * Only chooses which hint the move buttons show. The lamp itself learns about hold mode from
	 * the HOLDON and HOLDOF commands.
	 */
	private boolean HOLDFLAG = false;
	Button normalModelRadioButton, manualModelRadioButton,
			energysavingModelRadioButton, autoModelRadioButton;
	/**
	 * Cycle counters for the light, cooling and daytime-light buttons; onClick advances each one
	 * on every press and wraps it back to 0.
	 */
	private int STATE_LIGHT = 0;
	private int STATE_SANRE = 0;
	private int STATE_RXD = 0;

	/**
	 * Blocks the calling thread for the given number of milliseconds and returns early if
	 * interrupted. Only the background thread in onChangeText calls it, so the UI thread never
	 * sleeps here.
	 */
	private void delay(int intelms) {
		try {
			Thread.sleep(intelms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

//更新显示信息
	public void show_result(byte[] buffer, int datalen) {
		// Each reply is compared byte for byte with a whole known word, so a reply with extra
		// bytes, a line ending, or one split over two notifications matches nothing and leaves the
		// text unchanged. The words are ASCII, so getBytes encodes them the same way in any common
		// default charset.
		if (Arrays.equals(buffer, "NIUDATRST".getBytes())) {
			receiveInformationToast.setText("已恢复出厂设置");
		} else if (Arrays.equals(buffer, "NOTSUPPORT".getBytes())) {
			receiveInformationToast.setText("您的产品不支持此功能");
		} else if (Arrays.equals(buffer, "MINRATE".getBytes())) {
			receiveInformationToast.setText("闪灯速度已达最小值！");
			// Puts the counter at the lamp's lower limit. The next rate-up press then shows 1 and
			// leaves rateNum at 2, because the post-increment reads the value before adding.
			rateNum = 1;
		} else if (Arrays.equals(buffer, "MAXRATE".getBytes())) {
			receiveInformationToast.setText("闪灯速度已达最大值！");
			// Puts the counter at the upper limit; a rate-down press then shows 60 and leaves 59.
			rateNum = 60;
		} else if (Arrays.equals(buffer, "MAXHEIGHT".getBytes())) {
			receiveInformationToast.setText("已到达最大高度！");
		} else if (Arrays.equals(buffer, "MINHEIGHT".getBytes())) {
			receiveInformationToast.setText("已到达最低高度");
		} else if (Arrays.equals(buffer, "GOINGDOWN".getBytes())) {
			receiveInformationToast.setText("大灯正在下降至指定高度...");
		} else if (Arrays.equals(buffer, "GOTOTARGET".getBytes())) {
			receiveInformationToast.setText("到达最低限位，大灯正在微调至您的预设高度");
		} else if (Arrays.equals(buffer, "FINISH".getBytes())) {
			receiveInformationToast.setText("已到达指定高度，操作完成！");
		} else if (Arrays.equals(buffer, "REACHBOTTOM".getBytes())) {
			receiveInformationToast
					.setText("大灯高度已到达最小值并点亮大灯，请按右侧绿色曲线调节高度到合适位置，再点击保存");
		} else if (Arrays.equals(buffer, "MOVEERROR".getBytes())) {
			receiveInformationToast.setText("大灯存在运动卡涩现象，请联系M工厂售后");
		} else if (Arrays.equals(buffer, "AUTOMOVEUP".getBytes())) {
			receiveInformationToast.setText("关闭大灯，高度正在恢复，请稍后...");
		} else if (Arrays.equals(buffer, "RXDERROR".getBytes())) {
			receiveInformationToast
					.setText("切换失败!请先打开白色日行灯，再切换日行灯模式，其他日行灯颜色不支持此功能");
		} else if (Arrays.equals(buffer, "XNDDNJ".getBytes())) {
			receiveInformationToast
					.setText("设备连接成功--产品：玛格拉? 小牛智能大灯                                           车型：小牛N系/M系        版本： 激光版");
		} else if (Arrays.equals(buffer, "XNDDNA".getBytes())) {
			receiveInformationToast
					.setText("设备连接成功--产品：玛格拉? 小牛智能大灯                                           车型：小牛N系/M系        版本： 旗舰版");
		} else if (Arrays.equals(buffer, "XNDDNB".getBytes())) {
			receiveInformationToast
					.setText("设备连接成功--产品：玛格拉? 小牛智能大灯                                           车型：小牛N系/M系        版本： 卓越版");
		} else if (Arrays.equals(buffer, "XNDDNC".getBytes())) {
			receiveInformationToast
					.setText("设备连接成功--产品：玛格拉? 小牛智能大灯                                           车型：小牛N系/M系        版本：加强版");
		} else if (Arrays.equals(buffer, "XNDDND".getBytes())) {
			receiveInformationToast
					.setText("设备连接成功--产品：玛格拉? 小牛智能大灯                                           车型：小牛N系/M系        版本： 基础版");
		} else if (Arrays.equals(buffer, "XNDDNX".getBytes())) {
			receiveInformationToast
					.setText("设备连接成功--产品：玛格拉? 小牛智能大灯                                           车型：小牛N系/M系        版本： 定制版");
		} else if (Arrays.equals(buffer, "MASHOW".getBytes())) {
			receiveInformationToast.setText("提示：大灯处于手动模式下，无法实现自动升降，可切换到自动模式；方法：点击【手动】，再点【自动】");
		} else if (Arrays.equals(buffer, "SASHOW".getBytes())) {
			receiveInformationToast.setText("提示：大灯处于节能模式下，无法切换颜色。方法：点击【节能】，再点【标准】");
		} else if (Arrays.equals(buffer, "OTHERS".getBytes())) {
			receiveInformationToast
					.setText("注意：此操作无法识别，可能蓝牙已断开或没有选择对应的APP界面，请关闭车钥匙后重新连接蓝牙");
		} else if (Arrays.equals(buffer, "XNDDNX".getBytes())) {
			receiveInformationToast
					.setText("设备连接成功--产品：玛格拉? 小牛智能大灯                                           车型：小牛N系/M系        版本： 定制版");
		} else if (Arrays.equals(buffer, "ELERROER".getBytes())) {
			receiveInformationToast.setText("节能模式下切换颜色无效，请先打开标准模式再调节颜色");
		} else if (Arrays.equals(buffer, "RXDERROR".getBytes())) {
			receiveInformationToast
					.setText("您已将日行灯关闭，无法切换颜色。可在未开大灯状态下，长按超车灯按钮3秒钟以上即可打开日行灯。");
		} else if (Arrays.equals(buffer, "AUTOERROR".getBytes())) {
			receiveInformationToast
					.setText("您的大灯处于手动模式，可切换到自动状态，即可开启从天而降的效果。");
		}

	}

	/**
	 * str is only used to name the failed action in the error text. Every command in the screen
	 * goes through here, so the two checks below apply to all of them.
	 */
	void send_cmd(byte[] buffers, String str) {
		// rs232_out_characteristic stays null until service discovery finds the ffe1
		// characteristic, and mBluetoothGatt is null once the link is released, so any command
		// sent before a connection or after a disconnect only shows a message.
		if (null == rs232_out_characteristic || null == mBluetoothGatt) {
			receiveInformationToast.setText("没有可用的M工厂蓝牙设备，请尝试搜索并连接");
			return;
		}
		// Example: during height setting, pressing the light button sends nothing and shows the
		// warning, while HEIGUP from btnSettingUp still passes.
		if (HEIGHTDATACHANGE == true
				&& !Arrays.equals(buffers, "HEIGUP".getBytes())
				&& !Arrays.equals(buffers, "HEIGDO".getBytes())
				&& !Arrays.equals(buffers, "SAVEOK".getBytes())) {
			receiveInformationToast
					.setText("警告：高度设置中，其他操作被禁用！先将高度设置程序执行完成并保存设置！");
			return;
		} else {
			// writeCharacteristic returning false means Android did not start the write, for
			// example because another GATT operation is still pending. A true result only means
			// the write was queued, not that the lamp received it.
			rs232_out_characteristic.setValue(buffers);
			if (false == mBluetoothGatt
					.writeCharacteristic(rs232_out_characteristic)) {
				vib.vibrate(250);
				receiveInformationToast.setText("错误：" + str
						+ "失败！请断开蓝牙后连接，如未成功，请关闭钥匙后重启再尝试连接！");
			}
			// This runs after every write attempt, failed or not, so each tap gives a short pulse
			// and a failure gives the longer one as well.
			vib.vibrate(30);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A refused Bluetooth enable request closes the activity, and an accepted one starts the
		// search; every other result goes to the superclass.
		if (requestCode == REQUEST_ENABLE_BT
				&& resultCode == Activity.RESULT_CANCELED) {
			finish();
			return;
		} else if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
			// performClick runs the search listener again. Now that the adapter is enabled it
			// passes the isEnabled check and starts the scan.
			btnSearch.performClick();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Android calls this on a binder thread for every advertisement, often many times for one
	 * device. Moving the work to the UI thread keeps the three lists changed on one thread, and
	 * the address check adds each device once. For example, a lamp advertising ten times during
	 * the scan gives one entry. getName can return null, which shows up as the text "null" after
	 * the prefix.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only addressList is searched, which is enough because all three lists grow
					// together.
					if (addressList.contains(device.getAddress()) == false) {
						mLeDevices.add(device);
						deviceNamelist.add("梦工厂:" + device.getName());
						addressList.add(device.getAddress());

					}

				}

			});

		}
	};

	/**
	 * With true, it schedules the stop for SCAN_PERIOD later and then starts scanning. With false,
	 * it stops at once. The spinner is refreshed only in the stop runnable, so new devices appear
	 * when the scan ends.
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					// The adapter wraps deviceNamelist itself, so this is what makes the spinner
					// show the entries added during the scan.
					adapter.notifyDataSetChanged();
					// The message depends on how many distinct addresses were found: none, exactly
					// one, or more than one.
					if (addressList.size() < 1) {
						receiveInformationToast.setText("未发现可用的M工厂设备，请确认电源已打开");
					} else if (addressList.size() == 1) {
						receiveInformationToast.setText("搜索到一个可用的M工厂设备，请连接");
					} else {
						receiveInformationToast
								.setText("搜索到多个可用的M工厂设备，请在设备列表框中请选择并连接");
					}
					Toast.makeText(getApplicationContext(), "搜索完成",
							Toast.LENGTH_SHORT).show();

				}
			}, SCAN_PERIOD);

			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}

	}

	/**
	 * Android calls these methods on a binder thread, not the UI thread. A connection leads to
	 * discovery, discovery leads to enabling notifications and the version query, and
	 * notifications become handler messages.
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
											int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mConnectionState = STATE_CONNECTED;
				// Discovery runs asynchronously, and its result arrives in onServicesDiscovered.
				mBluetoothGatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnectionState = STATE_DISCONNECTED;
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Both flags must become true before the success message and the version query run.
			boolean in_ok = false;
			boolean out_ok = false;

			// The in and out pairs are the same 16-bit ffe0 service and ffe1 characteristic in
			// base-UUID form, so both branches in the loop match the same service and
			// characteristic.
			String strRs232_out_servier_Uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
			String strRs232_out_chars_uuid = "0000ffe1-0000-1000-8000-00805f9b34fb";

			String strRs232_in_servier_Uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
			String strRs232_in_chars_uuid = "0000ffe1-0000-1000-8000-00805f9b34fb";

			// With a non-success status nothing is stored or shown, and the user has to connect
			// again.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				bleServiceList = gatt.getServices();
				for (BluetoothGattService bs : bleServiceList) {
					String strUuid = bs.getUuid().toString();
					if (strRs232_out_servier_Uuid.equals(strUuid)) {
						List<BluetoothGattCharacteristic> list_chars = bs
								.getCharacteristics();
						for (BluetoothGattCharacteristic achars : list_chars) {
							String strCharUUid = achars.getUuid().toString();
							if (strRs232_out_chars_uuid.equals(strCharUUid)) {
								rs232_out_characteristic = bs
										.getCharacteristic(achars.getUuid());
								out_ok = true;
							}
						}
					}

					if (strRs232_in_servier_Uuid.equals(strUuid)) {
						List<BluetoothGattCharacteristic> list_chars = bs
								.getCharacteristics();
						for (BluetoothGattCharacteristic achars : list_chars) {
							String strCharUUid = achars.getUuid().toString();
							if (strRs232_in_chars_uuid.equals(strCharUUid)) {
								rs232_in_characteristic = bs
										.getCharacteristic(achars.getUuid());

								try {
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								// setCharacteristicNotification only turns on local delivery. The
								// peripheral sends notifications only after its configuration
								// descriptor (0x2902) is written with an enable value, which the code
								// below does; other descriptors are left alone.
								if (mBluetoothGatt.setCharacteristicNotification(
										rs232_in_characteristic, true)) {
									// getDescriptors reflects what discovery reported for this
									// characteristic.
									List<BluetoothGattDescriptor> descriptorList = rs232_in_characteristic
											.getDescriptors();
									if (descriptorList != null
											&& descriptorList.size() > 0) {
										for (BluetoothGattDescriptor descriptor : descriptorList) {
											if (!UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG).equals(descriptor.getUuid())) {
												continue;
											}
											descriptor
													.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
											mBluetoothGatt
													.writeDescriptor(descriptor);
										}
									} else {
										// When no descriptors were listed, this asks directly for
										// the 0x2902 descriptor and enables indications on it
										// instead of notifications.
										BluetoothGattDescriptor descriptor = rs232_in_characteristic
												.getDescriptor(UUID
														.fromString(CLIENT_CHARACTERISTIC_CONFIG));
										if (descriptor != null) {
											descriptor
													.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
											gatt.writeDescriptor(descriptor);
										}
									}
									// Set once local delivery is on, whether or not a descriptor
									// write was queued.
									in_ok = true;

								}
							}
						}
					}
				}

				if ((in_ok == true) && (out_ok == true)) {
					vib.vibrate(100);
					// This callback runs on a Bluetooth binder thread; views change on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							receiveInformationToast.setText("连接成功，正在查询产品信息");
						}
					});
					// onChangeText only starts a thread, so this callback returns without waiting
					// for the queries.
					onChangeText();
				}

			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

		}

		// Each notification becomes one message. getValue is read right away on the binder thread,
		// and the array travels in msg.obj to the main thread, where show_result compares it.
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {

			Message msg = new Message();
			// The 0x1234 code ties this message to bluetoothMessageHandle; the handler ignores any
			// other value, so the two numbers must change together.
			msg.what = 0x1234;

			byte[] buf = characteristic.getValue();
			msg.obj = buf;
			// The length is carried along with the buffer. show_result receives it as datalen but
			// compares the whole array.
			msg.arg1 = buf.length;

			bluetoothMessageHandle.sendMessage(msg);

		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

		}

	};

	/**
	 * The GATT link is released when the activity is destroyed, so the lamp is not left connected
	 * after leaving the screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release_resource();
		Toast.makeText(getApplicationContext(), "App Exit", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Disconnects, closes and then drops the reference, so send_cmd refuses until a new
	 * connection. The connect flag and button label are not touched here; the search listener
	 * resets them itself.
	 */
	private void release_resource() {
		// The GATT is closed in any state: connected, still connecting, or dropped by the lamp.
		if (null != mBluetoothGatt) {
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, which this order does;
		// calling it afterwards throws.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_niudadeng);
		DatabaseHelper db = new DatabaseHelper(this);
		db.getWritableDatabase();

		// Looked up before any listener is attached, because almost every handler and send_cmd
		// write their status into this view.
		receiveInformationToast = (TextView) findViewById(R.id.receiveInformationToast);

		mHandler = new Handler();
		mLeDevices = new ArrayList<BluetoothDevice>();

		vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		spinner = (Spinner) findViewById(R.id.bluetoothList);

		deviceNamelist = new ArrayList<String>();
		addressList = new ArrayList<String>();
		bleServiceList = new ArrayList<BluetoothGattService>();
		// The adapter holds deviceNamelist itself rather than a copy, so the scan callback only
		// has to add to the list and call notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_spinner_item, deviceNamelist);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);

		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter is looked up again on every press. A device without BLE, or with no
				// adapter, closes the activity.
				if (!getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE)) {
					Toast.makeText(getApplicationContext(), "不支持蓝牙4.0 BLE",
							Toast.LENGTH_SHORT).show();
					finish();
					return;
				}

				mBluetoothManager = (BluetoothManager) getSystemService(
						Context.BLUETOOTH_SERVICE);

				mBluetoothAdapter = mBluetoothManager.getAdapter();

				if (null == mBluetoothAdapter) {
					Toast.makeText(getApplicationContext(), "蓝牙适配器为空",
							Toast.LENGTH_SHORT).show();
					finish();

				} else {
					// The enable request runs in another activity; if the user refuses it,
					// onActivityResult finishes this activity, and once Bluetooth is on it
					// searches again.
					if (!mBluetoothAdapter.isEnabled()) {
						Intent enableBtIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent,
								REQUEST_ENABLE_BT);
						return;
					}

					// The connect state goes back to unconnected here as well, because
					// release_resource below closes any open link without touching the button.
					BLUECONNETFLAG = false;
					btnBlueConnect.setText("连接");
					// The lists are cleared together so the spinner positions keep matching, and
					// any GATT is closed before a new scan.
					deviceNamelist.clear();
					mLeDevices.clear();
					addressList.clear();
					bleServiceList.clear();
					release_resource();
					scanLeDevice(true);
				}
			}
		});

		btnBlueConnect = (Button) findViewById(R.id.btnBlueConnect);
		// Each press either starts a connection or tears one down, depending on BLUECONNETFLAG.
		btnBlueConnect.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				if (false == BLUECONNETFLAG) {
					// While a scan runs the spinner still shows the old list, or none, so its
					// position may not index the lists.
					if (mScanning || addressList.size() < 1) {
						Toast.makeText(getApplicationContext(), "没有可用的蓝牙设备",
								Toast.LENGTH_SHORT).show();
					} else {
						// Example: three devices found and the second one chosen gives position 1,
						// so the device at mLeDevices index 1 is used.
						mDevice = mLeDevices.get(spinner
								.getSelectedItemPosition());

						if (null == mDevice) {
							receiveInformationToast.setText("未发现有可用蓝牙设备");
							Toast.makeText(getApplicationContext(), "没有蓝牙设备",
									Toast.LENGTH_SHORT).show();
						} else {

							// With autoConnect false this makes a direct connection attempt, and
							// all results arrive in mGattCallback. The returned object is stored
							// at once so that release and disconnect work even while the link is
							// still connecting.
							mBluetoothGatt = mDevice.connectGatt(
									getApplicationContext(), false,
									mGattCallback);

							receiveInformationToast
									.setText("正在连接  玛格拉?智能大灯,请稍后...");
							btnBlueConnect.setText("断开");
							// Set before the link is up, so pressing the button again while
							// connecting takes the disconnect branch and cancels the attempt.
							BLUECONNETFLAG = true;

						}
					}
				} else {
					if (BLUECONNETFLAG == true) {

						if (null != mBluetoothGatt) {
							mBluetoothGatt.disconnect();
							mBluetoothGatt.close();
							btnBlueConnect.setText("连接");
							BLUECONNETFLAG = false;
							mBluetoothGatt = null;
						}

						receiveInformationToast.setText("蓝牙设备已经断开");
						Toast.makeText(getApplicationContext(), "已断开蓝牙连接",
								Toast.LENGTH_SHORT).show();

					}
				}
			}
		});

		emocolorRadioGroup = (RadioGroup) findViewById(R.id.emocolorRadioGroup);
		// Each checked change sends one six-letter command. The hint is set before send_cmd, so if
		// send_cmd refuses or fails, its message replaces the hint. Checked ids that are not
		// listed, including -1 when the group is cleared, fall to the default branch and send
		// nothing.
		emocolorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedID) {

				switch (checkedID) {
				case R.id.redRadioButton1:
					receiveInformationToast.setText("开启红色恶魔");
					byte[] emored = "EMORED".getBytes();
					send_cmd(emored, "开启红恶魔");
					break;

				case R.id.blueRadioButton1:
					receiveInformationToast.setText("开启蓝色恶魔");
					byte[] emoblue = "EMOBLU".getBytes();
					send_cmd(emoblue, "开启蓝恶魔");
					break;

				case R.id.greenRadioButton1:
					receiveInformationToast.setText("开启绿色恶魔");
					byte[] emogreen = "EMOGRE".getBytes();
					send_cmd(emogreen, "开启绿恶魔");
					break;

				case R.id.whiteRadioButton1:
					receiveInformationToast.setText("开启白色恶魔");
					byte[] emowhite = "EMOWHI".getBytes();
					send_cmd(emowhite, "开启白恶魔");
					break;

				case R.id.yellowRadioButton1:
					receiveInformationToast.setText("开启黄色恶魔");
					byte[] emoyellow = "EMOYEL".getBytes();
					send_cmd(emoyellow, "开启黄恶魔");
					break;

				case R.id.violetRadioButton1:
					receiveInformationToast.setText("开启紫罗兰色恶魔");
					byte[] emoviolet = "EMOVIO".getBytes();
					send_cmd(emoviolet, "开启紫罗兰恶魔");
					break;

				case R.id.iceblueRadioButton1:
					receiveInformationToast.setText("开启冰蓝色恶魔");
					byte[] emoiceblue = "EMOICE".getBytes();
					send_cmd(emoiceblue, "开启冰蓝恶魔");
					break;

				default:
					break;
				}
			}
		});

		tobHold = (ToggleButton) findViewById(R.id.tobHold);
		// The flag follows the toggle even when send_cmd refuses the command, so the move-button
		// hints depend on the toggle rather than on the lamp.
		tobHold.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					HOLDFLAG = true;
					receiveInformationToast
							.setText("您开启了HOLD模式，调节高度时，大灯将自动持续运动至最大限位");
					byte[] controlCode = "HOLDON".getBytes();
					send_cmd(controlCode, "开启HOLD模式");
				} else {
					HOLDFLAG = false;
					receiveInformationToast
							.setText("您关闭了HOLD模式，调节高度时，松手后大灯将停止运动");
					byte[] controlCode = "HOLDOF".getBytes();
					send_cmd(controlCode, "关闭HOLD模式");
				}

			}
		});

		ledcolorRadioGroup = (RadioGroup) findViewById(R.id.ledcolorRadioGroup);
		ledcolorRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
												 int checkedID) {

						switch (checkedID) {
						case R.id.redRadioButton2:
							receiveInformationToast.setText("开启红色LED莲花灯");
							byte[] ledred = "LEDRED".getBytes();
							send_cmd(ledred, "开启红LED莲花灯");
							break;

						case R.id.blueRadioButton2:
							receiveInformationToast.setText("开启蓝色LED莲花灯");
							byte[] ledblue = "LEDBLU".getBytes();
							send_cmd(ledblue, "开启蓝LED莲花灯");
							break;

						case R.id.greenRadioButton2:
							receiveInformationToast.setText("开启绿色LED莲花灯");
							byte[] ledgreen = "LEDGRE".getBytes();
							send_cmd(ledgreen, "开启绿LED莲花灯");
							break;

						case R.id.whiteRadioButton2:
							receiveInformationToast.setText("开启白色LED莲花灯");
							byte[] ledwhite = "LEDWHI".getBytes();
							send_cmd(ledwhite, "开启白LED莲花灯");
							break;

						case R.id.yellowRadioButton2:
							receiveInformationToast.setText("开启黄色LED莲花灯");
							byte[] ledyellow = "LEDYEL".getBytes();
							send_cmd(ledyellow, "开启黄LED莲花灯");
							break;

						case R.id.violetRadioButton2:
							receiveInformationToast.setText("开启紫罗兰色LED莲花灯");
							byte[] ledviolet = "LEDVIO".getBytes();
							send_cmd(ledviolet, "开启紫罗兰LED莲花灯");
							break;

						case R.id.iceblueRadioButton2:
							receiveInformationToast.setText("开启冰蓝LED莲花灯");
							byte[] lediceblue = "LEDICE".getBytes();
							send_cmd(lediceblue, "开启冰蓝LED莲花灯");
							break;

						default:
							break;
						}
					}
				});

		// Same pattern as the emo and LED groups, but with RXD commands for the daytime light.
		rxdcolorRadioGroup = (RadioGroup) findViewById(R.id.rxdcolorRadioGroup);
		rxdcolorRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
												 int checkedID) {

						switch (checkedID) {
						case R.id.redRadioButton3:
							receiveInformationToast.setText("开启红色日行灯");
							byte[] ledred = "RXDRED".getBytes();
							send_cmd(ledred, "开启红日行灯");
							break;

						case R.id.blueRadioButton3:
							receiveInformationToast.setText("开启蓝色日行灯");
							byte[] ledblue = "RXDBLU".getBytes();
							send_cmd(ledblue, "开启蓝日行灯");
							break;

						case R.id.greenRadioButton3:
							receiveInformationToast.setText("开启绿色日行灯");
							byte[] ledgreen = "RXDGRE".getBytes();
							send_cmd(ledgreen, "开启绿日行灯");
							break;

						case R.id.whiteRadioButton3:
							receiveInformationToast.setText("开启白色日行灯");
							byte[] ledwhite = "RXDWHI".getBytes();
							send_cmd(ledwhite, "开启白日行灯");
							break;

						case R.id.yellowRadioButton3:
							receiveInformationToast.setText("开启黄色日行灯");
							byte[] ledyellow = "RXDYEL".getBytes();
							send_cmd(ledyellow, "开启黄日行灯");
							break;

						case R.id.violetRadioButton3:
							receiveInformationToast.setText("开启紫罗兰色日行灯");
							byte[] ledviolet = "RXDVIO".getBytes();
							send_cmd(ledviolet, "开启紫罗兰日行灯");
							break;

						case R.id.iceblueRadioButton3:
							receiveInformationToast.setText("开启冰蓝日行灯");
							byte[] lediceblue = "RXDICE".getBytes();
							send_cmd(lediceblue, "开启冰蓝LED莲花灯");
							break;

						default:
							break;
						}
					}
				});

		btnLight = (Button) findViewById(R.id.btnLight);
		// Simple buttons share the activity's onClick switch. The move buttons below use onTouch
		// instead, so that both press and release send a command.
		btnLight.setOnClickListener(this);

		btnMoveUP = (Button) findViewById(R.id.btnMoveUP);
		btnMoveUP.setOnTouchListener(this);

		btnMoveDown = (Button) findViewById(R.id.btnMoveDown);
		btnMoveDown.setOnTouchListener(this);

		btnFlashLight = (Button) findViewById(R.id.btnFlashLight);
		btnFlashLight.setOnClickListener(this);

		btnRateUp = (Button) findViewById(R.id.btnRateUp);
		btnRateUp.setOnClickListener(this);

		btnRateDown = (Button) findViewById(R.id.btnRateDown);
		btnRateDown.setOnClickListener(this);

		btnRateSave = (Button) findViewById(R.id.btnRateSave);
		btnRateSave.setOnClickListener(this);

		btnsrmodel = (Button) findViewById(R.id.btnsrmodel);
		btnsrmodel.setOnClickListener(this);

		btnrxdmodel = (Button) findViewById(R.id.btnrxdmodel);
		btnrxdmodel.setOnClickListener(this);

		titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setOnClickListener(this);
		// The title has both listeners. onTouch returns false, so the click still reaches onClick
		// and opens the product dialog.
		titleTextView.setOnTouchListener(this);

		autoModelRadioButton = (Button) findViewById(R.id.autoModelRadioButton);
		autoModelRadioButton.setOnClickListener(this);
		manualModelRadioButton = (Button) findViewById(R.id.manualModelRadioButton);
		manualModelRadioButton.setOnClickListener(this);

		normalModelRadioButton = (Button) findViewById(R.id.normalModelRadioButton);
		normalModelRadioButton.setOnClickListener(this);
		energysavingModelRadioButton = (Button) findViewById(R.id.energysavingModelRadioButton);
		energysavingModelRadioButton.setOnClickListener(this);

		btnHeightSetting = (Button) findViewById(R.id.btnHeightSetting);

		// Entering height setting needs confirmation, because it drives the lamp down to its lower
		// limit and locks out other commands until saved.
		btnHeightSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog alertDialog2 = new AlertDialog.Builder(
						NiuDaDengActivity.this)
						.setTitle("提示：")
						.setMessage("您是否要进入大灯高度设置程序？")
						.setPositiveButton("进入",
								new DialogInterface.OnClickListener() {
									@SuppressLint("NewApi")
									public void onClick(
											DialogInterface dialog, int which) {
										receiveInformationToast
												.setText("您已进入大灯高度设置程序，大灯正在降低到最低限位，请稍后...");
										// HEISET is sent before HEIGHTDATACHANGE is set. In the
										// other order, the lock in send_cmd would reject HEISET
										// itself. Without a lamp nothing was sent, so nothing locks.
										byte[] controlCode = "HEISET".getBytes();
										send_cmd(controlCode, "开启高度设置");
										if (null != rs232_out_characteristic && null != mBluetoothGatt) {
											HEIGHTDATACHANGE = true;
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Clears the lock only for this path; it does nothing if
										// no setting was under way.
										HEIGHTDATACHANGE = false;

									}
								}).create();
				alertDialog2.show();
			}
		});

		btnSettingUp = (Button) findViewById(R.id.btnSettingUp);
		btnSettingUp.setOnClickListener(this);

		btnSettingDown = (Button) findViewById(R.id.btnSettingDown);
		btnSettingDown.setOnClickListener(this);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnLight:
			// Each press moves through 0 → 1 → 2 → 0, sending LIGHJG, LIGHYG, then LIGHOF. The
			// label always shows what the next press will do. STATE_LIGHT, STATE_SANRE and
			// STATE_RXD belong to this screen, like the label and backgrounds that show them.
			if (STATE_LIGHT == 0) {
				receiveInformationToast.setText("已为您开启近光，再次点击将开启远光");
				STATE_LIGHT = 1;
				btnLight.setText("远光");
				byte[] controlCode = "LIGHJG".getBytes();
				send_cmd(controlCode, "开启近光");

			} else if (STATE_LIGHT == 1) {
				receiveInformationToast.setText("已为您开启远光，再次点击将关闭大灯");
				STATE_LIGHT = 2;
				btnLight.setText("关闭");
				byte[] controlCode = "LIGHYG".getBytes();
				send_cmd(controlCode, "开启远光");

			} else if (STATE_LIGHT == 2) {
				receiveInformationToast.setText("大灯已关闭，再次点击将打开近光");
				STATE_LIGHT = 0;
				btnLight.setText("近光");
				byte[] controlCode = "LIGHOF".getBytes();
				send_cmd(controlCode, "关闭大灯");
			}
			break;

		case R.id.btnFlashLight: {
			if (FLASHLIGHTFLAG == false) {
				receiveInformationToast.setText("已为您开启闪灯,可对闪灯频率进行调节");
				FLASHLIGHTFLAG = true;
				btnFlashLight.setText("关闭\n闪灯");
				byte[] controlCode = "FLASON".getBytes();
				send_cmd(controlCode, "开启闪灯");

			} else if (FLASHLIGHTFLAG == true) {
				receiveInformationToast.setText("已关闭闪灯，再次点击可重新开启");
				FLASHLIGHTFLAG = false;
				btnFlashLight.setText("开启\n闪灯");
				byte[] controlCode = "FLASOF".getBytes();
				send_cmd(controlCode, "关闭闪灯");
			}
		}
			break;
		case R.id.btnRateUp:
			if (FLASHLIGHTFLAG == false) {
				receiveInformationToast.setText("请先打开闪灯，再调节频率");

			} else if (FLASHLIGHTFLAG == true) {
				// The background marks the rate as changed and unsaved, and the save branch below
				// switches it back. Example: with rateNum at 5, a rate-up press shows 5 and leaves
				// 6.
				btnRateSave.setBackgroundResource(R.drawable.mgcbtnratesave);
				receiveInformationToast.setText("闪灯频率逐次加快" + rateNum++);
				byte[] controlCode = "RATEUP".getBytes();
				send_cmd(controlCode, "闪灯升频操作");
			}
			break;
		case R.id.btnRateDown:
			if (FLASHLIGHTFLAG == false) {
				receiveInformationToast.setText("请先打开闪灯，再调节频率");

			} else if (FLASHLIGHTFLAG == true) {
				btnRateSave.setBackgroundResource(R.drawable.mgcbtnratesave);
				receiveInformationToast.setText("闪灯频率逐次减慢" + rateNum--);
				byte[] controlCode = "RATEDO".getBytes();
				send_cmd(controlCode, "闪灯降频操作");
			}
			break;
		case R.id.btnRateSave:
			if (FLASHLIGHTFLAG == false) {
				receiveInformationToast.setText("请先打开闪灯进行频率调节");

			} else if (FLASHLIGHTFLAG == true) {
				btnRateSave.setBackgroundResource(R.drawable.mgcbtnratechange);
				receiveInformationToast.setText("已保存频率设置");
				byte[] controlCode = "RATESA".getBytes();
				send_cmd(controlCode, "闪灯频率保存");
			}
			break;

		case R.id.btnsrmodel:
			// The presses cycle through 0→1→2→3→0 and send AUTOCW, MANUSR, AUTOCW and then AUTOSR.
			// Defog mode therefore comes between each of the other two, and four presses return to
			// the start.
			if (STATE_SANRE == 0) {
				receiveInformationToast
						.setText("已开启智能除雾功能，此功能主要应对洗车维护及空气潮湿的气候条件");
				STATE_SANRE = 1;
				btnsrmodel.setBackgroundResource(R.drawable.btnzncw);
				byte[] controlCode = "AUTOCW".getBytes();
				send_cmd(controlCode, "开启除雾模式");
			} else if (STATE_SANRE == 1) {
				receiveInformationToast.setText("已启动强制冷却模式");
				STATE_SANRE = 2;
				btnsrmodel.setBackgroundResource(R.drawable.btnqzlq);
				byte[] controlCode = "MANUSR".getBytes();
				send_cmd(controlCode, "开启强制冷却");
			} else if (STATE_SANRE == 2) {
				receiveInformationToast
						.setText("已开启智能除雾功能，此功能主要应对洗车维护及空气潮湿的气候条件");
				STATE_SANRE = 3;
				btnsrmodel.setBackgroundResource(R.drawable.btnzncw);
				byte[] controlCode = "AUTOCW".getBytes();
				send_cmd(controlCode, "开启除雾模式");
			} else if (STATE_SANRE == 3) {
				receiveInformationToast.setText("已开启温控自动散热模式");
				STATE_SANRE = 0;
				btnsrmodel.setBackgroundResource(R.drawable.btnwksr);
				byte[] controlCode = "AUTOSR".getBytes();
				send_cmd(controlCode, "开启温控散热");
			}
			break;

		case R.id.btnrxdmodel:
			// Same four-step cycle as the cooling button: RXDLOW, RXDMIX, RXDLOW, RXDHIG, then
			// back to the start.
			if (STATE_RXD == 0) {
				receiveInformationToast.setText("已开启低亮日行灯");
				STATE_RXD = 1;
				btnrxdmodel.setBackgroundResource(R.drawable.btndlrxd);
				byte[] controlCode = "RXDLOW".getBytes();
				send_cmd(controlCode, "开启低亮日行灯");
			} else if (STATE_RXD == 1) {
				receiveInformationToast.setText("已启动冷光高亮日行灯");
				STATE_RXD = 2;
				btnrxdmodel.setBackgroundResource(R.drawable.btnlgrxd);
				byte[] controlCode = "RXDMIX".getBytes();
				send_cmd(controlCode, "开启冷光日行灯");
			} else if (STATE_RXD == 2) {
				receiveInformationToast.setText("已开启低亮日行灯");
				STATE_RXD = 3;
				btnrxdmodel.setBackgroundResource(R.drawable.btndlrxd);
				byte[] controlCode = "RXDLOW".getBytes();
				send_cmd(controlCode, "开启低亮日行灯");
			} else if (STATE_RXD == 3) {
				receiveInformationToast.setText("已开启高亮日行灯");
				STATE_RXD = 0;
				btnrxdmodel.setBackgroundResource(R.drawable.btnglrxd);
				byte[] controlCode = "RXDHIG".getBytes();
				send_cmd(controlCode, "开启高亮日行灯");
			}
			break;

		case R.id.titleTextView:
			showDialog();
			break;
		case R.id.autoModelRadioButton:
			// These mode commands are checked against the link state as well as against the
			// characteristic in send_cmd.
			if (mConnectionState == STATE_CONNECTED) {
				receiveInformationToast.setText("切换到自动模式，大灯可自动升降");
				byte[] controlCode = "AUTOCO".getBytes();
				send_cmd(controlCode, "自动模式设置");
			} else if (mConnectionState != STATE_CONNECTED) {
				receiveInformationToast.setText("没有可用的M工厂蓝牙设备，请尝试搜索并连接");
			}
			break;

		case R.id.manualModelRadioButton:
			if (mConnectionState == STATE_CONNECTED) {
				receiveInformationToast.setText("切换到手动模式，大灯高度需手动调节");
				byte[] controlCode = "MANUCO".getBytes();
				send_cmd(controlCode, "手动模式设置");
			} else if (mConnectionState != STATE_CONNECTED) {
				receiveInformationToast.setText("没有可用的M工厂蓝牙设备，请尝试搜索并连接");
			}
			break;

		case R.id.normalModelRadioButton:
			if (mConnectionState == STATE_CONNECTED) {
				receiveInformationToast.setText("切换到标准模式，已恢复全部功能");
				byte[] controlCode = "NORMAL".getBytes();
				send_cmd(controlCode, "切换标准模式");
			} else if (mConnectionState != STATE_CONNECTED) {
				receiveInformationToast.setText("没有可用的M工厂蓝牙设备，请尝试搜索并连接");
			}
			break;

		case R.id.energysavingModelRadioButton:
			if (mConnectionState == STATE_CONNECTED) {
				receiveInformationToast.setText("切换到节能模式，已关闭部分功能");
				byte[] controlCode = "ENERSA".getBytes();
				send_cmd(controlCode, "切换节能模式");
			} else if (mConnectionState != STATE_CONNECTED) {
				receiveInformationToast.setText("没有可用的M工厂蓝牙设备，请尝试搜索并连接");
			}
			break;

		case R.id.btnSettingUp:
			// Passes the lock in send_cmd because HEIGUP is one of the three allowed words.
			// Without an active setting, nothing is sent.
			if ((HEIGHTDATACHANGE == true)) {
				receiveInformationToast
						.setText("高度正在提高，继续提升到合适的高度后点击《保存》");
				byte[] controlCode = "HEIGUP".getBytes();
				send_cmd(controlCode, "提高设定高度");
			} else if ((HEIGHTDATACHANGE == false)) {
				receiveInformationToast
						.setText("操作无效！请先点击设置，再按此按钮进行高度调节");
			}
			break;

		case R.id.btnSettingDown:
			if ((HEIGHTDATACHANGE == true)) {
				receiveInformationToast
						.setText("高度正在降低，继续降低到合适的高度后点击《保存》");
				byte[] controlCode = "HEIGDO".getBytes();
				send_cmd(controlCode, "降低设定高度");
			} else if ((HEIGHTDATACHANGE == false)) {
				receiveInformationToast
						.setText("操作无效！请先点击设置，再按此按钮进行高度调节");
			}
			break;

		case R.id.btnSave:
			if ((HEIGHTDATACHANGE == true)) {
				receiveInformationToast.setText("已保存您的高度数据并关闭大灯");
				byte[] controlCode = "SAVEOK".getBytes();
				send_cmd(controlCode, "保存设置");
				// Cleared after the send call whatever its outcome, which ends the lock so other
				// commands work again.
				HEIGHTDATACHANGE = false;
			} else if ((HEIGHTDATACHANGE == false)) {
				receiveInformationToast
						.setText("未发现可更新的数据。如您想重新设置高度值，请先点击设置按钮进入设置程序");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * A press starts movement, and a release sends MOVEST for either move button. The title only
	 * swaps its pressed background. The method always returns false, so the views keep their own
	 * touch handling, such as the pressed state and click.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (v.getId()) {
			case R.id.titleTextView:
				titleTextView.setBackgroundResource(R.drawable.mgcbutton4_2);
				break;
			case R.id.btnMoveUP:{
				// HOLDFLAG only changes the hint. MOVEUP is sent in both cases, and the lamp
				// decides whether to keep moving after release.
				if (HOLDFLAG == true) {
					receiveInformationToast.setText("大灯正在提升高度，松手可自动调节至最高限位");
				} else if (HOLDFLAG == false) {
					receiveInformationToast.setText("大灯正在提升高度，松手后停止调节");
				}
				byte[] controlCode = "MOVEUP".getBytes();
				send_cmd(controlCode, "提升高度");
			}

				break;
			case R.id.btnMoveDown:
				if (HOLDFLAG == true) {
					receiveInformationToast.setText("大灯正在降低高度，松手可自动调节至最低限位");
				} else if (HOLDFLAG == false) {
					receiveInformationToast.setText("大灯正在降低高度，松手后停止调节");
				}
				byte[] controlCode = "MOVEDO".getBytes();
				send_cmd(controlCode, "降低角度");
				break;
				default:break;
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (v.getId()) {
			case R.id.titleTextView:
				break;

			case R.id.btnMoveUP:{
				if (HOLDFLAG == false) {
					receiveInformationToast.setText("已停止调节，按下可继续调低");
				}
				byte[] controlCode = "MOVEST".getBytes();
				send_cmd(controlCode, "停止调节");
			}
				break;
			case R.id.btnMoveDown:{
				if (HOLDFLAG == false) {
					receiveInformationToast.setText("已停止调节，按下可继续调低");
				}
				byte[] controlCode = "MOVEST".getBytes();
				send_cmd(controlCode, "停止调节");
			}

				break;

			default:
				// A release on any other view returns here, so the title background is reset only
				// for the title and the two move buttons.
				return false;
			}

			// Restores the normal background that the press on the title replaced.
			titleTextView.setBackgroundResource(R.drawable.mgcbutton4);
		}
		return false;
	}

//获取产品验证信息
	public void onChangeText()
	{
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This empty counting loop is the only wait before the first query, so how long it
				// lasts depends on how fast the device runs.
				for (int i = 0; i < 200000000; i++) {// 此处设置延迟
				}
				final byte[] getVersion = "VERASK".getBytes();
				// VERASK is sent three times, 50 ms apart. Any single reply is enough, and
				// repeated replies just write the same text again. send_cmd changes views, so
				// each send runs on the UI thread.
				Runnable query = new Runnable() {
					@Override
					public void run() {
						send_cmd(getVersion, "产品查询");
					}
				};
				runOnUiThread(query);
				delay(50);
				runOnUiThread(query);
				delay(50);
				runOnUiThread(query);
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and show_result may set view text.
	 */
	Handler bluetoothMessageHandle = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0x1234) {
				byte[] buffer = (byte[]) msg.obj;
				show_result(buffer, msg.arg1);
			}
		}
	};

	/**
	 * Builds the product choice dialog. Two of its buttons open another activity and finish this
	 * one, which runs onDestroy and releases the link. The reset button sends DATRST, and the
	 * NIUDATRST reply later shows completion in show_result.
	 */
	private void showDialog() {
		View dialogView = LayoutInflater.from(this).inflate(R.layout.product_choice_dialog_layout, null, false);
		final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).create();
		Button btn_XNDD = (Button) dialogView.findViewById(R.id.btn_XNDD);
		Button btn_ninebot = (Button) dialogView.findViewById(R.id.btn_ninebot);
		Button btn_YiLong = (Button) dialogView.findViewById(R.id.btn_YiLong);
		Button btn_reset = (Button) dialogView.findViewById(R.id.btn_reset);
		btn_XNDD.setOnClickListener(new OnClickListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onClick(View v) {
				receiveInformationToast.setText("已切换至玛格拉?小牛N系/M系大灯APP, 界面已刷新");
				dialog.dismiss();
			}
		});
		btn_ninebot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NiuDaDengActivity.this, XgzxActivity.class);
				startActivity(intent);
				finish();
				dialog.dismiss();
			}
		});
		btn_YiLong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NiuDaDengActivity.this, YiLongActivity.class);
				startActivity(intent);
				finish();
				dialog.dismiss();
			}
		});
		btn_reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				receiveInformationToast.setText("正在恢复出厂设置，请稍候...");
				byte[] controlCode = "DATRST".getBytes();
				send_cmd(controlCode, "恢复数据");
				dialog.dismiss();
			}
		});
		dialog.show();
		// Width is eight ninths of the screen, with integer division first. A 1080-pixel-wide
		// screen gives 1080/9=120, and 120*8=960. A 1000-pixel screen gives 111*8=888.
		dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(NiuDaDengActivity.this) / 9 * 8, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

}
