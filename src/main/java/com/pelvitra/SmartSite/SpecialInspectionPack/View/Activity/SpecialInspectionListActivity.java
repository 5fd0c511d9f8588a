/*
 * Hosts a tabbed list of inspection records whose title comes from the "title" extra.
 * SpecialInspectionListMessage builds a ViewPager with a sliding tab strip using this activity's
 * fragment manager. Results for request code 1002 that come back OK are passed to each fragment in
 * the presenter's list.
 */
package com.pelvitra.SmartSite.SpecialInspectionPack.View.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.SpecialInspectionPack.Presenter.SpecialInspectionListMessage;

import java.util.List;

public class SpecialInspectionListActivity extends BaseActivity {
    SpecialInspectionListMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_special_list);
        intoDate();
    }

    private void intoDate() {
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        // loadViewPager returns the presenter itself, so construction and setup chain into one
        // assignment.
        message = new SpecialInspectionListMessage(getActivity())
                .loadViewPager(findViewById(R.id.view_pager), findViewById(R.id.slidingTable), getSupportFragmentManager());
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002 with RESULT_OK is relayed; every other result stops after the base
        // class handles it.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    List<BaseFragment> baseFragmentList = message.getList();
                    if (baseFragmentList != null) {
                        // Each fragment gets its own try block, so an exception in one still lets
                        // the rest receive the result.
                        for (int i = 0; i < baseFragmentList.size(); i++) {
                            try {
                                baseFragmentList.get(i).onActivityResult(requestCode, resultCode, data);
                            } catch (Exception e2) {

                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

}
