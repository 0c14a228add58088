// Stand-in for the yuntongxun SDK's sound-touch callback (not served): tells the stub's listeners that a sound processing finished.
package com.yuntongxun.ecsdk.core.h;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.jni.ISoundTouch;

class l implements ISoundTouch.Callback {
	private final ChatServiceStub stub;

	l(ChatServiceStub stub) {
		this.stub = stub;
	}

	@Override
	public void a(final int serial, final boolean ok) {
		try {
			b.broadcast(stub, new ChatServiceStub.ListenerCall() {
				public void call(ak listener) throws RemoteException {
					listener.b(serial, ok);
				}
			});
		} catch (RemoteException e) {
			com.yuntongxun.ecsdk.core.c.c.a(ChatServiceStub.TAG, e, "get RemoteException on sound touch report");
		}
	}
}
