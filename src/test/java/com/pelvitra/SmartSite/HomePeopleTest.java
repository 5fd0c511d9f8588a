/*
 * Checks the people-statistics screen started directly with an "id" extra of "101" after a home
 * screen with a selected project is opened. It waits for the total count while advancing the
 * looper. It then checks the real and manager counts and the work-type list, follows the more
 * button to the key-person list, and taps one person to get a dial intent.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.pelvitra.SmartSite.HomePack.View.Activity.PeopleMangerActiviy;
import com.pelvitra.SmartSite.HomePack.View.Activity.PeopleStatisticsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * People statistics of a project and its key persons (nothing creates PersonnelStatisticsFragment, their only way
 * in: started here with the extra it sends), and calling a key person.
 */
public class HomePeopleTest extends ServerTestBase {

    @Test
    public void statisticsShowTotalsWorkTypesAndKeyPersonsWhoCanBeCalled() {
        // Opening the home screen first logs the user in and selects the first project, so the
        // statistics screen runs in that state.
        HomeMainActivity home = HomeTest.openHomeWithProject();
        PeopleStatisticsActivity activity = Robolectric.buildActivity(PeopleStatisticsActivity.class,
                new Intent(home, PeopleStatisticsActivity.class).putExtra("id", "101")).setup().get();
        // The total is awaited first because the counts load asynchronously. The other figures are
        // read only after it appears.
        HomeMessagesTest.waitAdvancing(() -> "37".equals(HomeTest.text(activity, R.id.all_people_number_tv)));
        assertEquals("人员统计", HomeTest.text(activity, R.id.title_tv));
        // The expected figures add up: 34 real plus 3 managers gives the total of 37.
        assertEquals("34", HomeTest.text(activity, R.id.real_people_number_tv));
        assertEquals("3", HomeTest.text(activity, R.id.manger_people_number_tv));
        RecyclerView types = activity.findViewById(R.id.labor_statistics_rv);
        // Five work-type rows are expected. The first shows its title and a count of 14.
        assertEquals(5, types.getAdapter().getItemCount());
        assertEquals("普通工种", HomeTest.text(HomeTest.row(types, 0), R.id.item_title_tv));
        assertEquals("14", HomeTest.text(HomeTest.row(types, 0), R.id.people_number));

        // The more button forwards the same project id to the key-person screen.
        activity.findViewById(R.id.more_btn).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleMangerActiviy.class.getName(), more.getComponent().getClassName());
        assertEquals("101", more.getStringExtra("id"));

        // The intent captured from the statistics screen is reused, so the key-person screen gets
        // exactly the extras that were sent.
        PeopleMangerActiviy managers = Robolectric.buildActivity(PeopleMangerActiviy.class, more).setup().get();
        RecyclerView people = managers.findViewById(R.id.manager_people);
        // Three key persons match the manager count shown on the statistics screen.
        HomeMessagesTest.waitAdvancing(() -> people.getAdapter().getItemCount() == 3);
        assertEquals("李振华", HomeTest.text(HomeTest.row(people, 1), R.id.name_tv));
        // Tapping the second row builds an ACTION_DIAL intent, which only opens the dialer with
        // the number filled in from that person's record as a tel: URI.
        HomeTest.row(people, 1).performClick();
        Intent call = shadowOf(managers).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800000002", call.getData().toString());
    }
}
