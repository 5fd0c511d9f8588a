/*
 * Runs the completion acceptance report screen. It reads the user status and a JSON record from
 * the launching Intent, gathers photos that are compressed and shown in a ZzImageBox, then submits
 * the report. On submit, local photos are uploaded one at a time and their returned ids, together
 * with the ids of photos already online, are sent with the remark. The order and status values
 * depend on the record and the user status. build must run first and loadZzimageBox before any
 * photo is added or removed, because imageList, imgback, zzimgbox and the counter label are kept
 * in step with each other.
 */
package com.pelvitra.SmartSite.CompletionAcceptancePack.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.lzy.okgo.model.Response;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseInterface.LoadInterface;
import com.pelvitra.SmartSite.BasePack.BasePojo.FilePojo;
import com.pelvitra.SmartSite.BasePack.BasePojo.PutImagePojo;
import com.pelvitra.SmartSite.CompletionAcceptancePack.Model.CompletionAcceptanceMoreManger;
import com.pelvitra.SmartSite.CompletionAcceptancePack.View.Pojo.CompletionAcceptanceMorePojo;
import com.pelvitra.SmartSite.LoginPack.Model.LogInManager;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.MyViews.iosDialog.AlertDialog;
import com.pelvitra.SmartSite.Pojo.PublicPojo;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.FileUtils;
import com.pelvitra.SmartSite.UtilsPack.KotlinUserZzimgeUtils;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the helper's callback interface so that KotlinUserZzimgeUtils can pass picked photos
 * to addImage and removals to delteImage.
 */
public class CompletionAcceptanceReportMessage implements KotlinUserZzimgeUtils.imgeChanger {
    //界面
    BaseActivity activity;
    ZzImageBox zzimgbox;
    TextView zzimgbox_num_tv;
    //数据
    List<FilePojo> imageList;
    /**
     * Compared against "1", "2" and "3" in submit to pick the approve status sent to the server.
     */
    String userStatus;
    CompletionAcceptanceMorePojo pojo;
    //管理类
    KotlinUserZzimgeUtils imgback;
    CompletionAcceptanceMoreManger moreManger;

    /**
     * Must be called before every other method, since they all use activity, imageList or
     * moreManger; pojo comes from the "pojoJson" extra, and toReportNet checks it for null before
     * use.
     */
    public void build (BaseActivity activity) {
        this.activity = activity;
        Intent intent = activity.getIntent();
        userStatus = intent.getStringExtra("userStatus");
        this.pojo = JSON.parseObject(intent.getStringExtra("pojoJson"),CompletionAcceptanceMorePojo.class);
        imageList = new ArrayList<>();
        moreManger = new CompletionAcceptanceMoreManger();
    }

    /**
     * Consumes the head of images on each call and recurses until the list is empty, then calls
     * submit. A local file is uploaded, and the next step runs only from its success callback, so
     * uploads are sequential and picIds keeps list order. An online photo adds its existing id
     * without uploading. For example, [online A, local B] gives picIds [A's id, B's new id].
     */
    private void submigImages(final List<FilePojo> images, final List<String> picIds, final String message, final boolean checkSelect, final LoadInterface loadInterface) {
        if (images.size() > 0) {
            if (!images.get(0).isFromNet()) {
                List<File> fileList = new ArrayList<>();
                fileList.add(new File(images.get(0).getLocaPath()));
                // A local file that no longer exists is dropped without adding an id, and the
                // chain continues.
                if (fileList.get(0).exists()) {
                    moreManger.putPic(new MyStringCallback(activity, false) {
                        @Override
                        public void onloadonSuccess(Response<String> response) {
                            PutImagePojo pojo = JSON.parseObject(response.body(), PutImagePojo.class);
                            // Any code other than "200" stops the chain, so nothing is submitted
                            // and only the loading view is closed.
                            if (pojo.getCode().equals("200")) {
                                images.remove(0);
                                picIds.add(pojo.getRes().getId());
                                if (images.size() > 0) {
                                    submigImages(images, picIds, message, checkSelect, loadInterface);
                                } else {
                                    submit(picIds, message, checkSelect, loadInterface);
                                }
                            } else {
                                Toast.makeText(activity, "" + pojo.getMsg(), Toast.LENGTH_SHORT).show();
                                activity.dismissLoading();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            activity.dismissLoading();
                            Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }, activity, fileList.get(0));
                } else {
                    images.remove(0);
                    if (images.size() > 0) {
                        submigImages(images, picIds, message, checkSelect, loadInterface);
                    } else {
                        submit(picIds, message, checkSelect, loadInterface);
                    }
                }
            } else {
                picIds.add(images.get(0).getId());
                images.remove(0);
                if (images.size() > 0) {
                    submigImages(images, picIds, message, checkSelect, loadInterface);
                } else {
                    submit(picIds, message, checkSelect, loadInterface);
                }
            }

        } else {
            submit(picIds, message, checkSelect, loadInterface);
        }
    }


    /**
     * Joins the ids with commas, so ["7","9"] becomes "7,9"; null or empty picIds sends an empty
     * string.
     */
    public void submit(final List<String> picIds, final String remark, final boolean checkSelect, final LoadInterface loadInterface) {
        StringBuffer ids = new StringBuffer();
        if (picIds != null) {
            for (int index = 0; index < picIds.size(); index++) {
                ids.append((index == 0 ? "" : ",") + picIds.get(index));
            }
        }

        // userStatus "3" maps to "1", "1" or "2" maps to "3" when approvelevel is "2" and
        // otherwise to "2", and any other status sends "".
        String approveStatus = "";
        if ("3".equals(userStatus)) {
            approveStatus = "1";
        } else if ("2".equals(userStatus) || "1".equals(userStatus)) {
            if ("2".equals(pojo.getRes().getApprovelevel())) {
                approveStatus = "3";
            } else {
                approveStatus = "2";
            }
        }

        // type is "1" when level is "3" or timeflag is "1" or "2"; otherwise it stays "0".
        String type = "0";
        if ("3".equals(pojo.getRes().getLevel()) || "1".equals(pojo.getRes().getTimeflag()) || "2".equals(pojo.getRes().getTimeflag())) {
            type = "1";
        }

        moreManger.reportCompletionAcceptanceMessage(new MyStringCallback(activity, true) {
            @Override
            public void onloadonSuccess(Response<String> response) {
                PublicPojo publicPojo = JSON.parseObject(response.body(), PublicPojo.class);
                // On success the screen returns RESULT_OK to its caller and closes itself; on
                // failure it stays open and shows the server message.
                if ("200".equals(publicPojo.getCode())) {
                    activity.setResult(Activity.RESULT_OK);
                    Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, "" + publicPojo.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                try {
                    activity.dismissLoading();
                } catch (Exception e) {
                }
            }
        }, pojo.getRes().getProjectid(), pojo.getRes().getId(), remark, ids.toString(), LogInManager.getUserPojo().getRealname(), checkSelect, approveStatus, type);
    }

    //处理图片
    @Override
    public void addImage(ArrayList<Photo> Photos) {
        // The loading view opened here is closed by loadImages once every photo has been handled.
        activity.showLoading();
        File imageFileCache = new File(FileUtils.getCacheDirPath(activity)
                + File.separator + "image" + File.separator);
        if (!imageFileCache.exists()) {
            imageFileCache.mkdirs();
        }
        loadImages(Photos);
    }

    @Override
    public void delteImage(int index, String addreess) {
        // Gives one slot back to imgback, then removes the same index from the box and from
        // imageList, and recomputes the label from 3 minus getMax(); any exception is ignored.
        try {
            imgback.addmax();
            zzimgbox.removeImage(index);
            imageList.remove(index);
            zzimgbox_num_tv.setText((3 - imgback.getMax()) + "/3");
        } catch (Exception e) {
        }
    }

    //处理照片(压缩)
    private void loadImages(final ArrayList<Photo> Photos) {
        if (Photos != null && Photos.size() > 0) {
            final Photo photo = Photos.get(0);
            Photos.remove(0);
            try {
                File imageFileCache = new File(FileUtils.getCacheDirPath(activity)
                        + File.separator + "imageLubanCache" + File.separator);
                if (!imageFileCache.exists()) {
                    imageFileCache.mkdirs();
                }
                // ignoreBy(100) makes Luban leave files under 100 KB uncompressed, and the output
                // goes to the imageLubanCache folder.
                Luban.with(activity)
                        .load(new File(photo.path))                     //传人要压缩的图片
                        .ignoreBy(100)                                  //忽略不压缩图片的大小
                        .setTargetDir(imageFileCache.getPath())         //设置压缩后文件存储位置
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Empty paths and .gif files are excluded from compression.
                                return !(MyTextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(File file) {
                                lubanImageAdd(file.getPath());
                                loadImages(Photos);
                            }

                            @Override
                            public void onError(Throwable e) {
                                lubanImageAdd(photo.path);
                                loadImages(Photos);
                            }
                        }).launch();
            } catch (Exception e) {
                lubanImageAdd(photo.path);
                loadImages(Photos);
            }
        }
        else {
            if(activity!=null)  activity.dismissLoading();
        }
    }

    /**
     * Adds the path to imageList and to the box and takes one slot from imgback. The label shows 3
     * minus getMax(), so if getMax() returns 2 it reads "1/3".
     */
    private void lubanImageAdd(String filePath) {
        imageList.add(new FilePojo(filePath));
        imgback.removemax();
        zzimgbox.addImageOnline(filePath);
        zzimgbox_num_tv.setText((3 - imgback.getMax()) + "/3");
    }


    /**
     * Requires build to have run, because activity is passed to the helper; the 3 given here
     * matches the "/3" shown in the label.
     */
    public void loadZzimageBox(ZzImageBox zzimgbox, TextView zzimgbox_num_tv) {
        this.zzimgbox = zzimgbox;
        this.zzimgbox_num_tv = zzimgbox_num_tv;
        imgback = new KotlinUserZzimgeUtils(activity, 3, zzimgbox, this, true);
        zzimgbox_num_tv.setText("0/3");
    }

    /**
     * Checks for a cached user and a loaded record first. Statuses "1" and "2" both need at least
     * one photo and a confirmation in the dialog. The photos are copied before submigImages so
     * that its head removals leave imageList and the shown images untouched. Any other status is
     * refused with a toast.
     */
    public void toReportNet(final String message, final boolean checkSelect, final LoadInterface loadInterface) {
        if(LogInManager.getUserPojo()==null){
            Toast.makeText(activity, "用户缓存异常,请重新登录", Toast.LENGTH_SHORT).show();
        }else if(pojo==null){
            Toast.makeText(activity, "请刷新后重试", Toast.LENGTH_SHORT).show();
        }else {
            if("1".equals(pojo.getRes().getStatus())){
                if (imageList != null && imageList.size() > 0) {
                    AlertDialog.getAlertDialog(activity, "提示", "确定要进行该操作吗", true, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.showLoading();
                            final List<FilePojo> images = new ArrayList<>();
                            images.addAll(imageList);
                            activity.showLoading();
                            submigImages(images, new ArrayList<String>(), message, checkSelect,loadInterface);
                        }
                    }, "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                //没用上传照片
                else {
                    Toast.makeText(activity, "请上传相片", Toast.LENGTH_SHORT).show();
                }
            }
            else if("2".equals(pojo.getRes().getStatus())){
                if (imageList != null && imageList.size() > 0) {
                    try {
                        AlertDialog.getAlertDialog(activity, "提示", "确定要进行该操作吗", true, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.showLoading();
                                final List<FilePojo> images = new ArrayList<>();
                                images.addAll(imageList);
                                submigImages(images, new ArrayList<String>(), message, checkSelect,loadInterface);
                            }
                        }, "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                    } catch (Exception e) {
                    }
                }
                //没用上传照片
                else {
                    Toast.makeText(activity, "请上传相片", Toast.LENGTH_SHORT).show();
                }
            }
            //无法操作
            else{
                Toast.makeText(activity, "无法操作", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * A camera result with request code 400, RESULT_OK and a non-empty "picurl" extra goes through
     * the same compression path as gallery picks; loadImages closes the loading view opened here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 400 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String picurl = data.getStringExtra("picurl");
                if (!MyTextUtils.isEmpty(picurl)) {
                    if(activity!=null)  activity.showLoading();
                    ArrayList<Photo> Photos = new ArrayList<>();
                    // The URL serves as both the Uri and the path, and loadImages reads only
                    // photo.path.
                    Photos.add(new Photo("cameraImage", Uri.parse(picurl), picurl, 0, 0, 0, 0, 0,""));
                    loadImages(Photos);
                }
            }
        }
    }

    public CompletionAcceptanceMorePojo getPojo() {
        return pojo;
    }

    public String getUserStatus() {
        return userStatus;
    }
}
