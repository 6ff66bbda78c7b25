/*
 * Holds one province and the cities under it, with each city holding its districts. Every level is
 * Serializable, so a whole province tree can be written out as Java-serialized objects.
 */
package com.mm.module_weather2.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One province of assets/citys.json: its cities, and under each city its districts with their
 * area codes.
 */
public class CityBean implements Serializable {
    private String name;
    /**
     * Holds this province's cities in their file order.
     */
    private ArrayList<Children> children;

    public String getName() {
        return name;
    }

    public ArrayList<Children> getChildren() {
        return children;
    }

    public static class Children implements Serializable {
        private String name;
        private List<SubChildren> children;
        /**
         * Is public and writable, unlike the other fields, so callers can mark a city selected;
         * isChecked reads the same value.
         */
        public boolean checked;

        public String getName() {
            return name;
        }

        public List<SubChildren> getChildren() {
            return children;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    public static class SubChildren implements Serializable {
        private String name;
        /**
         * Only the district level carries an area code; provinces and cities have names only.
         */
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
