/*
 * Holds one payment route for a PayModel: channel id, pay type, icon, channel code, title and
 * gateway. Its fields are public and also have getters and setters, except choose, which has
 * neither.
 */
package com.elvivia.reader.pay;

public class PayChannel {
    public int channel_id;//渠道ID
    public int pay_type;//支付方式ID

    public String icon;//图标
    public String channel_code;
    public String title;//标题
    public String gateway;//网关


    public int getChannel_id() {
        return channel_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getChannel_code() {
        return channel_code;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }


    /**
     * Has no accessor, so callers read and write the field directly; it starts false.
     */
    public boolean choose;//是否选中

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
