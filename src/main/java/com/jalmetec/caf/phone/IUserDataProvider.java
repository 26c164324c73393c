package com.jalmetec.caf.phone;

import java.util.Map;
import java.util.Set;

/**
 * 提供坐席自定义参数获取和设置方法
 */
public interface IUserDataProvider {

	/**
	 * 获取自定义参数全部,以Map<String,Object>对象储存
	 * 
	 * @param userDataID
	 * @return
	 */
	public Map<String, Object> getMap(String userDataID);

	/**
	 * 获取自定义某个参数的字符串值
	 * 
	 * @param userDataID
	 * @param key
	 * @return
	 */
	public String getValue(String userDataID, String key);

	/**
	 * 全部替换原自定义参数
	 * 
	 * @param userDataID
	 * @param userData
	 * @return
	 */
	public boolean replaceMap(String userDataID,
			Map<String, Object> userData);

	/**
	 * 增量修改自定义参数,以map key为单位修改
	 * 
	 * @param userDataID
	 * @param userData
	 * @return
	 */
	public boolean updateMap(String userDataID,
			Map<String, Object> userData);

	/**
	 * 在坐席自定义参数中增加一个值<br>
	 * 
	 * @param userDataID
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean putValue(String userDataID, String key, String value);

	/**
	 * 在坐席自定义参数中删除一个值<br>
	 * 
	 * @param userDataID
	 * @param key
	 * @return
	 */
	public boolean delValue(String userDataID, String key);

	/**
	 * 在坐席自定义参数中删除多个值<br>
	 * 
	 * @param userDataID
	 * @param keys
	 * @return
	 */
	public boolean delValues(String userDataID, Set<String> keys);

	/**
	 * 在坐席自定义参数中删除全部值
	 * 
	 * @param userDataID
	 * @return
	 */
	public boolean clearMap(String userDataID);
}
