/*
 * Base for one self-contained section view that a host list can show. A subclass supplies the
 * layout id, how many rows it fills, a type tag and the binding code in intoView. getViewHolder
 * inflates that layout only once and then returns the same holder. The replacestatus, handler and
 * topHaveItem fields are just stored and handed back for callers.
 */
package com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelvitra.SmartSite.MyViews.BaseViewHolder;

public abstract class BinderView {
    /**
     * Filled by the first getViewHolder call and then reused, so the view is inflated at most once
     * for each BinderView instance.
     */
    BaseViewHolder holder;
    private int replacestatus = 0;

    public int getReplacestatus() {
        return replacestatus;
    }

    public void setReplacestatus(int replacestatus) {
        this.replacestatus = replacestatus;
    }

    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }



    /**
     * 显示的控件ID
     */
    public abstract int getViewId();

    private int topHaveItem;
    public int getTopHaveItem() {
        return topHaveItem;
    }

    public void setTopHaveItem(int topHaveItem) {
        this.topHaveItem = topHaveItem;
    }

    /**
     * On the first call this inflates getViewId() with attachToRoot false, so the view is not
     * added to parent here. Later calls return the cached holder and ignore both arguments.
     */
    public BaseViewHolder getViewHolder(ViewGroup parent, Context context) {
        if (holder == null) {
            holder = new BaseViewHolder(LayoutInflater.from(context).inflate(getViewId(), parent, false));
        }
        return holder;
    }

    /***
     * 控件操作入口,该方法根据你相应的需求参数等然后操作控件
     * @param position
     * @param viewHolder
     */
    public abstract void intoView(int position, BaseViewHolder viewHolder, Activity activity);


    /**
     * 这个控件自身循环的数量,不用管上下左右
     *
     * @return
     */
    public abstract int itemCount();

    /**
     * 需要更新
     *
     * @return
     */
    public boolean isNeedReplace() {
        // The default is false; neither subclass here overrides it.
        return false;
    }

    public abstract String getType();
}
