/*
 * Event names that GeckoViewExtended hands to RCTEventEmitter.receiveEvent when it forwards
 * loading, message and disconnect events to JavaScript.
 */
package com.ixberio.geckoview;

public class EventTypes {
    public static String loadingStart = "topLoadingStart";
    public static String loadingFinish = "topLoadingFinish";
    public static String loadingError = "topLoadingError";
    public static String message = "topMessage";
    public static String loadingProgress = "topLoadingProgress";
    public static String messagingDisconnected = "topMessagingDisconnected";

}
