// Stand-in for GeckoView (org.mozilla.geckoview), a browser engine that no registry here serves:
// only the members this project calls, with plain behaviour so that its code runs.
package org.mozilla.geckoview;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebExtension {

    public final String location;
    public final String id;
    private final Map<String, MessageDelegate> messageDelegates = new HashMap<>();

    WebExtension(String location, String id) {
        this.location = location;
        this.id = id;
    }

    public void setMessageDelegate(MessageDelegate delegate, String nativeApp) {
        messageDelegates.put(nativeApp, delegate);
    }

    /**
     * What a page's content script does with runtime.connectNative(nativeApp).
     */
    public Port connectNative(String nativeApp) {
        Port port = new Port(nativeApp, new MessageSender(this));
        MessageDelegate delegate = messageDelegates.get(nativeApp);
        if (delegate != null) {
            delegate.onConnect(port);
        }
        return port;
    }

    public static class MessageSender {
        public final WebExtension webExtension;

        MessageSender(WebExtension webExtension) {
            this.webExtension = webExtension;
        }
    }

    public interface MessageDelegate {
        default GeckoResult<Object> onMessage(String nativeApp, Object message, MessageSender sender) {
            return null;
        }

        default void onConnect(Port port) {
        }
    }

    public interface PortDelegate {
        default void onPortMessage(Object message, Port port) {
        }

        default void onDisconnect(Port port) {
        }
    }

    public static class Port {
        public final String name;
        public final MessageSender sender;
        private final List<JSONObject> posted = new ArrayList<>();
        private PortDelegate delegate;

        Port(String name, MessageSender sender) {
            this.name = name;
            this.sender = sender;
        }

        public void postMessage(JSONObject message) {
            posted.add(message);
        }

        /**
         * The messages the app posted to the page, oldest first.
         */
        public List<JSONObject> getPostedMessages() {
            return posted;
        }

        public void setDelegate(PortDelegate delegate) {
            this.delegate = delegate;
        }

        /**
         * What the content script does with port.postMessage(message).
         */
        public void receiveFromPage(Object message) {
            if (delegate != null) {
                delegate.onPortMessage(message, this);
            }
        }

        /**
         * What happens when the page's side of the port goes away.
         */
        public void disconnect() {
            if (delegate != null) {
                delegate.onDisconnect(this);
            }
        }
    }
}
