/*
 * Hosts one page of completion-acceptance items. It finds the list, refresh layout and empty view,
 * then hands them, together with type, userStatus and the project id, to a
 * CompletionAcceptanceListItemMessage that builds and loads the page. Every reload goes through
 * replaceMessage, which runs message.upDate only when a reload is pending and the page is visible.
 * A reload becomes pending after setup and after a successful return from request 1002. onResume
 * and onHiddenChanged retry it, so a page that starts hidden loads once it is shown.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.View.Fragment;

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
import com.pelvitra.SmartSite.CompletionAcceptancePack.Presenter.CompletionAcceptanceListItemMessage;
import com.pelvitra.SmartSite.R;

/**
 * Arguments must be set, through addArguments, before the view is created, because intoDate reads
 * the bundle without a null check.
 */
public class CompletionAcceptanceListItemFragment extends BaseFragment {

    RecyclerView rv;
    SmartRefreshLayout replace;
    View empty_view;
    /**
     * hidden starts from the "hidden" argument, which defaults to true, and then follows
     * onHiddenChanged. needReplace marks a pending reload and is cleared just before upDate runs.
     */
    boolean hidden;
    boolean needReplace;
    CompletionAcceptanceListItemMessage message;

    public CompletionAcceptanceListItemFragment addArguments(Bundle bundle) {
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
        // intoView must run first, because intoDate passes the views it found into the message
        // object.
        intoView(view);
        intoDate();
    }

    private void intoView(View view) {

        rv = view.findViewById(R.id.recycler);
        replace = view.findViewById(R.id.replace);
        empty_view = view.findViewById(R.id.empty_view);


    }

    private void intoDate() {
        Bundle bundle = getArguments();

        // The project id is read from the hosting activity's intent, not from the fragment's
        // arguments.
        message = new CompletionAcceptanceListItemMessage((BaseActivity) getActivity(), rv, replace,
                bundle.getString("type", ""),
                bundle.getString("userStatus", ""),
                getActivity().getIntent().getStringExtra("projectid"),
                empty_view
        );
        message.build();

        hidden = bundle.getBoolean("hidden", true);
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
        // Only request code 1002 with RESULT_OK schedules a reload. While the page is hidden,
        // replaceMessage still skips it, and the reload stays pending for the next onResume or
        // onHiddenChanged.
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    needReplace = true;
                    replaceMessage();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        replaceMessage();
    }


    private void replaceMessage() {
        if (!needReplace) return;
        if (hidden) return;

        // The method returns early while build has not produced an adapter. needReplace stays set,
        // so a later call can retry the reload.
        if (message == null) return;
        if (message.getAdapter() == null) return;

        // The flag is cleared before upDate, so later onResume calls do not reload again until
        // something sets the flag.
        needReplace = false;
        message.upDate();
    }

}
