/*
 * Holds a notice's title and content plus the server result code; NoticeParser fills title and
 * content only when result is 1 and returns null otherwise.
 */
package mobi.zendanix.integrate.model;

public class Notice {
    private String content;
    private String title;
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
