// Joins the page to the app: the app's {"inject": script} messages run in the page, and what the
// page posts with window.postMessage goes to the app.
const port = browser.runtime.connectNative("browser");

port.onMessage.addListener((message) => {
  if (message && message.inject) {
    const script = document.createElement("script");
    script.textContent = message.inject;
    (document.head || document.documentElement).appendChild(script);
    script.remove();
  }
});

window.addEventListener("message", (event) => {
  if (event.source === window) {
    port.postMessage(event.data);
  }
});
