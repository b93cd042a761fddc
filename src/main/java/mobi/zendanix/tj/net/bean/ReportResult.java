package mobi.zendanix.tj.net.bean;

import mobi.zendanix.tj.model.ResultInfo;

/**
 * 事件上报的返回结果
 */
public class ReportResult extends ResultInfo {
}
