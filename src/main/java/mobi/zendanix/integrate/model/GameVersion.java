/*
 * Holds one game version record as plain fields with getters and setters and no checks.
 * StrongUpdateParser fills it from the "data" object of a reply, and returns no instance at all
 * when VERSION_CODE is missing there.
 */
package mobi.zendanix.integrate.model;

public class GameVersion {

    /**
     * Stays 0 when the reply lacks GAME_ID, because the parser reads it with optInt and no
     * fallback value.
     */
    private int gameId;
    //游戏的名称
    private String gameName;
    //游戏的版本号码
    private int versionCode;
    //游戏的版本名称
    private String versionName;
    //游戏更新版本的时间
    private String addTime;
    //游戏更新版本的url
    private String updateUrl;
    //游戏更新的内容
    private String content;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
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

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Returns the time as the raw string from the reply; no date parsing or format check happens
     * on it.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
