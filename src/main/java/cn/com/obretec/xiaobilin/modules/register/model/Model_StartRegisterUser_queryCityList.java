/*
 * Three nested levels, province to city to area, each with a name and a child list. The classes
 * have getters but no setters or constructors, so every list is null unless filled from outside
 * these methods, and a caller walking the tree must null-check data, cityList and areaList at each
 * level.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

import java.util.List;

/**
 * The province / city / area tree of StartRegisterUser_queryCityList, which the address picker
 * shows. data is null until the list has been loaded.
 */
public class Model_StartRegisterUser_queryCityList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A province and its cities.
     */
    public static class DataBean {
        private String name;
        private List<CityListBean> cityList;

        public String getName() {
            return name;
        }

        public List<CityListBean> getCityList() {
            return cityList;
        }

        /**
         * A city and its areas.
         */
        public static class CityListBean {
            private String name;
            private List<AreaListBean> areaList;

            public String getName() {
                return name;
            }

            public List<AreaListBean> getAreaList() {
                return areaList;
            }

            /**
             * One area (district or county).
             */
            public static class AreaListBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
