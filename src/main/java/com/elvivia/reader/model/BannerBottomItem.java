package com.elvivia.reader.model;

/**
 * One share target in the share dialog: its label, its icon resource and the name handed back
 * when it is tapped (for example "facebook").
 */
public class BannerBottomItem {
    public String title;
    public int icon;
    public String name;

    public BannerBottomItem(String title, int icon, String name) {
        this.title = title;
        this.icon = icon;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
