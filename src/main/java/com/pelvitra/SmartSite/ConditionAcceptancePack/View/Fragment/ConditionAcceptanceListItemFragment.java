/*
 * Shows one list of entries for the project id taken from the host activity's intent. Loading and
 * display are handed to a ConditionAcceptanceListItemMessage, built from the recycler, the refresh
 * layout, the empty view and the "type" and "userStatus" arguments. The needReplace flag marks a
 * pending reload. onResume, onHiddenChanged and a successful result for request 1002 all call
 * replaceMessage, which reloads at most once per pending flag and only while the fragment is
 * visible.
 */
package com.pelvitra.SmartSite.ConditionAcceptancePack.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.ConditionAcceptancePack.Presenter.ConditionAcceptanceListItemMessage;
import com.pelvitra.SmartSite.R;

public class ConditionAcceptanceListItemFragment extends BaseFragment {
    RecyclerView rv;
    SmartRefreshLayout replace;
    ConditionAcceptanceListItemMessage message;
    View empty_view;
    boolean needReplace;
    boolean hidden;

    /**
     * Returns this so the fragment can be created and given its arguments in one expression.
     */
    public ConditionAcceptanceListItemFragment addArguments(Bundle bundle) {
        setArguments(bundle);
        return this;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_onlyreplace, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        intoView(view);
        intoDate();
    }

    private void intoView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.recycler);
        replace = (SmartRefreshLayout) view.findViewById(R.id.replace);
        empty_view = view.findViewById(R.id.empty_view);
    }

    private void intoDate() {
        Bundle arguments = getArguments();
        // Needs arguments to be set and the host to be a BaseActivity; otherwise this line throws.
        message = new ConditionAcceptanceListItemMessage((BaseActivity) getActivity(), rv, replace, arguments.getString("type", ""), arguments.getString("userStatus", ""), getActivity().getIntent().getStringExtra("projectid"), empty_view);
        message.build();
        // Defaults to hidden, so without a "hidden" argument nothing loads until onHiddenChanged
        // reports that the fragment is shown.
        hidden = arguments.getBoolean("hidden", true);
        // onViewCreated runs before onResume, so the flag set here lets the first resume perform
        // the initial load.
        needReplace = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        replaceMessage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception thrown by the reload is caught and ignored.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK)
            try {
                needReplace = true;
                replaceMessage();
            } catch (Exception e) {
            }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        replaceMessage();
    }

    private void replaceMessage() {
        // The flag is cleared before upDate, so later resumes skip reloading until a new result
        // sets it again; while the fragment is hidden, the pending reload waits.
        if (message != null && needReplace && !hidden && message.getAdapter() != null) {
            needReplace = false;
            message.upDate();
        }

    }
}
