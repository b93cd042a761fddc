package mobi.zendanix.tj.net.bean;

import mobi.zendanix.tj.model.ResultInfo;

/**
 * 推广渠道回调配置（web/ad 接口）。data 为 JSON 对象文本，以渠道名为 key，
 * 每项含 callback、akey、status；没有配置时为空或 "[]"。
 */
public class AdConfigResult extends ResultInfo {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
