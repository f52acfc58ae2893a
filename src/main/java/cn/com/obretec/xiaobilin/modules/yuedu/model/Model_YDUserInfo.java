/*
 * Wraps the reading platform's record of the signed-in user, of which only the uid is carried.
 */
package cn.com.obretec.xiaobilin.modules.yuedu.model;

/**
 * 阅读平台的登录用户（本地用户在阅读平台上的账号）。
 */
public class Model_YDUserInfo {

    /**
     * Null until set, so getClientUser().getUid() needs a null check first.
     */
    private ClientUserBean clientUser;

    public ClientUserBean getClientUser() {
        return clientUser;
    }

    public void setClientUser(ClientUserBean clientUser) {
        this.clientUser = clientUser;
    }

    public static class ClientUserBean {

        private String uid;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
