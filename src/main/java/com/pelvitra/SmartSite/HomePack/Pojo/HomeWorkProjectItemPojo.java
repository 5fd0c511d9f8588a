/*
 * Only wraps a nested ResBean that holds one name string; the outer class has no fields.
 */
package com.pelvitra.SmartSite.HomePack.Pojo;

/**
 * Project rows of the project picker.
 */
public class HomeWorkProjectItemPojo {

    public static class ResBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
