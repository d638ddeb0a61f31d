/*
 * Groups what a membership centre screen needs: a list of banner entries, a list of privilege
 * tiles, the member user record and a list of labels, each held privately with a plain getter and
 * setter. No logic links the parts, and any of them stays null until its setter is called.
 */
package com.elvivia.reader.book.model;

import com.elvivia.reader.model.BaoyueUser;
import com.elvivia.reader.model.PublicIntent;

import java.util.List;

public class BaseStoreMemberCenterBean {

    private List<PublicIntent> banner;
    private List<MemberPrivilege> privilege;
    private BaoyueUser user;
    private List<BaseLabelBean> label;

    public List<PublicIntent> getBanner() {
        return banner;
    }

    public List<MemberPrivilege> getPrivilege() {
        return privilege;
    }

    public BaoyueUser getUser() {
        return user;
    }

    public void setBanner(List<PublicIntent> banner) {
        this.banner = banner;
    }

    public void setPrivilege(List<MemberPrivilege> privilege) {
        this.privilege = privilege;
    }

    public void setUser(BaoyueUser user) {
        this.user = user;
    }

    public List<BaseLabelBean> getLabel() {
        return label;
    }

    public void setLabel(List<BaseLabelBean> label) {
        this.label = label;
    }

    /**
     * Non-static inner class, so every instance is bound to an enclosing bean and must be created
     * through one, as in outer.new MemberPrivilege().
     */
    public class MemberPrivilege {
        private String icon, label;
        private String action;

        public String getAction() {
            return action;
        }

        public String getIcon() {
            return icon;
        }

        public String getLabel() {
            return label;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

}
