/*
 * Stand-in for the lamp, a Bluetooth LE device that is not rebuilt here. Under Robolectric it
 * switches the phone's Bluetooth LE on, answers an LE scan with its name and address, serves
 * service ffe0 with characteristic ffe1 (write and notify, with the 2902 descriptor) to each GATT
 * the app's connectGatt makes, reports the link up or down, gives the last command written to it,
 * sends replies as notifications, and can refuse writes.
 */
package com.dalmetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Lamp {
	static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final BluetoothAdapter adapter;
	private final BluetoothDevice device;
	private final BluetoothGattCharacteristic characteristic;

	public Lamp(Context context, String name, String address) {
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);

		final BluetoothGattService service = new BluetoothGattService(SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
				BluetoothGattCharacteristic.PERMISSION_WRITE);
		characteristic.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(characteristic);
		shadowOf(device).setGattConnectionInterceptor(gatt -> {
			shadowOf(gatt).addDiscoverableService(service);
			shadowOf(gatt).allowCharacteristicNotification(characteristic);
		});
	}

	/** Answers the app's running LE scan with this lamp. */
	public void answerScan() {
		for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
			callback.onLeScan(device, -50, new byte[0]);
		}
	}

	private BluetoothGatt gatt() {
		List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
		return gatts.isEmpty() ? null : gatts.get(gatts.size() - 1);
	}

	/** Reports the link of the app's latest GATT up; the app then discovers the services. */
	public void linkUp() {
		shadowOf(gatt()).notifyConnection(device.getAddress());
	}

	/** Reports the link of the app's latest GATT down. */
	public void linkDown() {
		shadowOf(gatt()).notifyDisconnection(device.getAddress());
	}

	/** The last command the app wrote to this lamp, or null if none. */
	public String lastCommand() {
		byte[] bytes = gatt() == null ? null : shadowOf(gatt()).getLatestWrittenBytes();
		return bytes == null ? null : new String(bytes, StandardCharsets.US_ASCII);
	}

	/** Sends a reply notification and lets the app's main thread handle it. */
	public void reply(String text) {
		characteristic.setValue(text.getBytes(StandardCharsets.US_ASCII));
		shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), characteristic);
		ShadowLooper.idleMainLooper();
	}

	/** Makes the stack refuse the app's next writes. */
	public void refuseWrites() {
		shadowOf(gatt()).setWriteCharacteristicResult(1);
	}
}
