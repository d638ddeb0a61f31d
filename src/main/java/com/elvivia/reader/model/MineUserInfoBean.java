/*
 * Row data for a user-info list: a title, an item name, flags for dialog, subscript and avatar
 * display, an avatar string and a top-line flag. The single constructor sets all seven fields.
 * Afterwards most fields change through setters, while isTopLine is reached only as a public
 * field.
 */
package com.elvivia.reader.model;

public class MineUserInfoBean {

    public String title;
    public String itemName;
    public boolean isDialog;
    public boolean subscript;
    public boolean isAvatar;
    private String avatar;

    public boolean isTopLine;

    public MineUserInfoBean(String title, String itemName, boolean isDialog, boolean subscript,
                            boolean isAvatar, String avatar, boolean isTopLine) {
        this.title = title;
        this.itemName = itemName;
        this.isDialog = isDialog;
        this.subscript = subscript;
        this.isAvatar = isAvatar;
        this.avatar = avatar;
        this.isTopLine = isTopLine;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getItemName() {
        return itemName;
    }

    public String getTitle() {
        return title;
    }

    public boolean isAvatar() {
        return isAvatar;
    }

    public boolean isDialog() {
        return isDialog;
    }

    public boolean isSubscript() {
        return subscript;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDialog(boolean dialog) {
        isDialog = dialog;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setSubscript(boolean subscript) {
        this.subscript = subscript;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overloads setAvatar by parameter type. This boolean version sets the isAvatar flag, while
     * setAvatar(String) replaces the avatar text, so passing true or a String changes different
     * fields.
     */
    public void setAvatar(boolean isAvatar) {
        this.isAvatar = isAvatar;
    }
}
