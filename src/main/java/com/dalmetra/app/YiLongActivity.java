/*
 * Connects a phone to a Bluetooth Low Energy tail-lamp controller and drives it with short ASCII
 * commands while showing the controller's text replies. A search scans for SCAN_PERIOD
 * milliseconds and fills parallel device lists shown in a spinner. Connecting opens a GATT link;
 * the callback then finds characteristic 0000ffe1 under service 0000ffe0, keeps it for both writes
 * and replies, and enables notifications on it. Clicks and seek-bar moves build command bytes for
 * send_cmd, which writes them there. Notifications pass through bluetoothMessageHandle to
 * show_result on the main thread. Static int flags remember each cycling button's position, and
 * only clicks on this screen change them.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The activity is its own click, seek-bar and touch listener. Every control registered with this
 * is told apart by view id in onClick, onProgressChanged and onTouch. A new control therefore
 * needs both a registration in onCreate and a case in the matching switch.
 */
public class YiLongActivity extends Activity implements OnClickListener,OnSeekBarChangeListener,OnTouchListener{
	//指定编号请求enable Bluetooth
	private static final int REQUEST_ENABLE_BT = 1;
	//停止蓝牙扫描的时间
	private static final long SCAN_PERIOD = 2000;
	   
	/**
	 * These fields are filled by findViewById in onCreate and used afterwards without null checks,
	 * so each id named there must exist in the activity_yilong layout. The mid-model buttons step
	 * through the colours of one lighting effect each. The main-model buttons pick one of eight
	 * effects. The color1_ and color2_ buttons pick the primary and secondary colour.
	 */
	Button  btnSearch,btnBlueConnect,

	
	btn_midmodel0,btn_midmodel1,btn_midmodel2,btn_midmodel3,btn_midmodel4,btn_midmodel5,
	btn_midmodel6,btn_midmodel7,btn_midmodel8,btn_midmodel9,btn_midSpeedFast,btn_midSpeedSlow,

	btn_mainmodel0,btn_mainmodel1,btn_mainmodel2,btn_mainmodel3,btn_mainmodel4,btn_mainmodel5,btn_mainmodel6,
	btn_mainmodel7,btn_shache_model,btn_zhuanxiang_model,btn_getVersion,btn_pzLED,btn_midLED,btn_motor,

	color1_red,color1_blue,color1_white,color1_green,color1_yellow,color1_violet,color1_iceblue,
	color2_red,color2_blue,color2_white,color2_green,color2_yellow,color2_violet,color2_iceblue;

	
	/**
	 * receiveInformationToast is a TextView, not a Toast. Nearly every path writes its status or
	 * warning here, and a later setText in the same click replaces an earlier one.
	 */
	TextView receiveInformationToast,textview_title_yilong;
	/**
	 * Used only as feedback: 30 ms after each write attempt in send_cmd, and 100 ms once the link
	 * is fully set up.
	 */
	Vibrator vib;
	/**
	 * Four of these bars are bound in onCreate, and all of them report to onProgressChanged.
	 */
	SeekBar seekbar_brightness1,seekbar_brightness2,seekbar_LED_Number,seekbar_change_speed,
	        seekbar_mid_speed;
	LinearLayout  LinearLayout1;
	RadioGroup color1,color2;

	
	//蓝牙相关变量
	private BluetoothAdapter  mBluetoothAdapter;
	/**
	 * The manager and adapter are obtained in the search click handler, not in onCreate.
	 * scanLeDevice can only be used after a search has passed the BLE and adapter checks.
	 */
	private BluetoothManager mBluetoothManager;
	/**
	 * True from startLeScan until the delayed stop runs. The connect button refuses to pick a
	 * device while it is set, because the lists may still be growing.
	 */
	private boolean mScanning;
	/**
	 * Created on the main thread in onCreate, so the scan-stop Runnable posted to it also runs
	 * there.
	 */
	private Handler mHandler;
	private String mBluetoothDeviceAddress;
	/**
	 * The device taken from mLeDevices at connect time, at the spinner's current position.
	 */
	BluetoothDevice mDevice; 
	/**
	 * Cleared on each search and replaced with gatt.getServices() after a successful discovery.
	 */
	List<BluetoothGattService> bleServiceList;   //蓝牙服务列表
	/**
	 * Non-null from a connect click until a disconnect click, a new search or onDestroy. send_cmd
	 * treats null as not connected.
	 */
	private BluetoothGatt mBluetoothGatt;
	/**
	 * The write target of send_cmd, set in onServicesDiscovered. It keeps its value after the link
	 * is closed, which is why send_cmd also checks mBluetoothGatt.
	 */
	BluetoothGattCharacteristic rs232_out_characteristic;
	/**
	 * Looked up with the same UUID strings as rs232_out_characteristic. Both fields therefore end
	 * up pointing at one characteristic, used for writes and for notifications.
	 */
	BluetoothGattCharacteristic rs232_in_characteristic;
	/**
	 * The standard Client Characteristic Configuration descriptor UUID, the one descriptor that
	 * takes the notification-enable value.
	 */
	public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
	/**
	 * The speed buttons print this value before stepping it, so the status text shows the count
	 * from before the click.
	 */
	private int speedNum = 0;     //发光柱调速显示计数
	//是否处于蓝牙连接状态变量
	private boolean BLUECONNETFLAG = false;
    //设置是否进入车身高度调节模式
	private boolean HEIGHTDATACHANGE = false;
	/**
	 * Static flags like this one live as long as the process, not the activity. Reopening this
	 * screen keeps the last positions, and no reply from the lamp is ever read back into them.
	 */
	private static int MOTORFLAG = 0;//电机开关标志 
	private static int MIDLEDFLAG = 0;//车尾底部LED开关标志
	private static int PZLEDFLAG = 0;//车牌灯开关标志
	private static int ZXMDFLAG = 0;//转向模式标志，0位闪烁模式，1为流水模式
	private static int SCMDFLAG = 0;//刹车模式标志，0为常亮模式，1为闪烁模式，2为频闪高亮模式
	/**
	 * Holds 0 to 69 in blocks of seven, one block per mid-model button: btn_midmodelN owns 7N to
	 * 7N+6. The new value is sent as the two digits of MIMDnn.
	 */
	private static int MIDMODELFLAG = 0;//灯光模式标志
	private static int midSpeed = 2;//中部发光柱调速第2档
	private static boolean VERRESULT = false;//预读结果表示符
	/* 字符中文界面显示 */
	ArrayAdapter<String> adapter;
	/**
	 * The scan callback fills deviceNamelist, addressList and mLeDevices together, so one index
	 * names the same device in all three. The spinner shows deviceNamelist, and its position is
	 * used as an index into mLeDevices.
	 */
	List<String> deviceNamelist,addressList;
	ArrayList<BluetoothDevice>  mLeDevices;
	Spinner spinner;
	private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    /**
     * Mirrors the last connected or disconnected state reported by the GATT callback.
     */
    private int   mConnectionState = STATE_DISCONNECTED;
 
    /**
     * Created on the thread that builds the activity, which is the main thread, so handleMessage
     * runs there and show_result may touch views. The messages come from onCharacteristicChanged
     * on a Bluetooth thread.
     */
    Handler bluetoothMessageHandle= new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 0x1234 is the only what value ever sent, from onCharacteristicChanged; any other
			// value is dropped.
			case 0x1234:
				show_result((byte[])msg.obj,msg.arg1);
				break;

			default:
				break;
			}
		}};
		/**
		 * Sleeps the calling thread and prints, then swallows, any interruption. The callers are
		 * click and seek-bar handlers, so each call holds the main thread for ms milliseconds.
		 */
		private void delay(int ms){
		try {
				Thread.sleep(ms);
			}
			catch(InterruptedException e){e.printStackTrace();}
		}
		/**
		 * Compares the whole reply with fixed strings byte for byte, and its first five bytes with
		 * two product prefixes; the first match wins. An unknown reply leaves the status line as
		 * it was. Arrays.equals also requires equal length, so "MAXSPEED" followed by a terminator
		 * byte would match nothing.
		 */
		public void show_result(byte[] buffer,int Len)
		{
			
			byte[] neiwei = new byte[5];
			// arraycopy requires buffer to hold at least five bytes. A shorter reply throws
			// IndexOutOfBoundsException here, before any branch runs.
			System.arraycopy(buffer, 0, neiwei, 0, 5);//拷贝基数组中的前5个字节到内围标志中，后续比较用
			// Decoded with the platform default charset. The product branches print this whole
			// reply, prefix included, as the product number.
			String receiveString= new String(buffer);
			// getBytes uses the same default charset, which gives the plain ASCII bytes for these
			// literals.
			if(Arrays.equals(buffer,"YLDATRST".getBytes()))
			{
				 receiveInformationToast.setText("已恢复出厂设置");
			} 
			else if (Arrays.equals(neiwei,"YLYDB".getBytes()))
			{
				VERRESULT = true;
				// The newline splits this product text over two lines; the standard-edition branch
				// below keeps it on one line.
				receiveInformationToast.setText("产品信息：品牌-梦工厂™; 名称-翼龙尾灯运动版;\n"+"产品编号:"+receiveString);
			}
			else if (Arrays.equals(neiwei,"YLBZB".getBytes()))
			{
				VERRESULT = true;
				receiveInformationToast.setText("产品信息：品牌-梦工厂™; 名称-翼龙尾灯标准版; 产品编号:"+receiveString);
			}
			else if (Arrays.equals(buffer,"NOTSUPPORT".getBytes()))
			{
				VERRESULT = true;
				receiveInformationToast.setText("标准版翼龙尾灯不支持此功能");
			}
			else if (Arrays.equals(buffer,"MAXSPEED".getBytes()))
			{
				VERRESULT = true;
				receiveInformationToast.setText("速度已达最大值");
				// Reaching the maximum sets the display counter to 5; reaching the minimum resets
				// it to 0.
				speedNum = 5;
			}
			else if (Arrays.equals(buffer,"MINSPEED".getBytes()))
			{
				VERRESULT = true;
				receiveInformationToast.setText("速度已达最小值");
				speedNum = 0;
			}
			else if(Arrays.equals(buffer,"SAVEOK".getBytes())){
				
			} 
			else if(Arrays.equals(buffer,"SAVEFAIL".getBytes())){
				
			}
			else if (Arrays.equals(buffer,"OTHERS".getBytes()))
			{
				// OTHERS asks the user to reconnect. SAVEOK and SAVEFAIL above are matched but
				// change nothing on screen.
				receiveInformationToast.setText("注意：此操作无法识别，可能蓝牙已断开或没有选择对应的APP界面，请关闭车钥匙后重新连接蓝牙");
			}
			
		}
		
	/**
	 * Writes one command only if a characteristic and a GATT link both exist; otherwise it shows a
	 * warning. writeCharacteristic only queues the write and returns at once. A false return,
	 * which Android gives for example while an earlier GATT operation is still pending, shows a
	 * warning built from hintstring. The 30 ms vibration follows every attempted write, whether or
	 * not it succeeded.
	 */
	@SuppressLint("NewApi")
	void send_cmd(byte[] databuf,String hintstring) {  
		 if (rs232_out_characteristic != null && mBluetoothGatt != null) 
		 {  
			 // While HEIGHTDATACHANGE is true, only the exact commands HEIGUP, HEIGDO and SAVEOK
			 // are written. Any other command is refused with a warning and no vibration.
			 if(HEIGHTDATACHANGE)
			 {  
				if (Arrays.equals(databuf,"HEIGUP".getBytes()) ||Arrays.equals(databuf,"HEIGDO".getBytes()) ||Arrays.equals(databuf,"SAVEOK".getBytes()))  
				{  
					// setValue must come before writeCharacteristic, because the write sends
					// whatever value the characteristic holds at that moment.
					rs232_out_characteristic.setValue(databuf);
					if (!mBluetoothGatt.writeCharacteristic(rs232_out_characteristic))
					{  
						 receiveInformationToast.setText("警告："+hintstring+"失败");
				    }
					vib.vibrate(30);
				}
				else
				{  
					receiveInformationToast.setText("警告：高度设置中，其他操作被禁用！先将高度设置程序执行完成并保存设置！");
			    }  
			 } 
			 else  
			 {  
				rs232_out_characteristic.setValue(databuf);
				if (!mBluetoothGatt.writeCharacteristic(rs232_out_characteristic))
				{  
					receiveInformationToast.setText("警告："+hintstring+"失败");
			    } 
				vib.vibrate(30);
			 }  
		 }
		 else  
			 receiveInformationToast.setText("警告:没有连接蓝牙设备，请连接后再操作");
	}  
		/**
		 * Declining the enable-Bluetooth prompt closes this screen, and accepting it starts the
		 * search. All other results go to the superclass.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// User chose not to enable Bluetooth.
	        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
	            finish();
	            return;
	        }
	        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
	            // performClick runs the search listener again. With Bluetooth now on, it passes
	            // the enable check and starts the scan.
	            btnSearch.performClick();
	            return;
	        }
	        super.onActivityResult(requestCode, resultCode, data);
		} 
	
		
	/* scanLeDevice 蓝牙扫描
	 * enable boolean: Enable Scan 
	 */
	@SuppressWarnings("deprecation")
	private void scanLeDevice(final boolean enable) {
		// With enable true, the stop Runnable is posted before the scan starts, so the scan always
		// ends SCAN_PERIOD ms later through that Runnable. startLeScan and stopLeScan must receive
		// the same callback object for the stop to apply to this scan.
		if (enable) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
	
					mScanning = false;
					mBluetoothAdapter.stopLeScan(mLeScanCallback);
					// notifyDataSetChanged is called only here, so the spinner shows the devices
					// found during a scan only after the scan stops.
					adapter.notifyDataSetChanged(); 
				    // The status depends on the count: 0 entries means none found, 1 means one
				    // found, and 2 or more means several. The toast after it marks the end of the
				    // search.
				    if(addressList.size()<1)
	    			{
	    			 receiveInformationToast.setText("未发现可用的蓝牙设备，请确认电源已打开");
	    			}
				    else if(addressList.size()==1)
	    			{
	    			 receiveInformationToast.setText("搜索到一个可用的蓝牙设备，请连接");
	    			}
				    else
				     receiveInformationToast.setText("搜索到多个可用的蓝牙设备，请选择联系");
				    Toast.makeText(getApplicationContext(), "搜索完成", Toast.LENGTH_SHORT).show();  
				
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
	 * Scan results arrive on a Bluetooth thread, and each is posted to the main thread so the
	 * three lists change only there. An address already in addressList is skipped, so a device
	 * that advertises many times during a scan gets only one entry.
	 */
	private BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {
	@Override
	public void onLeScan(final BluetoothDevice device, int rssi,
			byte[] scanRecord) {
	  runOnUiThread(new Runnable() {
		  @Override
		  public void run() {
				 if(!addressList.contains(device.getAddress()))
				 {
					 mLeDevices.add(device);     //加到一个集合中
					 // The label is a fixed prefix plus getName(). For a device without a name,
					 // string concatenation prints the null reference as "null" after the prefix.
					 deviceNamelist.add("梦工厂:" + device.getName());
					 addressList.add(device.getAddress());
				 }
			 } 
		 });
	    }
	}; 

	
		
			 /**
			  * Closes the GATT in any state: connected, still connecting, or dropped by the lamp.
			  * Disconnect comes before close. Clearing the field makes send_cmd report no
			  * connection afterwards.
			  */
			 private void release_resource(){
			    	if(mBluetoothGatt!=null){
			        	mBluetoothGatt.disconnect();
			        	mBluetoothGatt.close();
			        	mBluetoothGatt = null;
			        	
			        }		
			    }
			 @Override
				protected void onDestroy() {
					super.onDestroy();
					 release_resource();
				
					Toast.makeText(getApplicationContext(), "App Exit", Toast.LENGTH_SHORT).show();
				}
		
			/**
			 * Builds the screen and wires every control. No Bluetooth work happens here; the first
			 * scan waits for the search button.
			 */
			@Override
			protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// requestWindowFeature has to come before setContentView, as it does here; Android
			// throws if a window feature is requested after content has been added.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_yilong);

			receiveInformationToast = (TextView) findViewById(R.id.receiveInformationToast_yilong); 
				mHandler = new Handler();
				mLeDevices = new ArrayList<BluetoothDevice>();
				vib = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE);
		        spinner=(Spinner)findViewById(R.id.bluetoothList_yilong); 
		        deviceNamelist = new ArrayList<String>();  
		        addressList = new ArrayList<String>();
		        bleServiceList = new ArrayList<BluetoothGattService>(); 
		        // The adapter wraps deviceNamelist itself. The clear in the search handler and the
		        // adds in the scan callback change what the spinner shows once
		        // notifyDataSetChanged runs.
		        adapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,deviceNamelist);
		        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        //将可选内容与ArrayAdapter连接起来  
		        spinner.setAdapter(adapter); 
		        btnSearch = (Button) findViewById(R.id.btnSearch_yilong);
		        // Each search resets the connect button, clears all device lists and the service
		        // list, drops any GATT, and rescans. Clearing before the scan keeps the
		        // parallel lists aligned from index zero.
		        btnSearch.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						// The connect button gets its red connect label back first. It then shows
						// the unconnected look even if the search stops early because BLE or the
						// adapter is missing.
						btnBlueConnect.setTextColor(Color.RED);
				        btnBlueConnect.setText("连接");
					    btnBlueConnect.setBackgroundResource(R.drawable.mgcbutton6_1);
				        // Use this check to determine whether BLE is supported on the device.  Then you can
				        // selectively disable BLE-related features.
				        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
				            Toast.makeText(getApplicationContext(), "不支持蓝牙4.0 BLE", Toast.LENGTH_SHORT).show();
				            finish();
				            return;
				        }
				        mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
				        mBluetoothAdapter = mBluetoothManager.getAdapter();
				        // Checks if Bluetooth is supported on the device.
				        if (mBluetoothAdapter == null) {
				            Toast.makeText(getApplicationContext(), "蓝牙适配器为空", Toast.LENGTH_SHORT).show();
				            finish();
				            return;
				        }
		
				        // The enable request is answered asynchronously. The scan waits for that
				        // answer: onActivityResult searches again once Bluetooth is on.
				        if (!mBluetoothAdapter.isEnabled()) {
				    	    // The enable request leaves the lists and any open link untouched.
				    	    // They are cleared only once Bluetooth is on and the search continues.
				    	    if (!mBluetoothAdapter.isEnabled()) {
				    	        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				    	        startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
				    	        return;
				    	    }
				    	   
				    	}
				        // With BLUECONNETFLAG false, the next connect-button click tries to
				        // connect rather than disconnect.
				        BLUECONNETFLAG = false;  //蓝牙未连接
				        btnBlueConnect.setText("连接");
				   	    deviceNamelist.clear();
					    mLeDevices.clear();
				        addressList.clear();
				        bleServiceList.clear();//蓝牙服务空值
				        
				        release_resource();		
				        scanLeDevice(true);
					}
					
		        });
		        
		        btnBlueConnect = (Button) findViewById(R.id.btnBlueConnect_yilong);
		        // One button both connects and disconnects, chosen by BLUECONNETFLAG. The flag
		        // becomes true as soon as connectGatt returns, not when the callback reports a
		        // connection, so the button already acts as disconnect while connecting.
		        // Disconnect runs disconnect, close and a null assignment, the same steps as
		        // release_resource.
		        btnBlueConnect.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View arg0) {
					    if(!BLUECONNETFLAG) 
				        {
					    	// While a scan runs the spinner still shows the old list, or none, so
					    	// its position may not index the lists.
					    	if(mScanning || addressList.size()<1)
					    	{
					    		Toast.makeText(getApplicationContext(), "没有可用的蓝牙设备", Toast.LENGTH_SHORT).show();
					    	}
					    	else
					    	{
					        	// The spinner position can index mLeDevices directly because the
					        	// scan callback appends to mLeDevices and deviceNamelist together.
					        	mDevice = mLeDevices.get(spinner.getSelectedItemPosition());
					            if (mDevice == null) {
					                receiveInformationToast.setText("未发现有可用的蓝牙设备");
					            	Toast.makeText(getApplicationContext(), "没有蓝牙设备", Toast.LENGTH_SHORT).show(); 
					                return ;
					            }
					            // autoConnect false asks for a direct connection now. Results go
					            // to mGattCallback on a Bluetooth thread.
					            mBluetoothGatt = mDevice.connectGatt(getApplicationContext(), false, mGattCallback);
					            receiveInformationToast.setText("蓝牙连接中,请稍候...");
								// The label changes here, but the success message comes later,
								// from onServicesDiscovered.
								btnBlueConnect.setText("断开");
					            BLUECONNETFLAG = true;
				        	}
					    }
				        else if(BLUECONNETFLAG)
				        {
				        	if(mBluetoothGatt != null)
				        	{
					        	mBluetoothGatt.disconnect();
					        	mBluetoothGatt.close();
					        	BLUECONNETFLAG = false;
					        	mBluetoothGatt = null;
				        	}
				            receiveInformationToast.setText("蓝牙设备已经断开");
							Toast.makeText(getApplicationContext(), "已断开蓝牙连接", Toast.LENGTH_SHORT).show();
				        }
					}
		        });
		        
		        textview_title_yilong = (TextView)findViewById(R.id.textview_title_yilong);
		        // Clicking the title opens the model-choice dialog through onClick and showDialog.
		        textview_title_yilong.setOnClickListener(this);
		        seekbar_brightness1 = (SeekBar) findViewById(R.id.seekbar_brightness1);
		        seekbar_brightness1.setOnSeekBarChangeListener(this);
		        seekbar_brightness2 = (SeekBar) findViewById(R.id.seekbar_brightness2);
		        seekbar_brightness2.setOnSeekBarChangeListener(this);
		        seekbar_LED_Number = (SeekBar) findViewById(R.id.seekbar_LED_Number);
		        seekbar_LED_Number.setOnSeekBarChangeListener(this);
		        seekbar_change_speed = (SeekBar) findViewById(R.id.seekbar_change_speed);
		        seekbar_change_speed.setOnSeekBarChangeListener(this);
		        
		        btn_motor = (Button) findViewById(R.id.btn_motor);
		        btn_motor.setOnClickListener(this);
		        btn_midLED = (Button) findViewById(R.id.btn_midLED);
		        btn_midLED.setOnClickListener(this);
		        btn_pzLED = (Button) findViewById(R.id.btn_pzLED);
		        btn_pzLED.setOnClickListener(this);
		        btn_getVersion = (Button) findViewById(R.id.btn_getVersion);
		        btn_getVersion.setOnClickListener(this);
		        
		        btn_zhuanxiang_model = (Button) findViewById(R.id.btn_zhuanxiang_model);
		        btn_zhuanxiang_model.setOnClickListener(this);
		        btn_shache_model = (Button) findViewById(R.id.btn_shache_model);
		        btn_shache_model.setOnClickListener(this);
		        btn_midSpeedSlow = (Button) findViewById(R.id.btn_midSpeedSlow);
		        btn_midSpeedSlow.setOnClickListener(this);
		        
		        btn_midSpeedFast = (Button) findViewById(R.id.btn_midSpeedFast);
		        btn_midSpeedFast.setOnClickListener(this);
		        btn_mainmodel0 = (Button) findViewById(R.id.btn_mainmodel0);
		        
		        btn_mainmodel0.setOnClickListener(this);
		        btn_mainmodel1 = (Button) findViewById(R.id.btn_mainmodel1);
		        btn_mainmodel1.setOnClickListener(this);
		        btn_mainmodel2 = (Button) findViewById(R.id.btn_mainmodel2);
		        btn_mainmodel2.setOnClickListener(this);
		        btn_mainmodel3 = (Button) findViewById(R.id.btn_mainmodel3);
		        btn_mainmodel3.setOnClickListener(this);
		        btn_mainmodel4 = (Button) findViewById(R.id.btn_mainmodel4);
		        btn_mainmodel4.setOnClickListener(this);
		        btn_mainmodel5 = (Button) findViewById(R.id.btn_mainmodel5);
		        btn_mainmodel5.setOnClickListener(this);
		        btn_mainmodel6 = (Button) findViewById(R.id.btn_mainmodel6);
		        btn_mainmodel6.setOnClickListener(this);
                btn_mainmodel7 = (Button) findViewById(R.id.btn_mainmodel7);
		        btn_mainmodel7.setOnClickListener(this);
		     
		        // The ten mid-model buttons also get the touch listener for the press highlight.
		        // onTouch returns false, so the click still reaches onClick.
		        btn_midmodel0 = (Button) findViewById(R.id.btn_midmodel0);
		        btn_midmodel0.setOnClickListener(this);
		        btn_midmodel0.setOnTouchListener(this);
		        
		        
		        btn_midmodel1 = (Button) findViewById(R.id.btn_midmodel1);
		        btn_midmodel1.setOnClickListener(this);
		        btn_midmodel1.setOnTouchListener(this);
		        btn_midmodel2 = (Button) findViewById(R.id.btn_midmodel2);
		        btn_midmodel2.setOnClickListener(this);
		        btn_midmodel2.setOnTouchListener(this);
		        btn_midmodel3 = (Button) findViewById(R.id.btn_midmodel3);
		        btn_midmodel3.setOnClickListener(this);
		        btn_midmodel3.setOnTouchListener(this);
		        btn_midmodel4 = (Button) findViewById(R.id.btn_midmodel4);
		        btn_midmodel4.setOnClickListener(this);
		        btn_midmodel4.setOnTouchListener(this);
		        btn_midmodel5 = (Button) findViewById(R.id.btn_midmodel5);
		        btn_midmodel5.setOnClickListener(this);
		        btn_midmodel5.setOnTouchListener(this);
		        btn_midmodel6 = (Button) findViewById(R.id.btn_midmodel6);
		        btn_midmodel6.setOnClickListener(this);
		        btn_midmodel6.setOnTouchListener(this);
		        btn_midmodel7 = (Button) findViewById(R.id.btn_midmodel7);
		        btn_midmodel7.setOnClickListener(this);
		        btn_midmodel7.setOnTouchListener(this);
		        btn_midmodel8 = (Button) findViewById(R.id.btn_midmodel8);
		        btn_midmodel8.setOnClickListener(this);
		        btn_midmodel8.setOnTouchListener(this);
		        btn_midmodel9 = (Button) findViewById(R.id.btn_midmodel9);
		        btn_midmodel9.setOnClickListener(this);
		        btn_midmodel9.setOnTouchListener(this);
		        
		        
		        
		        color1_red = (Button) findViewById(R.id.color1_red);
		        color1_red.setOnClickListener(this);
		        color1_blue = (Button) findViewById(R.id.color1_blue);
		        color1_blue.setOnClickListener(this);
		        color1_green = (Button) findViewById(R.id.color1_green);
		        color1_green.setOnClickListener(this);
		        color1_white = (Button) findViewById(R.id.color1_white);
		        color1_white.setOnClickListener(this);
		        color1_yellow = (Button) findViewById(R.id.color1_yellow);
		        color1_yellow.setOnClickListener(this);
		        color1_violet = (Button) findViewById(R.id.color1_violet);
		        color1_violet.setOnClickListener(this);
		        color1_iceblue = (Button) findViewById(R.id.color1_iceblue);
		        color1_iceblue.setOnClickListener(this);
		        
		        color2_red = (Button) findViewById(R.id.color2_red);
		        color2_red.setOnClickListener(this);
		        color2_blue = (Button) findViewById(R.id.color2_blue);
		        color2_blue.setOnClickListener(this);
		        color2_green = (Button) findViewById(R.id.color2_green);
		        color2_green.setOnClickListener(this);
		        color2_white = (Button) findViewById(R.id.color2_white);
		        color2_white.setOnClickListener(this);
		        color2_yellow = (Button) findViewById(R.id.color2_yellow);
		        color2_yellow.setOnClickListener(this);
		        color2_violet = (Button) findViewById(R.id.color2_violet);
		        color2_violet.setOnClickListener(this);
		        color2_iceblue = (Button) findViewById(R.id.color2_iceblue);
		        color2_iceblue.setOnClickListener(this);

		        color1 = (RadioGroup)findViewById(R.id.color1_yilong);
		        // Both change listeners are empty. Colour choices are sent by each colour button's
		        // own click handler.
		        color1.setOnCheckedChangeListener(new 
		        		    RadioGroup.OnCheckedChangeListener() { 
		        		     public void onCheckedChanged(RadioGroup arg0, int arg1) { 
		        		    } 
		        		}); 
		        color2 = (RadioGroup)findViewById(R.id.color2_yilong);
		        color2.setOnCheckedChangeListener(new 
		        		    RadioGroup.OnCheckedChangeListener() { 
		        		     public void onCheckedChanged(RadioGroup arg0, int arg1) { 
		        		    } 
		        		});
		        
		        
               
			 } 
		
			//GATT连接回调		
		    private final BluetoothGattCallback mGattCallback =
		            new BluetoothGattCallback() {
					// On connect, service discovery starts and onServicesDiscovered continues the
					// setup. On disconnect only mConnectionState changes; mBluetoothGatt, the flag
					// and the button keep their values. The connecting and disconnecting states
					// match neither branch.
					@SuppressLint("NewApi")
					@Override
		        @SuppressWarnings("unused")
		        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		            if (newState == BluetoothProfile.STATE_CONNECTED) {
		            	
		                mConnectionState = STATE_CONNECTED;
		                //开始发现设备支持的服务。
		                mBluetoothGatt.discoverServices();
		                
		            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
		            	
		                mConnectionState = STATE_DISCONNECTED;
		            }
		        }
					@SuppressLint("NewApi")
					@Override
		        // New services discovered
		        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		            // Only a successful discovery is searched. UUID.toString gives lowercase text,
		            // so the literals below must stay lowercase to match.
		            if (status == BluetoothGatt.GATT_SUCCESS) {
	
					   	boolean in_ok = false,out_ok = false;
	
	
						// The out and in UUID strings are identical, so both loops below pick the
						// same service and characteristic.
						String strRs232_out_servier_Uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
						String strRs232_out_chars_uuid = "0000ffe1-0000-1000-8000-00805f9b34fb";
	
						String strRs232_in_servier_Uuid = "0000ffe0-0000-1000-8000-00805f9b34fb";
						String strRs232_in_chars_uuid = "0000ffe1-0000-1000-8000-00805f9b34fb";
						
						bleServiceList = gatt.getServices();
						for(BluetoothGattService bs : bleServiceList)
						{
							String strUuid = bs.getUuid().toString();
	
	
							if(strRs232_out_servier_Uuid.equals(strUuid))
						    {
									List<BluetoothGattCharacteristic> list_chars = bs.getCharacteristics(); 
									// The loop walks every characteristic of the matching service,
									// so if the UUID appeared more than once, the last pass would
									// set the field.
									for(BluetoothGattCharacteristic achars:list_chars)
									{
	
										String strCharUUid = achars.getUuid().toString();
	
										if(strRs232_out_chars_uuid.equals(strCharUUid))
										{
											  // getCharacteristic returns the first characteristic
											  // with this UUID, which is achars itself unless the
											  // service lists the UUID twice.
											  rs232_out_characteristic = bs.getCharacteristic(achars.getUuid());
										      out_ok = true;
										}
	
									}
	
							}
	
							if(strRs232_in_servier_Uuid.equals(strUuid))
							{
									List<BluetoothGattCharacteristic> list_chars = bs.getCharacteristics(); 
	
									for(BluetoothGattCharacteristic achars:list_chars)
									{
	
										String strCharUUid = achars.getUuid().toString();
	
										if(strRs232_in_chars_uuid.equals(strCharUUid))
										{
											  rs232_in_characteristic = bs.getCharacteristic(achars.getUuid());
											  try {
													// The 150 ms pause runs on the Bluetooth callback
													// thread, before notifications are enabled.
													Thread.sleep(150);
												}catch (InterruptedException e)
												{
													e.printStackTrace();
												}
											  
											  // setCharacteristicNotification only tells the local
											  // stack to deliver changes to
											  // onCharacteristicChanged. The remote side starts
											  // sending once its Client Characteristic
											  // Configuration descriptor is written below.
											  if(mBluetoothGatt.setCharacteristicNotification(rs232_in_characteristic, true))
		                                       {
											          List<BluetoothGattDescriptor> descriptorList = rs232_in_characteristic.getDescriptors();
											          if(descriptorList != null && descriptorList.size() > 0)
		                                              {
		                                            	  
		                                                 // Only the configuration descriptor gets the
		                                                 // notification-enable value: one GATT write may be
		                                                 // pending at a time.
		                                                 for(BluetoothGattDescriptor descriptor : descriptorList)
		                                                 {
		                                                    if(!UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG).equals(descriptor.getUuid()))
		                                                    {
		                                                       continue;
		                                                    }
		                                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		                                                    mBluetoothGatt.writeDescriptor(descriptor);
		                                                 }
		                                              } 
		                                              else
		                                              {
		                                                 
		                                                 // When getDescriptors returns none, this path looks
		                                                 // the descriptor up by UUID and writes the
		                                                 // indication value instead of the notification
		                                                 // value. If the lookup gives null, nothing is
		                                                 // written.
		                                                 BluetoothGattDescriptor descriptor = rs232_in_characteristic.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
		                                                 if (descriptor != null)
		                                                 {
		                                                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
		                                                    gatt.writeDescriptor(descriptor);
		                                                 }
		                                              }
		                                              // in_ok becomes true once local notification is
		                                              // enabled, whether or not a descriptor write was
		                                              // issued.
		                                              in_ok = true;
		                                           }
										}

									}

							}
						}
	
						// Success is reported only when both the write and the notify
						// characteristic were found. Otherwise the link stays open with no
						// message, and send_cmd writes only if rs232_out_characteristic was set.
						if(in_ok && out_ok)
						{
							
							vib.vibrate(100);  //100ms，震一下表示连接成功
							// This callback runs on a Bluetooth binder thread; views change on the
							// UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									receiveInformationToast.setText("蓝牙连接成功！您可以使用翼龙app进行操控啦。");
								}
							});
						}

		            }
		        }
		        
		        
		        
		        // Read and write results are ignored. send_cmd learns only whether the write was
		        // queued, never whether the lamp received it.
		        @Override
		        // Result of a characteristic read operation
		        public void onCharacteristicRead(BluetoothGatt gatt,
		                                         BluetoothGattCharacteristic characteristic,
		                                         int status) {
		        }
					@SuppressLint("NewApi")
					@Override
					public void onCharacteristicWrite(BluetoothGatt gatt,BluetoothGattCharacteristic characteristic,int status) {

					}
		        
					// Each notification on the incoming characteristic becomes one message. The
					// bytes go in obj and their length in arg1, and show_result parses them on the
					// main thread.
					@SuppressLint("NewApi")
					@Override
		            public void onCharacteristicChanged(BluetoothGatt gatt,
		                                                BluetoothGattCharacteristic characteristic) {

		        	
		        	    //分派给主线程去解析显示
		        	    Message msg=new Message();
	                    msg.what = 0x1234;

	                    byte[] buf = characteristic.getValue();
	                    msg.obj =  buf;
	                    msg.arg1=  buf.length;


	                    // sendMessage queues the message and returns, so this Bluetooth thread
	                    // never touches views.
	                    bluetoothMessageHandle.sendMessage(msg);

		        }
			};
			
			@Override
			public boolean onCreateOptionsMenu(Menu menu) {
				// Returns true without adding any menu items.
				return true;
			}

			/**
			 * Handles every click on a control registered with this, by view id. Most branches
			 * first write a status line and then call send_cmd; if the send fails, its warning
			 * replaces that status. Each command sent from here is a six-character ASCII literal
			 * encoded with the default charset.
			 */
			@Override
			public void onClick(View v) {
		
				switch(v.getId())
				{
			    case  R.id.textview_title_yilong :
			    	showDialog();
			    	break;
			    // Colour commands are YLCO, then the target (1 for primary, 2 for secondary), then
			    // a colour digit 0 to 6. The digits follow the button order red, blue, green,
			    // white, yellow, violet, ice blue; for example, color2_white sends YLCO23. Each is
			    // sent once.
			    case R.id.color1_red:
			    	receiveInformationToast.setText("翼龙尾灯主色已切换为红色");
						byte[] color1_red_Code ="YLCO10".getBytes();
						send_cmd(color1_red_Code,"主色切换颜色");
					 	break;
				case R.id.color1_blue:
					receiveInformationToast.setText("翼龙尾灯主色已切换为蓝色");
					byte[] color1_blue_Code ="YLCO11".getBytes();
					send_cmd(color1_blue_Code,"主色切换颜色");
					break;
				case R.id.color1_green:
			    	receiveInformationToast.setText("翼龙尾灯主色已切换为绿色");
					byte[] color1_green_Code ="YLCO12".getBytes();
					send_cmd(color1_green_Code,"主色切换颜色");
					break;
				case R.id.color1_white:
					receiveInformationToast.setText("翼龙尾灯主色已切换为白色");
					byte[] color1_white_Code ="YLCO13".getBytes();
					send_cmd(color1_white_Code,"主色切换颜色");
					break;
				case R.id.color1_yellow:
			    	receiveInformationToast.setText("翼龙尾灯主色已切换为黄色");
					byte[] color1_yellow_Code ="YLCO14".getBytes();
					send_cmd(color1_yellow_Code,"主色切换颜色");
					break;
				case R.id.color1_violet:
					receiveInformationToast.setText("翼龙尾灯主色已切换为粉紫色");
					byte[] color1_violet_Code ="YLCO15".getBytes();
					send_cmd(color1_violet_Code,"主色切换颜色");
					break;
				case R.id.color1_iceblue:
			    	receiveInformationToast.setText("翼龙尾灯主色已切换为冰蓝色");
					byte[] color1_iceblue_Code ="YLCO16".getBytes();
					send_cmd(color1_iceblue_Code,"主色切换颜色");
					break;
				case R.id.color2_red:
			    	receiveInformationToast.setText("翼龙尾灯辅色已切换为红色");
					byte[] color2_red_Code ="YLCO20".getBytes();
					send_cmd(color2_red_Code,"辅色切换颜色");
					break;
				case R.id.color2_blue:
					receiveInformationToast.setText("翼龙尾灯辅色已切换为蓝色");
					byte[] color2_blue_Code ="YLCO21".getBytes();
					send_cmd(color2_blue_Code,"辅色切换颜色");
					break;
				case R.id.color2_green:
			    	receiveInformationToast.setText("翼龙尾灯辅色已切换为绿色");
					byte[] color2_green_Code ="YLCO22".getBytes();
					send_cmd(color2_green_Code,"辅色切换颜色");
					break;
				case R.id.color2_white:
			    	receiveInformationToast.setText("翼龙尾灯辅色已切换为白色");
					byte[] color2_white_Code ="YLCO23".getBytes();
					send_cmd(color2_white_Code,"辅色切换颜色");
					break;
				case R.id.color2_yellow:
			    	receiveInformationToast.setText("翼龙尾灯辅色已切换为黄色");
					byte[] color2_yellow_Code ="YLCO24".getBytes();
					send_cmd(color2_yellow_Code,"辅色切换颜色");
					break;
				case R.id.color2_violet:
					receiveInformationToast.setText("翼龙尾灯辅色已切换为粉紫色");
					byte[] color2_violet_Code ="YLCO25".getBytes();
					send_cmd(color2_violet_Code,"辅色切换颜色");
					break;
				case R.id.color2_iceblue:
			    	receiveInformationToast.setText("翼龙尾灯辅色已切换为冰蓝色");
					byte[] color2_iceblue_Code ="YLCO26".getBytes();
					send_cmd(color2_iceblue_Code,"辅色切换颜色");
					break;
				// Toggles MOTORFLAG between 0 and 1 and sends MOTFL1 or MOTFL0 twice, with a 50 ms
				// pause. The flag changes before sending, so a failed send still flips what the
				// next click chooses.
				case R.id.btn_motor:
					if(MOTORFLAG == 0){
						receiveInformationToast.setText("尾灯已切换至运动模式，电机运动几次后自动停止。如需要重新打开，快速点按刹车3次以上即可启动。");
						MOTORFLAG = 1;
						byte[] motor_Code = "MOTFL1".getBytes();
						send_cmd(motor_Code,"切换运动模式"); 
						// The pause spaces the two writes. Each send_cmd returns at once, and a
						// write started while the previous one is pending can return false and
						// show the warning.
						delay(50);
						send_cmd(motor_Code,"切换运动模式");	
						
					}
					else if(MOTORFLAG ==1){
						receiveInformationToast.setText("尾灯已切换至静态模式，静止模式下，尾灯启动时电机将不再自行运动，可通过点按3次刹车快速启动电机。");
						MOTORFLAG = 0;
						byte[] motor_Code = "MOTFL0".getBytes();
						send_cmd(motor_Code,"切换静态模式");
						delay(50);
						send_cmd(motor_Code,"切换运动模式");	
					}
					
					break;
				// The answer arrives later through show_result, which prints the product line for
				// a reply starting with YLYDB or YLBZB.
				case R.id.btn_getVersion: 
					receiveInformationToast.setText("产品信息查询中，请稍候...");
					byte[] getVersion ="YLVASK".getBytes();
					send_cmd(getVersion,"产品查询");
					break;
				// ZXMDFLAG alternates 0 → 1 → 0, sending ZXMDL1 and then ZXMDL0, each twice. Any
				// other value is handled like 1 and reset to 0.
				case R.id.btn_zhuanxiang_model:
					if(ZXMDFLAG == 0){
						ZXMDFLAG = 1;
						receiveInformationToast.setText("尾灯转向已切换为流水模式。此模式下，如果错误操作转向开关，如频繁转换方向，流水状态会出现紊乱，需要稍等几秒恢复。");
						byte[] zxmd_Code ="ZXMDL1".getBytes();
						send_cmd(zxmd_Code,"切换转向模式"); 
						delay(50);
						send_cmd(zxmd_Code,"切换转向模式");
					}
					else if(ZXMDFLAG ==1){
						ZXMDFLAG = 0;
						receiveInformationToast.setText("尾灯转向已切换为闪烁模式，此模式下，闪烁频率跟随车子转向的频率 。");
						byte[] zxmd_Code ="ZXMDL0".getBytes();
						send_cmd(zxmd_Code,"切换转向模式"); 
						delay(50);
						send_cmd(zxmd_Code,"切换转向模式");
					}
					else{
						ZXMDFLAG = 0;
						receiveInformationToast.setText("尾灯转向已切换为闪烁模式，此模式下，闪烁频率跟随车子转向的频率 。");
						byte[] zxmd_Code ="ZXMDL0".getBytes();
						send_cmd(zxmd_Code,"切换转向模式"); 
						delay(50);
						send_cmd(zxmd_Code,"切换转向模式");
					}
					
					break;
				// Three-step cycle 0 → 1 → 2 → 0, sending MIDSC1, MIDSC2 and MIDSC0, each twice.
				// For example, from 2 a click sets 0 and sends MIDSC0.
				case R.id.btn_shache_model:
					if(SCMDFLAG == 0){
						SCMDFLAG = 1;
						receiveInformationToast.setText("尾灯刹车切换为闪烁模式");
						byte[] scmd_Code ="MIDSC1".getBytes();
						send_cmd(scmd_Code,"切换转向模式"); 
						delay(50);
						send_cmd(scmd_Code,"切换转向模式");
					}
					else if(SCMDFLAG ==1){
						SCMDFLAG = 2;
						receiveInformationToast.setText("尾灯刹车切换为频闪高亮模式。此模式下，长按刹车时，先出现数次高频的闪烁提示，而后转为常亮状态");
						byte[] scmd_Code ="MIDSC2".getBytes();
						send_cmd(scmd_Code,"切换转向模式");
						delay(50);
						send_cmd(scmd_Code,"切换转向模式");	
					}
					else if(SCMDFLAG ==2){
						SCMDFLAG = 0;
						receiveInformationToast.setText("尾灯刹车切换为常亮模式");
						byte[] scmd_Code ="MIDSC0".getBytes();
						send_cmd(scmd_Code,"切换转向模式");
						delay(50);
						send_cmd(scmd_Code,"切换转向模式");		
					}
					break;
				// The same three-step cycle for MIDLEDFLAG, sending MILED1, MILED2 and MILED0,
				// each twice.
				case R.id.btn_midLED:
					if(MIDLEDFLAG == 0){
						MIDLEDFLAG = 1;
						receiveInformationToast.setText("底部LED开启常亮模式");
						byte[] midled_Code ="MILED1".getBytes();
						send_cmd(midled_Code,"切换底部LED模式");
						delay(50);
						send_cmd(midled_Code,"切换底部LED模式");
					}
					else if(MIDLEDFLAG ==1){
						MIDLEDFLAG = 2;
						receiveInformationToast.setText("底部LED开启读秒闪烁模式");
						byte[] midled_Code ="MILED2".getBytes();
						send_cmd(midled_Code,"切换底部LED模式");
						delay(50);
						send_cmd(midled_Code,"切换底部LED模式");		
					}
					else if(MIDLEDFLAG ==2){
						MIDLEDFLAG = 0;
						receiveInformationToast.setText("底部LED关闭");
						byte[] midled_Code ="MILED0".getBytes();
						send_cmd(midled_Code,"切换底部LED模式");
						delay(50);
						send_cmd(midled_Code,"切换底部LED模式");		
					}
					break;
				// The eight main-model buttons act as a radio group by text colour: the chosen one
				// turns red and the other seven cyan. Each sends MAMD0n three times with two 50 ms
				// pauses, so a click holds the main thread for at least 100 ms.
				case R.id.btn_mainmodel0:
					btn_mainmodel0.setTextColor(Color.RED);
					btn_mainmodel1.setTextColor(Color.CYAN);
					btn_mainmodel2.setTextColor(Color.CYAN);
					btn_mainmodel3.setTextColor(Color.CYAN);
					btn_mainmodel4.setTextColor(Color.CYAN);
					btn_mainmodel5.setTextColor(Color.CYAN);
					btn_mainmodel6.setTextColor(Color.CYAN);
					btn_mainmodel7.setTextColor(Color.CYAN);
			    	receiveInformationToast.setText("亮灯状态切换到整体常亮模式");
					byte[] mainmodel0_Code ="MAMD00".getBytes();
					send_cmd(mainmodel0_Code,"切換到整体常亮模式");
					
					delay(50);
					send_cmd(mainmodel0_Code,"切換到整体常亮模式");
					delay(50);
					send_cmd(mainmodel0_Code,"切換到整体常亮模式");
					break;
				case R.id.btn_mainmodel1:
					btn_mainmodel0.setTextColor(Color.CYAN);
					btn_mainmodel1.setTextColor(Color.RED);
					btn_mainmodel2.setTextColor(Color.CYAN);
					btn_mainmodel3.setTextColor(Color.CYAN);
					btn_mainmodel4.setTextColor(Color.CYAN);
					btn_mainmodel5.setTextColor(Color.CYAN);
					btn_mainmodel6.setTextColor(Color.CYAN);
					btn_mainmodel7.setTextColor(Color.CYAN);
			    	receiveInformationToast.setText("亮灯状态切换到整体呼吸模式");
					byte[] mainmodel1_Code ="MAMD01".getBytes();
					send_cmd(mainmodel1_Code,"切換到整体呼吸模式");
					
					delay(50);
					send_cmd(mainmodel1_Code,"切換到整体呼吸模式");
					delay(50);
					send_cmd(mainmodel1_Code,"切換到整体呼吸模式");
					break;
				case R.id.btn_mainmodel2:
					btn_mainmodel0.setTextColor(Color.CYAN);
					btn_mainmodel1.setTextColor(Color.CYAN);
					btn_mainmodel2.setTextColor(Color.RED);
					btn_mainmodel3.setTextColor(Color.CYAN);
					btn_mainmodel4.setTextColor(Color.CYAN);
					btn_mainmodel5.setTextColor(Color.CYAN);
					btn_mainmodel6.setTextColor(Color.CYAN);
					btn_mainmodel7.setTextColor(Color.CYAN);
			    	receiveInformationToast.setText("亮灯状态切换到外侧呼吸模式");
					byte[] mainmodel2_Code ="MAMD02".getBytes();
					send_cmd(mainmodel2_Code,"切換到外侧呼吸模式");

					delay(50);
					send_cmd(mainmodel2_Code,"切換到外侧呼吸模式");
					delay(50);
					send_cmd(mainmodel2_Code,"切換到外侧呼吸模式");
					break;
				case R.id.btn_mainmodel3:
					btn_mainmodel0.setTextColor(Color.CYAN);
					btn_mainmodel1.setTextColor(Color.CYAN);
					btn_mainmodel2.setTextColor(Color.CYAN);
					btn_mainmodel3.setTextColor(Color.RED);
					btn_mainmodel4.setTextColor(Color.CYAN);
					btn_mainmodel5.setTextColor(Color.CYAN);
					btn_mainmodel6.setTextColor(Color.CYAN);
					btn_mainmodel7.setTextColor(Color.CYAN);
			    	receiveInformationToast.setText("亮灯状态切换到内侧呼吸模式");
					byte[] mainmodel3_Code ="MAMD03".getBytes();
					send_cmd(mainmodel3_Code,"切換到内侧呼吸模式");
					delay(50);
					send_cmd(mainmodel3_Code,"切換到内侧呼吸模式");
					delay(50);
					send_cmd(mainmodel3_Code,"切換到内侧呼吸模式");
					break;
				case R.id.btn_mainmodel4:
					btn_mainmodel0.setTextColor(Color.CYAN);
					btn_mainmodel1.setTextColor(Color.CYAN);
					btn_mainmodel2.setTextColor(Color.CYAN);
					btn_mainmodel3.setTextColor(Color.CYAN);
					btn_mainmodel4.setTextColor(Color.RED);
					btn_mainmodel5.setTextColor(Color.CYAN);
					btn_mainmodel6.setTextColor(Color.CYAN);
					btn_mainmodel7.setTextColor(Color.CYAN);
			    	receiveInformationToast.setText("亮灯状态切换到双色更替模式");
					byte[] mainmodel4_Code ="MAMD04".getBytes();
					send_cmd(mainmodel4_Code,"切換到两侧流水模式");
					delay(50);
					send_cmd(mainmodel4_Code,"切換到两侧流水模式");
					delay(50);
					send_cmd(mainmodel4_Code,"切換到两侧流水模式");
					break;
				case R.id.btn_mainmodel5:
					btn_mainmodel0.setTextColor(Color.CYAN);
					btn_mainmodel1.setTextColor(Color.CYAN);
					btn_mainmodel2.setTextColor(Color.CYAN);
					btn_mainmodel3.setTextColor(Color.CYAN);
					btn_mainmodel4.setTextColor(Color.CYAN);
					btn_mainmodel5.setTextColor(Color.RED);
					btn_mainmodel6.setTextColor(Color.CYAN);
					btn_mainmodel7.setTextColor(Color.CYAN);
			    	receiveInformationToast.setText("亮灯状态切换到两侧流水模式");
					byte[] mainmodel5_Code ="MAMD05".getBytes();
					send_cmd(mainmodel5_Code,"切換到两侧来回扫描模式");
					delay(50);
					send_cmd(mainmodel5_Code,"切換到两侧来回扫描模式");
					delay(50);
					send_cmd(mainmodel5_Code,"切換到两侧来回扫描模式");
					break;
				case R.id.btn_mainmodel6:
					btn_mainmodel0.setTextColor(Color.CYAN);
					btn_mainmodel1.setTextColor(Color.CYAN);
					btn_mainmodel2.setTextColor(Color.CYAN);
					btn_mainmodel3.setTextColor(Color.CYAN);
					btn_mainmodel4.setTextColor(Color.CYAN);
					btn_mainmodel5.setTextColor(Color.CYAN);
					btn_mainmodel6.setTextColor(Color.RED);
					btn_mainmodel7.setTextColor(Color.CYAN);
			    	receiveInformationToast.setText("亮灯状态切换到两侧来回扫描模式");
					byte[] mainmodel6_Code ="MAMD06".getBytes();
					send_cmd(mainmodel6_Code,"切換到中部来回扫描模式");
					delay(50);
					send_cmd(mainmodel6_Code,"切換到中部来回扫描模式");
					delay(50);
					send_cmd(mainmodel6_Code,"切換到中部来回扫描模式");
					break;
				case R.id.btn_mainmodel7:
					btn_mainmodel0.setTextColor(Color.CYAN);
					btn_mainmodel1.setTextColor(Color.CYAN);
					btn_mainmodel2.setTextColor(Color.CYAN);
					btn_mainmodel3.setTextColor(Color.CYAN);
					btn_mainmodel4.setTextColor(Color.CYAN);
					btn_mainmodel5.setTextColor(Color.CYAN);
					btn_mainmodel6.setTextColor(Color.CYAN);
					btn_mainmodel7.setTextColor(Color.RED);
			    	receiveInformationToast.setText("亮灯状态切换到中部来回扫描模式");
					byte[] mainmodel7_Code ="MAMD07".getBytes();
					send_cmd(mainmodel7_Code,"切換到中部来回扫描模式");
					delay(50);
					send_cmd(mainmodel7_Code,"切換到中部来回扫描模式");
					delay(50);
					send_cmd(mainmodel7_Code,"切換到中部来回扫描模式");
					break;
				// PZLEDFLAG toggles between 0 and 1, sending PZLED1 or PZLED0 twice.
				case R.id.btn_pzLED:
					if(PZLEDFLAG == 0){
						PZLEDFLAG = 1;
						receiveInformationToast.setText("牌照灯已开启");
						byte[] pzled_Code = "PZLED1".getBytes();
						send_cmd(pzled_Code,"切换牌照灯模式");
						delay(50);
						send_cmd(pzled_Code,"切换牌照灯模式");
					}
					else if(PZLEDFLAG ==1){
						PZLEDFLAG = 0;
						receiveInformationToast.setText("牌照灯已关闭");
						byte[] pzled_Code ="PZLED0".getBytes();
						send_cmd(pzled_Code,"切换牌照灯模式");
						delay(50);
						send_cmd(pzled_Code,"切换牌照灯模式");	
					}
					break;
				// MISPUP is sent first. speedNum++ prints the old value and then adds one; for
				// example, 2 is shown and the counter becomes 3. There is no upper bound here; a
				// MAXSPEED reply sets the counter to 5.
				case R.id.btn_midSpeedFast:
					byte[] fast_Code = "MISPUP".getBytes();
					 send_cmd(fast_Code,"加快速度");
					 receiveInformationToast.setText("发光柱灯光效果调速"+speedNum++);
					break;

				// btn_midmodel0 cycles through its block, 0 to 6. Any value above 6, left by
				// another mid button, is clamped to 6 so this press wraps to 0. For example, after
				// btn_midmodel3 left 23, one press sends MIMD00. Later presses step by one, so 0 →
				// 1 sends MIMD01.
				case R.id.btn_midmodel0:
					
					if(MIDMODELFLAG >6)
						MIDMODELFLAG = 6;
					
					// Presses that produce MIMD00 to MIMD03 send their code four times with 50 ms
					// pauses; MIMD04 to MIMD06 below are sent once.
					if(MIDMODELFLAG ==6){
						MIDMODELFLAG =0;
						receiveInformationToast.setText("中间发光柱切换到红色常亮");
						byte[] midmodel_Code = "MIMD00".getBytes();
						send_cmd(midmodel_Code,"切換红色常亮模式");
						delay(50);
						send_cmd(midmodel_Code,"切換红色常亮模式");			
						delay(50);
						send_cmd(midmodel_Code,"切換红色常亮模式");		
						delay(50);
						send_cmd(midmodel_Code,"切換红色常亮模式");	
					}
					else if(MIDMODELFLAG ==0){
						MIDMODELFLAG =1;
						receiveInformationToast.setText("中间发光柱切换到蓝色常亮");
						byte[] midmodel_Code = "MIMD01".getBytes();
						send_cmd(midmodel_Code,"切換蓝色常亮模式");
						delay(50);
						send_cmd(midmodel_Code,"切換蓝色常亮模式");			
						delay(50);
						send_cmd(midmodel_Code,"切換蓝色常亮模式");		
						delay(50);
						send_cmd(midmodel_Code,"切換蓝色常亮模式");	
					}					
					else if(MIDMODELFLAG ==1){
						MIDMODELFLAG =2;
						receiveInformationToast.setText("中间发光柱切换到绿色常亮");
						byte[] midmodel_Code = "MIMD02".getBytes();
						send_cmd(midmodel_Code,"切換绿色常亮模式");			
						delay(50);
						send_cmd(midmodel_Code,"切換绿色常亮模式");			
						delay(50);
						send_cmd(midmodel_Code,"切換绿色常亮模式");		
						delay(50);
						send_cmd(midmodel_Code,"切換绿色常亮模式");	
					}
					else if(MIDMODELFLAG ==2){
						MIDMODELFLAG =3;
						receiveInformationToast.setText("中间发光柱切换到白色常亮");
						byte[] midmodel_Code = "MIMD03".getBytes();
						send_cmd(midmodel_Code,"切換白色常亮模式");
						delay(50);
						send_cmd(midmodel_Code,"切換白色常亮模式");		
						delay(50);
						send_cmd(midmodel_Code,"切換白色常亮模式");		
						delay(50);
						send_cmd(midmodel_Code,"切換白色常亮模式");	
					}
					else if(MIDMODELFLAG ==3){
						MIDMODELFLAG =4;
						receiveInformationToast.setText("中间发光柱切换到黄色常亮");
						byte[] midmodel_Code = "MIMD04".getBytes();
						send_cmd(midmodel_Code,"切換黄色常亮模式");
					}	
					else if(MIDMODELFLAG ==4){
						MIDMODELFLAG =5;
						receiveInformationToast.setText("中间发光柱切换到粉紫色常亮");
						byte[] midmodel_Code = "MIMD05".getBytes();
						send_cmd(midmodel_Code,"切換粉紫色常亮模式");
					}
					else if(MIDMODELFLAG ==5){
						MIDMODELFLAG =6;
						receiveInformationToast.setText("中间发光柱切换到冰蓝色常亮");
						byte[] midmodel_Code = "MIMD06".getBytes();
						send_cmd(midmodel_Code,"切換冰蓝色常亮模式");
					}
					
					
					break;
				// The other mid buttons use the same pattern on their block 7N to 7N+6. A value
				// outside the block is replaced by 7N+6, so the first press wraps to 7N, and later
				// presses step by one until 7N+6 wraps again. For btn_midmodel1, a flag of 3
				// becomes 13 and then 7, sending MIMD07. These branches send once.
				case R.id.btn_midmodel1:
					
					if((MIDMODELFLAG <= 6) || (MIDMODELFLAG >13))
						MIDMODELFLAG = 13;
					
					
					if(MIDMODELFLAG ==13){
						MIDMODELFLAG =7;
						receiveInformationToast.setText("中间发光柱切换到冰藍色呼吸");
						byte[] midmodel_Code = "MIMD07".getBytes();
						send_cmd(midmodel_Code,"切換冰藍色呼吸模式");
				
					}					
					else if(MIDMODELFLAG ==7){
						MIDMODELFLAG =8;
						receiveInformationToast.setText("中间发光柱切换到红色呼吸");
						byte[] midmodel_Code = "MIMD08".getBytes();
						send_cmd(midmodel_Code,"切換蓝色呼吸模式");
	 
					}
					else if(MIDMODELFLAG ==8){
						MIDMODELFLAG =9;
						receiveInformationToast.setText("中间发光柱切换到藍色呼吸");
						byte[] midmodel_Code = "MIMD09".getBytes();
						send_cmd(midmodel_Code,"切換藍色呼吸模式");
					}
					else if(MIDMODELFLAG ==9){
						MIDMODELFLAG =10;
						receiveInformationToast.setText("中间发光柱切换到綠色呼吸");
						byte[] midmodel_Code = "MIMD10".getBytes();
						send_cmd(midmodel_Code,"切換綠色呼吸模式");
					}
					else if(MIDMODELFLAG ==10){
						MIDMODELFLAG =11;
						receiveInformationToast.setText("中间发光柱切换到白色呼吸");
						byte[] midmodel_Code = "MIMD11".getBytes();
						send_cmd(midmodel_Code,"切換白色呼吸模式");
					}
					else if(MIDMODELFLAG ==11){
						MIDMODELFLAG =12;
						receiveInformationToast.setText("中间发光柱切换到黃色呼吸");
						byte[] midmodel_Code = "MIMD12".getBytes();
						send_cmd(midmodel_Code,"切換黃色呼吸模式");
					}	
					else if(MIDMODELFLAG ==12){
						MIDMODELFLAG =13;
						receiveInformationToast.setText("中间发光柱切换到粉紫色呼吸");
						byte[] midmodel_Code = "MIMD13".getBytes();
						send_cmd(midmodel_Code,"切換粉紫色呼吸模式");
					}
					
					break;
				// Block 14 to 20: the first press sends MIMD14, and later presses step through
				// MIMD15 up to MIMD20.
				case R.id.btn_midmodel2:
                    
					if((MIDMODELFLAG <= 13) || (MIDMODELFLAG >20))
						MIDMODELFLAG = 20;
									
					if(MIDMODELFLAG ==20){
						MIDMODELFLAG =14;
						receiveInformationToast.setText("中间发光柱切换红色亮灯顺时扫描");
						byte[] midmodel_Code = "MIMD14".getBytes();
						send_cmd(midmodel_Code,"切換冰藍色呼吸模式");
					}					
					else if(MIDMODELFLAG ==14){
						MIDMODELFLAG =15;
						receiveInformationToast.setText("中间发光柱切换蓝色亮灯顺时扫描");
						byte[] midmodel_Code = "MIMD15".getBytes();
						send_cmd(midmodel_Code,"切換紅色呼吸模式");
					}
					else if(MIDMODELFLAG ==15){
						MIDMODELFLAG =16;
						receiveInformationToast.setText("中间发光柱切换绿色亮灯顺时扫描");
						byte[] midmodel_Code = "MIMD16".getBytes();
						send_cmd(midmodel_Code,"切換藍色呼吸模式");
					}
					else if(MIDMODELFLAG ==16){
						MIDMODELFLAG =17;
						receiveInformationToast.setText("中间发光柱切换白色亮灯顺时扫描");
						byte[] midmodel_Code = "MIMD17".getBytes();
						send_cmd(midmodel_Code,"切換綠色呼吸模式");
					}
					else if(MIDMODELFLAG ==17){
						MIDMODELFLAG =18;
						receiveInformationToast.setText("中间发光柱切换黄色亮灯顺时扫描");
						byte[] midmodel_Code = "MIMD18".getBytes();
						send_cmd(midmodel_Code,"切換白色呼吸模式");
					}	
					else if(MIDMODELFLAG ==18){
						MIDMODELFLAG =19;
						receiveInformationToast.setText("中间发光柱切换粉紫色亮灯顺时扫描");
						byte[] midmodel_Code = "MIMD19".getBytes();
						send_cmd(midmodel_Code,"切換黃色呼吸模式");
					}
					else if(MIDMODELFLAG ==19){
						MIDMODELFLAG =20;
						receiveInformationToast.setText("中间发光柱切换冰蓝色亮灯顺时扫描");
						byte[] midmodel_Code = "MIMD20".getBytes();
						send_cmd(midmodel_Code,"切換粉紫色呼吸模式");
					}	
					
					
					break;
				// Block 21 to 27, codes MIMD21 to MIMD27.
				case R.id.btn_midmodel3:

					if((MIDMODELFLAG <= 20) || (MIDMODELFLAG >27))
						MIDMODELFLAG = 27;
					
					
					if(MIDMODELFLAG ==27){
						MIDMODELFLAG =21;
						receiveInformationToast.setText("中间发光柱切换红色亮灯逆时扫描");
						byte[] midmodel_Code = "MIMD21".getBytes();
						send_cmd(midmodel_Code,"切換紅色呼吸模式");
					}					
					else if(MIDMODELFLAG ==21){
						MIDMODELFLAG =22;
						receiveInformationToast.setText("中间发光柱切换蓝色亮灯逆时扫描");
						byte[] midmodel_Code = "MIMD22".getBytes();
						send_cmd(midmodel_Code,"切換藍色呼吸模式");
					}
					else if(MIDMODELFLAG ==22){
						MIDMODELFLAG =23;
						receiveInformationToast.setText("中间发光柱切换绿色亮灯逆时扫描");
						byte[] midmodel_Code = "MIMD23".getBytes();
						send_cmd(midmodel_Code,"切換綠色呼吸模式");
					}
					else if(MIDMODELFLAG ==23){
						MIDMODELFLAG =24;
						receiveInformationToast.setText("中间发光柱切换白色亮灯逆时扫描");
						byte[] midmodel_Code = "MIMD24".getBytes();
						send_cmd(midmodel_Code,"切換白色呼吸模式");
					}
					else if(MIDMODELFLAG ==24){
						MIDMODELFLAG =25;
						receiveInformationToast.setText("中间发光柱切换黄色亮灯逆时扫描");
						byte[] midmodel_Code = "MIMD25".getBytes();
						send_cmd(midmodel_Code,"切換黃色呼吸模式");
					}	
					else if(MIDMODELFLAG ==25){
						MIDMODELFLAG =26;
						receiveInformationToast.setText("中间发光柱切换粉紫色亮灯逆时扫描");
						byte[] midmodel_Code = "MIMD26".getBytes();
						send_cmd(midmodel_Code,"切換粉紫色呼吸模式");
					}	
					else if(MIDMODELFLAG ==26){
						MIDMODELFLAG =27;
						receiveInformationToast.setText("中间发光柱切换冰蓝色亮灯逆时扫描");
						byte[] midmodel_Code = "MIMD27".getBytes();
						send_cmd(midmodel_Code,"切換冰藍色呼吸模式");
					}	
					
					
					break;
				// Block 28 to 34, codes MIMD28 to MIMD34.
				case R.id.btn_midmodel4:

					if((MIDMODELFLAG <= 27) || (MIDMODELFLAG >34))
						MIDMODELFLAG = 34;
					
				   
					if(MIDMODELFLAG ==34){
						MIDMODELFLAG =28;
						receiveInformationToast.setText("中间发光柱切换到红色熄灯顺时扫描模式");
						byte[] midmodel_Code = "MIMD28".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到红色熄灯顺时扫描模式");
					}					
					else if(MIDMODELFLAG ==28){
						MIDMODELFLAG =29;
						receiveInformationToast.setText("中间发光柱切换到蓝色熄灯顺时扫描模式");
						byte[] midmodel_Code = "MIMD29".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到蓝色熄灯顺时扫描模式");
					}
					else if(MIDMODELFLAG ==29){
						MIDMODELFLAG =30;
						receiveInformationToast.setText("中间发光柱切换到绿色熄灯顺时扫描模式");
						byte[] midmodel_Code = "MIMD30".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到绿色熄灯顺时扫描模式");
					}
					else if(MIDMODELFLAG ==30){
						MIDMODELFLAG =31;
						receiveInformationToast.setText("中间发光柱切换到白色熄灯顺时扫描模式");
						byte[] midmodel_Code = "MIMD31".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到白色熄灯顺时扫描模式");
					}
					else if(MIDMODELFLAG ==31){
						MIDMODELFLAG =32;
						receiveInformationToast.setText("中间发光柱切换到黄色熄灯顺时扫描模式");
						byte[] midmodel_Code = "MIMD32".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到黄色熄灯顺时扫描模式");
					}	
					else if(MIDMODELFLAG ==32){
						MIDMODELFLAG =33;
						receiveInformationToast.setText("中间发光柱切换到粉紫色熄灯顺时扫描模式");
						byte[] midmodel_Code = "MIMD33".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到粉紫色熄灯顺时扫描模式");
					}	
					else if(MIDMODELFLAG ==33){
						MIDMODELFLAG =34;
						receiveInformationToast.setText("中间发光柱切换到冰蓝色熄灯顺时扫描模式");
						byte[] midmodel_Code = "MIMD34".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到冰蓝色熄灯顺时扫描模式");
					}	
					
					
					break;
				// Block 35 to 41, codes MIMD35 to MIMD41.
				case R.id.btn_midmodel5:

					if((MIDMODELFLAG <= 34) || (MIDMODELFLAG >41))
						MIDMODELFLAG = 41;
					
				   
					if(MIDMODELFLAG ==41){
						MIDMODELFLAG =35;
						receiveInformationToast.setText("中间发光柱切换到红色熄灯逆时扫描模式");
						byte[] midmodel_Code = "MIMD35".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到红色熄灯逆时扫描模式");
					}					
					else if(MIDMODELFLAG ==35){
						MIDMODELFLAG =36;
						receiveInformationToast.setText("中间发光柱切换到蓝色熄灯逆时扫描模式");
						byte[] midmodel_Code = "MIMD36".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到蓝色熄灯逆时扫描模式");
					}
					else if(MIDMODELFLAG ==36){
						MIDMODELFLAG =37;
						receiveInformationToast.setText("中间发光柱切换到绿色熄灯逆时扫描模式");
						byte[] midmodel_Code = "MIMD37".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到绿色熄灯逆时扫描模式");
					}
					else if(MIDMODELFLAG ==37){
						MIDMODELFLAG =38;
						receiveInformationToast.setText("中间发光柱切换到白色熄灯逆时扫描模式");
						byte[] midmodel_Code = "MIMD38".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到白色熄灯逆时扫描模式");
					}
					else if(MIDMODELFLAG ==38){
						MIDMODELFLAG =39;
						receiveInformationToast.setText("中间发光柱切换到黄色熄灯逆时扫描模式");
						byte[] midmodel_Code = "MIMD39".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到黄色熄灯逆时扫描模式");
					}	
					else if(MIDMODELFLAG ==39){
						MIDMODELFLAG =40;
						receiveInformationToast.setText("中间发光柱切换到粉紫色熄灯逆时扫描模式");
						byte[] midmodel_Code = "MIMD40".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到粉紫色熄灯逆时扫描模式");
					}	
					else if(MIDMODELFLAG ==40){
						MIDMODELFLAG =41;
						receiveInformationToast.setText("中间发光柱切换到冰蓝色熄灯逆时扫描模式");
						byte[] midmodel_Code = "MIMD41".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到冰蓝色熄灯逆时扫描模式");
					}	
					
					
					break;
				// Block 42 to 48, codes MIMD42 to MIMD48.
				case R.id.btn_midmodel6:

					if((MIDMODELFLAG <= 41) || (MIDMODELFLAG >48))
						MIDMODELFLAG = 48;
					

					if(MIDMODELFLAG ==48){
						MIDMODELFLAG =42;
						receiveInformationToast.setText("中间发光柱切换到红色亮灯左右扫描模式");
						byte[] midmodel_Code = "MIMD42".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到红色亮灯左右扫描模式");
					}					
					else if(MIDMODELFLAG ==42){
						MIDMODELFLAG =43;
						receiveInformationToast.setText("中间发光柱切换到蓝色亮灯左右扫描模式");
						byte[] midmodel_Code = "MIMD43".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到蓝色亮灯左右扫描模式");
					}
					else if(MIDMODELFLAG ==43){
						MIDMODELFLAG =44;
						receiveInformationToast.setText("中间发光柱切换到绿色亮灯左右扫描模式");
						byte[] midmodel_Code = "MIMD44".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到绿色亮灯左右扫描模式");
					}
					else if(MIDMODELFLAG ==44){
						MIDMODELFLAG =45;
						receiveInformationToast.setText("中间发光柱切换到白色亮灯左右扫描模式");
						byte[] midmodel_Code = "MIMD45".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到白色亮灯左右扫描模式");
					}
					else if(MIDMODELFLAG ==45){
						MIDMODELFLAG =46;
						receiveInformationToast.setText("中间发光柱切换到黄色亮灯左右扫描模式");
						byte[] midmodel_Code = "MIMD46".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到黄色亮灯左右扫描模式");
					}	
					else if(MIDMODELFLAG ==46){
						MIDMODELFLAG =47;
						receiveInformationToast.setText("中间发光柱切换到粉紫色亮灯左右扫描模式");
						byte[] midmodel_Code = "MIMD47".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到粉色亮灯左右扫描模式");
					}	
					else if(MIDMODELFLAG ==47){
						MIDMODELFLAG =48;
						receiveInformationToast.setText("中间发光柱切换到冰蓝色亮灯左右扫描模式");
						byte[] midmodel_Code = "MIMD48".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到冰蓝色亮灯左右扫描模式");
					}	
					
					
					break;
				// Block 49 to 55, codes MIMD49 to MIMD55.
				case R.id.btn_midmodel7:

					if((MIDMODELFLAG <= 48) || (MIDMODELFLAG >55))
						MIDMODELFLAG = 55;
					
					if(MIDMODELFLAG ==55){
						MIDMODELFLAG =49;
						receiveInformationToast.setText("中间发光柱切换到红色熄灯左右扫描模式");
						byte[] midmodel_Code = "MIMD49".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到红色熄灯左右扫描模式");
					}					
					else if(MIDMODELFLAG ==49){
						MIDMODELFLAG =50;
						receiveInformationToast.setText("中间发光柱切换到蓝色熄灯左右扫描模式");
						byte[] midmodel_Code = "MIMD50".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到蓝色熄灯左右扫描模式");
					}
					else if(MIDMODELFLAG ==50){
						MIDMODELFLAG =51;
						receiveInformationToast.setText("中间发光柱切换到绿色熄灯左右扫描模式");
						byte[] midmodel_Code = "MIMD51".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到绿色熄灯左右扫描模式");
					}
					else if(MIDMODELFLAG ==51){
						MIDMODELFLAG =52;
						receiveInformationToast.setText("中间发光柱切换到白色熄灯左右扫描模式");
						byte[] midmodel_Code = "MIMD52".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到白色熄灯左右扫描模式");
					}
					else if(MIDMODELFLAG ==52){
						MIDMODELFLAG =53;
						receiveInformationToast.setText("中间发光柱切换到黄色熄灯左右扫描模式");
						byte[] midmodel_Code = "MIMD53".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到黄色熄灯左右扫描模式");
					}	
					else if(MIDMODELFLAG ==53){
						MIDMODELFLAG =54;
						receiveInformationToast.setText("中间发光柱切换到粉紫色熄灯左右扫描模式");
						byte[] midmodel_Code = "MIMD54".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到粉色熄灯左右扫描模式");
					}	
					else if(MIDMODELFLAG ==54){
						MIDMODELFLAG =55;
						receiveInformationToast.setText("中间发光柱切换到冰蓝色熄灯左右扫描模式");
						byte[] midmodel_Code = "MIMD55".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换到冰蓝色熄灯左右扫描模式");
					}	
					
					
					break;
				// Block 56 to 62, codes MIMD56 to MIMD62.
				case R.id.btn_midmodel8:

					if((MIDMODELFLAG <= 55) || (MIDMODELFLAG >62))
						MIDMODELFLAG = 62;
					

					if(MIDMODELFLAG ==62){
						MIDMODELFLAG =56;
						receiveInformationToast.setText("中间发光柱切换中间颜色为红色");
						byte[] midmodel_Code = "MIMD56".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换中间颜色为红色");
					}					
					else if(MIDMODELFLAG ==56){
						MIDMODELFLAG =57;
						receiveInformationToast.setText("中间发光柱切换中间颜色为蓝色");
						byte[] midmodel_Code = "MIMD57".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换中间颜色为蓝色");
					}
					else if(MIDMODELFLAG ==57){
						MIDMODELFLAG =58;
						receiveInformationToast.setText("中间发光柱切换中间颜色为绿色");
						byte[] midmodel_Code = "MIMD58".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换中间颜色为绿色");
					}
					else if(MIDMODELFLAG ==58){
						MIDMODELFLAG =59;
						receiveInformationToast.setText("中间发光柱切换中间颜色为白色");
						byte[] midmodel_Code = "MIMD59".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换中间颜色为白色");
					}
					else if(MIDMODELFLAG ==59){
						MIDMODELFLAG =60;
						receiveInformationToast.setText("中间发光柱切换中间颜色为黄色");
						byte[] midmodel_Code = "MIMD60".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换中间颜色为黄色");
					}	
					else if(MIDMODELFLAG ==60){
						MIDMODELFLAG =61;
						receiveInformationToast.setText("中间发光柱切换中间颜色为粉紫色");
						byte[] midmodel_Code = "MIMD61".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换中间颜色为粉紫色");
					}	
					else if(MIDMODELFLAG ==61){
						MIDMODELFLAG =62;
						receiveInformationToast.setText("中间发光柱切换中间颜色为冰蓝色");
						byte[] midmodel_Code = "MIMD62".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换中间颜色为冰蓝色");
					}	
					
					
					break;
				// Block 63 to 69. 69 is the highest value any branch sets, and values above a
				// block's top are handled the same way as values below it.
				case R.id.btn_midmodel9:

					if((MIDMODELFLAG <= 62) || (MIDMODELFLAG >69))
						MIDMODELFLAG = 69;
					

					if(MIDMODELFLAG ==69){
						MIDMODELFLAG =63;
						receiveInformationToast.setText("中间发光柱切换外侧颜色为红色");
						byte[] midmodel_Code = "MIMD63".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换外侧颜色为红色");
					}					
					else if(MIDMODELFLAG ==63){
						MIDMODELFLAG =64;
						receiveInformationToast.setText("中间发光柱切换外侧颜色为蓝色");
						byte[] midmodel_Code = "MIMD64".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换外侧颜色为蓝色");
					}
					else if(MIDMODELFLAG ==64){
						MIDMODELFLAG =65;
						receiveInformationToast.setText("中间发光柱切换外侧颜色为绿色");
						byte[] midmodel_Code = "MIMD65".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换外侧颜色为绿色");
					}
					else if(MIDMODELFLAG ==65){
						MIDMODELFLAG =66;
						receiveInformationToast.setText("中中间发光柱切换外侧颜色为白色");
						byte[] midmodel_Code = "MIMD66".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换外侧颜色为白色");
					}
					else if(MIDMODELFLAG ==66){
						MIDMODELFLAG =67;
						receiveInformationToast.setText("中间发光柱切换外侧颜色为黄色");
						byte[] midmodel_Code = "MIMD67".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换外侧颜色为黄色");
					}	
					else if(MIDMODELFLAG ==67){
						MIDMODELFLAG =68;
						receiveInformationToast.setText("中间发光柱切换外侧颜色为粉紫色");
						byte[] midmodel_Code = "MIMD68".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换外侧颜色为粉紫色");
					}	
					else if(MIDMODELFLAG ==68){
						MIDMODELFLAG =69;
						receiveInformationToast.setText("中间发光柱切换外侧颜色为冰蓝色");
						byte[] midmodel_Code = "MIMD69".getBytes();
						send_cmd(midmodel_Code,"中间发光柱切换外侧颜色为冰蓝色");
					}	
					
					
					break;
				// MISPDO and speedNum-- mirror the fast button: the old value is printed, then one
				// is taken off. The counter can go below zero until a MINSPEED reply resets it to
				// 0.
				case R.id.btn_midSpeedSlow:
					byte[] slow_Code;
					
					slow_Code = "MISPDO".getBytes();
					send_cmd(slow_Code,"减慢速度");
					receiveInformationToast.setText("发光柱灯光效果调速"+speedNum--);
					break;
				default:
					break;
				}
		}
		/**
		 * Gives the ten mid-model buttons a press highlight: text size 15 and white while held.
		 * Only these buttons register this listener.
		 */
		public boolean onTouch(View v, MotionEvent event) {
        
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 按下时的逻辑在这里写   
        	switch(v.getId())
        	{
			case R.id.btn_midmodel0:
				btn_midmodel0.setTextSize(15);
				btn_midmodel0.setTextColor(Color.WHITE);
				break;
			case R.id.btn_midmodel1:
				btn_midmodel1.setTextSize(15);
				btn_midmodel1.setTextColor(Color.WHITE);
				break;
			case R.id.btn_midmodel2:
				btn_midmodel2.setTextSize(15);
				btn_midmodel2.setTextColor(Color.WHITE);
				break;
			case R.id.btn_midmodel3:
				btn_midmodel3.setTextSize(15);
				btn_midmodel3.setTextColor(Color.WHITE);
				break;
			case R.id.btn_midmodel4:
				btn_midmodel4.setTextSize(15);
				btn_midmodel4.setTextColor(Color.WHITE);
				break;
			case R.id.btn_midmodel5:
				btn_midmodel5.setTextSize(15);
				btn_midmodel5.setTextColor(Color.WHITE);
				break;
			case R.id.btn_midmodel6:
				btn_midmodel6.setTextSize(15);
				btn_midmodel6.setTextColor(Color.WHITE);
				break;
			case R.id.btn_midmodel7:
				btn_midmodel7.setTextSize(15);
				btn_midmodel7.setTextColor(Color.WHITE);
				break;
			case R.id.btn_midmodel8:
				btn_midmodel8.setTextSize(15);
				btn_midmodel8.setTextColor(Color.WHITE);
				break;
			case R.id.btn_midmodel9:
				btn_midmodel9.setTextSize(15);
				btn_midmodel9.setTextColor(Color.WHITE);
				break;
			default:
				break;
        	}
         	            
        }else{
        	// On release, all ten mid buttons return to size 11 and cyan, and then the released one
        	// turns red. ACTION_CANCEL and ACTION_MOVE match neither branch, so a cancelled press
        	// keeps size 15 and white text.
        	if(event.getAction() == MotionEvent.ACTION_UP){
        		
        		btn_midmodel0.setTextSize(11);
        		btn_midmodel0.setTextColor(Color.CYAN);
        		btn_midmodel1.setTextSize(11);
        		btn_midmodel1.setTextColor(Color.CYAN);
        		btn_midmodel2.setTextSize(11);
        		btn_midmodel2.setTextColor(Color.CYAN);
        		btn_midmodel3.setTextSize(11);
        		btn_midmodel3.setTextColor(Color.CYAN);
        		btn_midmodel4.setTextSize(11);
        		btn_midmodel4.setTextColor(Color.CYAN);
        		btn_midmodel5.setTextSize(11);
        		btn_midmodel5.setTextColor(Color.CYAN);
        		btn_midmodel6.setTextSize(11);
        		btn_midmodel6.setTextColor(Color.CYAN);
        		btn_midmodel7.setTextSize(11);
        		btn_midmodel7.setTextColor(Color.CYAN);
        		btn_midmodel8.setTextSize(11);
        		btn_midmodel8.setTextColor(Color.CYAN);
        		btn_midmodel9.setTextSize(11);
        		btn_midmodel9.setTextColor(Color.CYAN);
            	// 松开时的逻辑在这里写   

            	switch(v.getId())
            	{
    			case R.id.btn_midmodel0:
    				btn_midmodel0.setTextSize(11);
    				btn_midmodel0.setTextColor(Color.RED);
    				break;
    			case R.id.btn_midmodel1:
    				btn_midmodel1.setTextSize(11);
    				btn_midmodel1.setTextColor(Color.RED);
    				break;
    			case R.id.btn_midmodel2:
    				btn_midmodel2.setTextSize(11);
    				btn_midmodel2.setTextColor(Color.RED);
    				break;
    			case R.id.btn_midmodel3:
    				btn_midmodel3.setTextSize(11);
    				btn_midmodel3.setTextColor(Color.RED);
    				break;
    			case R.id.btn_midmodel4:
    				btn_midmodel4.setTextSize(11);
    				btn_midmodel4.setTextColor(Color.RED);
    				break;
    			case R.id.btn_midmodel5:
    				btn_midmodel5.setTextSize(11);
    				btn_midmodel5.setTextColor(Color.RED);
    				break;
    			case R.id.btn_midmodel6:
    				btn_midmodel6.setTextSize(11);
    				btn_midmodel6.setTextColor(Color.RED);
    				break;
    			case R.id.btn_midmodel7:
    				btn_midmodel7.setTextSize(11);
    				btn_midmodel7.setTextColor(Color.RED);
    				break;
    			case R.id.btn_midmodel8:
    				btn_midmodel8.setTextSize(11);
    				btn_midmodel8.setTextColor(Color.RED);
    				break;
    			case R.id.btn_midmodel9:
    				btn_midmodel9.setTextSize(11);
    				btn_midmodel9.setTextColor(Color.RED);
    				break;
    			default:
    				break;
            	}
            }
        }

        // Returning false leaves the event unconsumed, so the button still does its own press
        // handling and onClick runs after the release.
        return false;
    
		}


	/**
	 * Runs for every progress step, whether it comes from a drag or from code; fromUser is
	 * ignored. Each call first sleeps 150 ms on the main thread, so a drag across 20 steps costs
	 * at least 3 s of handling.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {  
		delay(150);
		switch(seekBar.getId())
    	{
		case R.id.seekbar_brightness1 :
			
			receiveInformationToast.setText("主色亮度调整为："+progress+"/100");
			// Codes carry exactly two digits, so 100 is sent as 99: progress 100 gives BRA199, 42
			// gives BRA142, and 7 gives BRA107.
			if(progress==100)
			{
				byte[] briControlCode =("BRA1"+99).getBytes();
				send_cmd(briControlCode,"主色亮度调节");
			}
			else
			{
				if(progress<10)
				{
					// Because the left operand is a String, '0' is appended as a character rather
					// than added as the number 48, so "BRA1" + '0' + 7 gives "BRA107".
					byte[] briControlCode =("BRA1"+'0'+progress).getBytes();
					send_cmd(briControlCode,"主色亮度调节");
				}
				else
				{
					byte[] briControlCode =("BRA1"+progress).getBytes();
					send_cmd(briControlCode,"主色亮度调节");
				}
			}
			break;
		case R.id.seekbar_brightness2 :
			// The same two-digit scheme with the prefix BRA2; for example, progress 5 gives
			// BRA205.
			receiveInformationToast.setText("辅色亮度调整为："+progress+"/100");
			if(progress==100)
			{
         	    byte[] briControlCode =("BRA2"+99).getBytes();
				send_cmd(briControlCode,"辅色亮度调节");
			}
			else{
				if(progress<10)
				{
				    byte[] briControlCode =("BRA2"+'0'+progress).getBytes();
					send_cmd(briControlCode,"辅色亮度调节");
				}
				else{
					byte[] briControlCode =("BRA2"+progress).getBytes();
					send_cmd(briControlCode,"辅色亮度调节");
				}
			}
			break;

		case R.id.seekbar_LED_Number :
			// The text pairs progress with 10 - progress, so progress 4 shows 4/6.
			receiveInformationToast.setText("调节主色/辅色比例："+progress+"/"+(10-progress));
			
			if(progress ==0)
			{
				receiveInformationToast.setText("请向右拖动调节混色的比例");
				break;
			}
			else if(progress<=10)
			{
				// Progress 1 to 10 maps to CONUM0 to CONUM9, sent three times with 50 ms pauses;
				// for example, progress 4 gives CONUM3. Progress 0 sends nothing.
				byte[] conumControlCode =("CONUM"+(progress-1)).getBytes();
				send_cmd(conumControlCode,"混色比例调节");
				delay(50);
				send_cmd(conumControlCode,"混色比例调节");
				delay(50);
				send_cmd(conumControlCode,"混色比例调节");
				break;
			}
			// 大于10时继续执行下一个case
		case R.id.seekbar_change_speed :
			// The mixing bar also reaches this code when its progress exceeds 10, since no break
			// stops it. The status then shows the speed text, and a MACG code with that progress
			// is sent; for example, 12 gives MACG12. For the speed bar, values below 10 are
			// padded: 5 gives MACG05 and 15 gives MACG15, each sent twice.
			receiveInformationToast.setText("调节主模块动态变化速度："+progress+"/20");
			if(progress <10)
			{

				byte[] speedControlCode =("MACG"+'0'+progress).getBytes();
				send_cmd(speedControlCode,"调节主模块动态速度");
				delay(50);
				send_cmd(speedControlCode,"调节主模块动态速度");
			}
			else
			{
				byte[] speedControlCode =("MACG"+progress).getBytes();
				send_cmd(speedControlCode,"调节主模块动态速度");
				delay(50);
				send_cmd(speedControlCode,"调节主模块动态速度");
			}

			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	/**
	 * 弹出对话框选择尾灯型号
	 * */
	private void showDialog(){
		// Offers four choices in a dialog. Two buttons open NiuDaDengActivity or XgzxActivity and
		// finish this screen. One only confirms the current screen. The last sends DATRST, and
		// show_result reports the YLDATRST reply.
		View view = LayoutInflater.from(this).inflate(R.layout.product_choice_dialog_layout, null, false);
        // The dialog is built before the listeners and held in a final local, so each listener can
        // dismiss it.
        final AlertDialog dialog =new AlertDialog.Builder(this).setView(view).create(); 
		Button btn_XNDD;
		Button btn_ninebot;
		Button btn_YiLong;
		Button btn_reset;
        btn_XNDD = (Button)view.findViewById(R.id.btn_XNDD);
        btn_ninebot = (Button)view.findViewById(R.id.btn_ninebot);
        btn_YiLong = (Button)view.findViewById(R.id.btn_YiLong);
        btn_reset = (Button)view.findViewById(R.id.btn_reset);
        
        btn_XNDD.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YiLongActivity.this,NiuDaDengActivity.class);
				YiLongActivity.this.startActivity(intent);
				// This screen closes; its onDestroy runs release_resource, dropping the GATT link.
				YiLongActivity.this.finish();
                dialog.dismiss();
			}
		});
        btn_ninebot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YiLongActivity.this,XgzxActivity.class);
				YiLongActivity.this.startActivity(intent);
				YiLongActivity.this.finish();
                dialog.dismiss();
			}
		});
         btn_YiLong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 receiveInformationToast.setText("已切换至MagLa™翼龙尾灯APP界面");
				 dialog.dismiss();
			}
		});
         btn_reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				receiveInformationToast.setText("正在恢复出厂设置，请稍候...");
		        // DATRST goes through send_cmd like any other command. With no link, only the
		        // no-connection warning appears, and the dialog still closes.
		        byte[] controlCode1 = "DATRST".getBytes();
				send_cmd(controlCode1,"恢复数据");
				dialog.dismiss();
			}
		});
        dialog.show();
		// The width is set after show(), and integer division runs first: a 1080-pixel-wide screen
		// gives 1080 / 9 = 120, times 8 = 960. The height wraps the content.
		dialog.getWindow().setLayout((ScreenUtils.getScreenWidth(this)/9*8),LinearLayout.LayoutParams.WRAP_CONTENT);
	}
}
