package com.pelvitra.SmartSite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


/** Opens the rectification and acceptance screens the way the app does, and reads their lists. */
public abstract class RectAccTestBase extends ServerTestBase {

    /** Logs in, opens home, goes to the work tab and taps a module tile until its screen starts. */
    protected static <T extends Activity> T openFromHome(String phone, int gridId, int position, Class<T> screen) {
        login(phone, "123456");
        HomeMainActivity home = Robolectric.buildActivity(HomeMainActivity.class).setup().get();
        idle();
        ((ViewPager) home.findViewById(R.id.home_vp)).setCurrentItem(1);
        RecyclerView grid = home.findViewById(gridId);
        Intent[] next = new Intent[1];
        settle(() -> {
            if (count(grid) > position) {
                row(grid, position).performClick();
                Intent started;
                while ((started = shadowOf(home).getNextStartedActivity()) != null) {
                    if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) {
                        next[0] = started;
                    }
                }
            }
            return next[0] != null;
        });
        return start(screen, next[0]);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps a list row and starts the screen it opens. */
    protected static <T extends Activity> T openRow(Activity host, RecyclerView list, int position, Class<T> screen) {
        row(list, position).performClick();
        return start(screen, next(host, screen));
    }

    /** Waits until the host starts this screen (skipping other intents, e.g. permission requests) and returns its intent. */
    protected static Intent next(Activity host, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        settle(() -> {
            Intent started;
            while (found[0] == null && (started = shadowOf(host).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = started;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The list of a pager tab (page index) whose fragment inflates a recycler with this id. */
    protected static RecyclerView tabList(Activity activity, int pagerId, int page, int listId) {
        ViewPager vp = activity.findViewById(pagerId);
        vp.setCurrentItem(page);
        idle();
        return ((FragmentViewPagerAdapter) vp.getAdapter()).getItem(page).getView().findViewById(listId);
    }

    /** Taps the delete mark of ZzImageBox's first image (a cell holding the image and the mark). */
    protected static void tapDeleteFirstPhoto(Activity activity, int boxId) {
        ViewGroup box = activity.findViewById(boxId);
        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        idle();
    }

    /** Taps ZzImageBox's add cell (its last child). */
    protected static void tapAddPhoto(Activity activity, int boxId) {
        ViewGroup box = activity.findViewById(boxId);
        box.getChildAt(box.getChildCount() - 1).performClick();
        idle();
    }

    /** Taps the first clip of a detail's voice list and waits until its playing animation runs. */
    protected static void playFirstClip(RecyclerView voices, String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        View clip = row(voices, 0);
        clip.findViewById(R.id.voice_f).performClick();
        AnimationDrawable playing = (AnimationDrawable) ((ImageView) clip.findViewById(R.id.voice_iv)).getDrawable();
        settle(playing::isRunning);
    }
}
