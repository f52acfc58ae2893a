/*
 * Models a province holding a list of cities, each City_Object holding its own name and a list of
 * area names as plain Strings, so the data forms a two-level tree.
 */
package cn.com.obretec.xiaobilin.models;

import java.io.Serializable;
import java.util.List;

/**
 * 省份及其城市
 */
public class Object_Location implements Serializable {

    private String name;
    private List<City_Object> city;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City_Object> getCity() {
        return city;
    }

    public void setCity(List<City_Object> city) {
        this.city = city;
    }

    /**
     * 城市及其区县
     */
    public static class City_Object implements Serializable {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this city.
         */
        public List<String> getArea() {
            return area;
        }
    }
}
