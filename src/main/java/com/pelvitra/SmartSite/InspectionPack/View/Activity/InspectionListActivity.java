/*
 * Screen whose title comes from the "title" extra, with InspectionListMessage building a tabbed
 * ViewPager of fragments. The back button behaves like the system back key. Activity results reach
 * the page fragments through the message object's fragment list.
 */
package com.pelvitra.SmartSite.InspectionPack.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.InspectionPack.Presenter.InspectionListMessage;
import com.pelvitra.SmartSite.R;

import java.util.List;

public class InspectionListActivity extends BaseActivity {
    InspectionListMessage message ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_list);
        intoDate();
    }
    private void intoDate() {
        ((TextView)findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        // loadViewPager returns the message object, so construction and setup chain into one
        // assignment, and getList later reads the fragments from it.
        message = new InspectionListMessage(getActivity()).loadViewPager(findViewById(R.id.main_vp), findViewById(R.id.tablayout),getSupportFragmentManager());
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // forward successful results of request 1002 to every page fragment
        if(requestCode == 1002 && resultCode==RESULT_OK){
            try {
                // A null list skips forwarding.
                List<BaseFragment> list =message.getList() ;
                if(list!=null){
                    for(int i=0 ;i<list.size() ;i++){
                        // Each fragment has its own try, so one that throws does not stop the
                        // rest; the outer try covers failures in getting the list.
                        try{
                            list.get(i).onActivityResult(requestCode, resultCode, data);
                        }catch (Exception e){}
                    }
                }
            }catch (Exception e){}
        }
    }
}
