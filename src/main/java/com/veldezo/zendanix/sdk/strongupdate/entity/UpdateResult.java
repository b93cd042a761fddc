/*
 * Carries the forced-update reply: status code and message, game id and name, latest version code
 * and name, APK url and HTML notes. Every field has a setter. Only versionCode, url and content
 * have getters, so these three are the only values other code can read back.
 */
package com.veldezo.zendanix.sdk.strongupdate.entity;

/**
 * 强更新信息：服务端的最新版本、下载地址和更新说明。
 */
public class UpdateResult {

    private String code;
    private String message;
    private int gameId; // 游戏ID
    private String gameName; // 游戏名称
    private int versionCode; // 最新版本号
    private String versionName; // 最新版本名称
    private String url; // 安装包下载地址
    private String content; // 更新说明

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
