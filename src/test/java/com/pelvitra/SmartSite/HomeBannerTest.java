/*
 * Checks three home-page cards hosted directly in a vertical layout that replaces the home
 * screen's content: a people-count card, a weather card and the function list. Four fragments are
 * attached in one synchronous transaction. Two of them are people cards: one is given its project
 * only after it has a view, the other before. The weather card is given a city code, and its
 * figures are compared against the same weather service endpoint, fetched directly. The test then
 * waits while advancing the main looper until the asynchronous loads show. Last, it checks that
 * tapping either people card opens the statistics screen with the project id, and that the
 * function list has a title and rows.
 */
package com.pelvitra.SmartSite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvitra.SmartSite.HomePack.View.Activity.HomeMainActivity;
import com.pelvitra.SmartSite.HomePack.View.Activity.PeopleStatisticsActivity;
import com.pelvitra.SmartSite.HomePack.View.Fragment.HomeBannerPack.PersonnelStatisticsFragment;
import com.pelvitra.SmartSite.HomePack.View.Fragment.HomeBannerPack.WeatherFragment;
import com.pelvitra.SmartSite.HomePack.View.Fragment.HomeFunctionFragment;

import org.junit.Test;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The banner cards (nothing in this version creates them) hosted by the home screen: the project's people count,
 * the weather of the home page's city code from the weather service (the replacement server here), the function list.
 */
public class HomeBannerTest extends ServerTestBase {

    @Test
    public void peopleCardWeatherCardAndFunctionList() throws Exception {
        HomeMainActivity activity = HomeTest.openHomeWithProject();
        // A fresh container is needed because the fragments below are added by container id, and
        // setContentView makes it the activity's only content.
        LinearLayout host = new LinearLayout(activity);
        host.setOrientation(LinearLayout.VERTICAL);
        // The generated id gives the fragment manager a container id to resolve when adding all
        // four fragments.
        host.setId(View.generateViewId());
        activity.setContentView(host);
        PersonnelStatisticsFragment people = new PersonnelStatisticsFragment();
        WeatherFragment weather = new WeatherFragment();
        HomeFunctionFragment functions = new HomeFunctionFragment();
        // This second people card checks that a project id set before attachment is kept and used
        // once the view exists: it must show the same count and send the same id as the first
        // card.
        PersonnelStatisticsFragment early = new PersonnelStatisticsFragment();
        early.upDate("101");   // given its project before it has a view
        // commitNow attaches all four fragments synchronously, so requireView works on each right
        // after. The vertical layout stacks them in the order added.
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), people).add(host.getId(), weather)
                .add(host.getId(), functions).add(host.getId(), early).commitNow();

        // Both cards are fed only after commitNow, so their views already exist when the data
        // arrives.
        people.upDate("101");
        weather.upDateWeather("101030100");
        // Today's figures of the weather service for that city code.
        JSONObject service = JSON.parseObject(new String(new URL(System.getProperty("smartsite.weather")
                + "api/weather/city/101030100").openStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        // waitAdvancing advances the main looper 300 ms per poll. All three values are awaited
        // together, so both people cards and the weather card have finished loading before any
        // further assertion runs.
        HomeMessagesTest.waitAdvancing(() -> "37".equals(HomeTest.text(people.requireView(), R.id.people_number_tv))
                && "37".equals(HomeTest.text(early.requireView(), R.id.people_number_tv))
                && service.getString("pm10").equals(HomeTest.text(weather.requireView(), R.id.pm10_tv)));
        // The real-people field shows a count separate from the total: 34 against the 37 above.
        assertEquals("34", HomeTest.text(people.requireView(), R.id.real_people_number_tv));
        View card = weather.requireView();
        assertEquals(service.getString("pm25"), HomeTest.text(card, R.id.pm25_tv));
        assertEquals(service.getString("quality"), HomeTest.text(card, R.id.weather_tv));
        // Wind direction and wind level are read from the service's "yesterday" object, not from
        // the top-level data, and the card must match that choice.
        assertEquals(service.getJSONObject("yesterday").getString("fx"), HomeTest.text(card, R.id.wind_type_tv));
        assertEquals(service.getJSONObject("yesterday").getString("fl"), HomeTest.text(card, R.id.wind_level_tv));
        // The card appends the Celsius sign to the raw "wendu" value, so a value of "12" would be
        // shown as "12℃".
        assertEquals(service.getString("wendu") + "℃", HomeTest.text(card, R.id.temperature_tv));

        // The click goes to the card's root view, and the started intent is read back from the
        // activity's shadow.
        people.requireView().performClick();
        Intent statistics = shadowOf(activity).getNextStartedActivity();
        assertEquals(PeopleStatisticsActivity.class.getName(), statistics.getComponent().getClassName());
        // The "id" extra carries the project id passed to upDate, "101".
        assertEquals("101", statistics.getStringExtra("id"));
        early.requireView().performClick();
        // The card given its project before it had a view sends the same id.
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));

        assertEquals("巡检记录", HomeTest.text(functions.requireView(), R.id.title_name));
        // The function list is required to be non-empty; no exact count is fixed.
        assertTrue(((RecyclerView) functions.requireView().findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
    }
}
