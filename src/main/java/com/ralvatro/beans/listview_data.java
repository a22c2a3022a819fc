package com.ralvatro.beans;

/** One report-menu row: icon, title and (ReportFragment) the icon's drawable name in SERVICEID. */
public class listview_data {
    private int icon;
    private String name;
    private String SERVICEID = "";

    public listview_data(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSERVICEID() {
        return SERVICEID;
    }

    public void setSERVICEID(String SERVICEID) {
        this.SERVICEID = SERVICEID;
    }
}
