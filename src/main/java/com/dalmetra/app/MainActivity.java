/*
 * Turns screen actions into short ASCII commands for a Bluetooth LE lamp controller, and shows the
 * lamp's text replies. The search button checks for LE support and an enabled adapter, then scans
 * for two seconds and collects unique devices into parallel lists that back the spinner. The
 * connect button opens a GATT connection to the chosen device. The discovery callback then finds
 * the characteristics, enables notifications and gives feedback when both are ready. Buttons,
 * radio groups and the toggle pass their commands to send_cmd, which writes them to the output
 * characteristic; replies come back through onCharacteristicChanged and bluetoothMessageHandle to
 * show_result on the main thread. Shared flags such as HEIGHTDATACHANGE, FLASHLIGHTFLAG and
 * HOLDFLAG decide which commands the listeners and send_cmd let through.
 */
package com.dalmetra.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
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
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The activity is its own click and touch listener, so several buttons share one switch on view id
 * in onClick and onTouch; the NewApi lint check is suppressed for the whole class.
 */
@SuppressLint("NewApi")
public class MainActivity extends Activity implements OnClickListener,
		OnTouchListener {

	/**
	 * Standard Client Characteristic Configuration descriptor (0x2902), the one descriptor that
	 * takes the enable value.
	 */
	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

	/**
	 * Scan length in milliseconds: scanLeDevice posts its stop runnable this long after
	 * startLeScan, so each search lasts 2000 ms, that is 2 s.
	 */
	private static final long SCAN_PERIOD = 2000;

	// 定义APP本地变量
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * True from startLeScan until the delayed stop runs; while it is set the connect button
	 * refuses to index the device lists.
	 */
	private boolean mScanning;
	private Handler mHandler;
	/**
	 * True once the connect button has started a connection, false after a disconnect or a new
	 * search. It picks the connect button's branch on its own, apart from mConnectionState, which
	 * only the GATT callback changes.
	 */
	private boolean BLUECONNETFLAG = false;
	/**
	 * Whether flash mode is on as far as this screen knows; while it is false the rate buttons
	 * only show a hint and send nothing.
	 */
	private boolean FLASHLIGHTFLAG = false;
	/**
	 * While this is true send_cmd refuses every command except HEIGUP, HEIGDO and SAVEOK, so the
	 * height procedure must end with btnSave before anything else is sent.
	 */
	private boolean HEIGHTDATACHANGE = false; // 高度设置标志位：进入高度设置程序后为TRUE，按下保存后会变成FALSE
	/**
	 * Only the hint text in onTouch depends on this flag; the commands sent on press and release
	 * are the same either way.
	 */
	private boolean HOLDFLAG = false; // HOLD标志位，如果为true，则按“升降”键后，大灯会按照最大范围或最小范围运动
	/**
	 * Shown in the rate hint and moved by one per rate press; the MINRATE and MAXRATE replies pin
	 * it to 1 and 60.
	 */
	private int rateNum = 0; // 频率初始为0

	// 定义大灯连接状态，仅可能是三个值
	private int mConnectionState = STATE_DISCONNECTED;
	// 大灯连接状态
	private static final int STATE_DISCONNECTED = 0;
	/**
	 * Only the GATT callback assigns the state, as connected or disconnected, and the mode radio
	 * groups send only while it equals STATE_CONNECTED.
	 */
	private static final int STATE_CONNECTING = 1;
	private static final int STATE_CONNECTED = 2;
	// 近光、远光、关灯模式下系统状态标志
	private int STATE_LIGHT = 0;
	// 智能除雾、强制冷却、温控散热模式下系统状态标志
	private int STATE_SANRE = 0;
	// 日行灯模式下系统状态标志
	private int STATE_RXD = 0;

	// 蓝牙设备实例
	private BluetoothManager mBluetoothManager;
	/**
	 * Held from connectGatt until release_resource or the disconnect branch, which both close it
	 * and set it to null; send_cmd treats null as no lamp.
	 */
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;
	/**
	 * The device taken from the spinner position at connect time; connectGatt is called on it.
	 */
	BluetoothDevice mDevice;

	// 蓝牙设备收发服务和特征值
	BluetoothGattCharacteristic rs232_in_characteristic;
	/**
	 * Found by onServicesDiscovered; send_cmd writes every command into it and treats null as no
	 * lamp. The input characteristic is the one notifications are enabled on.
	 */
	BluetoothGattCharacteristic rs232_out_characteristic;
	/**
	 * Replaced by the service list from discovery and emptied at each new search.
	 */
	List<BluetoothGattService> bleServiceList;

	// 添加可使用的蓝牙设备
	TextView receiveInformationToast;
	/**
	 * mLeDevices, deviceNamelist and addressList are parallel: the scan callback appends to all
	 * three together, so one index, the spinner position, names the same device in each.
	 */
	ArrayList<BluetoothDevice> mLeDevices;
	List<String> deviceNamelist;
	List<String> addressList;
	/**
	 * Request code sent with the enable-Bluetooth intent and matched again in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BT = 1;

	// 设备列表下拉框
	Spinner spinner;
	/**
	 * Wraps deviceNamelist itself, so scan results reach the spinner only when
	 * notifyDataSetChanged runs in the scan stop runnable.
	 */
	ArrayAdapter<String> adapter;

	// 其他按钮
	// 颜色与模式选择器
	RadioGroup emocolorRadioGroup;
	RadioGroup ledcolorRadioGroup;
	RadioGroup rxdcolorRadioGroup;
	RadioGroup modelRadioGroup1;
	RadioGroup modelRadioGroup2;
	Button btnLight;
	Button btnMoveUP;
	Button btnMoveDown;
	Button btnFlashLight;
	Button btnRateUp;
	Button btnRateDown;
	Button btnRateSave;
	Button btnSave;
	Button btnsrmodel;
	Button btnrxdmodel;
	Button btnHeightSetting;
	Button btnSettingUp;
	Button btnSettingDown;
	Button btnSearch;
	Button btnBlueConnect;
	Button btnPlayMusic;
	Button btnDigitalLed;
	Button btnGetTemp;
	TextView titleTextView;
	ToggleButton tobHold;
	/**
	 * Gives short haptic feedback: 30 ms for each written command and 100 ms when both
	 * characteristics are ready.
	 */
	Vibrator vib;

	// 接收蓝牙返回数据的消息处理器
	Handler bluetoothMessageHandle = new Handler() {
		public void handleMessage(Message msg) {
			// 0x1234 is the tag onCharacteristicChanged puts on every reply; messages with any
			// other code are ignored.
			if (msg.what == 0x1234) {
				// 获取到服务返回的数据
				byte[] data = (byte[]) msg.obj;
				// 调用show_result()函数，打印出系统返回的结果
				show_result(data, msg.arg1);
			}
		}
	};

	// 扫描的回调函数实现部分
	private LeScanCallback mLeScanCallback = new LeScanCallback() {
		// Called on a Bluetooth thread; the list changes are posted to the UI thread so the
		// spinner's backing list is only changed there.
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,
				byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A scan reports the same device many times. The address check keeps one entry
					// per device, so a device seen five times in 2 s still adds one row to each
					// list.
					if (!addressList.contains(device.getAddress())) {
						mLeDevices.add(device);
						deviceNamelist.add("蓝牙设备:" + device.getName());
						addressList.add(device.getAddress());
					}
				}
			});
		}
	};

	// 蓝牙连接的回调函数实现部分
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		// Service discovery is started only once the link is up; the rest of the setup continues
		// in onServicesDiscovered.
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mConnectionState = STATE_CONNECTED;
				mBluetoothGatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mConnectionState = STATE_DISCONNECTED;
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// The strings are lowercase because UUID.toString produces lowercase hex, and matching
			// is done on those strings. Input and output name the same service and characteristic,
			// so both fields end up on one characteristic that is both written and notified.
			String strRs232_in_chars_uuid = "0000ffe1-0000-1000-8000-00805f9b34fb";
			String strRs232_in_servier_Uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
			String strRs232_out_chars_uuid = "0000ffe1-0000-1000-8000-00805f9b34fb";
			String strRs232_out_servier_Uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
			// On a failed discovery nothing is assigned, so the characteristic fields keep their
			// old values and send_cmd keeps reporting no lamp if they were null.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				return;
			}
			bleServiceList = gatt.getServices();
			// in_ok and out_ok record whether each half was found; only when both are true does
			// the success feedback at the end run.
			boolean in_ok = false;
			boolean out_ok = false;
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
							// setCharacteristicNotification only turns on delivery inside this
							// app; the lamp must also get the configuration descriptor written,
							// which the code below does.
							boolean register_notification = mBluetoothGatt
									.setCharacteristicNotification(
											rs232_in_characteristic, true);
							if (register_notification) {
								List<BluetoothGattDescriptor> descriptorList = rs232_in_characteristic
										.getDescriptors();
								// When descriptors are listed, each is checked and only 0x2902
								// gets the notification value. When the list is empty, a direct
								// lookup of 0x2902 is tried and, if found, given the indication
								// value instead.
								if (descriptorList != null
										&& descriptorList.size() > 0) {
									for (BluetoothGattDescriptor descriptor : descriptorList) {
										// Only the configuration descriptor (0x2902) is written.
										if (!UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG).equals(descriptor.getUuid())) {
											continue;
										}
										descriptor
												.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
										mBluetoothGatt
												.writeDescriptor(descriptor);
									}
								} else {
									BluetoothGattDescriptor descriptor = rs232_in_characteristic
											.getDescriptor(UUID
													.fromString(CLIENT_CHARACTERISTIC_CONFIG));
									if (descriptor != null) {
										descriptor
												.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
										gatt.writeDescriptor(descriptor);
									}
								}
								// in_ok becomes true as soon as local registration succeeds,
								// whether or not a descriptor write was issued.
								in_ok = true;
							}
						}
					}
				}
			}

			// Both halves found: a 100 ms vibration and a ready message confirm the link, and
			// commands can now be written.
			if ((in_ok == true) && (out_ok == true)) {
				vib.vibrate(100);
				// This callback runs on a Bluetooth binder thread; views change on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						receiveInformationToast.setText("玛格拉™智能大灯连接成功！您可以使用APP进行操控拉");
					}
				});
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		}

		// Replies from the lamp arrive here on a Bluetooth thread and are handed to the main
		// thread in a message.
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			Message msg = new Message();
			msg.what = 0x1234;
			// The value array goes in msg.obj and its length in arg1, so a reply such as ANSWER
			// arrives as 6 bytes with arg1 = 6.
			byte[] buf = characteristic.getValue();
			msg.obj = buf;
			msg.arg1 = buf.length;
			bluetoothMessageHandle.sendMessage(msg);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		}
	};

	// 自定义函数群实现部分
	private void delay(int i) {
		// Blocks the calling thread for i milliseconds; an interrupt only prints the trace and
		// returns early.
		try {
			Thread.sleep(i);

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	// 系统返回数据解析并通过TOAST文本框显示
	public void show_result(byte[] buffer, int len) {
		// The text is cleared first, so a reply that matches none of the strings below leaves the
		// field empty. Each comparison is byte for byte against the whole string: ANSWER matches,
		// but ANSWER followed by a newline does not.
		receiveInformationToast.setText("");
		if (Arrays.equals(buffer, "ANSWER".getBytes())) {
			receiveInformationToast.setText ("通讯测试成功");
		} else if (Arrays.equals(buffer, "NOTSUPPORT".getBytes())) {
			receiveInformationToast.setText ("您的产品不支持此功能");
		} else if (Arrays.equals(buffer, "MINRATE".getBytes())) {
			receiveInformationToast.setText ("闪灯速度已达最小值！");
			rateNum = 1; // 频率到达最小值时重置频率调节数值
		} else if (Arrays.equals(buffer, "MAXRATE".getBytes())) {
			receiveInformationToast.setText ("闪灯速度已达最大值！");
			rateNum = 60; // 频率到达最大值时重置频率调节数值
		} else if (Arrays.equals(buffer, "MAXHEIGHT".getBytes())) {
			receiveInformationToast.setText ("已到达最大高度！");
		} else if (Arrays.equals(buffer, "MINHEIGHT".getBytes())) {
			receiveInformationToast.setText ("已到达最低高度");
		} else if (Arrays.equals(buffer, "GOINGDOWN".getBytes())) {
			receiveInformationToast.setText ("大灯高度正在下降...");
		} else if (Arrays.equals(buffer, "GOTOTARGET".getBytes())) {
			receiveInformationToast.setText ("大灯正在上升至您的预设高度");
		} else if (Arrays.equals(buffer, "FINISH".getBytes())) {
			receiveInformationToast.setText ("已到达指定高度，操作完成！");
		} else if (Arrays.equals(buffer, "REACHBOTTOM".getBytes())) {
			receiveInformationToast
					.setText ("大灯高度已到达最小值并点亮大灯，请按右侧绿色曲线调节高度到合适位置，再点击保存");
		} else if (Arrays.equals(buffer, "MOVEERROR".getBytes())) {
			receiveInformationToast.setText ("大灯存在运动卡涩现象，请联系M工厂售后");
		} else if (Arrays.equals(buffer, "AUTOMOVEUP".getBytes())) {
			receiveInformationToast
					.setText ("关闭大灯，高度正在恢复，请稍后...");
		} else if (Arrays.equals(buffer, "RXDERROR".getBytes())) {
			receiveInformationToast.setText ("切换失败!请先打开白色日行灯，再切换日行灯模式，其他日行灯颜色不支持此功能");
		} else if (Arrays.equals(buffer, "XNDDNA".getBytes())) {
			receiveInformationToast
					.setText ("产品查询结果--产品：小牛智能大灯   品牌：玛格拉™     车型：小牛N系/M系        版本： 旗舰版");
		} else if (Arrays.equals(buffer, "XNDDNB".getBytes())) {
			receiveInformationToast
					.setText ("产品查询结果--产品：小牛智能大灯      品牌：玛格拉™    车型：小牛N系/M系        版本： 卓越版");
		} else if (Arrays.equals(buffer, "XNDDNC".getBytes())) {
			receiveInformationToast
					.setText ("产品查询结果--产品：小牛智能大灯     品牌：玛格拉™    车型：小牛N系/M系        版本： 加强版");
		} else if (Arrays.equals(buffer, "XNDDND".getBytes())) {
			receiveInformationToast
					.setText ("产品查询结果--产品：小牛智能大灯      品牌：玛格拉™   车型：小牛N系/M系        版本： 基础版");
		}
	}

	// 统一命令发送函数
	void send_cmd(byte[] cmd, String tips) {
		// Three outcomes: with no characteristic or GATT client a no-lamp message is shown; during
		// height setting everything but HEIGUP, HEIGDO and SAVEOK is refused; otherwise the bytes
		// are written and a 30 ms vibration follows. tips names the action in the failure text.
		if (rs232_out_characteristic == null || mBluetoothGatt == null) {
			receiveInformationToast.setText("没有可用的M工厂蓝牙设备，请尝试搜索并连接");
		} else if ((HEIGHTDATACHANGE == true) && !Arrays.equals(cmd, "HEIGUP".getBytes()) && !Arrays.equals(cmd, "HEIGDO".getBytes()) && !Arrays.equals(cmd, "SAVEOK".getBytes())) {
			receiveInformationToast.setText ("警告：高度设置中，其他操作被禁用！先将高度设置程序执行完成并保存设置！");
		} else {
			// The value must be set on the characteristic first, because writeCharacteristic sends
			// whatever value the characteristic holds.
			rs232_out_characteristic.setValue(cmd);
			boolean status = mBluetoothGatt
					.writeCharacteristic(rs232_out_characteristic);
			// false means the write could not be queued, as can happen while another GATT
			// operation is still pending; the command is then reported as failed and not retried.
			if (!status) {
				receiveInformationToast.setText ("警告：" + tips + "失败");
			}
			vib.vibrate(30);
		}
	}

	/**
	 * Only results for REQUEST_ENABLE_BT are handled here; every other request goes to the
	 * superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果蓝牙没有打开
		if (requestCode == REQUEST_ENABLE_BT
				&& resultCode == Activity.RESULT_CANCELED) {
			// Refusing to enable Bluetooth closes the activity; enabling it starts the search.
			finish();
			return;
		} else if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
			// performClick runs the search listener again; with Bluetooth now enabled it passes
			// the isEnabled check and starts scanning.
			btnSearch.performClick();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 搜索可用蓝牙设备
	private void scanLeDevice(final boolean enable) {
		// The stop runnable is posted before startLeScan. mHandler runs it on the main thread, so
		// the lists are read only after the 2 s scan has ended.
		if (enable) {
			// 预设扫描时间后，停止蓝牙扫描
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					// The spinner is refreshed only here, after the scan, so its position matches
					// the three lists from this point on.
					adapter.notifyDataSetChanged();
					// 对扫描到的设备进行分类
					if (addressList.size() < 1) {
						receiveInformationToast
								.setText ("未发现可用的M工厂设备，请确认电源已打开");
					} else if (addressList.size() == 1) {
						receiveInformationToast
								.setText ("搜索到一个可用的M工厂设备，请连接");
					} else if (addressList.size() > 1) {
						receiveInformationToast
								.setText ("搜索到多个可用的M工厂设备，请在设备列表框中请选择并连接");
					}
					Toast.makeText(getApplicationContext(), "搜索完成",
							Toast.LENGTH_SHORT).show();
				}
			}, SCAN_PERIOD);

			// Set before scanning starts, so the connect button is already blocked when the first
			// result arrives.
			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			// 停止蓝牙扫描
			mScanning = false;
			// Stops a scan early; the stop runnable posted earlier is not removed and still runs
			// when its delay ends.
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
		}
	}

	// 释放蓝牙资源，断开蓝牙连接
	private void release_resource() {
		// 如果mBluetoothGatt存在，则关闭蓝牙资源：已连接、连接中或已被大灯断开
		if (mBluetoothGatt != null) {
			// disconnect ends the link and close frees the GATT client; setting the field to null
			// makes send_cmd report no lamp afterwards.
			mBluetoothGatt.disconnect();
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the GATT client so the connection does not outlive the screen.
		release_resource();
		Toast.makeText(getApplicationContext(), "App Exit", Toast.LENGTH_SHORT)
				.show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen and no title are requested before setContentView, because a window feature
		// has to be requested before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 加载主Activity
		setContentView(R.layout.activity_main);
		receiveInformationToast = (TextView) findViewById(R.id.receiveInformationToast);

		// Bound to the main thread; scanLeDevice posts the scan stop through it.
		mHandler = new Handler();

		// 列表数据初始化
		mLeDevices = new ArrayList<BluetoothDevice>();
		vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		spinner = (Spinner) findViewById(R.id.bluetoothList);
		deviceNamelist = new ArrayList<String>();
		addressList = new ArrayList<String>();
		bleServiceList = new ArrayList<BluetoothGattService>();

		// The adapter holds deviceNamelist itself, so clearing or appending to that list shows on
		// the spinner after the next notify.
		adapter = new ArrayAdapter<String>(this.getApplicationContext(),
				android.R.layout.simple_spinner_item, deviceNamelist);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置下拉列表的风格
		spinner.setAdapter(adapter); // 设置设备列表的下拉框

		// 搜索可用的蓝牙设备按钮
		btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without LE support the activity closes, since every lamp function needs it.
				if (!getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE)) {
					Toast.makeText(getApplicationContext(), "不支持蓝牙4.0 BLE",
							Toast.LENGTH_SHORT).show();
					finish();
					return;
				}

				mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
				mBluetoothAdapter = mBluetoothManager.getAdapter();
				// 蓝牙适配器为空
				if (mBluetoothAdapter == null) {
					Toast.makeText(getApplicationContext(), "蓝牙适配器为空",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// 打开蓝牙模块；蓝牙打开后onActivityResult重新搜索
					if (!mBluetoothAdapter.isEnabled()) {
						// Asks the user to turn on Bluetooth and stops here; onActivityResult
						// starts this search again if the user agrees.
						Intent enableBtIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
						return;
					}

					// A new search drops any existing connection: the flag and label go back to
					// disconnected, the lists are emptied and release_resource closes the GATT
					// client.
					BLUECONNETFLAG = false;

					btnBlueConnect.setText("连接");
					deviceNamelist.clear();
					mLeDevices.clear();
					addressList.clear();
					bleServiceList.clear();

					release_resource();
					// 蓝牙扫描
					scanLeDevice(true);
				}
			}
		});

		// 连接和断开按钮
		btnBlueConnect = (Button) findViewById(R.id.btnBlueConnect);
		btnBlueConnect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有连接
				if (BLUECONNETFLAG == false) {
					// 发现设备数量为0，返回提示信息
					// While a scan runs the spinner still shows the old list, or none, so its
					// position may not index the lists.
					if (mScanning || addressList.size() < 1) {
						Toast.makeText(getApplicationContext(), "没有可用的蓝牙设备",
								Toast.LENGTH_SHORT).show();
					} else {
						// The spinner position can index mLeDevices because deviceNamelist and
						// mLeDevices were filled in the same order.
						mDevice = mLeDevices.get(spinner
								.getSelectedItemPosition());
						if (mDevice == null) {
							receiveInformationToast.setText("未发现有可用蓝牙设备");
							Toast.makeText(getApplicationContext(), "没有蓝牙设备",
									Toast.LENGTH_SHORT).show();
						} else {
							// autoConnect is false, so Android tries a direct connection now; the
							// results arrive in mGattCallback. The label and BLUECONNETFLAG switch
							// at once, before the link is actually up.
							mBluetoothGatt = mDevice
									.connectGatt(
											getApplicationContext(), false,
											mGattCallback);

							receiveInformationToast.setText("正在连接  玛格拉™智能大灯,请稍后...");
							btnBlueConnect.setText("断开");
							BLUECONNETFLAG = true;
						}
					}
				}
				// 已经连接，断开连接
				else if (BLUECONNETFLAG == true) {
					if (mBluetoothGatt != null) {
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
		});

		// 恶魔灯按钮设置
		emocolorRadioGroup = (RadioGroup) findViewById(R.id.emocolorRadioGroup);
		// Each checked color sends one command. When no lamp is connected, send_cmd replaces the
		// hint set here with its own warning.
		emocolorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedID) {
				switch (checkedID) {
				case R.id.redRadioButton1: // 开启红色恶魔灯
					receiveInformationToast.setText ("开启红色恶魔");
					byte[] emored = "EMORED".getBytes();
					send_cmd(emored, "开启红恶魔");
					break;
				case R.id.blueRadioButton1: // 开启蓝色恶魔灯
					receiveInformationToast.setText ("开启蓝色恶魔");
					byte[] emoblue = "EMOBLU".getBytes();
					send_cmd(emoblue, "开启蓝恶魔");
					break;
				case R.id.greenRadioButton1: // 开启绿色恶魔灯
					receiveInformationToast.setText ("开启绿色恶魔");
					byte[] emogreen = "EMOGRE".getBytes();
					send_cmd(emogreen, "开启绿恶魔");
					break;
				case R.id.whiteRadioButton1: // 开启白色恶魔灯
					receiveInformationToast.setText ("开启白色恶魔");
					byte[] emowhite = "EMOWHI".getBytes();
					send_cmd(emowhite, "开启白恶魔");
					break;
				case R.id.yellowRadioButton1: // 开启黄色恶魔灯
					receiveInformationToast.setText ("开启黄色恶魔");
					byte[] emoyellow = "EMOYEL".getBytes();
					send_cmd(emoyellow, "开启黄恶魔");
					break;
				case R.id.violetRadioButton1: // 开启紫罗兰色恶魔灯
					receiveInformationToast.setText ("开启紫罗兰色恶魔");
					byte[] emoviolet = "EMOVIO".getBytes();
					send_cmd(emoviolet, "开启紫罗兰恶魔");
					break;
				case R.id.iceblueRadioButton1: // 开启冰蓝色恶魔灯
					receiveInformationToast.setText ("开启冰蓝色恶魔");
					byte[] emoiceblue = "EMOICE".getBytes();
					send_cmd(emoiceblue, "开启冰蓝恶魔");
					break;
				}
			}
		});

		// HOLD开关按钮设置
		tobHold = (ToggleButton) findViewById(R.id.tobHold);
		// HOLDFLAG follows the toggle before send_cmd runs, whatever send_cmd then does with the
		// command.
		tobHold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked == true) {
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

		// LED莲花灯按钮设置
		ledcolorRadioGroup = (RadioGroup) findViewById(R.id.ledcolorRadioGroup);
		// Same pattern as emocolorRadioGroup, with the LED commands.
		ledcolorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedID) {
				switch (checkedID) {
				case R.id.redRadioButton2: // 开启红色LED莲花灯
					receiveInformationToast.setText ("开启红色LED莲花灯");
					byte[] ledred = "LEDRED".getBytes();
					send_cmd(ledred, "开启红LED莲花灯");
					break;
				case R.id.blueRadioButton2: // 开启蓝色LED莲花灯
					receiveInformationToast.setText ("开启蓝色LED莲花灯");
					byte[] ledblue = "LEDBLU".getBytes();
					send_cmd(ledblue, "开启蓝LED莲花灯");
					break;
				case R.id.greenRadioButton2: // 开启绿色LED莲花灯
					receiveInformationToast.setText ("开启绿色LED莲花灯");
					byte[] ledgreen = "LEDGRE".getBytes();
					send_cmd(ledgreen, "开启绿LED莲花灯");
					break;
				case R.id.whiteRadioButton2: // 开启白色LED莲花灯
					receiveInformationToast.setText ("开启白色LED莲花灯");
					byte[] ledwhite = "LEDWHI".getBytes();
					send_cmd(ledwhite, "开启白LED莲花灯");
					break;
				case R.id.yellowRadioButton2: // 开启黄色LED莲花灯
					receiveInformationToast.setText ("开启黄色LED莲花灯");
					byte[] ledyellow = "LEDYEL".getBytes();
					send_cmd(ledyellow, "开启黄LED莲花灯");
					break;
				case R.id.violetRadioButton2: // 开启紫罗兰色LED莲花灯
					receiveInformationToast.setText ("开启紫罗兰色LED莲花灯");
					byte[] ledviolet = "LEDVIO".getBytes();
					send_cmd(ledviolet, "开启紫罗兰LED莲花灯");
					break;
				case R.id.iceblueRadioButton2: // 开启冰蓝色LED莲花灯
					receiveInformationToast.setText ("开启冰蓝LED莲花灯");
					byte[] lediceblue = "LEDICE".getBytes();
					send_cmd(lediceblue, "开启冰蓝LED莲花灯");
					break;
				}
			}
		});

		// [玛格拉]日行灯按钮设置
		rxdcolorRadioGroup = (RadioGroup) findViewById(R.id.rxdcolorRadioGroup);
		// Same pattern as emocolorRadioGroup, with the daytime-light commands; a RXDERROR reply is
		// shown by show_result.
		rxdcolorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedID) {
				switch (checkedID) {
				case R.id.redRadioButton3: // 开启日行灯红色灯光
					receiveInformationToast.setText ("开启红色日行灯");
					byte[] ledred = "RXDRED".getBytes();
					send_cmd(ledred, "开启红日行灯");
					break;
				case R.id.blueRadioButton3: // 开启日行灯蓝色灯光
					receiveInformationToast.setText ("开启蓝色日行灯");
					byte[] ledblue = "RXDBLU".getBytes();
					send_cmd(ledblue, "开启蓝日行灯");
					break;
				case R.id.greenRadioButton3: // 开启日行灯绿色灯光
					receiveInformationToast.setText ("开启绿色日行灯");
					byte[] ledgreen = "RXDGRE".getBytes();
					send_cmd(ledgreen, "开启绿日行灯");
					break;
				case R.id.whiteRadioButton3: // 开启日行灯白色灯光
					receiveInformationToast.setText ("开启白色日行灯");
					byte[] ledwhite = "RXDWHI".getBytes();
					send_cmd(ledwhite, "开启白日行灯");
					break;
				case R.id.yellowRadioButton3: // 开启日行灯黄色灯光
					receiveInformationToast.setText ("开启黄色日行灯");
					byte[] ledyellow = "RXDYEL".getBytes();
					send_cmd(ledyellow, "开启黄日行灯");
					break;
				case R.id.violetRadioButton3: // 开启日行灯紫罗兰色灯光
					receiveInformationToast.setText ("开启紫罗兰色日行灯");
					byte[] ledviolet = "RXDVIO".getBytes();
					send_cmd(ledviolet, "开启紫罗兰日行灯");
					break;
				case R.id.iceblueRadioButton3: // 开启日行灯冰蓝色灯光
					receiveInformationToast.setText ("开启冰蓝日行灯");
					byte[] lediceblue = "RXDICE".getBytes();
					send_cmd(lediceblue, "开启冰蓝日行灯");
					break;
				}
			}
		});

		// 设置模式切换按钮--上排
		modelRadioGroup1 = (RadioGroup) findViewById(R.id.modelRadioGroup1);
		// Unlike the color groups, these options check mConnectionState first, so with no link
		// send_cmd is never called and only the no-lamp hint appears.
		modelRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedID) {
				switch (checkedID) {
				case R.id.autoModelRadioButton:
					if (mConnectionState == STATE_CONNECTED) {
						receiveInformationToast.setText ("切换到自动模式，大灯可自动升降");
						byte[] controlCode1 = "AUTOCO".getBytes();
						send_cmd(controlCode1, "自动模式设置");
					} else if (!(mConnectionState == STATE_CONNECTED)) {
						receiveInformationToast
								.setText ("没有可用的M工厂蓝牙设备，请尝试搜索并连接");
					}
					break;

				case R.id.manualModelRadioButton:
					if (mConnectionState == STATE_CONNECTED) {
						receiveInformationToast.setText ("切换到手动模式，大灯高度需手动调节");
						byte[] controlCode2 = "MANUCO".getBytes();
						send_cmd(controlCode2, "手动模式设置");
					} else if (!(mConnectionState == STATE_CONNECTED)) {
						receiveInformationToast
								.setText ("没有可用的M工厂蓝牙设备，请尝试搜索并连接");
					}
					break;
				}
			}
		});

		// 设置模式切换按钮--下排
		modelRadioGroup2 = (RadioGroup) findViewById(R.id.modelRadioGroup2);
		// Same check as modelRadioGroup1: the command goes out only while mConnectionState is
		// STATE_CONNECTED.
		modelRadioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedID) {
				switch (checkedID) {
				case R.id.normalModelRadioButton:
					if (mConnectionState == STATE_CONNECTED) {
						receiveInformationToast.setText ("切换到标准模式，已恢复全部功能");
						byte[] controlCode1 = "NORMAL".getBytes();
						send_cmd(controlCode1, "切换标准模式");
					} else if (!(mConnectionState == STATE_CONNECTED)) {
						receiveInformationToast
								.setText ("没有可用的M工厂蓝牙设备，请尝试搜索并连接");
					}
					break;

				case R.id.energysavingModelRadioButton:
					if (mConnectionState == STATE_CONNECTED) {
						receiveInformationToast.setText ("切换到节能模式，已关闭部分功能");
						byte[] controlCode2 = "ENERSA".getBytes();
						send_cmd(controlCode2, "切换节能模式");
					} else if (!(mConnectionState == STATE_CONNECTED)) {
						receiveInformationToast
								.setText ("没有可用的M工厂蓝牙设备，请尝试搜索并连接");
					}
					break;
				}
			}
		});

		btnLight = (Button) findViewById(R.id.btnLight);
		// Tap buttons go to onClick; the move buttons use onTouch instead, so press and release
		// can each send a command.
		btnLight.setOnClickListener(this);

		btnMoveUP = (Button) findViewById(R.id.btnMoveUP);
		// onTouch sends MOVEUP on press and MOVEST on release.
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
		// The title has both listeners. onTouch swaps its background on press and release and
		// returns false, so the tap still reaches onClick, which sends VERASK.
		titleTextView.setOnClickListener(this);
		titleTextView.setOnTouchListener(this);

		btnHeightSetting = (Button) findViewById(R.id.btnHeightSetting);
		btnHeightSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering height setting needs confirmation. The positive choice sends HEISET and
				// then locks send_cmd to the height commands.
				AlertDialog alertDialog2 = new AlertDialog.Builder(
						MainActivity.this)
						.setTitle("提示：")
						.setMessage("您是否要进入大灯高度设置程序？")
						.setPositiveButton("进入",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										receiveInformationToast
												.setText ("您已进入大灯高度设置程序，大灯正在降低到最低限位，请稍后...");
										byte[] controlCode = "HEISET".getBytes();
										send_cmd(controlCode, "开启高度设置");
										// Set after send_cmd so that HEISET itself is not blocked
										// by the lock. Without a lamp nothing was sent, so nothing
										// locks.
										if (rs232_out_characteristic != null && mBluetoothGatt != null) {
											HEIGHTDATACHANGE = true; // 进入高度设置，判断为开始修改高度，置标志位为真
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Cancelling clears the lock too, including one left over
										// from an earlier run that was never saved.
										HEIGHTDATACHANGE = false; // 不进入高度设置，判断为不进行高度修改，置标志位为假
									}
								}).create();
				alertDialog2.show();
			}
		});

		btnSettingUp = (Button) findViewById(R.id.btnSettingUp);
		// The setting buttons act only while HEIGHTDATACHANGE is true; btnSave ends that mode.
		btnSettingUp.setOnClickListener(this);

		btnSettingDown = (Button) findViewById(R.id.btnSettingDown);
		btnSettingDown.setOnClickListener(this);

		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Handles taps for all the buttons that registered this activity, choosing the action by view
	 * id.
	 */
	@Override
	public void onClick(View v) {
		byte[] controlCode; // 定义用来接收指令编码的数组
		switch (v.getId()) {
		// 如果使用者按下灯光控制（共三段：近光-远光-关闭）
		case R.id.btnLight:
			// STATE_LIGHT cycles 0 → 1 → 2 → 0 (low beam, high beam, off). It belongs to this
			// screen, so a recreated activity starts it again with the layout's button text.
			// It advances even when send_cmd refuses the command.
			if (STATE_LIGHT == 0) { // 如果现在是关闭状态，那么打开近光
				receiveInformationToast.setText ("已为您开启近光，再次点击将开启远光");
				STATE_LIGHT = 1;
				btnLight.setText("远光");
				// 发送近光控制命令
				controlCode = "LIGHJG".getBytes();
				send_cmd(controlCode, "开启近光");
			} else if (STATE_LIGHT == 1) { // 如果现在是近光状态，那么打开远光
				receiveInformationToast.setText ("已为您开启远光，再次点击将关闭大灯");
				STATE_LIGHT = 2;
				btnLight.setText("关闭");
				controlCode = "LIGHYG".getBytes();
				send_cmd(controlCode, "开启远光");
			} else if (STATE_LIGHT == 2) { // 如果现在是远光状态，那么就关闭大灯，返回到初始状态
				receiveInformationToast.setText ("大灯已关闭，再次点击将打开近光");
				STATE_LIGHT = 0;
				btnLight.setText("近光");
				controlCode = "LIGHOF".getBytes();
				send_cmd(controlCode, "关闭大灯");
			}
			break;

		// 如果按下开启频闪按钮
		case R.id.btnFlashLight:
			// The flag and label change before send_cmd runs, so they follow taps rather than any
			// state confirmed by the lamp.
			if (FLASHLIGHTFLAG == false) {
				receiveInformationToast.setText ("已为您开启闪灯,可对闪灯频率进行调节");
				FLASHLIGHTFLAG = true;
				btnFlashLight.setText("关闭\n闪灯");
				// 发送开启闪灯控制命令
				controlCode = "FLASON".getBytes();
				send_cmd(controlCode, "开启闪灯");
			} else if (FLASHLIGHTFLAG == true) {
				receiveInformationToast.setText ("已关闭闪灯，再次点击可重新开启");
				FLASHLIGHTFLAG = false;
				btnFlashLight.setText("开启\n闪灯");
				// 发送关闭闪灯控制命令
				controlCode = "FLASOF".getBytes();
				send_cmd(controlCode, "关闭闪灯");
			}
			break;

		// 调节闪灯升高频率
		case R.id.btnRateUp:
			if (FLASHLIGHTFLAG == false) {
				receiveInformationToast.setText ("请先打开闪灯，再调节频率");
			} else if (FLASHLIGHTFLAG == true) {
				// The save button's background marks a rate that has not been saved; btnRateSave
				// switches it back.
				btnRateSave.setBackgroundResource(R.drawable.mgcbtnratesave);
				// rateNum++ shows the value before the increment: at 5 the text ends in 5 and
				// rateNum becomes 6.
				receiveInformationToast.setText ("闪灯频率逐次加快" + rateNum++);
				// 发送升频控制命令
				controlCode = "RATEUP".getBytes();
				send_cmd(controlCode, "闪灯升频操作");
			}
			break;

		// 调节闪灯降低频率
		case R.id.btnRateDown:
			if (FLASHLIGHTFLAG == false) {
				receiveInformationToast.setText ("请先打开闪灯，再调节频率");
			} else if (FLASHLIGHTFLAG == true) {
				btnRateSave.setBackgroundResource(R.drawable.mgcbtnratesave);
				// rateNum-- shows the value before the decrement: at 5 the text ends in 5 and
				// rateNum becomes 4.
				receiveInformationToast.setText ("闪灯频率逐次减慢" + rateNum--);
				// 发送降频控制命令
				controlCode = "RATEDO".getBytes();
				send_cmd(controlCode, "闪灯降频操作");
			}
			break;

		// 保存闪灯频率
		case R.id.btnRateSave:
			if (FLASHLIGHTFLAG == false) {
				receiveInformationToast.setText ("请先打开闪灯进行频率调节");
			} else if (FLASHLIGHTFLAG == true) {
				btnRateSave.setBackgroundResource(R.drawable.mgcbtnratechange);
				receiveInformationToast.setText ("已保存频率设置");
				// 发送频率保存命令
				controlCode = "RATESA".getBytes();
				send_cmd(controlCode, "闪灯频率保存");
			}
			break;

		// 保存设置数值，大灯自动关闭
		case R.id.btnSave:
			// SAVEOK is sent while the lock is still set, which send_cmd allows; the lock is
			// cleared only after the send.
			if (HEIGHTDATACHANGE == true) { // 如果处于高度设置程序中
				receiveInformationToast.setText ("已保存您的高度数据并关闭大灯");
				controlCode = "SAVEOK".getBytes();
				send_cmd(controlCode, "保存设置");
				HEIGHTDATACHANGE = false; // 明确告知系统不再对数字进行修改
			} else if (HEIGHTDATACHANGE == false) { // 如果没有对数字进行修改，显示提示信息
				receiveInformationToast
						.setText ("未发现可更新的数据。如您想重新设置高度值，请先点击设置按钮进入设置程序");
			}
			break;

		// 散热除雾模式切换按钮
		case R.id.btnsrmodel:
			// A four-step cycle 0, 1, 2, 3, 0 sending AUTOCW, MANUSR, AUTOCW and AUTOSR. Steps 0
			// and 2 send the same command, so defog comes between the two other modes.
			if (STATE_SANRE == 0) {
				receiveInformationToast.setText ("已开启智能除雾功能，此功能主要应对洗车维护及空气潮湿的气候条件");
				STATE_SANRE = 1;
				btnsrmodel.setBackgroundResource(R.drawable.btnzncw);
				controlCode = "AUTOCW".getBytes();
				send_cmd(controlCode, "开启除雾模式");
			} else if (STATE_SANRE == 1) {
				receiveInformationToast.setText ("已启动强制冷却模式");
				STATE_SANRE = 2;
				btnsrmodel.setBackgroundResource(R.drawable.btnqzlq);
				controlCode = "MANUSR".getBytes();
				send_cmd(controlCode, "开启强制冷却");
			} else if (STATE_SANRE == 2) {
				receiveInformationToast.setText ("已开启智能除雾功能，此功能主要应对洗车维护及空气潮湿的气候条件");
				STATE_SANRE = 3;
				btnsrmodel.setBackgroundResource(R.drawable.btnzncw);
				controlCode = "AUTOCW".getBytes();
				send_cmd(controlCode, "开启除雾模式");
			} else if (STATE_SANRE == 3) {
				receiveInformationToast.setText ("已开启温控自动散热模式");
				STATE_SANRE = 0;
				btnsrmodel.setBackgroundResource(R.drawable.btnwksr);
				controlCode = "AUTOSR".getBytes();
				send_cmd(controlCode, "开启温控散热");
			}
			break;

		// 日行灯亮度模式切换按钮
		case R.id.btnrxdmodel:
			// The same four-step cycle with RXDLOW, RXDMIX, RXDLOW and RXDHIG, so low brightness
			// comes between the other two.
			if (STATE_RXD == 0) {
				receiveInformationToast.setText ("已开启低亮日行灯");
				STATE_RXD = 1;
				btnrxdmodel.setBackgroundResource(R.drawable.btndlrxd);
				controlCode = "RXDLOW".getBytes();
				send_cmd(controlCode, "开启低亮日行灯");
			} else if (STATE_RXD == 1) {
				receiveInformationToast.setText ("已启动冷光高亮日行灯");
				STATE_RXD = 2;
				btnrxdmodel.setBackgroundResource(R.drawable.btnlgrxd);
				controlCode = "RXDMIX".getBytes();
				send_cmd(controlCode, "开启冷光日行灯");
			} else if (STATE_RXD == 2) {
				receiveInformationToast.setText ("已开启低亮日行灯");
				STATE_RXD = 3;
				btnrxdmodel.setBackgroundResource(R.drawable.btndlrxd);
				controlCode = "RXDLOW".getBytes();
				send_cmd(controlCode, "开启低亮日行灯");
			} else if (STATE_RXD == 3) {
				receiveInformationToast.setText ("已开启高亮日行灯");
				STATE_RXD = 0;
				btnrxdmodel.setBackgroundResource(R.drawable.btnglrxd);
				controlCode = "RXDHIG".getBytes();
				send_cmd(controlCode, "开启高亮日行灯");
			}
			break;

		// 点击调整按钮提升高度
		case R.id.btnSettingUp:
			// HEIGUP is one of the commands send_cmd lets through during height setting; without
			// the lock only the invalid-operation hint appears.
			if (HEIGHTDATACHANGE == true) {
				receiveInformationToast
						.setText ("高度正在提高，继续提升到合适的高度后点击《保存》");
				controlCode = "HEIGUP".getBytes();
				send_cmd(controlCode, "提高设定高度");
			} else if (HEIGHTDATACHANGE == false) {
				receiveInformationToast
						.setText ("操作无效！请先点击设置，再按此按钮进行高度调节");
			}
			break;

		// 点击调整按钮降低高度
		case R.id.btnSettingDown:
			if (HEIGHTDATACHANGE == true) {
				receiveInformationToast
						.setText ("高度正在降低，继续降低到合适的高度后点击《保存》");
				controlCode = "HEIGDO".getBytes();
				send_cmd(controlCode, "降低设定高度");
			} else if (HEIGHTDATACHANGE == false) {
				receiveInformationToast
						.setText ("操作无效！请先点击设置，再按此按钮进行高度调节");
			}
			break;

		// 产品版本查询按钮
		case R.id.titleTextView:
			// Asks the lamp for its product; show_result turns the XNDDN replies into product
			// text.
			controlCode = "VERASK".getBytes();
			send_cmd(controlCode, "产品查询");
			break;
		}
	}

	/**
	 * Press and release are handled separately so the lamp moves only while a move button is held,
	 * unless the lamp is in hold mode.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		byte[] controlCode;
		// 按下动作
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			switch (view.getId()) {
			case R.id.btnMoveUP:
				// HOLDFLAG picks only the hint; MOVEUP is sent in both cases.
				if (HOLDFLAG == true) {
					receiveInformationToast.setText ("大灯正在提升高度，松手可自动调节至最高限位");
				} else if (HOLDFLAG == false) {
					receiveInformationToast.setText ("大灯正在提升高度，松手后停止调节");
				}
				controlCode = "MOVEUP".getBytes();
				send_cmd(controlCode, "提升高度");
				break;

			case R.id.btnMoveDown:
				if (HOLDFLAG == true) {
					receiveInformationToast.setText ("大灯正在降低高度，松手可自动调节至最低限位");
				} else if (HOLDFLAG == false) {
					receiveInformationToast.setText ("大灯正在降低高度，松手后停止调节");
				}
				controlCode = "MOVEDO".getBytes();
				send_cmd(controlCode, "降低角度");
				break;

			case R.id.titleTextView:
				titleTextView.setBackgroundResource(R.drawable.mgcbutton4_2);
				break;
			}

		}
		// 如果松开按键
		else if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (view.getId()) {
			case R.id.btnMoveUP:
				// MOVEST is sent on every release. With HOLDFLAG set the hint from the press
				// stays, and send_cmd may still overwrite it.
				if (HOLDFLAG == false) {
					receiveInformationToast.setText ("已停止调节，按下可继续调低");
				}
				controlCode = "MOVEST".getBytes();
				send_cmd(controlCode, "停止调节");
				break;
			case R.id.btnMoveDown:
				if (HOLDFLAG == false) {
					receiveInformationToast.setText ("已停止调节，按下可继续调低");
				}
				controlCode = "MOVEST".getBytes();
				send_cmd(controlCode, "停止调节");
				break;

			case R.id.titleTextView:
				break;

			// Any other view returns here, before the title background is reset.
			default:
				return false;
			}
			// 松开后恢复标题背景
			titleTextView.setBackgroundResource(R.drawable.mgcbutton4);
		}
		// Returning false leaves the event unconsumed, so the buttons keep their normal pressed
		// look and the title's tap still reaches onClick.
		return false;
	}
}
