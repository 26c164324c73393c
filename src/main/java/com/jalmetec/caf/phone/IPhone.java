package com.jalmetec.caf.phone;

import java.util.Map;
import java.util.Set;

/**
 * 话机接口,定义话机状态查询、呼叫控制和自定义参数操作
 */
public interface IPhone {
	
	/**
	 * 获取话机状态
	 * 
	 * @return
	 */
	public PhoneStatus getPhoneStatus();
	
	/**
	 * 获取坐席状态
	 * 
	 * @return
	 */
	public AgentStatus getAgentStatus();
	
	/**
	 * 获取呼叫状态
	 * 
	 * @return
	 */
	public CallStatus getCallStatus();
		
	public String getDN();
		
	public void setDN(String dn);
	
	public String getAgentid();
	
	public void setAgentid(String agentid);
	
	/**
	 * 获取当前置忙原因代码
	 * 
	 * @return
	 */
	public String getAuxRC();
		
	/**
	 * 获取当前通话CallID
	 * 
	 * @return
	 */
	public String getCallID();
	
	/**
	 * 获取UUI关联
	 */
	public String getUUI();
	
	/**
	 * 获取CallID关联的所有方
	 */
	public Set<String> getParties();
	
	/**
	 * 获取当前通话主叫号码
	 */
	public String getANI();
	
	public String getDNIS();
	
	public String getCalling();
	
	public String getCalled();
	
	/**
	 * 获取当前通话自定义参数ID
	 * 
	 * @return
	 */
	public String getUserDataID();
	
	/**
	 * 获取咨询通话自定义参数ID
	 * 
	 * @return
	 */
	public String getConsultUserDataID();
	
	/**
	 * 获取咨询通话CallID
	 * 
	 * @return
	 */
	public String getConsultCallID();
	
	/**
	 * 获取ConsultCallID关联的所有方
	 */
	public Set<String> getConsultParties();
	
	/**
	 * 获取咨询通话主叫号码
	 */
	public String getConsultANI();
	
	public String getConsultDNIS();
	
	public String getConsultCalling();
	
	public String getConsultCalled();
	
	/**
	 * 签入
	 * 
	 * @throws Exception
	 */
	public void open()  throws Exception ;
	
	/**
	 * 带初始状态签入
	 * 
	 * @param agentStatus
	 * @param autoIn
	 * @throws Exception
	 */
	public void open(AgentStatus agentStatus,boolean autoIn) throws Exception;
	
	/**
	 * 签出
	 * 
	 * @throws Exception
	 */
	public void close()  throws Exception ;
	
	public void ready() throws Exception;
	
	public void autoIn() throws Exception;
	
	public void manualIn() throws Exception;
	
	/**
	 * 置忙
	 * 
	 * @throws Exception
	 */
	public void aux()  throws Exception ;
	
	/**
	 * 置忙
	 * 
	 * @param reasonCode
	 * @throws Exception
	 */
	public void aux(String reasonCode) throws Exception;
	
	/**
	 * 话后处理
	 * 
	 * @throws Exception
	 */
	public void acw() throws Exception ;
	
	/**
	 * 呼出
	 * 
	 * @param number
	 * @throws Exception
	 */
	public void dial(String number)  throws Exception ;
	
	public void dial(String number, Map<String, Object> userData) throws Exception;
	
	public void answer()  throws Exception ;
	
	public void dtmf(String digits)  throws Exception ;
	
	public void release() throws Exception;
	
	public void hold()  throws Exception ;
	
	public void unhold()  throws Exception ;
	
	public void consult(String number) throws Exception;
	
	public void consult(String number, Map<String, Object> userData) throws Exception;
	
	public void reconnect() throws Exception;
	
	/**
	 * 发起会议
	 * 
	 * @throws Exception
	 */
	public void conference()  throws Exception ;
	
	public void conference(String number) throws Exception;
	
	/**
	 * 发起转移
	 * 
	 * @throws Exception
	 */
	public void transfer()  throws Exception ;
	
	public void transfer(String number) throws Exception;
	
	/**
	 * 交替
	 * 
	 * @throws Exception
	 */
	public void alternate()  throws Exception ;
	
	/**
	 * 监控
	 * 
	 * @param dn
	 * @throws Exception
	 */
	public void monitor(String dn)  throws Exception ;
	
	/**
	 * 强制
	 * 
	 * @param dn
	 * @throws Exception
	 */
	public void guide(String dn) throws Exception;
	
	/**
	 * 代接
	 * 
	 * @param dn
	 * @throws Exception
	 */
	public void takeOver(String dn)  throws Exception ;
	
	/**
	 * 踢签 和 踢开话机连接
	 * 
	 * @param agentid
	 * @param reason
	 */
	public void kickOut(String agentid,String reason)  throws Exception ;
	
	public boolean canOpen();
	
	public boolean canClose();
	
	public boolean canReady();
	
	public boolean canAux();
	
	public boolean canDial();
	
	public boolean canAnswer();
	
	public boolean canRelease();
	
	public boolean canHold();
	
	public boolean canUnhold();
	
	public boolean canConsult(boolean multiparty);
	
	public boolean canReconnect();
	
	public boolean canConference();
	
	public boolean canTransfer();
	
	public boolean canAlternate();
	
	public boolean canKickOut();
	
	/**
	 * 设置话机UserDataProvider
	 * 
	 * @param provider
	 */
	public boolean setUserDataProvider(IUserDataProvider provider);
	
	/**
	 * 获取userdata<br>
	 * 
	 * @return
	 */
	public Map<String,Object> getUserData();
	
	/**
	 * 设置userdata<br>
	 * 先清空，再设置
	 * 
	 * @param userData
	 */
	public void setUserData(Map<String,Object> userData);
	
	public void updateUserData(Map<String,Object> userData);
	
	public void delUserData(Set<String> keys);
	
	public void clearUserData();
	
	/**
	 * 获取consultuserdata
	 * 
	 * @return
	 */
	public Map<String,Object> getConsultUserData();
	
	/**
	 * 设置consultUserData<br>
	 * 先清空，再设置
	 * 
	 * @param consultUserData
	 */
	public void setConsultUserData(Map<String,Object> consultUserData);
	
	public void updateConsultUserData(Map<String,Object> consultUserData);
	
	public void delConsultUserData(Set<String> keys);
	
	public void clearConsultUserData();
}
