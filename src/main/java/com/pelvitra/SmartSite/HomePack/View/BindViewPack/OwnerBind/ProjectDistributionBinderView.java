/*
 * Fills a home-screen card with project counts for five categories, one text view each. upDate
 * requests the data through the manager; on success it parses the JSON body, keeps the result in
 * the pojo field, zeros the views and, only for code "200", writes the counts, then reports to the
 * optional LoadInterface. intoView binds the views each time the card is shown and replays the
 * cached pojo, so data that arrives before the views exist still appears once they are bound. Both
 * paths reset every count to "0" first, so a category missing from a response does not keep an
 * earlier number.
 */
package com.pelvitra.SmartSite.HomePack.View.BindViewPack.OwnerBind;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.HomePack.Model.HomeWrokManger;
import com.pelvitra.SmartSite.HomePack.Pojo.ProjectDistributionPojo;
import com.pelvitra.SmartSite.HomePack.View.BindViewPack.PublicBind.BinderView;
import com.pelvitra.SmartSite.MyViews.BaseViewHolder;
import com.pelvitra.SmartSite.MyViews.MyStringCallbackNologin;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

public class ProjectDistributionBinderView extends BinderView {
    /**
     * These view fields stay null until intoView runs, which is why loadPojo and clearViewDate
     * check before writing.
     */
    TextView highway_tv;
    TextView municipal_tv;
    TextView water_tv;
    TextView housing_tv;
    TextView power_tv;
    /**
     * Last parsed response, kept whatever its code; intoView passes it to loadPojo, which checks
     * only that res is present.
     */
    ProjectDistributionPojo pojo;
    LoadInterface loadInterface;
    HomeWrokManger manger;
    public ProjectDistributionBinderView(HomeWrokManger manger, LoadInterface loadInterface){
        this.manger = manger;
        this.loadInterface = loadInterface;
    }

    @Override
    public void intoView(int i, BaseViewHolder baseViewHolder, Activity activity) {
        TextView title_tv = (TextView) baseViewHolder.getView(R.id.public_title_tv);
        ImageView title_icon_iv = (ImageView) baseViewHolder.getView(R.id.public_title_iv);
        title_icon_iv.setImageResource(R.mipmap.icon_home_title_type_distribution);
        title_tv.setText("项目类型分布");
        highway_tv = (TextView) baseViewHolder.getView(R.id.highway_tv);
        municipal_tv = (TextView) baseViewHolder.getView(R.id.municipal_tv);
        water_tv = (TextView) baseViewHolder.getView(R.id.water_tv);
        housing_tv = (TextView) baseViewHolder.getView(R.id.housing_tv);
        power_tv = (TextView) baseViewHolder.getView(R.id.power_tv);
        MyTextUtils.setNormalTypeface(highway_tv);
        MyTextUtils.setNormalTypeface(municipal_tv);
        MyTextUtils.setNormalTypeface(water_tv);
        MyTextUtils.setNormalTypeface(housing_tv);
        MyTextUtils.setNormalTypeface(power_tv);
        // Zeroing before replaying keeps a reused holder from showing counts left over from an
        // earlier bind.
        clearViewDate();
        if(pojo != null){
            loadPojo(pojo);
        }

    }

    @Override
    public int getViewId() {
        return R.layout.item_home_binder_project_distribution;
    }

    public void upDate(){
        manger.getProjectMore(new MyStringCallbackNologin() {
            @Override
            public void onloadonSuccess(Response<String> response) {
                pojo = JSON.parseObject(response.body(),ProjectDistributionPojo.class);
                clearViewDate();
                // Any other code leaves all five counts at the "0" set just above.
                if("200".equals(pojo.getCode())){
                    loadPojo(pojo);
                }
                // The listener gets the pojo whether or not its code is "200".
                if(loadInterface != null)loadInterface.onLoadSurcess(pojo);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // With a null loadInterface the call throws NullPointerException, which this catch
                // discards, so the callback still completes.
                try {
                    loadInterface.onLoadError(getType());
                }catch (Exception e){}
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    loadInterface.onLoadFinish();
                }catch (Exception e){}
            }
        });
    }
    private void loadPojo(ProjectDistributionPojo pojo){
                // Checking housing_tv stands for all five views, since intoView assigns them
                // together.
                if(pojo.getRes()!= null&&housing_tv != null){
                    // Each entry writes one view, chosen by ctype; ctypes other than "1" to "5"
                    // are skipped, and if two entries share a ctype the later one wins. Each count
                    // goes through getNotNullString with "0" as the fallback.
                    for (int i = 0;i < pojo.getRes().size();i++){
                        // ctype selects which project category the count belongs to
                        switch (MyTextUtils.getNotNullString(pojo.getRes().get(i).getCtype())){
                            case "1":
                                housing_tv.setText(MyTextUtils.getNotNullString(pojo.getRes().get(i).getNums(),"0"));
                                break;
                            case "2":
                                water_tv.setText(MyTextUtils.getNotNullString(pojo.getRes().get(i).getNums(),"0"));
                                break;
                            case "3":
                                municipal_tv.setText(MyTextUtils.getNotNullString(pojo.getRes().get(i).getNums(),"0"));
                                break;
                            case "4":
                                power_tv.setText(MyTextUtils.getNotNullString(pojo.getRes().get(i).getNums(),"0"));
                                break;
                            case "5":
                                highway_tv.setText(MyTextUtils.getNotNullString(pojo.getRes().get(i).getNums(),"0"));
                                break;
                        }
                    }
                }
    }
    private void clearViewDate(){
        // highway_tv alone is checked because intoView sets all five views at once.
        if(highway_tv != null) {
            highway_tv.setText("0");
            municipal_tv.setText("0");
            water_tv.setText("0");
            housing_tv.setText("0");
            power_tv.setText("0");
        }
    }
    @Override
    public String getType() {
        return "ProjectDistributionBinderView";
    }
    @Override
    public int itemCount() {
        // The card fills a single row of the home list.
        return 1;
    }
}
