/*
 * Starts the launcher activity the way a device finds it and prints the view tree of its content.
 * The launch intent comes from the package manager, so the class that starts is whatever the
 * manifest names. setup() takes it through creation to a visible, laid-out state, so the printed
 * sizes are real.
 */
package com.quavirex.bridal.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a device would, through the manifest's launcher activity,
 * and prints what the first screen shows. A start, not a test: its name keeps it out of the
 * default test run (mvn test -Dtest=AppStart runs it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass fails with a ClassCastException if the manifest's launcher is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getSimpleName() + ", titled \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    static void print(View view, String indent) {
        // Views without an id carry -1, so only positive ids are looked up and named.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + " " + view.getWidth() + "x" + view.getHeight());
        // A grid's children are only the cells on screen, so the grid lists its adapter's items
        // instead. Each item is a drawable resource id, printed by its resource name. Other groups
        // are printed recursively with a deeper indent.
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getCount(); i++) {
                System.out.println(indent + "  frame " + i + ": " + view.getResources().getResourceEntryName(((Integer) grid.getItemAtPosition(i)).intValue()));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
