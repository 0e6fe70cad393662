// Part of the host (Robolectric) set-up, not of the app: Robolectric's Activity keeps a parent of
// its own, which an ActivityGroup's LocalActivityManager never sets, so getParent() answers the
// parent that Android itself attached.
package stubserver;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {
    @RealObject
    private Activity real;

    @Implementation
    protected Activity getParent() {
        Activity parent = ReflectionHelpers.getField(real, "mParent");
        return parent != null ? parent : super.getParent();
    }
}
