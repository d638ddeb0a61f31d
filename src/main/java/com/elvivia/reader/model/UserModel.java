package com.elvivia.reader.model;

/**
 * The login reply (/user/device-login, /user/email-login, /user/google-login, ... and the bind
 * replies): the account's token and id, whether it is new, a guest or VIP, its coin balances,
 * its subscription state and the switches of the system config.
 */
public class UserModel {
    public String uid;
    public String user_token;
    public int is_new;
    public boolean is_vip;
    public boolean is_visitor;
    public int gold_remain;
    public int silver_remain;
    public int sub_status;
    public int sub_type;
    public SysConfigInfo sys_config;

    public String getUid() {
        return uid;
    }

    public String getUser_token() {
        return user_token;
    }

    public int getIs_new() {
        return is_new;
    }

    public boolean isIs_vip() {
        return is_vip;
    }
}
