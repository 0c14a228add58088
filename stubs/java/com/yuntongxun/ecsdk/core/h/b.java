// Stand-in for the yuntongxun SDK's report fan-out (not served): passes each report to every listener of the live ChatServiceStub.
package com.yuntongxun.ecsdk.core.h;

import android.os.RemoteException;

class b extends ak.a {

	// One broadcast at a time per list, as RemoteCallbackList requires.
	static void broadcast(ChatServiceStub stub, ChatServiceStub.ListenerCall call) throws RemoteException {
		if (stub == null) {
			return;
		}
		synchronized (stub.listeners) {
			int n = stub.listeners.beginBroadcast();
			try {
				for (int i = 0; i < n; i++) {
					call.call(stub.listeners.getBroadcastItem(i));
				}
			} finally {
				stub.listeners.finishBroadcast();
			}
		}
	}

	@Override
	public void a(final int serial) throws RemoteException {
		broadcast(ChatServiceStub.instance, new ChatServiceStub.ListenerCall() {
			public void call(ak listener) throws RemoteException {
				listener.a(serial);
			}
		});
	}

	@Override
	public void a(final int serial, final int status) throws RemoteException {
		broadcast(ChatServiceStub.instance, new ChatServiceStub.ListenerCall() {
			public void call(ak listener) throws RemoteException {
				listener.a(serial, status);
			}
		});
	}

	@Override
	public void c(final int serial, final int status) throws RemoteException {
		broadcast(ChatServiceStub.instance, new ChatServiceStub.ListenerCall() {
			public void call(ak listener) throws RemoteException {
				listener.c(serial, status);
			}
		});
	}

	@Override
	public void a(final int serial, final int totalBytes, final int progressBytes) throws RemoteException {
		broadcast(ChatServiceStub.instance, new ChatServiceStub.ListenerCall() {
			public void call(ak listener) throws RemoteException {
				listener.a(serial, totalBytes, progressBytes);
			}
		});
	}

	@Override
	public void a(final int serial, final boolean up, final int value, final int code) throws RemoteException {
		broadcast(ChatServiceStub.instance, new ChatServiceStub.ListenerCall() {
			public void call(ak listener) throws RemoteException {
				listener.a(serial, up, value, code);
			}
		});
	}

	@Override
	public void b(final int serial, final boolean ok) throws RemoteException {
		broadcast(ChatServiceStub.instance, new ChatServiceStub.ListenerCall() {
			public void call(ak listener) throws RemoteException {
				listener.b(serial, ok);
			}
		});
	}
}
