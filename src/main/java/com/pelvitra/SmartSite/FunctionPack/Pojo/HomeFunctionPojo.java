/*
 * Read-only holders for a menu: a group pairs a title with a list of items, and each item holds an
 * Intent to start, a title and an icon given as a resource id or an image path. All fields are set
 * only in the constructors, and there are no setters.
 */
package com.pelvitra.SmartSite.FunctionPack.Pojo;

import android.content.Intent;

import java.util.List;

/**
 * 首页功能菜单的一组：标题和其中的功能块
 */
public class HomeFunctionPojo {
    private List<HomeFunctionMorePojo> list;
    private String title;

    public HomeFunctionPojo(List<HomeFunctionMorePojo> list, String title) {
        // The list is stored as passed, not copied, so later changes to it show through getList.
        this.list = list;
        this.title = title;
    }

    public List<HomeFunctionMorePojo> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 一个功能块：点击打开的 Intent、标题、图标（资源 id 或图片地址）
     */
    public static class HomeFunctionMorePojo {
        private Intent it;
        private String title;
        /**
         * img_id and imgpath are stored independently; nothing here chooses which one is shown.
         */
        private int img_id;
        private String imgpath;

        public HomeFunctionMorePojo(Intent it, String title, int img_id, String imgpath) {
            this.it = it;
            this.title = title;
            this.img_id = img_id;
            this.imgpath = imgpath;
        }

        public Intent getIt() {
            return it;
        }

        public String getTitle() {
            return title;
        }

        public int getImg_id() {
            return img_id;
        }

        public String getImgpath() {
            return imgpath;
        }
    }
}
