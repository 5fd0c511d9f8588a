/*
 * Launches the app's intro screen against a backend whose URL must be passed as a system property,
 * and prints each screen's visible text. The file, update and weather URLs default to that same
 * URL. After printing the intro, it turns the pager to page 3 and taps that page's root view. It
 * then builds the activity named by the next started intent and prints it too. Each build is
 * followed by idling the main looper, so that posted work runs before anything is printed.
 */
package com.pelvitra.SmartSite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.HomePack.View.Activity.NewOpenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher activity under Robolectric against the backend named by -Dsmartsite.server, and prints
 * the texts of the screens it shows: the intro pager, then the screen its last page opens.
 * Run: mvn test -Dtest=RunApp -Dsmartsite.server=http://127.0.0.1:8223/
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        // The run stops early with a message if no backend URL is given.
        if (System.getProperty("smartsite.server") == null) {
            throw new IllegalStateException("set -Dsmartsite.server=http://127.0.0.1:<port>/ (start the backend first)");
        }
        for (String setting : new String[] {"smartsite.files", "smartsite.update", "smartsite.weather"})
            if (System.getProperty(setting) == null) System.setProperty(setting, System.getProperty("smartsite.server"));
        NewOpenActivity intro = Robolectric.buildActivity(NewOpenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(intro);
        ViewPager pager = intro.findViewById(R.id.vp);
        // Page 3 is the page whose tap is expected to start the next screen.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentViewPagerAdapter) pager.getAdapter()).getItem(3).getView().performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(classOf(next), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(shown);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        // Only the latest dialog is checked, and it is printed only if it is showing and owned by
        // this activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            System.out.println("== dialog");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // An invisible view ends the walk for its whole subtree, so hidden groups print none of
        // their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead, so placeholders stay visible in
            // the output.
            if (text.length() > 0) System.out.println(text.getText());
            else if (text.getHint() != null) System.out.println("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            // Children are printed depth-first in child order, which follows the layout's order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
