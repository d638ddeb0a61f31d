/*
 * Holds monthly card data: a background color and image, a thirdOn int, a UserBean, and lists of
 * PayModel items, DetailBean rows, PayChannel entries and about strings. Every field is private
 * and reached through getters and setters that store and return the given references unchanged.
 * UserBean nests a ReceiveBean with a description, an icon and a count. DetailBean carries an
 * icon, a title and a gold amount. Both nested classes are static, so they can be created without
 * a MonthCardBean instance.
 */
package com.elvivia.reader.model;

import com.elvivia.reader.pay.PayChannel;
import com.elvivia.reader.pay.PayModel;

import java.util.List;

public class MonthCardBean {

    private String bg_color;
    private String bg_image;
    /**
     * Plain int. The setter enforces no value range.
     */
    private int thirdOn;
    private UserBean user;
    private List<PayModel> items;
    private List<DetailBean> detail;
    private List<PayChannel> pal_channel;
    private List<String> about;

    public List<String> getAbout() {
        return about;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String getBg_image() {
        return bg_image;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public List<PayModel> getItems() {
        return items;
    }

    /**
     * The return type is List<?>, so callers read elements as Object and must cast them to
     * PayChannel. setPal_channel still takes a typed List<PayChannel>.
     */
    public List<?> getPal_channel() {
        return pal_channel;
    }

    public int getThirdOn() {
        return thirdOn;
    }

    public UserBean getUser() {
        return user;
    }

    public void setAbout(List<String> about) {
        this.about = about;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public void setItems(List<PayModel> items) {
        this.items = items;
    }

    public void setPal_channel(List<PayChannel> pal_channel) {
        this.pal_channel = pal_channel;
    }

    public void setThirdOn(int thirdOn) {
        this.thirdOn = thirdOn;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {

        private String nickname;
        private String avatar;
        private ReceiveBean receive;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public ReceiveBean getReceive() {
            return receive;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReceive(ReceiveBean receive) {
            this.receive = receive;
        }

        public static class ReceiveBean {

            private String desc;
            private String icon;
            /**
             * Boxed Integer, so getNum returns null while it is unset. Unboxing that null into an
             * int throws NullPointerException.
             */
            private Integer num;

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }

            public Integer getNum() {
                return num;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setNum(Integer num) {
                this.num = num;
            }
        }
    }

    public static class DetailBean {

        private String icon;
        private String title;
        /**
         * Also a boxed Integer: it is null until set, and auto-unboxing a null throws
         * NullPointerException.
         */
        private Integer gold;

        public Integer getGold() {
            return gold;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setGold(Integer gold) {
            this.gold = gold;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
