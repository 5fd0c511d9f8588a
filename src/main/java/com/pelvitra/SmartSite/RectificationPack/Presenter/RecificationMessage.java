/*
 * Submits a rectification report, with optional photos. errorapply shows the loading indicator,
 * then either uploads the files or goes straight to the report request. errorapplypic uploads the
 * first file in the list, removes it, and calls itself again from its own success callback,
 * collecting the returned image ids. After the last upload the ids are joined and passed to
 * errorapplymessage, which sends the report fields and reports the outcome to loadInterface.
 * Uploads therefore run strictly in sequence, and the caller's file list is used up as they go.
 */
package com.pelvitra.SmartSite.RectificationPack.Presenter;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.BasePack.BasePojo.PutImagePojo;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.RectificationPack.Model.RecificationManger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecificationMessage {
    BaseActivity activity;

    RecificationManger manger;

    LoadInterface loadInterface;

    public RecificationMessage(BaseActivity activity) {
        this.activity = activity;
        manger = new RecificationManger();
    }

    public void setLoadInterface(LoadInterface loadInterface) {
        this.loadInterface = loadInterface;
    }

    /**
     * path must not be null. An empty list sends the report with an empty image id string.
     */
    public void errorapply(String id, String loca, String position, String descs, List<File> path) {
        activity.showLoading();
        if (path.size() > 0) {
            errorapplypic(id, loca, position, descs, path, new ArrayList<>());
        } else {
            errorapplymessage(id, loca, position, descs, "");
        }
    }

    /**
     * path must hold at least one file, because the request sends path.get(0). ids collects the
     * ids of files already uploaded. Both lists are shared across the recursive calls.
     */
    public void errorapplypic(String id, String loca, String position, String descs, List<File> path, List<String> ids) {
        manger.putPic(new MyStringCallback(activity, false) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PutImagePojo pojo = JSON.parseObject(response.body(), PutImagePojo.class);
                if ("200".equals(pojo.getCode())) {
                    // While more files remain, the id gets a trailing comma, the uploaded file is
                    // dropped, and the next call uploads the new first file. Example: three files
                    // returning ids 7, 8 and 9 give "7,", "8," and "9", joined below as "7,8,9".
                    if (path.size() > 1) {
                        ids.add(pojo.getRes().getId() + ",");
                        path.remove(0);
                        errorapplypic(id, loca, position, descs, path, ids);
                    } else {
                        ids.add(pojo.getRes().getId());
                        StringBuffer stringBuffer = new StringBuffer();
                        if (ids.size() > 0) {
                            for (int i = 0; i < ids.size(); i++) {
                                stringBuffer.append(ids.get(i));
                            }
                        }
                        errorapplymessage(id, loca, position, descs, stringBuffer.toString());
                    }
                } else {
                    // A non-200 upload ends the chain. The remaining files are not sent, no report
                    // is made, and onLoadError receives null rather than a message.
                    Toast.makeText(activity, pojo.getMsg() + "", Toast.LENGTH_SHORT).show();
                    try {
                        activity.dismissLoading();
                        loadInterface.onLoadError(null);
                        loadInterface.onLoadFinish();
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    activity.dismissLoading();
                    loadInterface.onLoadError(activity.getResources().getString(R.string.net_error));
                    loadInterface.onLoadFinish();
                } catch (Exception e) {
                }
            }

            // Leaves the loading indicator showing, because after a successful upload the chain
            // goes on to another request. It is dismissed on the failure paths here or in
            // errorapplymessage's onFinish.
            @Override
            public void onFinish() {
                super.onFinish();

            }
        }, activity, path.get(0));
    }

    /**
     * ids is the comma-joined image id string, or empty when there are no photos.
     */
    public void errorapplymessage(String id, String loca, String position, String descs, String ids) {
        // manger.errorapply takes position before descs, as this method does.
        manger.errorapply(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo pojo = JSON.parseObject(response.body(), PublicPojo.class);
                // Both the success and the server-error branch call loadInterface unwrapped, so it
                // must be set before the response arrives.
                if ("200".equals(pojo.getCode())) {
                    loadInterface.onLoadSurcess(pojo);
                } else {
                    loadInterface.onLoadError(pojo.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                try {
                    loadInterface.onLoadError(activity.getResources().getString(R.string.net_error));
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    // The loading indicator shown in errorapply is dismissed here, on both the
                    // success and the failure path of the report request.
                    activity.dismissLoading();
                    loadInterface.onLoadFinish();
                } catch (Exception e) {
                }
            }
        }, activity, id, loca, position, descs, ids);
    }
}
