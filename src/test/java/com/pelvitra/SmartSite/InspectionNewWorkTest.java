/*
 * Builds the new-work screen and hosts the quality list, then the security list, inside it, one at
 * a time. For each list, an auto-refresh with no project chosen must raise the 请先选择项目 toast. Each
 * fragment is then removed and the toasts are cleared, so the second fragment's check cannot pass
 * on the first one's toast.
 */
package com.pelvitra.SmartSite;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.pelvitra.SmartSite.InspectionPack.View.Activity.InspectionNewWorkActivity;
import com.pelvitra.SmartSite.InspectionPack.View.Fragment.QualityInspectionListFragment;
import com.pelvitra.SmartSite.InspectionPack.View.Fragment.SecurityInspectionListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The screens nothing starts open: the new-work screen, and the quality and security lists, which ask for a project first. */
public class InspectionNewWorkTest extends ServerTestBase {

    @Test
    public void newWorkScreenAndQualityAndSecurityListsOpen() {
        InspectionNewWorkActivity host = Robolectric.buildActivity(InspectionNewWorkActivity.class).setup().get();
        for (Fragment list : new Fragment[]{new QualityInspectionListFragment(), new SecurityInspectionListFragment()}) {
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
            ((SmartRefreshLayout) list.requireView().findViewById(R.id.replace)).autoRefresh();
            // Two seconds of looper time let the refresh layout's delayed refresh callback run and
            // reach the project check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            waitForToast("请先选择项目");
            host.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
            org.robolectric.shadows.ShadowToast.reset();
        }
    }
}
