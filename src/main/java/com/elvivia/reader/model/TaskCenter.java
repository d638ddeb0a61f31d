package com.elvivia.reader.model;

import com.elvivia.reader.other.bwad.BaseAd;

import java.util.List;

/**
 * The task center reply (/task/center): the sign-in block, the sign-in calendar and the task
 * groups.
 */
public class TaskCenter {
    public Sign_info sign_info;
    public List<Sign_calendar> sign_calendar;
    public List<TaskCenter2> task_menu;

    public List<Sign_calendar> getSign_calendar() {
        return sign_calendar;
    }

    public List<TaskCenter2> getTask_menu() {
        return task_menu;
    }

    /**
     * sign_status: 0 = not signed today, 1 = signed, 2 = a bonus video may be watched.
     */
    public static class Sign_info {
        public String sign_title;
        public String sign_button;
        public int sign_status;
        public String[] sign_rules;
        public String silverRemain;
    }

    /**
     * One day of the sign-in calendar; icon_type 1 to 4 picks its icon and colours (1 = signed,
     * 2 = today, 3 and 4 = later days).
     */
    public static class Sign_calendar {
        public String days;
        public String award;
        public int icon_type;
    }

    /**
     * A group of tasks (daily, novice, ...).
     */
    public static class TaskCenter2 {
        public String task_title;
        public String sub_title;
        public List<Taskcenter> task_list;

        public String getTask_title() {
            return task_title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public List<Taskcenter> getTask_list() {
            return task_list;
        }

        /**
         * One task. task_state (task center) and user_status (VIP welfare) are 0 = to do,
         * 1 = done and the reward is waiting, 2 = claimed. task_type says what doing it means:
         * 1/4/6 read in the store, 2 recharge, 3 watch an ad, 5 become VIP. subTitle is set by
         * the app on the first task of each VIP welfare group.
         */
        public static class Taskcenter extends ActionSkipModel {
            public String task_id;
            public String receive_id;
            public String task_label;
            public String task_award;
            public String task_button;
            public int task_state;
            public int task_type;
            public int user_status;
            public int each_num;
            public int completed_cond;
            public BaseAd advert;
            public String subTitle;

            public String getTask_id() {
                return task_id;
            }

            public String getReceive_id() {
                return receive_id;
            }

            public String getTask_label() {
                return task_label;
            }

            public String getTask_award() {
                return task_award;
            }

            public String getTask_button() {
                return task_button;
            }

            public int getTask_state() {
                return task_state;
            }

            public boolean isWatchAdTaskType() {
                return task_type == 3;
            }
        }
    }
}
