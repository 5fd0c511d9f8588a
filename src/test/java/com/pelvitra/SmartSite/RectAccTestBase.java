package com.pelvitra.SmartSite;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Opens the rectification and acceptance screens the way the app does, and reads their lists. */
public abstract class RectAccTestBase extends ServerTestBase {

    /** Idles the main looper, letting delayed tasks (refresh animations) run, until the condition holds. */
    protected static void settle(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Pulls a refresh layout down (refresh) or up (load more) once it is idle. */
    protected static void pull(SmartRefreshLayout layout, boolean down) {
        settle(() -> layout.getState() == RefreshState.None);
        if (down) layout.autoRefresh();
        else layout.autoLoadMore();
    }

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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row view at a position of a list, laid out on demand. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) fail("no row " + position + " of " + count(list));
        return holder.itemView;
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
}
