/*
 * Shows a web page in a WebView, with the address, title, header style and share-button visibility
 * taken from the launching Intent. onCreate reads the extras first, then binds views, wires the
 * back buttons and configures the WebView before loading the URL, so each later step finds those
 * fields filled. The WebViewClient routes each navigation: links with the payment scheme prefix go
 * to the system as a VIEW intent, and any other link is reloaded inside the WebView with an extra
 * Referer header. If the main page fails and the title matches one of two known titles, a bundled
 * asset page is shown and loadErrorSurcess is set, which also makes Back close the screen instead
 * of stepping through history.
 */
package com.pelvitra.SmartSite.BasePack.BaseActivityPack;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

import java.util.HashMap;
import java.util.Map;

public class H5 extends BaseActivity {
    LinearLayout linBack, linBack2;
    RelativeLayout rlTop,rlTop2;

    WebView mWebView;
    ImageView share;

    TextView tvTitle,tvTitle2;

    String title;
    String url;
    String moretitle;
    int type;
    /**
     * Set only after a main-frame load error was replaced by a local asset page; it blocks a
     * second fallback and makes Back finish the activity.
     */
    boolean loadErrorSurcess;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sd_h5);
        // Must run before loadUrl and the title setters below, since they read the url and title
        // fields it fills.
        intoIntentDate();
        loadErrorSurcess = false;
        intoView();
        intoLisener();
        webViewSetting();
        mWebView.loadUrl(url);
        tvTitle.setText(title);
        tvTitle2.setText(title);

        // type 1, also the default when the extra is absent, shows rlTop; any other value, e.g. 2,
        // shows rlTop2, hides rlTop and calls goneTitle.
        if (type == 1) {
            rlTop.setVisibility(View.VISIBLE);
            rlTop2.setVisibility(View.GONE);
        } else {
            rlTop2.setVisibility(View.VISIBLE);
            rlTop.setVisibility(View.GONE);
            goneTitle();
        }
        // The share icon appears only when a non-empty moretitle extra was passed.
        if (MyTextUtils.isEmpty(moretitle)) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
        }
        //监听分享按钮
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void intoIntentDate() {
        Intent intent = getIntent();
        // Missing String extras leave their fields null; only type has a fallback value.
        type = intent.getIntExtra("type", 1);
        moretitle = intent.getStringExtra("moretitle");
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
    }

    private void intoView() {
        mWebView = findViewById(R.id.webview);
        rlTop2=findViewById(R.id.rlTop2);
        rlTop=findViewById(R.id.rlTop);
        linBack = findViewById(R.id.linBack);
        linBack2 = findViewById(R.id.linBack2);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle2 = findViewById(R.id.tvTitle2);
        share = findViewById(R.id.share);
    }

    private void intoLisener() {
        // One shared listener closes the screen from either header's back area, so both header
        // styles behave the same.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        linBack.setOnClickListener(onClickListener);
        linBack2.setOnClickListener(onClickListener);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void webViewSetting() {
        //获取WebSettings
        WebSettings webSettings = mWebView.getSettings();
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        // 设置默认编码集
        webSettings.setDefaultTextEncodingName("UTF-8");

        //	允许访问content地址
        webSettings.setAllowContentAccess(true);
        // 关闭AppCache缓存
        webSettings.setAppCacheEnabled(false);
        // 不使用内置缩放控件
        webSettings.setBuiltInZoomControls(false);

        // 设置此属性，可任意比例缩放。大视图模式
        webSettings.setUseWideViewPort(true);
        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);

        //不用缓存:
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);// 支持自动加载图片


        //允许访问文件，开启DOM存储
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        // Replaces the whole default user-agent string, so pages see only this fixed value.
        webSettings.setUserAgentString("sampleParkApp,Android");

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Links with this prefix are not loaded in the WebView; they are handed to the system
            // as an ACTION_VIEW intent for whichever app handles the scheme.
            if (  url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                startActivity(intent);

            } else {
                // Every other link is loaded by hand so a fixed Referer header can be attached;
                // returning true below keeps the WebView from also loading the URL itself.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://parking.example");
                view.loadUrl(url, extraHeaders);
                // Any URL containing "home" anywhere, even in a query parameter, closes this
                // screen right after its load was started.
                if (url.contains("home")) {
                    finish();
                }
            }
            return  true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The image click script is injected again after each page finishes, because a new
            // document has none of the handlers set on the previous one.
            setWebImageClick(view);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures are handled, so a broken image or script does not replace
            // the page; the flag limits the fallback to one time, which also stops a loop if the
            // asset page itself fails.
            if(!loadErrorSurcess && request.isForMainFrame()){//这里进行无网络或错误处理
                // Each of the two known titles maps to its own bundled asset page; any other title
                // keeps the default error handling.
                if(title.equals("隐私政策")){
                    //加载本地assets下的某个html
                    view.loadUrl("file:///android_asset/yinsi.html");
                    loadErrorSurcess=true;
                }else if(title.equals("服务协议")){
                    view.loadUrl("file:///android_asset/xieyi.html");
                    loadErrorSurcess=true;
                }else{
                    super.onReceivedError(view, request, error);
                }
            }else{
                super.onReceivedError(view, request, error);
            }

        }
    });

        //监听图片点击事件
        mWebView.addJavascriptInterface(new JsCallJavaObj() {
            // The annotation makes showBigImg callable from page script as
            // window.jsCallJavaObj.showBigImg, the exact call the script from setWebImageClick
            // makes.
            @JavascriptInterface
            @Override
            public void showBigImg(final String src) {
                //暂未处理图片点击
            }
        }, "jsCallJavaObj");
        //设置图片点击
        setWebImageClick(mWebView);
    }

    /**
     * <br> 功能简述: JS调用android方法的接口
     */
    private interface JsCallJavaObj {
        /**
         * Receives the src of the tapped image from the injected script.
         */
        public void showBigImg(String src);
    }

    /**
     * <br> 功能简述: 设置WebView中所有图片的点击事件
     * <br> 注意: 调用JS代码
     *
     * @param webView
     */
    private void setWebImageClick(WebView webView) {
        // Runs a javascript: URL in the current document that sets an onclick on each img present
        // at that moment; images added later get no handler until the script runs again.
        webView.loadUrl("javascript:(function(){" +
                "var imgs=document.getElementsByTagName(\"img\");" +
                "for(var i=0;i<imgs.length;i++){" +
                "imgs[i].onclick=function(){" +
                "window.jsCallJavaObj.showBigImg(this.src);" +
                "}" +
                "}" +
                "})()");
    }


    @Override
    public void onBackPressed() {
        // While a normal page is shown, Back walks the WebView history first; after an asset
        // fallback, or with no history left, it leaves the activity.
        if(!loadErrorSurcess){
            if(mWebView.canGoBack()){
                mWebView.goBack();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the WebView restart and pause its page processing
        // together with the activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        setResult(5);
        super.onDestroy();

        if (mWebView != null) {
            // Loading an empty document first stops the current page, then history is cleared and
            // the WebView destroyed.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
        }

    }


}
