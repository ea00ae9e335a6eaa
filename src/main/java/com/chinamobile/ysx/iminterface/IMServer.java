/*
 * Carries IM server settings as strings: an app key, chat server, chat port and REST server.
 * IMSdkUtil.initIM reads the app key from it, and falls back to a literal key when no IMServer is
 * passed.
 */
package com.chinamobile.ysx.iminterface;

public class IMServer {
    private String AppKey;
    private String ChatServer;
    private String ChatPort;
    private String RestServer;

    public void setAppKey(String AppKey) {
        this.AppKey = AppKey;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setChatServer(String ChatServer) {
        this.ChatServer = ChatServer;
    }

    public String getChatServer() {
        return ChatServer;
    }

    public void setChatPort(String ChatPort) {
        this.ChatPort = ChatPort;
    }

    public String getChatPort() {
        return ChatPort;
    }

    public void setRestServer(String RestServer) {
        this.RestServer = RestServer;
    }

    public String getRestServer() {
        return RestServer;
    }
}
