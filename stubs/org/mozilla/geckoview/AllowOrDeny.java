// Stand-in for GeckoView (org.mozilla.geckoview), a browser engine that no registry here serves:
// only the members this project calls, with plain behaviour so that its code runs.
package org.mozilla.geckoview;

public enum AllowOrDeny {
    ALLOW, DENY
}
