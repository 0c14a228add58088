// Stand-in for the yuntongxun SDK's protocol listener (not served): when the service reports that the stub's recording ended, the stub is no longer recording.
package com.yuntongxun.ecsdk.core.h;

class m implements com.yuntongxun.ecsdk.core.b.a.b.a {
	private final ChatServiceStub stub;

	m(ChatServiceStub stub) {
		this.stub = stub;
	}

	@Override
	public void a(int serial) {
		if (stub.recordingSerial == serial) {
			stub.recordingSerial = 0;
		}
	}
}
