/*
 * Holds the statistics list that getAllStat fills in.
 */
package cn.uc.downloadlib.parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带回已结束任务的统计数据，每项是一个 Map（键、值均为字符串）
 */
public class GetAllStat {
	public List mAllStat = new ArrayList();
}
