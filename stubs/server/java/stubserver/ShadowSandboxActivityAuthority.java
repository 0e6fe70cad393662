// Part of the host (Robolectric) set-up, not of the app: Robolectric's package manager can't answer
// the SDK-sandbox question that Android 15 asks when an ActivityGroup launches a child screen
// (LocalActivityManager), so no intent is taken for a sandbox activity.
package stubserver;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
