package com.teltator.zyh_admin.view.region_selection;

import java.util.List;

/**
 * 地区数据 {status, version, area:[{id, name, children:[{id, name, children:[{id, name}]}]}]}（省、市、区县）
 */
public class MyCityBean {
    private boolean status;
    private String version;
    private List<Area> area;

    public boolean isStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public List<Area> getArea() {
        return area;
    }

    public static class Area {
        private String id;
        private String name;
        private List<Area> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Area> getChildren() {
            return children;
        }
    }
}
