package com.lannelor.changda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelor.changda.view.IndexActivity;
import com.lannelor.changda.view.login.LoginActivity;
import com.lannelor.changda.view.login.NotInActivityGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.BusinessServer;

/** Shared by the tests: the server stand-in on a free loopback port, the launcher, log-in and waiting. */
public final class AppRun {
    public final BusinessServer server;
    /** The storage of the first test: the app's cache folders are fixed when its file helper loads, as on a phone. */
    private static Path storage;

    public AppRun() throws Exception {
        if (storage == null) storage = Environment.getExternalStorageDirectory().toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        server = new BusinessServer(Paths.get("stubs/server"));
        System.setProperty(BusinessServer.HOSTS_PROPERTY, server.start(0));
    }

    /** Idles the main looper until the condition holds, while the loaders' threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the manifest's launcher and waits until the log-in screen shows a company. */
    public LoginActivity launch() {
        ActivityController<NotInActivityGroup> group = Robolectric.buildActivity(NotInActivityGroup.class).setup();
        LoginActivity login = (LoginActivity) group.get().getLocalActivityManager().getActivity("LoginActivity");
        waitFor(() -> text(login, R.id.codeid_text).length() > 0);
        return login;
    }

    /** Logs in through the log-in screen and returns the main screen it opens. */
    public IndexActivity logIn(String phone, String password) {
        return open(IndexActivity.class, logInIntent(phone, password));
    }

    /** Logs in through the log-in screen and returns the intent of the main screen that it starts. */
    public Intent logInIntent(String phone, String password) {
        LoginActivity login = launch();
        typeAndLogIn(login, phone, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens a screen with the intent that its caller built, and lets its loaders answer. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Lets the loaders' threads answer for a while. */
    public static void idle() {
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Types and taps log-in, after the half second in which the app ignores another tap. */
    public static void typeAndLogIn(LoginActivity login, String phone, String password) {
        long end = System.currentTimeMillis() + 600;
        waitFor(() -> System.currentTimeMillis() > end);
        ((TextView) login.findViewById(R.id.userid)).setText(phone);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.login(null);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text that the view's tree shows, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }
}
