/*
 * Supplies the help screen's list: a fixed set of five question strings is handed to a
 * HelpAdapter, and this object registers itself as the adapter's item-click listener.
 */
package com.pelvitra.SmartSite.MyPack.Presenter;

import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.RecyclerItemClickLisener;
import com.pelvitra.SmartSite.MyPack.View.Adapter.HelpAdapter;

import java.util.ArrayList;
import java.util.List;

public class HelpMessage implements RecyclerItemClickLisener {
    BaseActivity activity;
    HelpAdapter adapter;

    public HelpMessage(BaseActivity activity) {
        this.activity = activity;
        // Insertion order is the display order, so a row's adapter position equals its index in
        // this list, 0 to 4.
        List<String> liststring=new ArrayList<>();
        liststring.add("使用是否有存储空间、人数、时间的限制？");
        liststring.add("如何保护账户安全");
        liststring.add("收不到新消息通知，怎么办？");
        liststring.add("是否会随时监控员工位置，导致员工隐私泄露？");
        liststring.add("更多分类问题");
        adapter = new HelpAdapter(activity,liststring);
        adapter.setClickLisener(this);
    }

    public HelpAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void OnItemClickLisener(int position, Object object, Object obj) {

    }
}
