/*
 * Compares a server version code with the installed app's. Only when the server's code is higher
 * does it show a dialog whose update button fires an ACTION_VIEW intent for the download page.
 * canSkip decides whether the dialog can be cancelled and whether it has a later button.
 */
package com.pelvitra.SmartSite.MyViews.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

/**
 * 版本更新：服务器版本号大于本机时提示更新，更新时打开下载页
 */
public class UpdateUtil {
    private final Activity activity;

    public UpdateUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param serverVersionCode 服务器上的版本号
     * @param saveDir           安装包保存目录
     * @param apkName           安装包文件名
     * @param downloadPageUrl   下载页地址
     * @param canSkip           false 为强制更新：不能取消，只能更新
     * @param versionName       新版本名
     * @param title             更新说明
     */
    public void requestVersionCode(long serverVersionCode, String saveDir, String apkName, final String downloadPageUrl,
                                      boolean canSkip, String versionName, String title) {
        // Equal or lower codes show nothing; if the local lookup fails it yields 0, so any
        // positive server code prompts.
        if (serverVersionCode <= getLocalVersionCode()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + versionName)
                .setMessage(title)
                .setCancelable(canSkip)
                .setPositiveButton("立即更新", null);
        if (canSkip) {
            builder.setNegativeButton("以后再说", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canSkip);
        // getButton returns null until the dialog has been shown, so the click handler is set
        // inside onShow.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // 强制更新时点“立即更新”后提示框不关闭
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDownloadPage(downloadPageUrl);
                        if (canSkip) {
                            dialog.dismiss();
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    private void openDownloadPage(String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(activity, "无法打开下载页：" + url, Toast.LENGTH_LONG).show();
        }
    }

    private long getLocalVersionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // getLongVersionCode exists from API 28 (P); older releases read the int versionCode
            // field.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
