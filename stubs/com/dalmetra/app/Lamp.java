/*
 * Stand-in for the lamp, a Bluetooth LE device that is not rebuilt here. Under Robolectric it
 * switches the phone's Bluetooth LE on, answers an LE scan with its name and address, serves
 * service ffe0 with characteristic ffe1 (write and notify, with a 2901 user description and the
 * 2902 configuration descriptor) to each GATT the app's connectGatt makes, reports the link up
 * (from another thread, as the stack's binder does) or down, keeps the commands written to it,
 * sends replies as notifications, and can refuse writes.
 */
package com.dalmetra.app;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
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
import java.util.concurrent.CopyOnWriteArrayList;

public class Lamp {
	static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	static final UUID CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	static final UUID DESCRIPTION = UUID.fromString("00002901-0000-1000-8000-00805f9b34fb");

	private final BluetoothAdapter adapter;
	private final BluetoothDevice device;
	private final BluetoothGattCharacteristic characteristic;
	private final List<String> commands = new CopyOnWriteArrayList<>();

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
		characteristic.addDescriptor(new BluetoothGattDescriptor(DESCRIPTION, BluetoothGattDescriptor.PERMISSION_READ));
		characteristic.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(characteristic);
		shadowOf(device).setGattConnectionInterceptor(gatt -> {
			shadowOf(gatt).addDiscoverableService(service);
			shadowOf(gatt).allowCharacteristicNotification(characteristic);
			final BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
			shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
				@Override
				public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
					app.onConnectionStateChange(g, status, state);
				}

				@Override
				public void onServicesDiscovered(BluetoothGatt g, int status) {
					app.onServicesDiscovered(g, status);
				}

				@Override
				public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
					app.onCharacteristicChanged(g, c);
				}

				@Override
				public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
					commands.add(new String(c.getValue(), StandardCharsets.US_ASCII));
					app.onCharacteristicWrite(g, c, status);
				}
			});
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

	/**
	 * Reports the link of the app's latest GATT up on another thread, as the stack's binder does;
	 * the app then discovers the services there. The app's main thread runs before and after.
	 */
	public void linkUp() {
		ShadowLooper.idleMainLooper();
		Thread binder = new Thread(() -> shadowOf(gatt()).notifyConnection(device.getAddress()));
		binder.start();
		try {
			binder.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		ShadowLooper.idleMainLooper();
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

	/** Every command the lamp took, in order. */
	public List<String> commands() {
		return commands;
	}

	/** Whether the app closed its latest GATT. */
	public boolean closed() {
		return shadowOf(gatt()).isClosed();
	}

	/** The value the app wrote to the characteristic's descriptor, or null. */
	public byte[] descriptor(UUID uuid) {
		return characteristic.getDescriptor(uuid).getValue();
	}

	/** Makes the stack refuse the app's next writes. */
	public void refuseWrites() {
		shadowOf(gatt()).setWriteCharacteristicResult(1);
	}
}
