package com.jalmetec.caf.phone;

/**
 * 定义呼叫状态
 */
public enum CallStatus {
	/** 空闲状态 */
	FREE,
	/** 呼出 */
	DIAL,
	/** 排队 */
	QUEUED,
	/** 振铃 */
	RING,
	/** 通话 */
	TALK,
	/** 保持 */
	HELD,
	/** 排队咨询 */
	CONSULTQUEUED,
	/** 咨询 */
	CONSULTING,
	/** 等待 */
	CONSULTED,
	/** 会议 */
	CONFERENCE,
	/** 会议等待 */
	CONFERENCEHELD,
	/** 交替 */
	ALTERNATE,
}
