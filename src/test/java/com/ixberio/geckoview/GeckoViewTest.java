/*
 * Exercises the GeckoView view manager under Robolectric through the app's real React host. Each
 * test starts MainActivity, takes the registered GeckoView manager, creates a view with react tag
 * 7 and captures the list of events the themed context emits; props are then set through
 * updateProperty, as JS would set them. The tests check the event order for page loads, what is
 * posted to the page over the messaging extension's port, how page messages and disconnects reach
 * JS, and the scroll and alert delegates.
 */
package com.ixberio.geckoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.ixberio.rdx.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebExtension;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeckoViewTest {

    /**
     * The react tag given to the view; eventNames asserts that every emitted event targets it.
     */
    private static final int TAG = 7;

    private MainActivity activity;
    private GeckoViewManager manager;
    private GeckoViewExtended view;
    private List<ReactContext.Event> events;

    @Before
    public void createView() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager react = ((ReactApplication) RuntimeEnvironment.getApplication())
                .getReactNativeHost().getReactInstanceManager();
        manager = (GeckoViewManager) react.getViewManagers().get("GeckoView");
        ThemedReactContext context = new ThemedReactContext(react.getCurrentReactContext(), activity);
        view = manager.createView(TAG, context);
        // Drains tasks posted to the main looper while the view was built, so they do not run in
        // the middle of a test.
        shadowOf(Looper.getMainLooper()).idle();
        // The tests clear this list and read later events from it, so it has to be the list the
        // context keeps appending to.
        events = context.getEmittedEvents();
    }

    /** Names of the events sent since the last call, which must all target the view. */
    private List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (ReactContext.Event event : events) {
            assertEquals(TAG, event.targetTag);
            names.add(event.name);
        }
        return names;
    }

    private ReactContext.Event last(String name) {
        // Searching from the end returns the newest event of that name when more than one was
        // emitted.
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).name.equals(name)) {
                return events.get(i);
            }
        }
        throw new AssertionError("no " + name + " in " + eventNames());
    }

    private void load(String key, String value) {
        // Clearing first leaves only this load's events for eventNames and last.
        events.clear();
        JavaOnlyMap source = new JavaOnlyMap();
        source.putString(key, value);
        // Goes through the manager's prop dispatch, reaching setSource just as a JS source prop
        // would.
        manager.updateProperty(view, "source", source);
    }

    private WebExtension.Port connect() {
        // The extension is a private field of the view, reached by reflection; the port it opens
        // records what is posted to it.
        WebExtension extension = ReflectionHelpers.getField(view, "extension");
        return extension.connectNative("browser");
    }

    @Test
    public void sourcesLoadAndReportProgress() {
        load("uri", "https://example.org/");
        assertEquals(List.of("topLoadingStart", "topLoadingProgress", "topLoadingFinish"), eventNames());
        assertEquals("https://example.org/", last("topLoadingStart").map.getString("uri"));
        assertEquals(100, last("topLoadingProgress").map.getInt("progress"));
        assertTrue(last("topLoadingFinish").map.getBoolean("success"));

        load("html", "<p>hi</p>");
        assertTrue(last("topLoadingStart").map.getString("uri").startsWith("data:text/html,"));
        assertTrue(last("topLoadingFinish").map.getBoolean("success"));

        load("uri", "file:///android_asset/page.html");
        String copied = last("topLoadingStart").map.getString("uri");
        File page = new File(activity.getCacheDir(), "android_asset/page.html");
        assertEquals("file://" + page.getAbsolutePath(), copied);
        assertTrue(page.isFile());
        assertTrue(last("topLoadingFinish").map.getBoolean("success"));

        events.clear();
        // A null source still starts a load, of about:blank.
        manager.updateProperty(view, "source", null);
        assertEquals("about:blank", last("topLoadingStart").map.getString("uri"));
    }

    @Test
    public void missingPageReportsLoadingError() {
        load("uri", "file:///android_asset/missing.html");
        // A missing asset reports its error between start and finish, and finish then carries
        // success false.
        assertEquals(List.of("topLoadingStart", "topLoadingError", "topLoadingFinish"), eventNames());
        assertTrue(last("topLoadingError").map.getString("uri").endsWith("android_asset/missing.html"));
        assertEquals("File not found", last("topLoadingError").map.getString("error"));
        assertFalse(last("topLoadingFinish").map.getBoolean("success"));
    }

    @Test
    public void scriptIsInjectedAndPendingMessageDeliveredOnce() throws Exception {
        manager.updateProperty(view, "injectedJavaScript", "document.title = 'x'");
        // Both props are set before any port exists, so they wait until the page connects.
        manager.updateProperty(view, "message", "{\"theme\":\"dark\"}");

        WebExtension.Port port = connect();
        // The script is posted first and then the pending message.
        assertEquals(2, port.getPostedMessages().size());
        assertEquals("document.title = 'x'", port.getPostedMessages().get(0).getString("inject"));
        assertEquals("dark", port.getPostedMessages().get(1).getString("theme"));

        load("uri", "https://example.org/");
        // A new load posts the script again but not the message, which already went out.
        assertEquals(3, port.getPostedMessages().size());
        assertEquals("document.title = 'x'", port.getPostedMessages().get(2).getString("inject"));

        WebExtension.Port again = connect();
        // A second connection receives only the script, so the message is delivered a single time.
        assertEquals(1, again.getPostedMessages().size());
    }

    @Test
    public void pageMessagesReachJsAndDisconnectIsReported() throws Exception {
        WebExtension.Port port = connect();
        events.clear();

        port.receiveFromPage(new JSONObject("{\"answer\":42}"));
        assertTrue(last("topMessage").map.getString("data").contains("\"answer\":42"));
        port.receiveFromPage("plain text");
        assertEquals("plain text", last("topMessage").map.getString("data"));
        // A number produces no event, so only the object and the string were forwarded.
        port.receiveFromPage(42);
        assertEquals(2, events.size());

        port.disconnect();
        assertEquals("topMessagingDisconnected", events.get(2).name);
        // Disconnecting also clears the view's port field.
        assertNull(view.port);
    }

    @Test
    public void scrollIsReported() {
        GeckoSession session = view.getSession();
        session.getScrollDelegate().onScrollChanged(session, 3, 40);
        assertEquals(3.0, last("topScroll").map.getDouble("scrollX"), 0);
        assertEquals(40.0, last("topScroll").map.getDouble("scrollY"), 0);
        // The scroll event name is also exported to JS, where the manager maps it to onScroll.
        assertTrue(manager.getExportedCustomDirectEventTypeConstants().containsKey("topScroll"));
    }

    @Test
    public void pageAlertShowsDialog() {
        GeckoSession session = view.getSession();
        session.getPromptDelegate().onAlertPrompt(session,
                new GeckoSession.PromptDelegate.AlertPrompt("Notice", "Saved"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the prompt's title and message in the AppCompat alert layout.
        assertEquals("Notice", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
