// Stand-in for the yuntongxun SDK's chat-service listener binder interface (not served), AIDL style.
package com.yuntongxun.ecsdk.core.h;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ak extends IInterface {
	// Stopping the recording with this serial failed.
	void a(int serial) throws RemoteException;

	// Report type 7: message send report.
	void a(int serial, int status) throws RemoteException;

	// Report type 33.
	void c(int serial, int status) throws RemoteException;

	// Report type 25: byte progress.
	void a(int serial, int totalBytes, int progressBytes) throws RemoteException;

	// Report types 20 (up) and 28 (down).
	void a(int serial, boolean up, int value, int code) throws RemoteException;

	// Sound processing with this serial finished.
	void b(int serial, boolean ok) throws RemoteException;

	public static abstract class a extends Binder implements ak {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
