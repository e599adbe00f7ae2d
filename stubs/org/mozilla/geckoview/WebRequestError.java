// Stand-in for GeckoView (org.mozilla.geckoview), a browser engine that no registry here serves:
// only the members this project calls, with plain behaviour so that its code runs.
package org.mozilla.geckoview;

public class WebRequestError extends Exception {

    public static final int ERROR_CATEGORY_URI = 3;
    public static final int ERROR_FILE_NOT_FOUND = 0x43;

    public final int code;
    public final int category;

    public WebRequestError(int code, int category) {
        super(code == ERROR_FILE_NOT_FOUND ? "File not found" : "Request error " + code);
        this.code = code;
        this.category = category;
    }
}
