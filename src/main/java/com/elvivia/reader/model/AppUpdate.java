package com.elvivia.reader.model;

/**
 * The start-up settings reply (/service/check-setting): update prompt, system and feature
 * switches, ad switches, protocol page addresses, the start page and the support address.
 */
public class AppUpdate {
    public VersionUpdateBean version_update;
    public SystemSettingBean system_setting;
    public SwitchInfoBean switch_info;
    public AdStatusSettingBean ad_status_setting;
    public ProtocolBean protocol_list;
    public PublicIntent start_page;
    public String online_service;

    public ProtocolBean getProtocol_list() {
        return protocol_list;
    }

    /**
     * status 0 = no update, 1 = optional update (can be closed), 2 = forced update.
     */
    public static class VersionUpdateBean {
        public int status;
        public String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }

    /**
     * check_status 1 marks a store-review build; email_login_switch 1 offers email login.
     */
    public static class SystemSettingBean {
        public int check_status;
        public int email_login_switch;

        public int getCheck_status() {
            return check_status;
        }
    }

    /**
     * Feature switches, each on when 1.
     */
    public static class SwitchInfoBean {
        public int vip_switch;
        public int recharge_switch;
        public int unit_switch;
    }

    /**
     * Reader ad switches (on when 1) and the number of pages between in-reader ads.
     */
    public static class AdStatusSettingBean {
        public int chapter_read_bottom;
        public int chapter_read_end;
        public int book_read_gap;

        public int getChapter_read_bottom() {
            return chapter_read_bottom;
        }

        public int getChapter_read_end() {
            return chapter_read_end;
        }

        public int getBook_read_gap() {
            return book_read_gap;
        }
    }

    /**
     * Addresses of the protocol pages.
     */
    public static class ProtocolBean {
        public String notify;
        public String privacy;
        public String logoff;
        public String user;
        public String vip_service;

        public String getNotify() {
            return notify;
        }

        public String getPrivacy() {
            return privacy;
        }

        public String getLogoff() {
            return logoff;
        }

        public String getUser() {
            return user;
        }

        public String getVip_service() {
            return vip_service;
        }
    }
}
