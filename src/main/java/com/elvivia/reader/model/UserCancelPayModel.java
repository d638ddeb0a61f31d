package com.elvivia.reader.model;

import java.util.List;

/**
 * The survey shown when a payment is cancelled (/pay/cancel-popup): its texts and the reasons to
 * pick from.
 */
public class UserCancelPayModel {
    public String title;
    public String tip;
    public String more;
    public String button;
    public List<OptionsBean> options;

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getMore() {
        return more;
    }

    public String getButton() {
        return button;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    /**
     * One reason; reason_type is what is reported back (1 = too expensive, sends the reader to the
     * recharge page from the reader).
     */
    public static class OptionsBean {
        public String reason;
        public int reason_type;

        public String getReason() {
            return reason;
        }

        public int getReason_type() {
            return reason_type;
        }
    }
}
