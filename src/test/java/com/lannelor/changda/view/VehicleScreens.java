package com.lannelor.changda.view;

import static com.lannelor.changda.AppRun.find;
import static com.lannelor.changda.AppRun.started;
import static com.lannelor.changda.AppRun.texts;
import static com.lannelor.changda.AppRun.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.lannelor.changda.AppRun;
import com.lannelor.changda.R;
import com.lannelor.changda.view.open.OpenListActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The screens a test started, and the Work tab's module (the vehicle one unless named) whose menu opens them. */
public final class VehicleScreens {
    private final IndexActivity index;
    private final String name;
    private OpenListActivity module;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    public VehicleScreens(IndexActivity index) {
        this(index, "车辆设备");
    }

    public VehicleScreens(IndexActivity index, String module) {
        this.index = index;
        this.name = module;
    }

    /** The Work tab's module, then the menu row of that name: the intent the row starts. */
    public Intent menu(String row) {
        if (module == null) {
            index.findViewById(R.id.index_rb_home).performClick();
            AppRun.idle();
            GridView grid = index.getFragmentManager().findFragmentByTag("homeFragment").getView().findViewById(R.id.apps_gv);
            waitFor(() -> grid.getAdapter() != null && find(grid.getAdapter(), grid, name) >= 0);
            grid.performItemClick(null, find(grid.getAdapter(), grid, name), 0);
            module = start(started(index));
        }
        LinearLayout items = module.findViewById(R.id.imageCategoryLayout);
        waitFor(() -> items.getChildCount() > 0);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (texts(items.getChildAt(i)).equals(row + "\n")) items.getChildAt(i).findViewById(R.id.home_layout_item).performClick();
        }
        return started(module);
    }

    /** Starts the screen an intent names; a screen that has finished is destroyed first, as Android does. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        for (ActivityController<?> c : screens) if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            screens.add(c);
            AppRun.idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
