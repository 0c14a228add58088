package com.yuntongxun.ecsdk.core.h;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.Parameters;
import com.yuntongxun.ecsdk.core.bo;
import com.yuntongxun.ecsdk.core.ck;
import com.yuntongxun.ecsdk.core.jni.ISoundTouch;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.exception.ECRecordException;

import java.io.File;

/**
 * Binder stub for chat calls; the constructor publishes itself in instance and e() clears it, so instance
 * holds a live stub only between the two.
 */
public class ChatServiceStub extends aj.a implements bo.a {

    private bo service;
	private CommandCallback commandCallback;
	
	/**
	 * Listeners held in a RemoteCallbackList, so a listener whose remote process dies is dropped
	 * from it.
	 */
	final RemoteCallbackList<ak> listeners = new RemoteCallbackList<ak>();

	private ISoundTouch soundTouch;

	public ChatServiceStub() {
		instance = this;
		com.yuntongxun.ecsdk.core.c.c.d(TAG, "ChatServiceStub init");
	}

	static final String TAG = com.yuntongxun.ecsdk.core.c.c.a(ChatServiceStub.class);
	
	static final ak.a reporter = new b();

	public static interface CommandCallback {
		boolean a(int requestId, int command);
	}

	private final com.yuntongxun.ecsdk.core.b.a.b.a protocolListener = new m(this);
	static ChatServiceStub instance;
	/**
	 * Holds the serial number of the recording in progress; a value above zero means recording,
	 * and -1 is set when a start fails.
	 */
	int recordingSerial;

	static interface ListenerCall {
		public void call(ak listener) throws RemoteException;
	}

	@Override
	public final String a(ECMessage ecMessage) {
		return bo.a(ecMessage);
	}

	@Override
	public final String a(boolean flag, ECMessage message) {
		return bo.a(flag, message);
	}

	@Override
	public final String a(String text) {
		return bo.a(text);
	}

	public final com.yuntongxun.ecsdk.core.d.d a() {
		return service.a();
	}

	public final void b() {
		service.b();
	}

	public final void a(int first, int second) {
		service.a(first, second);
	}
	
    public final void a(bo service) {
    	this.service = service;
    }
    
    public final void a(CommandCallback callback) {
    	this.commandCallback = callback;
    }
    
	@Override
	public final void a(ak listener) {
		 listeners.register(listener);
	}

	@Override
	public final void b(ak listener) {
		 listeners.unregister(listener);
	}

	@Override
	public final boolean c() {
		return recordingSerial > 0;
	}

	/**
	 * Starts voice recording into fileRoot; service must have been set through a(bo) first, since the
	 * call below uses it even when the guarded block is skipped.
	 */
	@Override
	public final String b(String fileRoot) {
        try {
        	if(service != null) {
        		// Reuses the protocol object kept in f.f, creating and storing one only the first
        		// time, so all calls share one instance.
        		com.yuntongxun.ecsdk.core.b.a.b chatSDKProtocol = com.yuntongxun.ecsdk.core.f.f.r();
        		if(chatSDKProtocol == null) {
        			chatSDKProtocol = com.yuntongxun.ecsdk.core.b.a.b.a();
        			com.yuntongxun.ecsdk.core.f.f.a(chatSDKProtocol);
        		}
        		chatSDKProtocol.a(protocolListener);
            	service.a(chatSDKProtocol);
        	}

            // Only one recording at a time; a second start returns the 170005 result and leaves
            // the running one untouched.
            if(c()) {
            	com.yuntongxun.ecsdk.core.c.c.a(TAG, "SDK is recording now.");
            	return ck.a(170005);
            }
            recordingSerial = NativeInterface.getSerialNumber();
            if(service.a(recordingSerial, fileRoot)) {
            	return ck.b(recordingSerial);
            }else {
            	recordingSerial = -1;
            	return ck.a(170010);
            }
        } catch (ECRecordException recordException) {
        	recordingSerial = -1;
        	com.yuntongxun.ecsdk.core.c.c.a(TAG, recordException, "get ECRecordException on startVoiceRecording");
        }
        
        // Reached only when an ECRecordException was thrown; recordingSerial is then -1, as after a refused start.
        return ck.a(170010);
	}

	/**
	 * Synchronized so two stop requests cannot both read the recording state before either has
	 * stopped it.
	 */
	@Override
	public final synchronized void d() throws RemoteException {

		final boolean isRecording = c();
		boolean stopOk =false;
		if (isRecording) {
			stopOk = service.c();
			if (stopOk) {
				// On a clean stop no failure is reported to reporter; any other path falls through to
				// the failure callback with the current serial number.
				return;
			} else {
				com.yuntongxun.ecsdk.core.c.c.c(TAG, "stopVoiceRecording stopResult %b", stopOk);
			}
		}
		com.yuntongxun.ecsdk.core.c.c.c(TAG, "stopVoiceRecording fail ,isRecording %b", isRecording);
		reporter.a(recordingSerial);
	}

	/**
	 * Tears the stub down: kills the listener list, releases the service and the sound touch
	 * object, then clears the static instance.
	 */
	public final void e() {
		
		if(listeners != null) {
			listeners.kill();
		}
		
		if(service != null) {
			service.d();
		}

		if (soundTouch != null) {
			soundTouch.a();
		}
		soundTouch = null;

		instance = null;
		com.yuntongxun.ecsdk.core.c.c.d(TAG, "ChatServiceStub destroy");
	}

	// Dispatches a report by its type; returns false for types that are not handled here.
	@Override
	public final boolean a(int type, String object , int status, int serialNumber) {
		 switch (type) {
			case 7:
				try {
					if (commandCallback != null) {
						// A command callback that reports it handled the result wins, and reporter is
						// then not told about it.
						boolean handled = commandCallback.a(serialNumber, status);
						if(handled) {
							com.yuntongxun.ecsdk.core.c.c.d(TAG, "onController command callback .");
							return true;
						}
					}
					reporter.a(serialNumber, status);
				} catch (RemoteException e) {
					com.yuntongxun.ecsdk.core.c.c.a(TAG, e, "get RemoteException on message send report");
				}
				return true;
			case 33:
				try {
					reporter.c(serialNumber, status);
				} catch (RemoteException e) {
					com.yuntongxun.ecsdk.core.c.c.a(TAG, e, "get RemoteException on message send report");
				}
				return true;
			case 25:
				try {
					com.yuntongxun.ecsdk.core.b.a.g infoProgress = com.yuntongxun.ecsdk.core.b.a.g.a(object);
					int totalLenght = infoProgress.a;
					int progressBytes = infoProgress.b;
					com.yuntongxun.ecsdk.core.c.c.d(TAG, "[notifyByteProgress] msgId :" + serialNumber + " , totalByte:" + totalLenght +" ,progressByte:" + progressBytes);
					reporter.a(serialNumber, totalLenght, progressBytes);
				} catch (RemoteException e) {
					com.yuntongxun.ecsdk.core.c.c.a(TAG, e, "get RemoteException on message send report");
				}
				return true;
			case 20:
			case 28:
				try {
					// 20 reports an upload, 28 a download
					boolean up = type == 20;
					// Any status of 0 or 200 becomes 200; other statuses pass through, so 404
					// stays 404.
					int code = status != 0 && status != 200 ? status : 200;
					int value = 0;
					String[] parts;
					// Reads the number after the first colon, so "x:512" gives 512; an empty
					// object or one with no colon leaves value at 0.
					if (!com.yuntongxun.ecsdk.core.g.h.g(object) && (parts = object.split(":")).length > 1) {
						value = com.yuntongxun.ecsdk.core.g.h.a(parts[1], 0);
					}
					reporter.a(serialNumber, up, value, code);
					com.yuntongxun.ecsdk.core.c.c.d(TAG, "[notifyByteProgress] serialNumber %d: ,status %d , %s , up %b ", serialNumber, status, object, up);
				} catch (RemoteException e) {
					com.yuntongxun.ecsdk.core.c.c.a(TAG, e, "get RemoteException on message send report");
				}
				return true;
			default:
				return false;
		}	
	}
	
	@Override
	public final String a(Parameters parameters) {
		// Created lazily and kept until e() releases it, so later calls reuse the same object.
		if (soundTouch == null) {
			soundTouch = new ISoundTouch(new l(this));
		}
		
		int ret = soundTouch.b();
		// Any result other than -1 from b() makes the call return 170022 and no new processing
		// starts.
		if(ret != -1) {
			return ck.a(170022);
		}
		
		File outFile = new File(parameters.outFileName).getAbsoluteFile();
		boolean mkdirs = true;
		// Creates missing parent folders before processing; if that fails 170011 is returned and
		// soundTouch.a is never called.
		if(!outFile.getParentFile().exists()) {
			mkdirs = outFile.getParentFile().mkdirs();
		}
		
		if(!mkdirs) {
			com.yuntongxun.ecsdk.core.c.c.a(TAG, "mkdirs fail.");
			return ck.a(170011);
		}
		ret = soundTouch.a(parameters);
		
		return ck.b(ret);
	}


}
