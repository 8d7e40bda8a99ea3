/*
 * Runs the control screen for a Bluetooth LE lamp controller. The search button starts a 2-second
 * LE scan that fills three index-aligned lists: devices, names shown in the spinner, and
 * addresses. The connect button opens GATT on the chosen device; the callback discovers services,
 * takes the FFE1 characteristic for both writing and notifications, and then sends a product
 * query. Buttons, the color radio group and the seek bars turn input into short ASCII commands
 * sent through send_cmd. Replies arrive on a binder thread, pass through bluetoothMessageHandle to
 * the UI thread and are shown by show_result. The GATT link is released before each new search, on
 * a manual disconnect and in onDestroy.
 */
package com.dalmetra.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/*
 * 这个活动面向小龟转向灯
 */

public class XgzxActivity extends Activity implements OnClickListener,
		OnSeekBarChangeListener, OnTouchListener {

	/**
	 * All four bars share onProgressChanged, which tells them apart by view ID and gives each its
	 * own four-letter command prefix.
	 */
	private SeekBar skb_stbri, skb_xtbri, skb_embri, skb_flash; // 声明4个拖动条
	private Button btnSTSchoice, btnXTSchoice, btnEMchoice, btnStartColorchoice; // 上部天使、下部天使、恶魔、启动自检颜色选择
	private Button btn_StartModel, btn_OnModel; // 启动模式切换，常亮模式或者呼吸模式
	/**
	 * Each of these toggles one of STATE_ZXSZ1 to STATE_ZXSZ4 and sends a command ending in 1 (on)
	 * or 0 (off). Its background shows the current state.
	 */
	private Button btnZxsz1, btnZxsz2, btnZxsz3, btnZxsz4;
	Button btnSearch_xgzx, btnBlueConnect_xgzx; //搜索和连接蓝牙按钮
	Vibrator vib;
	

	// 蓝牙相关变量定义-----------------------------------------------------
	private BluetoothAdapter mBluetoothAdapter_xgzx; // 定义蓝牙适配器对象
	private BluetoothManager mBluetoothManager_xgzx; // 蓝牙管理器
	/**
	 * True from startLeScan until the SCAN_PERIOD timer stops the scan. While it is set, the
	 * connect button refuses to pick a device.
	 */
	private boolean mScanning_xgzx; // 针对搜索指令（timer法）模拟搜索动作
	private Handler mHandler; // 定义1个处理对象
	private static final int REQUEST_ENABLE_BT = 1; // 设置1个标识，变量值任意
	/**
	 * 2000 ms after the scan starts, the runnable posted in scanLeDevice stops it and reports how
	 * many addresses were found.
	 */
	private static final long SCAN_PERIOD = 2000; // 搜索设备的时间长度（2秒）
	BluetoothDevice mDevice_xgzx; // 蓝牙设备实例对象
	/**
	 * Follows the connect button's text: true once connectGatt has been called, false after a
	 * manual disconnect or a new search. onConnectionStateChange does not change it.
	 */
	private boolean BLUECONNETFLAG_xgzx = false; // 连接标识

	Spinner spinner_xgzx; // 用于搜索列表显示
	private BluetoothGatt mBluetoothGatt_xgzx; // 定义一个GATT服务客户端对象

	private RadioGroup colorRadioGroup_xgzx; // 颜色选择组

	/**
	 * Set only in onServicesDiscovered. Both fields are looked up with the same service and
	 * characteristic UUID, so commands and notifications use one characteristic.
	 */
	BluetoothGattCharacteristic rs232_out_characteristic; // 手机到协议解析模块的串口通道
	BluetoothGattCharacteristic rs232_in_characteristic_xgzx; // 协议解析模块到手机终端的串口通道
	TextView receiveInformationToast_xgzx; // 接收信息显示面板TextView
	TextView textview_title_xgzx; // 标题栏

	/**
	 * onLeScan adds to mLeDevices_xgzx, deviceNamelist_xgzx and addressList_xgzx together, and the
	 * search handler clears them together, so one index names the same device in all three. The
	 * spinner's adapter reads deviceNamelist_xgzx directly.
	 */
	ArrayList<BluetoothDevice> mLeDevices_xgzx;
	List<String> deviceNamelist_xgzx; // 搜索到的设备名称列表
	List<String> addressList_xgzx; // 搜索到的设备地址列表
	List<BluetoothGattService> bleServiceList_xgzx; // GATT服务列表
	
	/**
	 * Read only in send_cmd. While it is true, only HEIGUP, HEIGDO and SAVEOK are written.
	 */
	private boolean HEIGHTDATACHANGE_xgzx = false; // 用于判定转向灯是否处于高度设置中
	// 适配器
	ArrayAdapter<String> adapter_xgzx; // 设备名称列表的适配器

	// 状态机，设置一些状态，比如启动闪、常亮、自检等，点击按钮时开启或关闭
	private int STATE_ZXSZ1 = 0;
	/**
	 * These toggle states belong to this screen, like the buttons' backgrounds that show them: a
	 * new instance starts both again from the layout.
	 */
	private int STATE_ZXSZ2 = 0;
	private int STATE_ZXSZ3 = 0;
	private int STATE_ZXSZ4 = 0;
	/**
	 * These two are static, unlike the other flags, so their values carry over to a new instance
	 * of this screen within the same process.
	 */
	private static int STATE_ONMODEL = 0;
	private static int STATE_STARTMODEL = 0;
	/**
	 * Read by the color radio listener to choose the prefix: 0 gives STSCL, 1 gives XEMCL, 2 gives
	 * XTSCL and 3 gives STACL.
	 */
	private int STATE_COLORCHOICE = 0; // 0为上部天使颜色选择，1为恶魔颜色选择，2为下部天使颜色选择，3为启动自检颜色选择

	/**
	 * Written only in onConnectionStateChange, on the Bluetooth callback thread.
	 */
	private int mConnectionState = STATE_DISCONNECTED_xgzx; // 蓝牙连接状态

	private static final int STATE_DISCONNECTED_xgzx = 0;
	private static final int STATE_CONNECTING_xgzx = 1;
	private static final int STATE_CONNECTED_xgzx = 2;

	/**
	 * The standard 16-bit Client Characteristic Configuration descriptor (0x2902), written in
	 * Bluetooth base-UUID form. Writing to it on the remote device turns notifications or
	 * indications on.
	 */
	public final static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";



	private String mBluetoothDeviceAddress_xgzx;
	
	/**
	 * Blocks the calling thread. It is called from UI listeners, where the screen stops responding
	 * for ms milliseconds, and from the worker thread in onChangeText. An interrupt ends the wait
	 * early and is only logged.
	 */
	private void delay(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built with the no-argument Handler constructor while the activity is being constructed, so
	 * it is bound to the main looper. That lets show_result change views even though the data
	 * comes from a binder thread.
	 */
	Handler bluetoothMessageHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Other message codes are ignored. onCharacteristicChanged is the only sender here and
			// always uses 0x1234.
			if (msg.what == 0x1234) {
				show_result((byte[]) msg.obj, msg.arg1);
			}
		}
	};

	/**
	 * Runs on the UI thread. The panel is cleared first, so a payload that matches none of the
	 * three replies leaves it blank. That includes a reply split over two notifications or one
	 * with trailing bytes.
	 */
	public void show_result(byte[] buffer, int count) {

		receiveInformationToast_xgzx.setText("");
		
		// Arrays.equals needs the same length and the same content, so only an exact six-byte
		// "ANSWER" payload matches.
		if (Arrays.equals(buffer, "ANSWER".getBytes())) {
			receiveInformationToast_xgzx.setText("通讯测试成功");
		} else if (Arrays.equals(buffer, "XGZXV1".getBytes())) {
			// "XGZXV1" is the reply expected to the "XGZXVE" query that onChangeText sends after
			// connecting.
			receiveInformationToast_xgzx.setText("设备连接成功--产品信息：品牌-璐摩拉™;名称-小龟转向灯;版本:APP可调V1版");
		} else if ( Arrays.equals(buffer, "OTHERS".getBytes())){
			receiveInformationToast_xgzx.setText("注意：此操作无法识别，可能蓝牙已断开或没有选择对应的APP界面，请关闭车钥匙后重新连接蓝牙");
		}
				

	}

	
	/**
	 * Precondition: rs232_out_characteristic is set only by onServicesDiscovered, and
	 * mBluetoothGatt_xgzx is null once the link is released, so this shows a hint until a
	 * connection finds the serial characteristic and after a disconnect. tips only names the
	 * action in the failure text.
	 */
	void send_cmd(byte[] cmd,String tips) {
		
		// Checked first, so with no link neither the height rule nor a write applies. Only the
		// hint is shown.
		if (rs232_out_characteristic == null || mBluetoothGatt_xgzx == null) {
			receiveInformationToast_xgzx.setText("没有可用的L工坊蓝牙设备，请尝试搜索并连接");
		} else if(HEIGHTDATACHANGE_xgzx==true){
			// In height mode any other command is dropped without being written, and the warning
			// replaces whatever status text the caller had just set.
			if( Arrays.equals(cmd, "HEIGUP".getBytes())||
					Arrays.equals(cmd, "HEIGDO".getBytes())||
					Arrays.equals(cmd, "SAVEOK".getBytes())) //如果是高度上下调节和保存操作，则可以发送
			{
				rs232_out_characteristic.setValue(cmd);
				// writeCharacteristic returns false when the write cannot be started, for example
				// while another GATT operation is still pending. Only then is the warning shown; a
				// later failure would go to onCharacteristicWrite, which is empty.
				if(false==mBluetoothGatt_xgzx.writeCharacteristic(rs232_out_characteristic)) {	
					receiveInformationToast_xgzx.setText("警告："+ tips+"失败");  //操作失败
				}
			}
			else {
				receiveInformationToast_xgzx.setText("警告：高度设置中，其他操作被禁用！先将高度设置程序执行完成并保存设置！");
			}
		}
		 else{
			// setValue has to come before writeCharacteristic, because the write sends whatever
			// value the characteristic holds at that moment.
			rs232_out_characteristic.setValue(cmd);
			if(false==mBluetoothGatt_xgzx.writeCharacteristic(rs232_out_characteristic)) {	
			receiveInformationToast_xgzx.setText("警告："+ tips+"失败");  //操作失败
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 用户未授权启动蓝牙，程序直接退出
		if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_CANCELED) {
			// Declining the enable-Bluetooth request closes this screen, and accepting it starts the
			// search. Other results go to the default handling.
			finish();
		} else if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
			// performClick runs the search listener again. The adapter is now enabled, so this
			// time it goes on to reset the state and start the scan.
			btnSearch_xgzx.performClick();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// ----------------------------以下是蓝牙操作相关函数-------------------------------------
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		// Called on a binder thread for every advertisement, often many times for the same device.
		// The work moves to the UI thread so the lists behind the spinner are changed only there.
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The address is the duplicate key, so a device that advertises repeatedly is
					// added once and the three lists keep equal length.
					if (!addressList_xgzx.contains(device.getAddress())) {
						mLeDevices_xgzx.add(device);
						// A lamp may advertise no name; the list then shows "null".
						deviceNamelist_xgzx.add(String.valueOf(device.getName()));
						addressList_xgzx.add(device.getAddress());
					}
				}
			});
		}

	};

	@SuppressLint("NewApi")
	private void scanLeDevice(final boolean enable) {
		// Posts the stop timer first and then starts the scan. The scan always ends SCAN_PERIOD
		// later unless it is stopped sooner.
		if (enable) {
			// 在SCAN_PERIOD毫秒后停止搜索
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mScanning_xgzx = false;
					// stopLeScan needs the same callback object that was passed to startLeScan,
					// which is why mLeScanCallback is kept as a single field.
					mBluetoothAdapter_xgzx.stopLeScan(mLeScanCallback);

					// The adapter wraps deviceNamelist_xgzx itself, so devices added during the
					// scan appear in the spinner once this runs.
					adapter_xgzx.notifyDataSetChanged();
					// With zero addresses the hint asks the user to power the device. With one it
					// asks the user to connect. With two or more it asks the user to choose from
					// the list first.
					if (addressList_xgzx.size() < 1)
						receiveInformationToast_xgzx.setText("未发现可用的L工坊设备，请确认电源已打开");
					else if (addressList_xgzx.size() == 1)
						receiveInformationToast_xgzx.setText("搜索到一个可用的L工坊设备，请连接");
					else
						receiveInformationToast_xgzx.setText("搜索到多个可用的L工坊设备，请在设备列表框中请选择并连接");

					Toast.makeText(getApplicationContext(), "搜索完成",
							Toast.LENGTH_SHORT).show();
				}
			}, SCAN_PERIOD);
			mScanning_xgzx = true;
			// noinspection deprecation
			mBluetoothAdapter_xgzx.startLeScan(mLeScanCallback);
		} else {
			mScanning_xgzx = false;
			// noinspection deprecation
			mBluetoothAdapter_xgzx.stopLeScan(mLeScanCallback);
		}
	}

	// --------------------------以下为蓝牙连接处理函数-----------------------------------------

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		/*
		 * 连接建立后系统回调onConnectionStateChange，此时发起discoverServices；
		 * 服务发现完成后系统回调onServicesDiscovered，在其中查找串口service的
		 * characteristics并开启通知。
		 */
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// Only the connected and disconnected states are recorded.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// Service discovery starts as soon as the link is up; onServicesDiscovered follows
				// from this call.
				mConnectionState = STATE_CONNECTED_xgzx;

				mBluetoothGatt_xgzx.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Only the state field changes here. The GATT object, the flag and the button text
				// are reset by the disconnect button, a new search or onDestroy.
				mConnectionState = STATE_DISCONNECTED_xgzx;
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Both flags must be true before the success text and the product query. A device
			// without the FFE1 characteristic gets neither, and no message.
			boolean in_ok = false;
			boolean out_ok = false;

			// The out and in UUIDs are identical. They are compared as lower-case strings, which
			// is the form UUID.toString produces.
			String strRs232_out_servier_Uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
			String strRs232_out_chars_uuid = "0000ffe1-0000-1000-8000-00805f9b34fb";
			String strRs232_in_servier_Uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
			String strRs232_in_chars_uuid = "0000ffe1-0000-1000-8000-00805f9b34fb";

			if (status == BluetoothGatt.GATT_SUCCESS) {
				/* 获取gatt中service列表 */
				bleServiceList_xgzx = gatt.getServices();
				// A matching service passes both checks below, so its FFE1 characteristic is
				// visited twice: once to store it for writing and once to enable notifications.
				for (BluetoothGattService bs : bleServiceList_xgzx) {
					// 比较UUID字符串是否符合
					String strUuid = bs.getUuid().toString();

					if (strRs232_out_servier_Uuid.equals(strUuid)) {
						/* 查找串口service下的可写characteristic */
						List<BluetoothGattCharacteristic> list_chars = bs
								.getCharacteristics();
						for (BluetoothGattCharacteristic achars : list_chars) {
							String strCharUUid = achars.getUuid().toString(); // 取得uuid字符串
							if (strRs232_out_chars_uuid.equals(strCharUUid)) {
								// 找到串口rs232's write的characteristic
								rs232_out_characteristic = bs
										.getCharacteristic(achars.getUuid());
								out_ok = true;
							}
						}
					}

					if (strRs232_in_servier_Uuid.equals(strUuid)) {
						/* 查找串口service下的接收（通知）characteristic */
						List<BluetoothGattCharacteristic> list_chars = bs
								.getCharacteristics();
						for (BluetoothGattCharacteristic achars : list_chars) {
							String strCharUUid = achars.getUuid().toString(); // 取得uuid字符串
							if (strRs232_in_chars_uuid.equals(strCharUUid)) {
								// 找到指定的串口rs232's in的characteristic
								rs232_in_characteristic_xgzx = bs
										.getCharacteristic(achars.getUuid());

								// 开启通知前稍作延时
								try {
									// This sleep runs on the thread that delivers GATT callbacks,
									// so every other callback waits 150 ms as well.
									Thread.sleep(150);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								// 开启接收通道的通知
								if (true == mBluetoothGatt_xgzx
										.setCharacteristicNotification(
												rs232_in_characteristic_xgzx,
												true)) {
									// Only the configuration descriptor (0x2902) gets the
									// notification value: one GATT write may be pending at a time.
									// The CCCD lookup below is only reached when the list is empty,
									// and it writes the indication value instead.
									List<BluetoothGattDescriptor> descriptorList = rs232_in_characteristic_xgzx
											.getDescriptors();
									if (descriptorList != null
											&& descriptorList.size() > 0) {
										for (BluetoothGattDescriptor descriptor : descriptorList) {
											// Descriptors other than 0x2902 are skipped, so only
											// one write is issued for this characteristic.
											if (!UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG).equals(descriptor.getUuid())) {
												continue;
											}
											descriptor
													.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
											mBluetoothGatt_xgzx
													.writeDescriptor(descriptor);
										}
									} else {
										UUID uuid = UUID
												.fromString(CLIENT_CHARACTERISTIC_CONFIG);
										BluetoothGattDescriptor descriptor = rs232_in_characteristic_xgzx
												.getDescriptor(uuid);
										if (descriptor != null) {
											descriptor
													.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
											gatt.writeDescriptor(descriptor);
										}
									}
									// Set once local notification is enabled, whether or not a
									// descriptor was found or its write was started.
									in_ok = true;
								}

							}
						}
					}
				}
				if (in_ok == true && out_ok == true) {
					// A 100 ms vibration marks a successful discovery; it needs the VIBRATE
					// permission.
					vib.vibrate(100); // 震动100ms
					// This callback runs on a Bluetooth binder thread; views change on the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							receiveInformationToast_xgzx.setText("连接成功，正在查询产品信息");
						}
					});
					
					// onChangeText starts its own thread, so this callback returns without waiting
					// for the query.
					onChangeText();  //自动发送产品查询指令
					

				}

			}
		}

		@Override
		// Result of a characteristic read operation
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		}

		@Override
		// Characteristic notification
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Runs on the binder thread. The message carries the value array in obj and its length
			// in arg1 to bluetoothMessageHandle.
			Message msg = new Message();
			msg.what = 0x1234;
			byte buf[] = characteristic.getValue();
			msg.obj = buf;
			msg.arg1 = buf.length;
			bluetoothMessageHandle.sendMessage(msg);

		}

		@Override
		// Callback indicating the result of a characteristic write operation.
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
		}

	};

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and features are set before setContentView; requestWindowFeature throws if
		// it is called after the content has been set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉信息栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Title栏
		setContentView(R.layout.activity_xgzx);
		// Called on every creation of this screen, before any view is looked up.
		openGps();// 开启gps
		receiveInformationToast_xgzx = (TextView) findViewById(R.id.receiveInformationToast_xgzx); // 提示面板获得面板ID

		mHandler = new Handler();
		mLeDevices_xgzx = new ArrayList<BluetoothDevice>();

		// ---安卓4.0以上平台实现震动振动
		vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE); // 实例化震动对象

		// -----以下初始化设备列表----
		spinner_xgzx = (Spinner) findViewById(R.id.bluetoothList_xgzx);

		deviceNamelist_xgzx = new ArrayList<String>();
		addressList_xgzx = new ArrayList<String>();

		bleServiceList_xgzx = new ArrayList<BluetoothGattService>();

		// The adapter is built on deviceNamelist_xgzx itself, so clearing or adding to that list
		// changes what the spinner shows once the adapter is notified.
		adapter_xgzx = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_spinner_item, deviceNamelist_xgzx);
		adapter_xgzx
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_xgzx.setAdapter(adapter_xgzx);

		// -------以下为搜索按钮响应事件--------
		btnSearch_xgzx = (Button) findViewById(R.id.btnSearch_xgzx);
		// Runs in this order: check BLE support, get the adapter, ask to enable Bluetooth if
		// needed, reset the link state, clear the lists, release any old GATT, then start the
		// scan.
		btnSearch_xgzx.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				receiveInformationToast_xgzx.setText("正在搜索小龟尾灯蓝牙，请稍后...");
				// Use this check to determine whether BLE is supported on the
				// device.
				// Then you can selectively disable BLE-related features.
				if (!getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_BLUETOOTH_LE)) {
					Toast.makeText(getApplicationContext(), "不支持蓝牙4.0 BLE",
							Toast.LENGTH_SHORT).show();
					finish(); // 关闭该活动
					return;
				}

				mBluetoothManager_xgzx = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
				mBluetoothAdapter_xgzx = mBluetoothManager_xgzx.getAdapter();

				// 如果蓝牙适配器为空，则表示打开失败，需要退回关闭
				if (mBluetoothAdapter_xgzx == null) {
					Toast.makeText(getApplicationContext(), "蓝牙适配器为空",
							Toast.LENGTH_SHORT).show();
					finish();
				} else // 否则启动蓝牙
				{
					// The outer else already rules out a null adapter, so this fires only when
					// Bluetooth is off. The search then resumes from onActivityResult.
					if (mBluetoothAdapter_xgzx == null || !mBluetoothAdapter_xgzx.isEnabled()) {
						if (((mBluetoothAdapter_xgzx != null)&& !mBluetoothAdapter_xgzx.isEnabled())) {
							Intent enableBtIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableBtIntent,
									REQUEST_ENABLE_BT);
							return; // 蓝牙打开后由onActivityResult重新搜索
						}
					}
					// The flag and button text are reset before release_resource closes the GATT,
					// so the next press of the connect button makes a fresh connection.
					BLUECONNETFLAG_xgzx = false;// 每次搜索时就强行设置标志为断开
					btnBlueConnect_xgzx.setText("连接"); // 连接按钮恢复为“连接”

					// All four lists are cleared together so the index alignment starts again from
					// empty.
					deviceNamelist_xgzx.clear();
					mLeDevices_xgzx.clear();
					addressList_xgzx.clear();
					bleServiceList_xgzx.clear();
					// An existing GATT is released before the new scan, in any state, see
					// release_resource.
					release_resource();
					scanLeDevice(true);
				}
			}
		});
		// ------------以下为连接和断开按钮功能实现----------------------------
		btnBlueConnect_xgzx = (Button) findViewById(R.id.btnBlueConnect_xgzx);

		btnBlueConnect_xgzx.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				if (BLUECONNETFLAG_xgzx == false) // 尝试连接操作
				{
					// While a scan runs the spinner still shows the old list, or none, so its
					// position may not index the lists.
					if (mScanning_xgzx || addressList_xgzx.size() < 1) {
						Toast.makeText(getApplicationContext(),
								"没有可用的蓝牙设备", Toast.LENGTH_SHORT).show();
					} else {
						// 关键步骤！！根据用户选择的位置，才可以返回选择的是哪个设备
						// Uses the same position as the address list. This is valid only because
						// the lists stay index-aligned, see onLeScan.
						mDevice_xgzx = mLeDevices_xgzx.get(spinner_xgzx
								.getSelectedItemPosition());
						if (mDevice_xgzx == null) {
							receiveInformationToast_xgzx.setText("未发现有可用蓝牙设备");
							Toast.makeText(getApplicationContext(),
									"没有蓝牙设备", Toast.LENGTH_SHORT).show();
						} else {

							// autoConnect is false, so this connects to the device now rather than
							// waiting for it to appear. Results come through mGattCallback.
							mBluetoothGatt_xgzx = mDevice_xgzx.connectGatt(
									getApplicationContext(), false,
									mGattCallback);

							receiveInformationToast_xgzx.setText("正在连接  璐摩拉™小龟转向灯,请稍后...");
							// The button reads disconnect right away, before the link is
							// confirmed. The success text comes later from onServicesDiscovered.
							btnBlueConnect_xgzx.setText("断开");
							BLUECONNETFLAG_xgzx = true;
						}
					}
				} else // 尝试断开操作
				{
					if (BLUECONNETFLAG_xgzx == true) {
						// 以下三句用于断开设备
						if (mBluetoothGatt_xgzx != null) {
							mBluetoothGatt_xgzx.disconnect();
							// A closed BluetoothGatt cannot be reused, so the field is cleared and
							// the next connect calls connectGatt again.
							mBluetoothGatt_xgzx.close(); // 释放GATT资源
							btnBlueConnect_xgzx.setText("连接"); // 连接按钮恢复为“连接”
							BLUECONNETFLAG_xgzx = false;
							mBluetoothGatt_xgzx = null;
						}

						receiveInformationToast_xgzx.setText("蓝牙设备已经断开");
						Toast.makeText(getApplicationContext(), "已断开蓝牙连接",
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		// ---------------------------------------------------------------------------
		
		// ------切换颜色------------------------------------------------------------
		colorRadioGroup_xgzx = (RadioGroup) findViewById(R.id.colorRadioGroup_xgzx); //颜色按钮组对应的控件ID
		
		
		colorRadioGroup_xgzx
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					// Looked up when the listener object is built, which happens in onCreate after
					// setContentView, so these buttons already exist.
					Button imageView_sts = (Button) findViewById(R.id.imageView_sts);
					Button imageView_xts = (Button) findViewById(R.id.imageView_xts);
					Button imageView_emo = (Button) findViewById(R.id.imageView_emo);

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedID) {
						// 根据选中的ID 决定显示的图片Id
						switch (checkedID) {
						case R.id.redRadioButton_xgzx:
							if (STATE_COLORCHOICE == 0) {
								imageView_sts
										.setBackgroundResource(R.drawable.sts_red);
								// The status text is set before send_cmd, so a refusal or failure
								// warning from send_cmd replaces it.
								receiveInformationToast_xgzx.setText("上部天使颜色切换为红色");						
								byte[] colorCode = "STSCL0".getBytes();
								send_cmd(colorCode,"上部天使切换红色");
							} else if (STATE_COLORCHOICE == 1) {
								imageView_emo
										.setBackgroundResource(R.drawable.emo_red);
								receiveInformationToast_xgzx.setText("恶魔颜色切换为红色");								
								byte[] colorCode = "XEMCL0".getBytes();
								send_cmd(colorCode,"恶魔眼切换红色");
							} else if (STATE_COLORCHOICE == 2) {
								imageView_xts
										.setBackgroundResource(R.drawable.xts_red);
								receiveInformationToast_xgzx.setText("下部天使颜色切换为红色");						
								byte[] colorCode = "XTSCL0".getBytes();
								send_cmd(colorCode,"下部天使切换红色");
							} else if (STATE_COLORCHOICE == 3) {
								// Target 3 has no preview image, so only the text and the command
								// change.
								receiveInformationToast_xgzx.setText("启动自检颜色切换为红色");								
								byte[] colorCode = "STACL0".getBytes();
								send_cmd(colorCode,"启动自检颜色切换红色");
							}
							break;
						case R.id.blueRadioButton_xgzx:
							if (STATE_COLORCHOICE == 0) {
								imageView_sts
										.setBackgroundResource(R.drawable.sts_blue);
								receiveInformationToast_xgzx.setText("上部天使颜色切换为蓝色");						
								byte[] colorCode = "STSCL1".getBytes();
								send_cmd(colorCode,"上部天使切换蓝色");
							} else if (STATE_COLORCHOICE == 1) {
								imageView_emo
										.setBackgroundResource(R.drawable.emo_blue);
								receiveInformationToast_xgzx.setText("恶魔颜色切换为蓝色");							
								byte[] colorCode = "XEMCL1".getBytes();
								send_cmd(colorCode,"恶魔眼切换蓝色");
							} else if (STATE_COLORCHOICE == 2) {
								imageView_xts
										.setBackgroundResource(R.drawable.xts_blue);
								receiveInformationToast_xgzx.setText("下部天使颜色切换为蓝色");						
								byte[] colorCode = "XTSCL1".getBytes();
								send_cmd(colorCode,"下部天使切换蓝色");
							} else if (STATE_COLORCHOICE == 3) {
								receiveInformationToast_xgzx.setText("启动自检颜色切换为蓝色");								
								byte[] colorCode = "STACL1".getBytes();
								send_cmd(colorCode,"启动自检颜色切换蓝色");
							}
							break;
						case R.id.greenRadioButton_xgzx:
							if (STATE_COLORCHOICE == 0) {
								imageView_sts
										.setBackgroundResource(R.drawable.sts_green);
								receiveInformationToast_xgzx.setText("上部天使颜色切换为绿色");
								byte[] colorCode = "STSCL2".getBytes();
								send_cmd(colorCode,"上部天使切换绿色");
							} else if (STATE_COLORCHOICE == 1) {
								imageView_emo
										.setBackgroundResource(R.drawable.emo_green);
								receiveInformationToast_xgzx.setText("恶魔颜色切换为绿色");					
								byte[] colorCode = "XEMCL2".getBytes();
								send_cmd(colorCode,"恶魔眼切换绿色");
							} else if (STATE_COLORCHOICE == 2) {
								imageView_xts
										.setBackgroundResource(R.drawable.xts_green);
								receiveInformationToast_xgzx.setText("下部天使颜色切换为绿色");						
								byte[] colorCode = "XTSCL2".getBytes();
								send_cmd(colorCode,"下部天使切换绿色");
							} else if (STATE_COLORCHOICE == 3) {
								receiveInformationToast_xgzx.setText("启动自检颜色切换为绿色");								
								byte[] colorCode = "STACL2".getBytes();
								send_cmd(colorCode,"启动自检颜色切换绿色");
							}
							break;
                        case R.id.whiteRadioButton_xgzx:
							if (STATE_COLORCHOICE == 0) {
								imageView_sts
										.setBackgroundResource(R.drawable.sts_white);
								receiveInformationToast_xgzx.setText("上部天使颜色切换为白色");
								byte[] colorCode = "STSCL3".getBytes();
								send_cmd(colorCode,"上部天使切换白色");
							} else if (STATE_COLORCHOICE == 1) {
								imageView_emo
										.setBackgroundResource(R.drawable.emo_white);
								receiveInformationToast_xgzx.setText("恶魔颜色切换为白色");							
								byte[] colorCode = "XEMCL3".getBytes();
								send_cmd(colorCode,"恶魔眼切换白色");
							} else if (STATE_COLORCHOICE == 2) {
								imageView_xts
										.setBackgroundResource(R.drawable.xts_white);
								receiveInformationToast_xgzx.setText("下部天使颜色切换为白色");						
								byte[] colorCode = "XTSCL3".getBytes();
								send_cmd(colorCode,"下部天使切换白色");
							} else if (STATE_COLORCHOICE == 3) {
								receiveInformationToast_xgzx.setText("启动自检颜色切换为白色");								
								byte[] colorCode = "STACL3".getBytes();
								send_cmd(colorCode,"启动自检颜色切换白色");
							}
							break;
						case R.id.yellowRadioButton_xgzx:
							if (STATE_COLORCHOICE == 0) {
								imageView_sts
										.setBackgroundResource(R.drawable.sts_yellow);
								receiveInformationToast_xgzx.setText("上部天使颜色切换为黄色");
								byte[] colorCode = "STSCL4".getBytes();
								send_cmd(colorCode,"上部天使切换黄色");
							} else if (STATE_COLORCHOICE == 1) {
								imageView_emo
										.setBackgroundResource(R.drawable.emo_yellow);
								receiveInformationToast_xgzx.setText("恶魔颜色切换为黄色");								
								byte[] colorCode = "XEMCL4".getBytes();
								send_cmd(colorCode,"恶魔眼切换黄色");
							} else if (STATE_COLORCHOICE == 2) {
								imageView_xts
										.setBackgroundResource(R.drawable.xts_yellow);
								receiveInformationToast_xgzx.setText("下部天使颜色切换为黄色");						
								byte[] colorCode = "XTSCL4".getBytes();
								send_cmd(colorCode,"下部天使切换黄色");
							} else if (STATE_COLORCHOICE == 3) {
								receiveInformationToast_xgzx.setText("启动自检颜色切换为黄色");								
								byte[] colorCode = "STACL4".getBytes();
								send_cmd(colorCode,"启动自检颜色切换黄色");
							}
							break;
						case R.id.violetRadioButton_xgzx:
							if (STATE_COLORCHOICE == 0) {
								imageView_sts
										.setBackgroundResource(R.drawable.sts_vio);
								receiveInformationToast_xgzx.setText("上部天使颜色切换为粉紫色");
								byte[] colorCode = "STSCL5".getBytes();
								send_cmd(colorCode,"上部天使切换粉紫色");
							} else if (STATE_COLORCHOICE == 1) {
								imageView_emo
										.setBackgroundResource(R.drawable.emo_vio);
								receiveInformationToast_xgzx.setText("恶魔颜色切换为粉紫色");						
								byte[] colorCode = "XEMCL5".getBytes();
								send_cmd(colorCode,"恶魔眼切换粉紫色");
							} else if (STATE_COLORCHOICE == 2) {
								imageView_xts
										.setBackgroundResource(R.drawable.xts_vio);
								receiveInformationToast_xgzx.setText("下部天使颜色切换为粉紫色");						
								byte[] colorCode = "XTSCL5".getBytes();
								send_cmd(colorCode,"下部天使切换粉紫色");
							} else if (STATE_COLORCHOICE == 3) {
								receiveInformationToast_xgzx.setText("启动自检颜色切换为粉紫色");								
								byte[] colorCode = "STACL5".getBytes();
								send_cmd(colorCode,"启动自检颜色切换粉紫色");
							}
							break;
						case R.id.iceblueRadioButton_xgzx:
							if (STATE_COLORCHOICE == 0) {
								imageView_sts
										.setBackgroundResource(R.drawable.sts_iceblue);
								receiveInformationToast_xgzx.setText("上部天使颜色切换为冰蓝色");						
								byte[] colorCode = "STSCL6".getBytes();
								send_cmd(colorCode,"上部天使切换冰蓝色");
							} else if (STATE_COLORCHOICE == 1) {
								imageView_emo
										.setBackgroundResource(R.drawable.emo_iceblue);
								receiveInformationToast_xgzx.setText("恶魔颜色切换为冰蓝色");							
								byte[] colorCode = "XEMCL6".getBytes();
								send_cmd(colorCode,"恶魔眼切换冰蓝色");
							} else if (STATE_COLORCHOICE == 2) {
								imageView_xts
										.setBackgroundResource(R.drawable.xts_iceblue);
								receiveInformationToast_xgzx.setText("下部天使颜色切换为冰蓝色");						
								byte[] colorCode = "XTSCL6".getBytes();
								send_cmd(colorCode,"下部天使切换冰蓝色");
							} else if (STATE_COLORCHOICE == 3) {
								receiveInformationToast_xgzx.setText("启动自检颜色切换为冰蓝色");								
								byte[] colorCode = "STACL6".getBytes();
								send_cmd(colorCode,"启动自检颜色切换冰蓝色");
							}
							break;
						}
					}
				});

		//-------------以下为标题栏被触动所对应的操作---------------------------------------
		textview_title_xgzx = (TextView) findViewById(R.id.textview_title_xgzx);
		// The title is handled by onClick, which opens the screen chooser dialog.
		textview_title_xgzx.setOnClickListener(this);

		
		// -------初始化转向灯效果选择按钮组-----------------------------------------------
		btnSTSchoice = (Button) findViewById(R.id.btnSTSchoice);
		// Every button from here on goes to the activity's onClick, which switches on the view ID.
		btnSTSchoice.setOnClickListener(this);
		btnEMchoice = (Button) findViewById(R.id.btnEMchoice);
		btnEMchoice.setOnClickListener(this);
		btnXTSchoice = (Button) findViewById(R.id.btnXTSchoice);
		btnXTSchoice.setOnClickListener(this);
		
		btnStartColorchoice = (Button) findViewById(R.id.btnStartColorchoice);
		btnStartColorchoice.setOnClickListener(this);
		btnZxsz1 = (Button) findViewById(R.id.btnZxsz1);
		btnZxsz1.setOnClickListener(this);
		btnZxsz2 = (Button) findViewById(R.id.btnZxsz2);
		btnZxsz2.setOnClickListener(this);
		btnZxsz3 = (Button) findViewById(R.id.btnZxsz3);
		btnZxsz3.setOnClickListener(this);
		btnZxsz4 = (Button) findViewById(R.id.btnZxsz4);
		btnZxsz4.setOnClickListener(this);
		btn_StartModel = (Button) findViewById(R.id.btn_StartModel);
		btn_StartModel.setOnClickListener(this);
		btn_OnModel = (Button) findViewById(R.id.btn_OnModel);
		btn_OnModel.setOnClickListener(this);

		// 拖动条控件响应------------------------------------------------------------
		skb_stbri = (SeekBar) findViewById(R.id.skb_stbri);
		// The activity listens to all four bars, so STARSK and STOPSK are sent the same way
		// whichever bar is dragged.
		skb_stbri.setOnSeekBarChangeListener(this);
		skb_embri = (SeekBar) findViewById(R.id.skb_embri);
		skb_embri.setOnSeekBarChangeListener(this);
		skb_xtbri = (SeekBar) findViewById(R.id.skb_xtbri);
		skb_xtbri.setOnSeekBarChangeListener(this);
		skb_flash = (SeekBar) findViewById(R.id.skb_flash);
		skb_flash.setOnSeekBarChangeListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_title_xgzx: // 选择产品界面的修改部分
			showDialog();
			break;
		case R.id.btn_StartModel: //启动模式切换
			// Toggles between 0 and 1: from 0 it sends STAMD1 and shows mode 1, and from 1 it
			// sends STAMD0 and shows mode 2. The field is static, so a reopened screen continues
			// from the last value.
			if (STATE_STARTMODEL == 0) {
				STATE_STARTMODEL = 1;
				receiveInformationToast_xgzx.setText("已切换到启动模式1");
				byte[] controlCode = "STAMD1".getBytes();
				send_cmd(controlCode,"切换启动模式");
			} else if (STATE_STARTMODEL == 1) {
				STATE_STARTMODEL = 0;
				receiveInformationToast_xgzx.setText("已切换到启动模式2");
				byte[] controlCode = "STAMD0".getBytes();
				send_cmd(controlCode,"切换启动模式");
			}
			break;
		case R.id.btn_OnModel: //亮灯模式切换，呼吸或常亮
			// From 0 it sends MODEL1 for breathing, and from 1 it sends MODEL0 for steady light.
			// Like STATE_STARTMODEL, this value outlives the screen.
			if (STATE_ONMODEL == 0) {
				STATE_ONMODEL = 1;
				receiveInformationToast_xgzx.setText("已切换到呼吸模式");
				byte[] controlCode = "MODEL1".getBytes();
				send_cmd(controlCode,"切换亮灯模式");
				}
			else if (STATE_ONMODEL == 1) {
				STATE_ONMODEL = 0;
				receiveInformationToast_xgzx.setText("已切换到常亮模式");
				byte[] controlCode = "MODEL0".getBytes();
				send_cmd(controlCode,"切换亮灯模式");
			}
			break;
			
		case R.id.btnEMchoice: // 颜色选择部分，选中恶魔颜色修改显示
			// Each of the four choice buttons sets the color target and gives exactly one of them
			// the mgcbutton8_2 background.
			STATE_COLORCHOICE = 1;
			receiveInformationToast_xgzx.setText("请点击色卡，选择中间恶魔颜色");
			btnSTSchoice.setBackgroundResource(R.drawable.mgcbutton8);
			btnXTSchoice.setBackgroundResource(R.drawable.mgcbutton8);
			btnEMchoice.setBackgroundResource(R.drawable.mgcbutton8_2);
			btnStartColorchoice.setBackgroundResource(R.drawable.mgcbutton8);
			break;
		case R.id.btnXTSchoice: // 颜色选择部分，选中下部天使颜色，修改显示
			STATE_COLORCHOICE = 2;
			receiveInformationToast_xgzx.setText("请点击色卡，选择下部天使颜色");
			btnSTSchoice.setBackgroundResource(R.drawable.mgcbutton8);
			btnXTSchoice.setBackgroundResource(R.drawable.mgcbutton8_2);
			btnEMchoice.setBackgroundResource(R.drawable.mgcbutton8);
			btnStartColorchoice.setBackgroundResource(R.drawable.mgcbutton8);
			break;
		case R.id.btnZxsz1: // 转向设置部分，控制上部天使转向功能1
			// The flag flips before send_cmd, so it records the last requested state even when the
			// write is refused.
			if (STATE_ZXSZ1 == 0) {
				STATE_ZXSZ1 = 1;
				btnZxsz1.setBackgroundResource(R.drawable.mgcbutton8_2);
				receiveInformationToast_xgzx.setText("上部天使已增加转向功能");
				byte[] controlCode = "ZXFL11".getBytes();
				send_cmd(controlCode,"上部天使增加转向功能");
			} else if (STATE_ZXSZ1 == 1) {
				STATE_ZXSZ1 = 0;
				btnZxsz1.setBackgroundResource(R.drawable.mgcbutton8);
				receiveInformationToast_xgzx.setText("上部天使已取消转向功能");
				byte[] controlCode = "ZXFL10".getBytes();
				send_cmd(controlCode,"上部天使取消转向功能");
				
			}
			break;
		case R.id.btnZxsz2: // 转向设置部分，控制下部天使转向功能2
			if (STATE_ZXSZ2 == 0) {
				STATE_ZXSZ2 = 1;
				btnZxsz2.setBackgroundResource(R.drawable.mgcbutton8_2);
				receiveInformationToast_xgzx.setText("下部天使已增加转向功能");
				byte[] controlCode = "ZXFL21".getBytes();
				send_cmd(controlCode,"下部天使增加转向功能");
			} else if (STATE_ZXSZ2 == 1) {
				STATE_ZXSZ2 = 0;
				btnZxsz2.setBackgroundResource(R.drawable.mgcbutton8);
				receiveInformationToast_xgzx.setText("下部天使已取消转向功能");
				byte[] controlCode = "ZXFL20".getBytes();
				send_cmd(controlCode,"下部天使取消转向功能");
			}
			break;
		case R.id.btnZxsz3: // 转向设置部分，控制射灯转向功能3
			if (STATE_ZXSZ3 == 0) {
				STATE_ZXSZ3 = 1;
				btnZxsz3.setBackgroundResource(R.drawable.mgcbutton8_2);
				receiveInformationToast_xgzx.setText("射灯已增加转向功能");
				byte[] controlCode = "ZXFL31".getBytes();
				send_cmd(controlCode,"射灯增加转向功能");
			} else if (STATE_ZXSZ3 == 1) {
				STATE_ZXSZ3 = 0;
				btnZxsz3.setBackgroundResource(R.drawable.mgcbutton8);
				receiveInformationToast_xgzx.setText("射灯已取消转向功能");
				byte[] controlCode = "ZXFL30".getBytes();
				send_cmd(controlCode,"射灯取消转向功能");
			}
			break;
		case R.id.btnZxsz4: // 转向设置部分，控制恶魔灯转向功能4
			if (STATE_ZXSZ4 == 0) {
				STATE_ZXSZ4 = 1;
				btnZxsz4.setBackgroundResource(R.drawable.mgcbutton8_2);
				receiveInformationToast_xgzx.setText("恶魔已增加转向功能");
				byte[] controlCode = "ZXFL41".getBytes();
				send_cmd(controlCode,"恶魔增加转向功能");
			} else if (STATE_ZXSZ4 == 1) {
				STATE_ZXSZ4 = 0;
				btnZxsz4.setBackgroundResource(R.drawable.mgcbutton8);
				receiveInformationToast_xgzx.setText("恶魔已取消转向功能");
				byte[] controlCode = "ZXFL40".getBytes();
				send_cmd(controlCode,"恶魔取消转向功能");
			}
			break;
		case R.id.btnSTSchoice: // 颜色选择部分，选中上部天使颜色修改显示
			STATE_COLORCHOICE = 0;
			receiveInformationToast_xgzx.setText("请点击色卡，选择上部天使颜色");
			btnSTSchoice.setBackgroundResource(R.drawable.mgcbutton8_2);
			btnXTSchoice.setBackgroundResource(R.drawable.mgcbutton8);
			btnEMchoice.setBackgroundResource(R.drawable.mgcbutton8);
			btnStartColorchoice.setBackgroundResource(R.drawable.mgcbutton8);
			break;
		case R.id.btnStartColorchoice: // 颜色选择部分，选中启动自检颜色修改显示
			STATE_COLORCHOICE = 3;
			receiveInformationToast_xgzx.setText("请点击色卡，选择启动自检的颜色");
			btnSTSchoice.setBackgroundResource(R.drawable.mgcbutton8);
			btnXTSchoice.setBackgroundResource(R.drawable.mgcbutton8);
			btnEMchoice.setBackgroundResource(R.drawable.mgcbutton8);
			btnStartColorchoice.setBackgroundResource(R.drawable.mgcbutton8_2);
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true tells a view using this listener that the touch was handled, so the view
		// gets no further touch handling of its own.
		return true;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		// Fires for every step of a drag and for changes made in code, since fromUser is not
		// checked. Each step pauses 20 ms on the UI thread and then sends one command.
		delay(20); //执行该步操作后延迟一小会，防止设备MCU来不及接收
		
		// 指令为4字符前缀加两位数值，100按99发送，小于10时补0
		switch (seekBar.getId()) {
		case R.id.skb_stbri:  //设置上部天使亮度
			receiveInformationToast_xgzx.setText("上部天使眼亮度值调整为：" + progress
					+ "/100");
			
			// Progress 100 gives "STLD" + 99 = "STLD99". Progress 7 gives "STLD" + '0' = "STLD0",
			// then + 7 = "STLD07". Progress 42 gives "STLD42". The char joins as text because the
			// left operand is already a String.
			if(progress==100){

				byte briControlCode[] = ("STLD" + (progress-1)).getBytes();
				send_cmd(briControlCode,"上部天使亮度调节");
			}
			else if(progress<10){

				byte briControlCode[] = ("STLD" + '0'+ progress).getBytes();
				send_cmd(briControlCode,"上部天使亮度调节");
			}
			else{
				byte briControlCode[] = ("STLD" + progress).getBytes();
				send_cmd(briControlCode,"上部天使亮度调节");
			}
			break;
		case R.id.skb_embri:  //设置恶魔亮度
			receiveInformationToast_xgzx.setText("恶魔眼亮度值调整为：" + progress
					+ "/100");
			// Same mapping as the bar above, with the EMLD prefix.
			if(progress==100){

				byte briControlCode[] = ("EMLD" + (progress-1)).getBytes();
				send_cmd(briControlCode,"恶魔亮度调节");
			}
			else if(progress<10){

				byte briControlCode[] = ("EMLD" + '0'+progress).getBytes();
				send_cmd(briControlCode,"恶魔亮度调节");
			}
			else{
				byte briControlCode[] = ("EMLD" + progress).getBytes();
				send_cmd(briControlCode,"恶魔亮度调节");
			}
			break;
		case R.id.skb_xtbri:  //设置下部天使亮度
			receiveInformationToast_xgzx.setText("下部天使眼亮度值调整为：" + progress
					+ "/100");
			// Same mapping, with the OPLD prefix.
			if(progress==100){
				byte briControlCode[] = ("OPLD" + (progress-1)).getBytes();
				send_cmd(briControlCode,"下部天使亮度调节");
			}
			else if(progress<10){
				byte briControlCode[] = ("OPLD" + '0'+progress).getBytes();
				send_cmd(briControlCode,"下部天使亮度调节");
			}
			else{
				byte briControlCode[] = ("OPLD" + progress).getBytes();
				send_cmd(briControlCode,"下部天使亮度调节");
			}
			break;
		case R.id.skb_flash:  //设置射灯闪烁频率
			receiveInformationToast_xgzx.setText("射灯闪烁频率：" + progress
					+ "/100");
			// Same mapping, with the SDPL prefix; the value sets the flash rate shown in the
			// panel.
			if(progress==100){
				byte briControlCode[] = ("SDPL" + (progress-1)).getBytes();
				send_cmd(briControlCode,"射灯频率调节");
			}			
			else if(progress<10){
				byte briControlCode[] = ("SDPL" + '0'+progress).getBytes();
				send_cmd(briControlCode,"射灯频率调节");
			}
			else{
				byte briControlCode[] = ("SDPL" + progress).getBytes();
				send_cmd(briControlCode,"射灯频率调节");
			}
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Sent once when a drag starts on any bar, before its first progress command.
		byte[] controlCode = "STARSK".getBytes();
		send_cmd(controlCode,"亮度调节");
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		// Pauses after the last progress write before STOPSK. A write issued while the previous
		// one is still pending is refused and reported by send_cmd.
		delay(100);
		
		byte[] controlCode = "STOPSK".getBytes();  // 发送数据，STOPSK
		send_cmd(controlCode,"停止亮度调节");
	}

	// 开启GPS功能
	public void openGps() {
		// Sends a broadcast, through a PendingIntent, to a settings widget provider class with the
		// data "custom:3". A CanceledException is only logged.
		Intent GPSIntent = new Intent();
		GPSIntent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvide r");
		GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
		GPSIntent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(this, 0, GPSIntent, 0).send();
		} catch (CanceledException e) {
			e.printStackTrace();
		}
	}
	public void onChangeText() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				// An empty loop of 500,000,000 iterations on the worker thread. Its length in time
				// depends on the CPU and delays the first query.
				for (int i = 0; i < 500000000; i++);
				
				// Declared final because the anonymous Runnable below captures it.
				final byte controlCode[] = "XGZXVE".getBytes(); //连发5次
				
				// The query is sent five times, 50 ms apart, because any single write can be
				// rejected while another GATT operation is pending. A "XGZXV1" reply is shown by
				// show_result. send_cmd changes views, so each send runs on the UI thread.
				Runnable query = new Runnable() {
					@Override
					public void run() {
						send_cmd(controlCode,"产品查询");
					}
				};
				// runOnUiThread only queues the Runnable and returns. The delay(50) calls space
				// out when the five sends are queued, not when the writes complete.
				runOnUiThread(query);
				delay(50);
				runOnUiThread(query);
				delay(50);
				runOnUiThread(query);
				delay(50);
				runOnUiThread(query);
				delay(50);
				runOnUiThread(query);
			}
		}).start();
	}
	
	
	//生成选择产品的一个提示
	
	private void showDialog() {
		// Inflated with no parent, so the layout gets its size from the dialog window set after
		// show().
		View view = LayoutInflater.from(XgzxActivity.this).inflate(
				R.layout.product_choice_dialog_layout, null, false);
		// 这里没有用ok和cancel的按钮，所以不用监听
		final AlertDialog dialog = new AlertDialog.Builder(XgzxActivity.this)
				.setView(view).create();
		Button btn_XNDD = (Button) view.findViewById(R.id.btn_XNDD);
		// The view ID differs from the variable name. This button stands for the current screen.
		Button btn_XGZX_V1 = (Button) view.findViewById(R.id.btn_ninebot);
		Button btn_YiLong = (Button) view.findViewById(R.id.btn_YiLong);
		
		btn_XNDD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView receiveInformationToast = (TextView) findViewById(R.id.receiveInformationToast);
				receiveInformationToast.setText("已切换至Lumora™小牛N系/M系大灯APP界面");
				Intent intent = new Intent(XgzxActivity.this,
						NiuDaDengActivity.class);

				// The new screen is started before this one finishes.
				startActivity(intent);
				// This screen closes; its onDestroy releases the GATT link.
				finish();  //释放蓝牙资源
				dialog.dismiss();
			}
		});
		btn_XGZX_V1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Choosing the current screen only updates the text and closes the dialog; the
				// link and all state stay as they are.
				receiveInformationToast_xgzx.setText("已切换至Lumora™小龟转向灯V1版APP界面,数据已刷新");
				dialog.dismiss();
			}
		});
		btn_YiLong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(XgzxActivity.this,
						YiLongActivity.class);

				startActivity(intent);
				finish();  //释放蓝牙资源
				dialog.dismiss();
			}
		});
		dialog.show();
		// Set after show(). Integer division comes first: a 1080 px screen gives 1080 / 9 * 8 =
		// 960 px, and a 1000 px screen gives 111 * 8 = 888 px.
		dialog.getWindow().setLayout(
				ScreenUtils.getScreenWidth(XgzxActivity.this) / 9 * 8,
				LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Calling it again does nothing, because the field is null after the first call.
	 */
	private void release_resource() {

		// The GATT is closed in any state: connected, still connecting, or dropped by the lamp.
		if (mBluetoothGatt_xgzx != null) {
			mBluetoothGatt_xgzx.disconnect();
			mBluetoothGatt_xgzx.close(); // 释放GATT资源
			mBluetoothGatt_xgzx = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The GATT is released after super.onDestroy, including when a connection attempt is still
		// in progress.
		super.onDestroy();
		// 退出前释放蓝牙资源
		release_resource();

		// Uses the application context, so the toast can still show after this activity has gone.
		Toast.makeText(getApplicationContext(), "App Exit", Toast.LENGTH_SHORT)
				.show();
	}
}
