// The start: runs the business server stand-in, launches the manifest's launcher under
// Robolectric (the app's host here) and prints the texts of the screen it shows.
// Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
package stubserver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelor.changda.view.login.NotInActivityGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BusinessServer server = new BusinessServer(Paths.get("stubs/server"));
        System.setProperty(BusinessServer.HOSTS_PROPERTY, server.start(0));
        NotInActivityGroup group = Robolectric.buildActivity(NotInActivityGroup.class).setup().get();
        Activity screen = group.getLocalActivityManager().getCurrentActivity();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (server stand-in at " + server.baseUrl() + ")");
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println(shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
