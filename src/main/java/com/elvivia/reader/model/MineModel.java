/*
 * Row model that extends PublicIntent with icons, colors, content text, a click state and top and
 * bottom divider flags. The only constructor fills title, desc and action, which are inherited
 * from PublicIntent, plus the bottom-line flag, both color strings and is_click. The icons,
 * content, isTopLine and latest_message start as null or false and must be set afterwards. The
 * overriding accessors for action, desc and title read and write those same inherited fields
 * directly.
 */
package com.elvivia.reader.model;

public class MineModel extends PublicIntent {
    public String icon;
    public String icon_dark;
    private boolean isBottomLine;
    private boolean isTopLine;
    private String title_color;
    private String desc_color;
    public String content;
    /**
     * Stored as an int, not a boolean. Neither the constructor nor the setter checks its range.
     */
    private int is_click;
    public String sub_icon;

    /**
     * Public reference to a MessageListBean. It has no accessor, and the constructor does not set
     * it.
     */
    public MessageListBean latest_message;

    /**
     * No super call is written, so PublicIntent must offer a no-argument constructor, which runs
     * before these assignments.
     */
    public MineModel(boolean isBottomLine, String title, String desc, String title_color, String desc_color,
                     String action, int is_click) {
        this.isBottomLine = isBottomLine;
        this.title = title;
        this.desc = desc;
        this.title_color = title_color;
        this.desc_color = desc_color;
        this.action = action;
        this.is_click = is_click;
    }

    @Override
    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public String getDesc_color() {
        return desc_color;
    }

    public String getIcon() {
        return icon;
    }

    public String getIcon_dark() {
        return icon_dark;
    }

    public int getIs_click() {
        return is_click;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getTitle_color() {
        return title_color;
    }

    public boolean isBottomLine() {
        return isBottomLine;
    }

    public boolean isTopLine() {
        return isTopLine;
    }

    @Override
    public void setAction(String action) {
        this.action = action;
    }

    public void setBottomLine(boolean bottomLine) {
        isBottomLine = bottomLine;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_color(String desc_color) {
        this.desc_color = desc_color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIcon_dark(String icon_dark) {
        this.icon_dark = icon_dark;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
    }

    public void setTopLine(boolean topLine) {
        isTopLine = topLine;
    }

    @Override
    public String toString() {
        // Includes is_click, icon, title, desc, action, content, both colors and isBottomLine. It
        // leaves out icon_dark, sub_icon, isTopLine and latest_message.
        return "MineModel{" +
                ", is_click=" + is_click +
                ", icon='" + icon + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", action='" + action + '\'' +
                ", content='" + content + '\'' +
                ", title_color='" + title_color + '\'' +
                ", desc_color='" + desc_color + '\'' +
                ", isBottomLine=" + isBottomLine +
                '}';
    }
}
