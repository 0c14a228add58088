// Stand-in for the yuntongxun SDK's chat-service binder interface (not served), AIDL style.
package com.yuntongxun.ecsdk.core.h;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;

public interface aj extends IInterface {
	String a(ECMessage message) throws RemoteException;

	String a(boolean flag, ECMessage message) throws RemoteException;

	String a(String text) throws RemoteException;

	void a(ak listener) throws RemoteException;

	void b(ak listener) throws RemoteException;

	boolean c() throws RemoteException;

	String b(String fileRoot) throws RemoteException;

	void d() throws RemoteException;

	String a(Parameters parameters) throws RemoteException;

	public static abstract class a extends Binder implements aj {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
