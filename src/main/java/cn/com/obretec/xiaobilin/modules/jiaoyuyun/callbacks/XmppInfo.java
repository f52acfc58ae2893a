/*
 * Holds the account, password and server address for an XMPP connection as plain fields with
 * getters and setters. It extends BaseEntity typed with itself, and serialVersionUID fixes the
 * class version for serialization.
 */
package cn.com.obretec.xiaobilin.modules.jiaoyuyun.callbacks;

import cn.com.obretec.xiaobilin.modules.jiaoyuyun.models.BaseEntity;

public class XmppInfo extends BaseEntity<XmppInfo>{

    private static final long serialVersionUID = -5850681889296921208L;

    private String xmppAccount;
    private String xmppPassword;
    private String xmppServer;


    public String getXmppAccount() {
        return xmppAccount;
    }

    public String getXmppPassword() {
        return xmppPassword;
    }

    public String getXmppServer() {
        return xmppServer;
    }

    public void setXmppAccount(String xmppAccount) {
        this.xmppAccount = xmppAccount;
    }

    public void setXmppPassword(String xmppPassword) {
        this.xmppPassword = xmppPassword;
    }

    public void setXmppServer(String xmppServer) {
        this.xmppServer = xmppServer;
    }

}
