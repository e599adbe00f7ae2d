// Joins the page to the app: the app's {"inject": script} messages run in the page, its other
// messages reach the page as "message" events on window once the document has loaded, and what the
// page posts with window.postMessage goes to the app.
const port = browser.runtime.connectNative("browser");

port.onMessage.addListener((message) => {
  if (message && message.inject) {
    const script = document.createElement("script");
    script.textContent = message.inject;
    (document.head || document.documentElement).appendChild(script);
    script.remove();
  } else {
    const deliver = () => {
      window.dispatchEvent(new MessageEvent("message", { data: cloneInto(message, window) }));
    };
    if (document.readyState === "loading") {
      document.addEventListener("DOMContentLoaded", deliver, { once: true });
    } else {
      deliver();
    }
  }
});

// The app's messages, made above, have no source, so they are not sent back.
window.addEventListener("message", (event) => {
  if (event.source === window) {
    port.postMessage(event.data);
  }
});
