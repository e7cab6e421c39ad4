package ads.connect;

/**
 * 虚拟货币积分信息的返回结果接口。
 */
public interface UpdatePointsListener {

	/**
	 * 返回虚拟货币名称和当前积分。
	 * 
	 * @param currencyName
	 *            虚拟货币名称
	 * @param pointTotal
	 *            当前虚拟货币积分
	 */
	void getUpdatePoints(String currencyName, int pointTotal);

	/**
	 * 在操作积分失败时调用，返回错误信息。
	 * 
	 * @param error
	 *            错误日志内容
	 */
	void getUpdatePointsFailed(String error);
}
