/*
 * Hosts two child list fragments in a NoTouchViewPager, with the inspection list at index 0 and
 * the rectified list at index 1, and lets two tab buttons switch between them. Its pull-to-refresh
 * header posts the project id to Api.getovertimelist. A non-200 code, a null result or a network
 * error is reported through a toast. A button click only changes the pager's current item, and the
 * page-change listener then restyles both buttons, so the pager's current item is the one source
 * of selection state.
 */
package com.pelvitra.SmartSite.MyPack.View.Fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.BasePack.FragmentViewPagerAdapter;
import com.pelvitra.SmartSite.MyPack.PojoPack.MyWarningOverduePojo;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.MyViews.NoTouchViewPager;
import com.pelvitra.SmartSite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWarningOverdueFragment extends BaseFragment {

    /**
     * Read from the host activity's intent, this is the only parameter the refresh request sends.
     */
    String projectid;

    SmartRefreshLayout replace;

    NoTouchViewPager vp;
    TextView inspection_btn;
    TextView rectified_btn;

    /**
     * Kept as fields so each child stays the same instance the pager adapter was given.
     */
    MyWarningOverdueInspectionFragment inspectionFragment;
    MyWarningOverdueRectifiedFragment rectifiedFragment;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_warning_overdue, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        intoView(view);
        intoDate();
        intoLisener();
        intoNet();
    }

    private void intoView(View view) {
        replace = view.findViewById(R.id.replace);
        vp = view.findViewById(R.id.vp);

        inspection_btn = view.findViewById(R.id.inspection_btn);
        rectified_btn = view.findViewById(R.id.rectified_btn);
    }

    private void intoDate() {
        projectid = getActivity().getIntent().getStringExtra("projectid");

        inspectionFragment = new MyWarningOverdueInspectionFragment();
        rectifiedFragment = new MyWarningOverdueRectifiedFragment();

        // Only a header is set and no load-more listener is registered, because this request
        // carries no page parameters.
        replace.setRefreshHeader(new ClassicsHeader(getActivity()));

        // The list order fixes the pager positions: inspection at 0 and rectified at 1. These are
        // the indices the click and page-change listeners rely on.
        List<BaseFragment> baseFragmentList = new ArrayList<>();
        baseFragmentList.add(inspectionFragment);
        baseFragmentList.add(rectifiedFragment);
        // getChildFragmentManager nests both lists under this fragment rather than the activity,
        // so their lifecycle follows this fragment.
        vp.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), getContext(), baseFragmentList));
    }

    private void intoLisener() {
        // A refresh re-runs only this fragment's request. The child lists keep their own data and
        // their own refresh handling.
        replace.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                intoNet();
            }
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both buttons and picks the pager item by view id. Clicks
                // from any other id are ignored.
                if (view.getId() == R.id.inspection_btn) {
                    vp.setCurrentItem(0);
                } else if (view.getId() == R.id.rectified_btn) {
                    vp.setCurrentItem(1);
                }
            }
        };
        inspection_btn.setOnClickListener(onClickListener);
        rectified_btn.setOnClickListener(onClickListener);

        // Styling is done here rather than in the click handler, so it runs for every selected
        // page, whatever triggered the change.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected button gets white text on the light blue background, and the other
                // gets gray text on the dark gray background. For example, position 1 gives
                // inspection_btn "#9B9B9B" and rectified_btn "#FFFFFF".
                inspection_btn.setTextColor(Color.parseColor(position == 0 ? "#FFFFFF" : "#9B9B9B"));
                inspection_btn.setBackgroundResource(position == 0 ? R.drawable.btn_click_light_blue : R.drawable.btn_click_drak_gray);

                rectified_btn.setTextColor(Color.parseColor(position == 1 ? "#FFFFFF" : "#9B9B9B"));
                rectified_btn.setBackgroundResource(position == 1 ? R.drawable.btn_click_light_blue : R.drawable.btn_click_drak_gray);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void intoNet() {
        Map<String, String> map = new HashMap<>();
        // Only projectid is sent, with no pageCount or pageNumber.
        map.put("projectid", projectid);

        OkGo.<String>post(Api.getovertimelist)
                .tag(this)
                .params(map)
                .execute(new MyStringCallback((BaseActivity) getActivity(), false) {
                    @Override
                    public void onloadonSuccess(Response<String> response) {
                        MyWarningOverduePojo myWarningOverduePojo = JSON.parseObject(response.body(), MyWarningOverduePojo.class);

                        // The string code "200" marks success. For any other code the server's msg
                        // is shown, and concatenating it with "" prints a null msg as "null"
                        // instead of throwing.
                        if (myWarningOverduePojo.getCode().equals("200")) {

                            // Only a null res is treated as empty and triggers the "暂无数据" toast. A
                            // non-null res, even an empty one, shows nothing.
                            if (myWarningOverduePojo.getRes() != null) {
                                // 有数据时不做处理
                            } else {
                                Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(getContext(), "" + myWarningOverduePojo.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network failures show the app's net_error string from resources.
                        Toast.makeText(getContext(), getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The header is stopped in every outcome, success or error. Any exception
                        // from the call is swallowed.
                        try {
                            //刷新结束
                            replace.finishRefresh();
                        } catch (Exception e) {

                        }

                    }
                });
    }
}
