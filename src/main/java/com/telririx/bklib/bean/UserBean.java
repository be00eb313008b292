package com.telririx.bklib.bean;

/**
 * The signed-in user as the server sends it and SharedUtils keeps it as JSON. timestamp is in
 * seconds. BaseActivity reads token and isQuit from the stored JSON by these field names.
 */
public class UserBean {
    private String token;
    private boolean isQuit;
    private long timestamp;
    private String nickname;
    private UserAvatar userAvatar;
    private UserBinding userBinding;
    private UserVip userVip;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getNickname() {
        return nickname;
    }

    public UserAvatar getUserAvatar() {
        return userAvatar;
    }

    public UserBinding getUserBinding() {
        return userBinding;
    }

    public UserVip getUserVip() {
        return userVip;
    }

    public static class UserAvatar {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }

    public static class UserBinding {
        private String mobile;
        private String email;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    public static class UserVip {
        private long vipEndTime;

        public long getVipEndTime() {
            return vipEndTime;
        }
    }
}
