/*
 * Shows a four-page swipe intro whose last page leads into the app. onCreate fills a ViewPager
 * with four NewOpenFragment pages, each given a different icon, and keeps four indicator views
 * whose opacity follows the selected page. Only the fourth page gets a click handler. It opens the
 * login screen when no user is stored and the home screen otherwise, then closes this activity.
 */
package com.pelvitra.SmartSite.HomePack.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.HomePack.View.Fragment.NewOpenFragment;
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.LoginPack.View.Activity.LoginActivity;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.List;

public class NewOpenActivity extends BaseActivity {
    ViewPager vp;
    View select_1;
    View select_2;
    View select_3;
    View select_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_open);
        vp = findViewById(R.id.vp);
        select_1=findViewById(R.id.select_1);
        select_2=findViewById(R.id.select_2);
        select_3=findViewById(R.id.select_3);
        select_4=findViewById(R.id.select_4);
        List<BaseFragment> list = new ArrayList<>();
        list.add(new NewOpenFragment().setIcon(R.mipmap.icon_1));
        list.add(new NewOpenFragment().setIcon(R.mipmap.icon_2));
        list.add(new NewOpenFragment().setIcon(R.mipmap.icon_3));
        // Kept in its own variable because it is the only page that gets a click handler below;
        // the first three pages only show their icons.
        NewOpenFragment fragment = new NewOpenFragment().setIcon(R.mipmap.icon_4);
        list.add(fragment);
        vp.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(),getContext(),list));
        fragment.setOnCLick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // A null stored user sends the tap to the login screen with extra "type" set to 1;
                // otherwise the home screen opens directly.
                if (LogInManager.getUserPojo() == null) {
                    it.setClass(getContext(), LoginActivity.class);
                    it.putExtra("type", 1);
                } else {
                    it.setClass(getContext(), HomeMainActivity.class);
                }
                startActivity(it);
                // Finishing takes the intro off the back stack, so pressing back from the next
                // screen does not return here.
                finish();
            }
        });
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected indicator is fully opaque and the other three are dimmed to 0.4;
                // for example selecting position 2 leaves only select_3 at alpha 1.
                select_1.setAlpha(position==0? 1:0.4f);
                select_2.setAlpha(position==1? 1:0.4f);
                select_3.setAlpha(position==2? 1:0.4f);
                select_4.setAlpha(position==3? 1:0.4f);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
