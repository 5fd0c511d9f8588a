/*
 * Lays out the detail page, hands the list, refresh layout and bottom bar to an
 * InspectionApplyMessage presenter, and sends the back, build-work and end-work buttons to it. The
 * presenter reports through LoadInterface, where only onLoadFinish acts, by stopping the
 * pull-to-refresh spinner; onStop and onDestroy are passed on to the presenter before the
 * superclass runs its own.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.InspectionPack.Presenter.InspectionApplyMessage;
import com.pelvitra.SmartSite.R;

/**
 * Detail of one daily inspection task (extras "id", "userStatus", "projectName"): its records, and
 * the bottom bar that turns the selected records into rectification tasks or ends the inspection.
 */
public class InspectionMoreActivity extends BaseActivity implements LoadInterface {
    InspectionApplyMessage message;
    SmartRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_more);
        intoDate();
        intoLisener();
    }

    private void intoDate() {
        ((TextView) findViewById(R.id.tv_title)).setText("巡检详情");
        refresh = findViewById(R.id.refresh);
        // The presenter is built with this activity, given it as load listener and handed its
        // views before upDate requests the first load, so the views are attached before that
        // request is made.
        message = new InspectionApplyMessage();
        message.build(this);
        message.setLoadInterface(this);
        message.loadRecycler(findViewById(R.id.rv), refresh, findViewById(R.id.bottom_view));
        message.upDate();
    }

    private void intoLisener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_build_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.buildWork();
            }
        });
        findViewById(R.id.btn_end_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                message.endWork();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A record added or edited (request 1002): reload, and tell the list that the task changed.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            message.upDate();
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onLoadFinish() {
        // Only the refresh indicator is closed here; onLoadError and onLoadSurcess do nothing, so
        // any message for the user comes from the presenter.
        refresh.finishRefresh();
    }

    @Override
    public void onLoadError(Object msg) {
    }

    @Override
    public void onLoadSurcess(Object msg) {
    }

    @Override
    protected void onStop() {
        // Forwards the stop to the presenter ahead of the superclass call; onDestroy below keeps
        // the same order.
        message.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        message.onDestroy();
        super.onDestroy();
    }
}
