/*
 * Shows one filtered list of rectification entries in a refreshable RecyclerView, with an empty
 * view. Loading is handed to a RectificationListItemMessage built from the fragment's arguments
 * and the host activity's "projectid" extra. Reloads are gated by the needReplace flag and the
 * hidden state. Creating the view arms one reload, which runs on resume or when the fragment
 * becomes visible. A successful result for request 1002 arms another reload.
 */
package com.pelvitra.SmartSite.RectificationPack.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.Presenter.RectificationListItemMessage;

public class RectificationListItemFragment extends BaseFragment {

    RectificationListItemMessage message;
    RecyclerView rv;
    SmartRefreshLayout replace;
    View empty_view;
    /**
     * Set when the list should be reloaded at the next chance. It is cleared as soon as a reload
     * starts, so later resumes do not refetch.
     */
    boolean needReplace;
    /**
     * Tracks whether the fragment is hidden. It starts from the "hidden" argument, which defaults
     * to true, so a fragment added that way waits for onHiddenChanged(false) before loading.
     */
    boolean hidden;

    public RectificationListItemFragment addArguments(Bundle arguments) {
        setArguments(arguments);
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(getContext()).inflate(R.layout.fragment_rectification_list_item,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        intoView(view);
        intoDate();
    }

    private void intoView(View view) {
        rv = view.findViewById(R.id.fragment_only_replace_rv);
        replace = view.findViewById(R.id.fragment_only_replace);
        empty_view=view.findViewById(R.id.empty_view);
    }

    /**
     * Needs arguments to be set, for example through addArguments, and a BaseActivity host. "type"
     * and "userStatus" fall back to empty strings when absent.
     */
    private void intoDate() {
        Bundle arguments=getArguments();
        message=new RectificationListItemMessage((BaseActivity) getActivity(),rv,replace,arguments.getString("type",""),arguments.getString("userStatus",""),getActivity().getIntent().getStringExtra("projectid"),empty_view);
        message.build();
        hidden= arguments.getBoolean("hidden", true);
        needReplace=true;

    }

    @Override
    public void onResume() {
        super.onResume();
        replaceMessage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1002&&resultCode== Activity.RESULT_OK){
            try {
                needReplace=true;
                replaceMessage();
            }catch (Exception e){

            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden=hidden;
        replaceMessage();
    }

    /**
     * Reloads only when all four conditions hold, so the fragment never calls upDate before the
     * message and its adapter exist or while it is hidden.
     */
    private void replaceMessage() {
        if (needReplace&&!hidden&&message!=null&&message.getAdapter()!=null){
            needReplace=false;
            message.upDate();
        }
    }
}
