// Stand-in for the yuntongxun SDK's ECMessage (not served): a message type that ChatServiceStub only passes through.
package com.yuntongxun.ecsdk;

public class ECMessage {
}
