/*
 * Nests the place-search reply in three levels: data, then a POI_Info_data list, then one name per
 * place; each level stays null until it is filled.
 */
package com.Priverel.CardPlay.bean;

import java.util.List;

/**
 * 地点搜索的返回
 */
public class NavSeachBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<POIInfoDataBean> POI_Info_data;

        public List<POIInfoDataBean> getPOI_Info_data() {
            return POI_Info_data;
        }

        public static class POIInfoDataBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
