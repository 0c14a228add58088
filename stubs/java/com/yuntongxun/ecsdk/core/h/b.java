// Stand-in for the yuntongxun SDK's report fan-out (not served): passes each report to every listener of the live ChatServiceStub.
package com.yuntongxun.ecsdk.core.h;

import android.os.RemoteException;

class b extends ak.a {

	// One broadcast at a time per list, as RemoteCallbackList requires.
	static void a(ChatServiceStub stub, ChatServiceStub.b call) throws RemoteException {
		if (stub == null) {
			return;
		}
		synchronized (stub.f_3) {
			int n = stub.f_3.beginBroadcast();
			try {
				for (int i = 0; i < n; i++) {
					call.a(stub.f_3.getBroadcastItem(i));
				}
			} finally {
				stub.f_3.finishBroadcast();
			}
		}
	}

	@Override
	public void a(final int serial) throws RemoteException {
		a(ChatServiceStub.b_3, new ChatServiceStub.b() {
			public void a(ak listener) throws RemoteException {
				listener.a(serial);
			}
		});
	}

	@Override
	public void a(final int serial, final int status) throws RemoteException {
		a(ChatServiceStub.b_3, new ChatServiceStub.b() {
			public void a(ak listener) throws RemoteException {
				listener.a(serial, status);
			}
		});
	}

	@Override
	public void c(final int serial, final int status) throws RemoteException {
		a(ChatServiceStub.b_3, new ChatServiceStub.b() {
			public void a(ak listener) throws RemoteException {
				listener.c(serial, status);
			}
		});
	}

	@Override
	public void a(final int serial, final int totalBytes, final int progressBytes) throws RemoteException {
		a(ChatServiceStub.b_3, new ChatServiceStub.b() {
			public void a(ak listener) throws RemoteException {
				listener.a(serial, totalBytes, progressBytes);
			}
		});
	}

	@Override
	public void a(final int serial, final boolean up, final int value, final int code) throws RemoteException {
		a(ChatServiceStub.b_3, new ChatServiceStub.b() {
			public void a(ak listener) throws RemoteException {
				listener.a(serial, up, value, code);
			}
		});
	}

	@Override
	public void b(final int serial, final boolean ok) throws RemoteException {
		a(ChatServiceStub.b_3, new ChatServiceStub.b() {
			public void a(ak listener) throws RemoteException {
				listener.b(serial, ok);
			}
		});
	}
}
