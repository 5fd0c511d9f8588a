/*
 * Shows two people counts for a project and opens a detail screen on tap. The project id arrives
 * through upDate, which may run before or after the view exists. If it runs early, only the id is
 * kept and onCreateView starts the load; if it runs later, upDate starts it. Loads go through
 * PeopleStatisticsMessage with this fragment as the listener, and the results come back in
 * onLoadSurcess, which fills the two text views.
 */
package com.pelvitra.SmartSite.HomePack.View.Fragment.HomeBannerPack;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.HomePack.Pojo.PeopleStatisticsPojo;
import com.pelvitra.SmartSite.HomePack.Presenter.PeopleStatisticsMessage;
import com.pelvitra.SmartSite.HomePack.View.Activity.PeopleStatisticsActivity;
import com.pelvitra.SmartSite.R;

public class PersonnelStatisticsFragment extends BaseFragment implements LoadInterface {

    TextView people_number_tv, real_people_number_tv;
    View view;
    PeopleStatisticsMessage message;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.personnel_statistics_layout, container, false);
        // The host activity must be a BaseActivity, otherwise this cast throws.
        message = new PeopleStatisticsMessage((BaseActivity) getActivity());
        intoView(view);
        intoLisener();
        // id starts as an empty string, so a load only starts here when upDate stored an id first.
        if (!"".equals(id)) {
            message.upAllDate(this, id, false, false);
        }

        return view;
    }

    private void intoView(View view) {
        people_number_tv = view.findViewById(R.id.people_number_tv);
        real_people_number_tv = view.findViewById(R.id.real_people_number_tv);
    }

    private void intoLisener() {

        // A tap opens the statistics screen with the current id, empty until upDate is called.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PeopleStatisticsActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
    }

    /**
     * Project id shared by the click listeners and the loads; empty means no project has been
     * given yet.
     */
    String id = "";

    /**
     * 根据项目id进行显示数据
     *
     * @param id
     */
    public void upDate(String id) {
        // If this is called before onCreateView, view and message are null. The exception is
        // caught, so only this.id is stored and the data is loaded in onCreateView.
        try {
            this.id = id;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), PeopleStatisticsActivity.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });
            // Passing this as the listener routes the result to onLoadSurcess.
            message.upAllDate(this, id, false, false);
        } catch (Exception e) {
        }

    }

    @Override
    public void onLoadSurcess(Object data) {
        try {
            // Results of any other type are ignored.
            if (data instanceof PeopleStatisticsPojo) {
                PeopleStatisticsPojo d = (PeopleStatisticsPojo) data;
                // Concatenating with an empty string hands setText a string whatever type the
                // count has; an exception here, for instance from a null getRes(), is caught and
                // leaves the old text in place.
                people_number_tv.setText("" + d.getRes().getSunCount());
                real_people_number_tv.setText("" + d.getRes().getMemberCount());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadError(Object data) {
    }

    @Override
    public void onLoadFinish() {

    }
}
