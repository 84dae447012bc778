/*
 * Message board reply: boolean status, message, and a list of top-level messages, each carrying
 * its own list of replies.
 */
package com.teltator.zyh_admin.bean;

import java.util.List;

public class CommentBean {
    private boolean status;
    private String message;
    private List<Data> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }

    /** One message; the adapters read its fields directly. */
    public static class Data {
        /**
         * Data has public fields read directly, while SubReply below keeps the same fields private
         * behind getters.
         */
        public String messageid;
        public String zyzid;
        public String zyz_type;
        public String zyz_name;
        public String zyz_avatar;
        /**
         * Star level and creation time are kept as strings, not numbers.
         */
        public String zyz_star;
        public String content;
        public String create_time;
        /**
         * sub is the list of replies under this message.
         */
        public List<SubReply> sub;
    }

    /**
     * A reply carries the same fields as Data, plus three pid_ fields that mirror zyzid, zyz_name
     * and zyz_type for the one being replied to.
     */
    public static class SubReply {
        private String messageid;
        private String zyzid;
        private String zyz_type;
        private String zyz_name;
        private String zyz_avatar;
        private String zyz_star;
        private String content;
        private String create_time;
        private String pid_zyzid;
        private String pid_zyz_name;
        private String pid_zyz_type;

        public String getMessageid() {
            return messageid;
        }

        public String getZyzid() {
            return zyzid;
        }

        public String getZyz_type() {
            return zyz_type;
        }

        public String getZyz_name() {
            return zyz_name;
        }

        public String getZyz_avatar() {
            return zyz_avatar;
        }

        public String getZyz_star() {
            return zyz_star;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPid_zyzid() {
            return pid_zyzid;
        }

        public String getPid_zyz_name() {
            return pid_zyz_name;
        }

        public String getPid_zyz_type() {
            return pid_zyz_type;
        }
    }
}
