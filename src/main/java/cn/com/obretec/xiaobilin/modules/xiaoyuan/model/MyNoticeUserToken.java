/*
 * Plain pair of strings, set through the setters.
 */
package cn.com.obretec.xiaobilin.modules.xiaoyuan.model;

/**
 * The message-centre token together with the user (or current child) it was issued for; both are
 * needed to ask for the notice list.
 */
public class MyNoticeUserToken {
    private String accessToken;
    private String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints only userId, leaving the access token out of the text.
     */
    @Override
    public String toString() {
        return "MyNoticeUserToken(userId=" + userId + ")";
    }
}
