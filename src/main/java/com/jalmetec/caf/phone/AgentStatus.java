package com.jalmetec.caf.phone;

/** 定义坐席状态 */
public enum AgentStatus {
	/** 置闲 */
	READY,
	/** 置忙 */
	AUX,
	/** 话后处理 */
	ACW,
	/** 通话忙 */
	BUSY,
	/** 未知状态 */
	UNKNOWN
}
