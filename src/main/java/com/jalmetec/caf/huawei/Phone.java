/*
 * Runs an agent's phone session against an HTTP agent gateway and passes results to a browser page
 * through the JavaScript callback in fireEvent. Most public no-argument operations build the
 * gateway base URL from config's host and port, call a same-named lower-level method that sends
 * one GET, PUT, POST or DELETE through httpClient, check the reply with objectUtil, and fire an
 * event made of a type, a numeric code and a message. setConfig must come before open, and open
 * must run before the other operations. open signs in, falling back to a forced sign-in, stores
 * the session guid as a request header in config, prepares the agent and starts a background
 * thread that keeps polling agent events. That thread and the calling thread share config, whose
 * headers, call ids, call type and remembered states steer later requests.
 */
package com.jalmetec.caf.huawei;

import com.jalmetec.caf.core.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

import org.apache.commons.lang.StringUtils;

/**
 * 此类提供了操作webview上按钮的方法。
 */
public class Phone{
	
	/**
	 * JavaScript object whose "call" member fireEvent invokes. It stays null when the no-argument
	 * constructor is used, and then every event is dropped.
	 */
	private JSObject eventListener;
	/**
	 * login, forceLogin, callout, callinner and addsupervise each replace this with a new
	 * instance. Every other request method uses whichever instance is current, so one of those
	 * five (or setHttpClient) must have run first.
	 */
	private HttpClient httpClient;
	/**
	 * Assigned by open and by callout (and the setter). The other public operations call
	 * checkResult or jsonToMap on it without creating it.
	 */
	private ObjectUtil objectUtil;
	/**
	 * Shared settings and session state: host, port, agent number, password and phone number, plus
	 * the guid header, call ids, call type, the monitored agent number and remembered agent
	 * states. Both the caller's thread and the polling thread started by open read and write it.
	 */
	private Config config;
	
	/**
	 * Stores the page callback that later receives every fireEvent call.
	 */
	public Phone(JSObject eventListener) {
		this.eventListener = eventListener;
	}
	
	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void setHttpClient(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public ObjectUtil getObjectUtil() {
		return objectUtil;
	}

	public void setObjectUtil(ObjectUtil objectUtil) {
		this.objectUtil = objectUtil;
	}

	public Config getConfig() {
		return config;
	}

	public void setConfig(Config config) {
		System.out.println("phone.setConfig");
		this.config = config;
	}
	
	 /**
	  * eventListener stays null with this constructor, so fireEvent returns at once for every
	  * event raised through this instance.
	  */
	 public Phone(){
	    	System.out.println("初始化phone.java...");
	    }
	 
	 /**
	  * Returns the current local time in the pattern yyyy-MM-dd HH:mm:ss followed by one space,
	  * used as a prefix for console messages. A new formatter is built on each call, so the two
	  * threads never share one SimpleDateFormat.
	  */
	 public String getMethod(){
         SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      String nowdate = df.format(new Date());
      return nowdate+" ";
      }

	 /**
	  * Needs config set beforehand, because every step reads host, port and agent data from it.
	  * Returns early without firing any event if either sign-in request fails or its reply cannot
	  * be parsed.
	  */
	 public void open() {
		 System.out.println("open_begin...");
		 // Replaces any ObjectUtil supplied through setObjectUtil.
		 objectUtil = new ObjectUtil();
		 System.out.println("open_begin...1");
	    	String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";
	    	Map<String,String> resultMap = null;
	    	System.out.println("open_begin...2");
	    	// A null map means the HTTP request itself failed. Otherwise the map carries at least
	    	// "guid", the session token, and "result", the JSON reply body.
	    	resultMap = this.login(AGENTGATEWAY_URL,config.getAgentNo(),config.getAgentPwd(),config.getPhoneNumber());
	    	if(null == resultMap){
	    		System.out.println(getMethod()+"发送http请求失败");
	    		Logger.log("签入发送http请求失败");
	    		return;
	    	}
	    	System.out.println("open_登陆系统返回——参数："+resultMap.toString());
	    	// The guid identifies the gateway session and is sent as a request header on every
	    	// later call.
	    	String guid = resultMap.get("guid");
	    	String agwResultString = resultMap.get("result");
	    	// jsonToMap returns null when the body cannot be parsed. That case stops the sign-in
	    	// here.
	    	Map<String,Object> agwResult = objectUtil.jsonToMap(agwResultString);
			if(null == agwResult){
				System.out.println(getMethod()+"json转map失败");
				Logger.log("签入json转map失败");
				return;
			}
	    	// retcode is compared as the string "0". Only a non-zero code leads into the forced
	    	// sign-in branch.
	    	if(("0").equals(agwResult.get("retcode"))){
	    		System.out.println(getMethod()+"签入成功");
	    		Logger.log("签入成功");
	    	}else{
	    		//坐席已签入错误码
				if(!("100-002").equals(agwResult.get("retcode"))){
					// Reached for any non-zero code except "100-002". open stops without firing an
					// event.
					System.out.println(getMethod()+"签入失败");
					Logger.log("强制签入失败");
					return;
				}
	    		// Only the "100-002" code gets here. A second PUT to the forcelogin path follows
	    		// with the same credentials.
	    		System.out.println(getMethod()+"该坐席已签入");
	    		Logger.log("该坐席已签入");
	        	//配置为强制签入
				resultMap = this.forceLogin(AGENTGATEWAY_URL, config.getAgentNo(), config.getAgentPwd(), config.getPhoneNumber());

		    	if(null == resultMap){
		    		System.out.println(getMethod()+"发送http请求失败");
		    		Logger.log("强制签入发送http请求失败");
		    		return;
		    	}
		    	// The forced sign-in issues its own guid, which replaces the first one, so the
		    	// headers built below carry the session that actually succeeded.
		    	guid = resultMap.get("guid");
		    	agwResultString = resultMap.get("result");
				agwResult = objectUtil.jsonToMap(agwResultString);
				
				if(null == agwResult){
					System.out.println(getMethod()+"json转map失败");
					Logger.log("强制签入json转map失败");
					return;
				}
				// The forced sign-in also has to return "0". Otherwise open stops before any agent
				// setup.
				if(!("0").equals(agwResult.get("retcode"))){
					System.out.println(getMethod()+"强制签入失败");
					Logger.log("强制签入失败");
					return;
				}
				System.out.println(getMethod()+"强制签入成功");
				Logger.log("强制签入成功");
	        	
	    	}
        //设置自动应答
			Map<String, String> headers = new HashMap<String, String>();
			// A fresh header map holding only the guid is stored in config. Every later request
			// reads its headers from there, and the polling thread swaps in a new map whenever a
			// reply carries a new guid.
			headers.put("guid", guid);
			config.setHeaders(headers);
    		// Turns on automatic answering for this agent with a POST to .../autoanswer/true.
    		resultMap = this.autoAnswer(AGENTGATEWAY_URL, config.getAgentNo(),true,headers);		   
    		boolean resultCheck = true;
   		
    		// A failed check only skips the log line. open continues with the next setup step
    		// either way.
    		resultCheck = objectUtil.checkResult(resultMap);
    		
        	if(resultCheck){
        		System.out.println(getMethod()+"设置自动应答成功");
        		Logger.log("设置自动应答成功");
        	}
        	//设置电话后是进入处理态还是整理态，true表示进入整理态，默认为false
        	resultMap = this.autoenteridle(AGENTGATEWAY_URL, config.getAgentNo(),headers);
   		
    		// Same non-fatal check for the after-call setting. Sign-in success is reported next
    		// whether or not these two settings succeeded.
    		resultCheck = objectUtil.checkResult(resultMap);
    		
        	if(resultCheck){
        		System.out.println(getMethod()+"设置话后是否处理态成功");
        		Logger.log("设置话后是否处理态成功");
        	}

        	// Fired after both settings have been attempted and before the skill query and the
        	// busy request.
        	fireEvent("loginSuccess","1","签入成功");
        	
	        //获取坐席技能
	    	resultMap = this.agentvdnskill(AGENTGATEWAY_URL, config.getAgentNo(),config.getHeaders());
	    	// Collects the skill list that is turned into "id|name;" pairs below.
	    	String result = "";
	    	resultCheck = objectUtil.checkResult(resultMap);
    		if(resultCheck){
    	 	 	agwResultString = resultMap.get("result");
    	 	 	agwResult = objectUtil.jsonToMap(agwResultString);
    	 	 	result = String.valueOf(agwResult.get("result"));
    	 	 	// For result text like [{id=1, name=A}, {id=2, name=B}], splitting on "}" gives
    	 	 	// "[{id=1, name=A", ", {id=2, name=B" and "]".
    	 	 	String[] skills = result.split("}");
    	 	 	String resultid = "";
    	 	 	String resultname = "";
    	 	 	String resultStr = "";
    	 	 	for (int i = 0; i < skills.length; i++) {//循环解析字符串
    				// After removing "{" and "[", the pieces become "id=1, name=A", ", id=2,
    				// name=B" and "]". Splitting on "," then gives fields such as " id=2" and "
    				// name=B".
    				String skill = skills[i].replace("{", "");
    				skill = skill.replace("[", "");
    				String[] fields = skill.split(",");
    				for (int j = 0; j < fields.length; j++) {//循环解析字符串
    					// The key before "=" is trimmed, so " name=B" matches "name" and its value
    					// "B" is kept. An empty field or an unrelated key matches neither test.
    					if("name".equals(fields[j].split("=")[0].trim())){
    						resultname = fields[j].split("=")[1];		
    					}
    					if("id".equals(fields[j].split("=")[0].trim())){
    						resultid = fields[j].split("=")[1];
    					}
    				}
    				// Only pieces containing "id=" produce output, so the trailing "]" is skipped.
    				// The example above builds "1|A;2|B;".
    				if(skill.contains("id=")){
    					resultStr += resultid+"|"+resultname+";";
    				}
    			}
            // Fired only when the skill query passed checkResult. The page receives the packed
            // "id|name;" string, unlike the raw text sent by the public agentvdnskill method.
            fireEvent("agentvdnskill_Success","43",resultStr);
    	}
        //设置接通来话后为非处理态
    	this.settalkright("0");
    	//设置示忙		
		resultMap = this.notready(AGENTGATEWAY_URL, config.getAgentNo(),config.getHeaders());
	    // The busy request is the last setup step. Its result only decides whether notreadySuccess
	    // is fired, and polling starts in either case.
	    resultCheck = objectUtil.checkResult(resultMap);		   
    	if(resultCheck){
    		
    		Logger.log("示忙成功");
    		fireEvent("notreadySuccess","33","示忙成功");
    	}
        //直接开启事件轮询
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
		 		// The thread keeps its own locals and its own ObjectUtil. Only config and the
		 		// methods of this Phone are shared with the caller's thread.
		 		Map<String,String> event = null;
				Map<String,String> resultMap = new HashMap<String,String>();
				Map<String,String> headers = new HashMap<String,String>();
				Map<String,Object> agwResult = new HashMap<String,Object>();
				// Built once when the thread starts, so host or port changes in config afterwards
				// do not reach the polling loop.
				String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
				String guid = "";
		    	String agwResultString = "";
				ObjectUtil objectUtil = new ObjectUtil();
				// The loop ends only on an unparseable reply or on retcode "000-003" or "100-006".
				// An InterruptedException is printed and polling continues.
				while (true) {  
			 		event = null;
			 		//进行循环读取
			 		resultMap = getAgentEvent(AGENTGATEWAY_URL,config.getAgentNo(),config.getHeaders());
					// A transport failure waits 500 ms and polls again without ending the loop.
					if(null == resultMap){
			    		System.out.println(getMethod()+"Send http request to agentgateway failed");
			    		Logger.log("循环读取事件，发送http请求失败");
			    		try {  
				            Thread.sleep(500);  
				        } catch (InterruptedException e) {  
				            e.printStackTrace();  
				        } 
			    		continue;
					}
					//getAgentEvent请求成功
					guid = resultMap.get("guid");
					// The guid header changes only when a reply carries a non-empty guid. A new
					// map is stored instead of changing the old one.
					if(guid!=null && !"".equals(guid)){
			    		headers = new HashMap<String,String>();
				 		headers.put("guid", guid);
				 		config.setHeaders(headers);
					}
					
			    	agwResultString = resultMap.get("result");
			    	//转换成map
					agwResult = objectUtil.jsonToMap(agwResultString);
				    // Leaving the loop stops all event delivery. Nothing restarts polling except
				    // another call to open.
				    if(null == agwResult){
				    	System.out.println(getMethod()+"json转map失败");
				    	Logger.log("循环读取事件，json转map失败");
				    	break;
				    }
				    
			    	// Only a "0" retcode is examined for an event. Any other code goes to the
			    	// failure branch at the bottom.
			    	if(("0").equals(agwResult.get("retcode"))){
			    		// The event map is read with String.valueOf, so values of any type become
			    		// text, and a missing value becomes "null".
			    		event = (Map<String, String>) agwResult.get("event");
			    		if(event != null){
				    		// A missing eventType becomes "null", which matches none of the
				    		// branches below, so that event is ignored.
				    		String eventType =  String.valueOf(event.get("eventType"));
				    		System.out.println(getMethod()+"----getAgentEvent ok:"+agwResultString);
				    		Logger.log("getAgentEvent ok:"+agwResultString);
				    		// Each branch below handles one event type. Types with no branch are
				    		// logged above and otherwise ignored.
				    		if(eventType.equals("AgentEvent_Call_Out_Fail")){
				    			fireEvent("Call_Out_Fail","22","呼叫失败");
				    			getAgentState();
				    			Logger.log("呼叫失败");
				    		}else if (eventType.equals("AgentOther_PhoneAlerting")) {
				    			String content =  String.valueOf(event.get("content"));
				    			// Compared with "null" because String.valueOf turns a missing
				    			// content into that text.
				    			if(!content.equals("null")){
				    				// For content {callid=ABC, caller=x}: splitting on "callid"
				    				// gives "=ABC, caller=x}", dropping the first character gives
				    				// "ABC, caller=x}", and cutting at the first comma leaves
				    				// "ABC".
				    				String callId = content.split("callid")[1].substring(1).split(",")[0];
				    					config.setCallid(callId);
					    				fireEvent("AgentOther_PhoneAlerting","9",callId);
				    			}else{
				    				// Without content, the call id is fetched from the
				    				// call-info-before-answer query instead.
				    				Map<String,String> resultMap1 = callinfobeforeanswer(AGENTGATEWAY_URL,config.getAgentNo(),config.getHeaders());
				    		    	String result = "";
					        		boolean resultCheck = objectUtil.checkResult(resultMap1);
						    	 		 	if(resultCheck){
						    	 		 		String agwResultString1 = resultMap1.get("result");
							    	 	 	 	HashMap<String, Object> agwResult1 = objectUtil.jsonToMap(agwResultString1);	
							    	 	 	 	result = String.valueOf(agwResult1.get("result"));
							    	 	 	 	System.out.println("callinfo>>>>>>>>>>>>>>>>>>>"+result);
							    	 	 	 	if(result != null && !"null".equals(result)){
							    	 	 	 		// For {callfeature=0, callid=ABC, caller=x}: the
							    	 	 	 		// text after "callid" is "=ABC, caller=x}", the part
							    	 	 	 		// after the first "=" is "ABC, caller", and cutting
							    	 	 	 		// at the comma leaves "ABC". callfeature is read the
							    	 	 	 		// same way and gives "0".
							    	 	 	 		String callid = result.split("callid")[1].split("=")[1].split(",")[0];
							    	 	 	 		String callfeature = result.split("callfeature")[1].split("=")[1].split(",")[0];
							    	 	 	 	// A callfeature of "7" (internal call, per the note
							    	 	 	 	// further down) gets no alerting event from this
							    	 	 	 	// fallback path.
							    	 	 	 	if(!"7".equals(callfeature)){
							    	 	 		 		fireEvent("AgentOther_PhoneAlerting","9",callid);
							    	 	 	 		}
							    	 	 	 	}
						    	 	 }
				    			}
				    		}else if(eventType.equals("AgentEvent_Talking")){
				    			getAgentState();
				    				// callType "3" is set by innerhelp. During that consultation
				    				// the auto-answer event is skipped and the type is kept. Any
				    				// other non-null type fires the event and becomes "1", and a
				    				// null type fires the event without setting one.
				    				if(config.getCallType() != null){
				    				if(!config.getCallType().equals("3")){
						    					fireEvent("AgentEvent_Auto_Answer","10","自动应答");
							    				config.setCallType("1");
						    			}
				    			}else{
				    				fireEvent("AgentEvent_Auto_Answer","10","自动应答");
				    			}
				    			String content =  String.valueOf(event.get("content"));
				    			// For content {feature=7, callid=ABC} this gives "7". Content
				    			// without "feature" gives "".
				    			String feature = content.contains("feature") ? content.split("feature")[1].substring(1).split(",")[0] : "";

				    			//feature=7的时候，代表呼叫类型为座席工号内部呼叫或技能组内部呼叫
				    			if("7".equals(feature)){
				    				// Screen recording starts here only for feature "7". Manually
				    				// answered calls start it in answer().
				    				startrecordscreen();
					        		Logger.log("开始录屏");
					        	}
				    			// Fired for every talking event, with an empty message when no
				    			// feature was found.
				    			fireEvent("AgentEvent_Talking","77",feature);
				    		}else if(eventType.equals("AgentEvent_Hold")){
				    			String content =  String.valueOf(event.get("content"));
				    			fireEvent("AgentEvent_Hold","12",content);
				    		}else if(eventType.equals("AgentEvent_Auto_Answer")){
				    			// The call type is set to "1" even when no call id can be read
				    			// from the content.
				    			config.setCallType("1");
				    			String content =  String.valueOf(event.get("content"));
				    			if(!content.equals("null")){
					    			// For {callid=ABC, x=y}: the text after "callid" is "=ABC,
					    			// x=y}", cutting at the comma gives "=ABC", and dropping the
					    			// first character leaves "ABC".
					    			String callid = content.split("callid")[1].split(",")[0].substring(1);
					    			config.setCallid(callid);
				    				fireEvent("setCallId","99",callid);
				    			}
				    		}else if (eventType.equals("AgentEvent_Call_Release")) {
				    			System.out.println("AgentEvent_Call_Release---calltype>>>>>>>>>>>>>>>>>>"+config.getCallType());
				    			// With a null call type the release event is ignored. Type "3"
				    			// reports the end of a consultation, and any other type refreshes
				    			// the agent state and reports a hang-up.
				    			if(config.getCallType() != null){
				    				if(config.getCallType().equals("3")){
						    			fireEvent("AgentInnerHelp_Release","30","取消咨询");
						    			Logger.log("取消咨询成功");
				    				}else{
				    				getAgentState();
				    				fireEvent("callendSuccess","36","挂机成功");
				    				Logger.log("挂机成功");
				    				}
				    			}
				    		}else if(eventType.equals("AgentEvent_Customer_Release")){
				    			String content =  String.valueOf(event.get("content"));
				    			if(StringUtils.isNotEmpty(content) && !content.equals("null") ){
					    			// For {number=0012345, x=y}: cutting after "number" and at the
					    			// comma gives "=0012345", and characters 1 to 3 give "001".
					    			String number = content.split("number")[1].split(",")[0].substring(1,4);
					            	// Only the four codes 001 to 004 are passed to the page. Other
					            	// values are dropped.
					            	if("001".equals(number) || "002".equals(number) || "003".equals(number) || "004".equals(number)){
					            		fireEvent("getNodeNumber","100",number);
					            	}
				    			}
				    		}else if(eventType.equals("AgentMediaEvent_Record")){
				    			String content =  String.valueOf(event.get("content"));	
				    				fireEvent("AgentMediaEvent_Record","99",content);
				    		}else if(eventType.equals("AgentMediaEvent_StartRecordScreen_Succ")){
				    			String content =  String.valueOf(event.get("content"));	
				    			fireEvent("AgentMediaEvent_StartRecordScreen_Succ","79",content);
				    		}else if(eventType.equals("AgentEvent_SuccTransResult")){
				    			String content =  String.valueOf(event.get("content"));
				    			//强拆的callid
				    			if(!content.equals("null")){
				    				System.out.println("强拆content"+content);
					    			// Reads the text after "callId=" up to the next "=". This key
					    			// is spelled "callId", while the other events use lowercase
					    			// "callid".
					    			String callid = content.split("callId")[1].split("=")[1];
					    			System.out.println("强拆callid:"+callid);
					    			config.setCallid(callid);
					    			fireEvent("AgentEvent_SuccTransResult","78",callid);
				    			}
				    		}else if(eventType.equals("AgentState_SetNotReady_Success")){
				    			// These five state events only trigger getAgentState, which fires
				    			// an event only if the state actually changed.
				    			getAgentState();
				    		}else if(eventType.equals("AgentState_CancelNotReady_Success")){
				    			getAgentState();
				    		}else if(eventType.equals("AgentState_SetRest_Success")){
				    			getAgentState();
				    		}else if(eventType.equals("AgentState_Work")){
				    			getAgentState();
				    		}else if(eventType.equals("AgentState_CancelWork_Success")){
				    			getAgentState();
				    		}
			    		}else{
			    			// A successful poll with no event waits 500 ms before the next
			    			// request.
			    			try {  
					            Thread.sleep(500);  
					        } catch (InterruptedException e) {  
					            e.printStackTrace();  
					        } 
			    		}
			    	}else{		
			    		//获取事件失败
			    		if("000-003".equals(agwResult.get("retcode")) || "100-006".equals(agwResult.get("retcode"))){
			    			// Either code ends polling for good. All other failure codes are
			    			// logged and retried after 500 ms.
			    			break;
			    		}
			    	
						System.out.println(getMethod()+"----getAgentEvent failed");

			    		try {  
				            Thread.sleep(500);  
				        } catch (InterruptedException e) {  
				            e.printStackTrace();  
				        } 
			    	}
				}  
		     
				
			}
		}).start();
	}
		
		
	 
	 /**
	  * Sends the ready request and, only if it passes, calls cancelbusy. cancelbusy is what fires
	  * readySuccess, so the page gets no event from this method alone.
	  */
	 public void ready(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
	    	Map<String,String> resultMap = null;
		    //发送示闲
	        resultMap = this.setReady(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);		   
        	if(resultCheck){
        		System.out.println(getMethod()+"示闲成功");
        		//话后直接置闲
        		cancelbusy();
        	}
	 }
	 
	 /**
	  * Public no-argument version of the busy cancellation. It wraps the overload that takes a URL
	  * and fires readySuccess on success.
	  */
	 public void cancelbusy(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //发送取消示忙
	        Map<String,String> resultMap = this.cancelbusy(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("取消示忙成功");
        		fireEvent("readySuccess","31","就绪成功");
        	} 
	 }
	
	 /**
	  * Signs the agent out with a DELETE. The polling thread started by open is not stopped here;
	  * it keeps running until a reply meets one of its exit conditions.
	  */
	 public void loginout(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //签出
	 		Map<String,String> resultMap = this.loginout(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("签出成功");
        		fireEvent("loginoutSuccess","32","签出成功");
        	}
	 }
	 
	 /**
	  * Same busy request that open sends during sign-in, with the same event on success.
	  */
	 public void notready(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //设置示忙
		 	Map<String,String> resultMap = this.notready(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("示忙成功");
        		fireEvent("notreadySuccess","33","示忙成功");
        	}
	 }
	 
	 /**
	  * Queries the current agent state first, so the state before rest can be restored later by
	  * cancelrest. Returns silently if the query fails or returns no result.
	  */
	 public void rest(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
			Map<String,Object> agwResult = new HashMap<String,Object>();
			String agwResultString = "";
			Map<String,String> resultMap = this.getAgentStatus(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
	    	if(null == resultMap){
	    		System.out.println("HTTP请求发送失败");
	    		return;
	    	}
	    	agwResultString = resultMap.get("result");
	    	agwResult = objectUtil.jsonToMap(agwResultString);
	    	if(null == agwResult){
				System.out.println("json转map失败");
				return;
			}
	    	if(null == agwResult.get("result")){
	    		return;
	    	}
	    	// Takes the value of the first key=value pair in the result text. For {k=3, m=1} the
	    	// first piece is "{k=3", giving "3".
	    	String agentState =  String.valueOf(agwResult.get("result")).split(",")[0].split("=")[1];
	    	
		 	// State "3" is remembered so that cancelrest later calls notready. In that case the
		 	// agent is first made ready and talk-right is reset to "0". Any other state is
		 	// remembered as "4", so cancelrest later calls ready.
		 	if("3".equals(agentState)){
		 		//保存小休之前的状态为示忙
		 		config.setRestbeforestatus("3");
				 //设置示闲
		        resultMap = this.setReady(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
			    boolean resultCheck = objectUtil.checkResult(resultMap);		   
	        	if(resultCheck){
	        		System.out.println(getMethod()+"示闲成功");
	        		//话后直接置闲
	        		cancelbusy();
	        		//话后改为非处理态
	        		this.settalkright("0");
	        	}
		 	}else{
		 		//保存小休之前的状态为示闲
		 		config.setRestbeforestatus("4");
		 	}
		 	//上面的如果是示忙，下面只处理示闲。示闲改为小休，之前状态为示闲;
		    resultMap = this.rest(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    // The rest request is sent in both branches. Only its own success fires restSuccess.
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("小休成功");
        		fireEvent("restSuccess","34","小休成功");
        	}
	 }
	 
	 /**
	  * Cancels rest, then restores the state saved by rest(). If no state was saved, nothing is
	  * restored.
	  */
	 public void cancelrest(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //取消小休
		 	Map<String,String> resultMap = this.cancelrest(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("取消小休成功");
        		//判断状态，如果小休之前状态为示忙，则需设置为示忙
        		if("3".equals(config.getRestbeforestatus())){
        			notready();
        		}else if("4".equals(config.getRestbeforestatus())){
        			ready();
        		}
        		fireEvent("cancelrestSuccess","35","取消小休成功");
        	}
	 }
	 
	 /**
	  * Creates a new ObjectUtil and, through the overload, a new HttpClient, so this call also
	  * works before open. It still needs config to be set.
	  */
	 public void callout(String called){			
		 objectUtil = new ObjectUtil();
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
			// firstCalled is everything after the first character, so it equals "9" only for a
			// two-character number ending in 9. Both branches send the same callout request.
			String firstCalled = called.substring(1);
	    	Map<String,String> resultMap = new HashMap<String,String>();
			if("9".equals(firstCalled)){
				 resultMap = this.callout(AGENTGATEWAY_URL, config.getAgentNo(), config.getPhoneNumber(), called,config.getHeaders());
			}else{
				 resultMap = this.callout(AGENTGATEWAY_URL, config.getAgentNo(), config.getPhoneNumber(), called,config.getHeaders());
			}
	    	
			// A null map means the HTTP request failed. The page gets no event in that case.
			if(null == resultMap){
	    		System.out.println(getMethod()+"发送http请求失败");
	    		return;
	    	}
	    	
	    	String agwResultString = resultMap.get("result");
	    	HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			if(null == agwResult){
				System.out.println(getMethod()+"json转map失败");
				return;
			}
	    	// On success the call type becomes "2", marking an outbound call. The result becomes
	    	// the stored call id that setCallData later uses.
	    	if(("0").equals(agwResult.get("retcode"))){
	    		//主动呼叫
	    		config.setCallType("2");
	    		String callid = String.valueOf(agwResult.get("result"));
	    		config.setCallid(callid);
	    		Logger.log("正在外呼,callid:"+callid);
	    		fireEvent("callouting","24",callid);
	    	}
	 }
	 
	 /**
	  * Fires no event itself. The page learns of the hang-up from the AgentEvent_Call_Release
	  * event handled by the polling thread.
	  */
	 public void callend(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //挂机
		 	Map<String,String> resultMap = this.callend(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("挂机成功");
        	}
	 }
	 
	 /**
	  * Puts the current call on hold and fires holdSuccess on success.
	  */
	 public void hold(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //保持
		 	Map<String,String> resultMap = this.hold(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("保持成功");
        		fireEvent("holdSuccess","10","保持成功");
        	}
	 }
	 
	 /**
	  * The call id to retrieve comes from the caller, for example a value returned by holdlist().
	  */
	 public void qxhold(String holdcallid){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //发送取消保持
		 	Map<String,String> resultMap = this.qxhold(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),holdcallid);
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("取消保持成功");
        		fireEvent("qxholdSuccess","11","取消保持成功");
        	}
	 }
	 
	 /**
	  * Starts a consultation with another agent, mode 1. The target's length chooses the device
	  * type: "12" has two characters and gives 1, while "1001" gives 2.
	  */
	 public void innerhelp(String workNoed,String teledata){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
			int devicetype = 1;
			if(workNoed.length() == 1 || workNoed.length() == 2){
				devicetype = 1;
			}else{
				devicetype = 2;
			}
		 	Map<String,String> resultMap = this.innerhelp(AGENTGATEWAY_URL,config.getAgentNo(),config.getHeaders(),workNoed,1, devicetype,teledata);
			if(null == resultMap){
	    		System.out.println(getMethod()+"发送http请求失败");
	    		return;
	    	}
	    	
	    	String agwResultString = resultMap.get("result");
	    	HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			if(null == agwResult){
				System.out.println(getMethod()+"json转map失败");
				return;
			}
	    	// On success the call type becomes "3", which changes how the polling thread handles
	    	// talking and release events. The consultation call id is saved for stopinnerhelp.
	    	if(("0").equals(agwResult.get("retcode"))){
				config.setCallType("3");
				String callid = String.valueOf(agwResult.get("result"));
				config.setCallidtransfer(callid);
				fireEvent("innerhelpsucc","24","");
	    		Logger.log("正在咨询");
	    	}else{
	    		fireEvent("innerhelpfail","24","对方未在线/对方不在空闲状态");
	    		}
	 }
	 
	 /**
	  * Drops the consultation call whose id innerhelp saved. Without a prior successful innerhelp,
	  * that id is whatever config holds.
	  */
	 public void stopinnerhelp(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //发送取消内部呼叫
		 	Map<String,String> resultMap = this.stopinnerhelp(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("取消咨询成功");
        		fireEvent("stop_innerHelp_Success","13","取消保持成功");
        	}
	 }
	 
	 /**
	  * Same length rule as innerhelp chooses the device type. The call type is set to "4" before
	  * the result is checked, so it changes even when the transfer fails.
	  */
	 public void transfer(String workNoed,String callappdata){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
			int devicetype = 1;
			if(workNoed.length() == 1 || workNoed.length() == 2){
				devicetype = 1;
			}else{
				devicetype = 2;
			}
			System.out.println("转接模式："+devicetype);
		 	Map<String,String> resultMap = this.transfer(AGENTGATEWAY_URL,config.getAgentNo(),config.getHeaders(),workNoed, devicetype,callappdata);
		    boolean resultCheck = objectUtil.checkResult(resultMap);
		    config.setCallType("4");
        	if(resultCheck){
        		Logger.log("转接成功");
	    		fireEvent("transfer_Success","14","转接成功");
	    	}else{  		
        		Logger.log("转接失败");
	    		fireEvent("transfer_Fail","44","转接失败");
	    	}
	 }
	 
	 /**
	  * Uses the same innerhelp endpoint with device type 2 and mode 2. On success the target is
	  * saved as the monitored agent number.
	  */
	 public void confrence(String workNoed,String teledata){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		 	Map<String,String> resultMap = this.confrence(AGENTGATEWAY_URL,config.getAgentNo(),config.getHeaders(),workNoed,2,teledata);
			
		 	if(null == resultMap){
	    		System.out.println(getMethod()+"发送http请求失败");
	    		return;
	    	}
	    	
	    	String agwResultString = resultMap.get("result");
	    	HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			if(null == agwResult){
				System.out.println(getMethod()+"json转map失败");
				return;
			}
	    	if(("0").equals(agwResult.get("retcode"))){
	    		fireEvent("confrence_Success","16","会议成功");
	    		// stopconfrence, qualitycontrol, addinsert and intercept all read this saved
	    		// number.
	    		config.setAgentNoed(workNoed);
        		Logger.log("正在三方会议");
	    	}else{
	    		Logger.log("转接失败");
	    		fireEvent("confrence_Fail","45","会议失败");
	    	}
	 }
	 
	 /**
	  * Disconnects the party saved by confrence or addsupervise.
	  */
	 public void stopconfrence(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //取消三方通话
		 	Map<String,String> resultMap = this.stopconfrence(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),config.getAgentNoed());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("取消咨询成功");
	    		fireEvent("stop_confrence_Success","15","取消三方成功");
	    	}
	 }
	 
	 /**
	  * Starts monitoring another agent. On success, that agent's number is saved for
	  * qualitycontrol, addinsert and intercept.
	  */
	 public void addsupervise(String workNoed){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	

		 	Map<String,String> resultMap = this.addsupervise(AGENTGATEWAY_URL,config.getAgentNo(),config.getHeaders(),workNoed);
		 	if(null == resultMap){
	    		System.out.println(getMethod()+"发送http请求失败");
	    		return;
	    	}
	    	
	    	String agwResultString = resultMap.get("result");
	    	HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
			if(null == agwResult){
				System.out.println(getMethod()+"json转map失败");
				return;
			}
	    	if(("0").equals(agwResult.get("retcode"))){
				fireEvent("supervise_Success","17","监听成功");
	    		config.setAgentNoed(workNoed);
	    		Logger.log("监听中");
	    	}else{
	    		fireEvent("supervise_Fail","17","监听失败");
	    		}
	 }
	 
	 /**
	  * Ends monitoring of the agent saved by addsupervise or confrence.
	  */
	 public void qualitycontrol(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //取消质检
		 	Map<String,String> resultMap = this.qualitycontrol(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),config.getAgentNoed());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("取消监听成功");
	    		fireEvent("qualitycontrol_Success","18","取消监听成功");
	    	}
	 }
	 
	 /**
	  * Fetches the agent's status and reports it to the page only when it differs from the last
	  * reported value. Repeated state events therefore fire once. It is called from both the
	  * polling thread and the caller's thread.
	  */
	 public void getAgentState(){
		String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		Map<String,String> resultMap = new HashMap<String,String>();
		Map<String,Object> agwResult = new HashMap<String,Object>();
		String agwResultString = "";
		//获取坐席当前状态
		resultMap = getAgentStatus(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
 		if(null == resultMap){
    		System.out.println("HTTP请求发送失败");
    		return;
    	}
    	agwResultString = resultMap.get("result");
    	agwResult = objectUtil.jsonToMap(agwResultString);
    	if(null == agwResult){
			System.out.println("json转map失败");
			return;
		}
    	
    	if(null == agwResult.get("result")){
    		return;
    	}
    	// An empty result is read as signed out. It fires code "2" and clears the remembered
    	// state, so the next real state is always reported.
    	if(agwResult.get("result").equals("")){
    		System.out.println("签出操作");
				fireEvent("","2","");
				config.setOldAgentState("");   
    	}else{
    		// Same first-pair parsing as rest(). For {k=4, m=1} the state is "4", and it becomes
    		// the event id.
    		String agentState =  String.valueOf(agwResult.get("result")).split(",")[0].split("=")[1];
    		if(!agentState.equals(config.getOldAgentState())){
    			System.out.println(agentState+"坐席状态");
    			config.setOldAgentState(agentState);
        		fireEvent("",agentState,"");
    		}
    	}
	 }
	 
	/**
	 * Queries another agent by number and reports that agent's status to the page.
	 */
	public void getOtherAgentState(String otherWorkNo){
		System.out.println("进入getOtherAgentState方法");
		String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		Map<String,String> resultMap = new HashMap<String,String>();
		Map<String,Object> agwResult = new HashMap<String,Object>();
		String agwResultString = "";
		System.out.println("发送请求");
		resultMap = agentbyworkno(AGENTGATEWAY_URL, config.getAgentNo(), otherWorkNo, config.getHeaders());
		System.out.println("请求返回");
 		if(null == resultMap){
    		System.out.println("HTTP请求发送失败");
    		return;
    	}
    	agwResultString = resultMap.get("result");
    	agwResult = objectUtil.jsonToMap(agwResultString);
    	if(null == agwResult){
			System.out.println("json转map失败");
			return;
		}
    	// For {workno=5, status=4, x=1}: the text after "status" is "=4, x=1}", and cutting at the
    	// comma gives "=4". The substring(1) calls below then give "4".
    	String agentState =  String.valueOf(agwResult.get("result")).split("status")[1].split(",")[0];
    	System.out.println("坐席"+otherWorkNo+"当前状态为："+agentState.substring(1));
 		fireEvent("getOtherAgentStatus_Success","19",agentState.substring(1));
	 }
	 
	/**
	 * Requests a switch into the call of the monitored agent saved by addsupervise or confrence.
	 */
	public void addinsert(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";		
		    //强插
		 	Map<String,String> resultMap = this.addinsert(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),config.getAgentNoed());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("强插成功");
        		fireEvent("addinsert_Success","19","强插成功");
        	}
	 }
	 
	 /**
	  * Breaks into the call of the monitored agent. On failure the whole reply map is logged,
	  * which prints as "null" if the request itself failed.
	  */
	 public void intercept(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";		
		    //强拆
		 	System.out.println("强拆坐席号："+config.getAgentNoed());
		 	Map<String,String> resultMap = this.intercept(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),config.getAgentNoed());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("强拆成功");
        		fireEvent("intercept_Success","20","强拆成功");
        	}else{
        		Logger.log("强拆失败:"+resultMap);
        	}
	 }
	 
	 /**
	  * A manual answer sets the call type to "1" and then starts screen recording, which the
	  * polling thread otherwise starts only for feature "7" calls.
	  */
	 public void answer(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //应答
		 	Map<String,String> resultMap = this.answer(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		//手动接起
        		config.setCallType("1");
        		Logger.log("手动接听成功");
        		fireEvent("anser_Success","21","手动接听成功");
        			startrecordscreen();
	        		Logger.log("开始录屏");
        		
        	}
	 }
	 
	 /**
	  * Attaches data to the call whose id was last stored by callout or by the polling thread.
	  */
	 public void setCallData(String calldata){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //设置随路数据
		 	Map<String,String> resultMap = this.setCallData(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),config.getCallid(),calldata);
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		Logger.log("设置随路数据成功");
        	}
	 }
	 
	 /**
	  * Fires a callData event in both cases, with the text "null" on failure, so the page always
	  * gets an answer.
	  */
	 public void getCallData(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //获取随路数据
		 	Map<String,String> resultMap = this.getCallData(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
		    System.out.println("穗路数据返回："+resultCheck);
        		if(resultCheck){
    	 		 	String agwResultString = resultMap.get("result");
    	 	 		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);	
    	 	 		String callData = String.valueOf(agwResult.get("result"));
    	        	fireEvent("callData","25",callData);
	 		 }else{
	        	fireEvent("callData","25","null");
	 		}
	 }
	
	 /**
	  * Reports only the calldata field of the pre-answer call info. Every path fires callData, and
	  * "null" stands for no data.
	  */
	 public void callinfobeforeanswer(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //获取应答前的呼叫信息
		 	Map<String,String> resultMap = this.callinfobeforeanswer(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
        	if(resultCheck){
        		String agwResultString = resultMap.get("result");
	 	 		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);	
	 	 		String callData = String.valueOf(agwResult.get("result"));
	 	 		System.out.println("callData>>>>"+callData);
	 	 		if(callData != null && !"null".equals(callData)){
	 	 		// For {calldata=D1, callid=ABC}: the text after "calldata" is "=D1, callid=ABC}",
	 	 		// the part after the first "=" is "D1, callid", and cutting at the comma leaves
	 	 		// "D1".
	 	 		String callData1 = callData.split("calldata")[1].split("=")[1].split(",")[0];
	 	 		System.out.println("callData1--------"+callData1);
	 	 		
	 	 		fireEvent("callData","25",callData1);
	 	    }else{
	        	fireEvent("callData","25","null");
	 	    }
	 		}else{
	        	fireEvent("callData","25","null");
			}
	 }
	 
	 /**
	  * Reports only failure. Success shows up through the AgentState_CancelWork_Success event
	  * handled by the polling thread.
	  */
	 public void cancelwork(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //退出整理态
		 	Map<String,String> resultMap = this.cancelwork(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
	 		if(!resultCheck){		 	 		
	        	fireEvent("cancelwork_fail","29","退出整理态失败");
			}
	 }
	 
	 /**
	  * Uses the same release endpoint as callend, but fires release_Success when the check passes.
	  */
	 public void release(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //挂机
		 	Map<String,String> resultMap = this.release(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
		    System.out.println("release_Success>>>>>>>>>>>"+resultMap);
	 		if(resultCheck){		 	 		
	        	fireEvent("release_Success","40","挂机成功");
			}
	 }
	 
	 /**
	  * Transfers the call to an IVR with mode 1 in the request body.
	  */
	 public void transferForIvr(String ivrNo,String teleData){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //当话后整理态时，转接到ivr;
		 	Map<String,String> resultMap = this.transferForIvr(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),ivrNo,teleData);
		    boolean resultCheck = objectUtil.checkResult(resultMap);
		    System.out.println("transferForIvr_Success>>>>>>>>>>>"+resultMap);
	 		if(resultCheck){		 	 		
	        	fireEvent("transferForIvr_Success","40","转IVR成功");
			}
	 }
	 
	 /**
	  * Same as transferForIvr except that mode 0 is sent. Both fire the same success event.
	  */
	 public void transferForIvr1(String ivrNo,String teleData){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //当话后整理态时，转接到ivr;
		 	Map<String,String> resultMap = this.transferForIvr1(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),ivrNo,teleData);
		    boolean resultCheck = objectUtil.checkResult(resultMap);
		    System.out.println("transferForIvr_Success>>>>>>>>>>>"+resultMap);
	 		if(resultCheck){		 	 		
	        	fireEvent("transferForIvr_Success","40","转IVR成功");
			}
	 }
	 
	 /**
	  * Starts screen recording for this agent. It is called from answer() and, for feature "7"
	  * calls, from the polling thread.
	  */
	 public void startrecordscreen(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //开始录屏
		 	Map<String,String> resultMap = this.startrecordscreen(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
		    System.out.println("startrecordscreen>>>>>>>>>>>"+resultMap);
	 		if(resultCheck){		 	 		
	        	fireEvent("startrecordscreen_Success","41","开始录屏成功");
			}
	 }
	 
	 /**
	  * Stops screen recording and fires stoprecordscreen_Success on success.
	  */
	 public void stoprecordscreen(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		    //停止录屏
		 	Map<String,String> resultMap = this.stoprecordscreen(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		    boolean resultCheck = objectUtil.checkResult(resultMap);
		    System.out.println("stoprecordscreen>>>>>>>>>>>"+resultMap);
	 		if(resultCheck){		 	 		
	        	fireEvent("stoprecordscreen_Success","42","停止录屏成功");
			}
	 }
	 
	 /**
	  * Sends the raw skill result text under the same event type that open uses for its packed
	  * "id|name;" form.
	  */
	 public void agentvdnskill(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
			 Map<String,String> resultMap = this.agentvdnskill(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
	 		String result = "";
	 		 boolean resultCheck = objectUtil.checkResult(resultMap);
	 		 if(resultCheck){
	 	 	 		String agwResultString = resultMap.get("result");
	 	 	 		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
	 	 	 		result = String.valueOf(agwResult.get("result"));
	 	 	 		fireEvent("agentvdnskill_Success","43",result);
	 	    	}
	 }
	 
	 /**
	  * Returns the first call id found in the hold list, or null when the check fails or the text
	  * has no "callid". For [{callid=H1, x=y}] it returns "H1".
	  */
	 public String holdlist() {
	 			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
	 			 Map<String,String> resultMap = this.holdlist(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
	 	 		String result = "";

	 	 		System.out.println("resultMap>>>>>>>>>>>>"+resultMap);
	 	 		 boolean resultCheck = objectUtil.checkResult(resultMap);
	 	 		System.out.println("resultCheck>>>>>>>>>>>"+resultCheck);
	 	 		 if(resultCheck){
	 	 	 	 		String agwResultString = resultMap.get("result");
	 	 	 	 		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
	 	 	 	 		result = String.valueOf(agwResult.get("result"));
	 	 	 	 		System.out.println("holdlist-result>>>>>>>>>>>>>>>"+result);
	 	 	 	 		if(!result.contains("callid")){
	 	 	 	 			return null;
	 	 	 	 		}
	 	 	 	 		return result.split("callid")[1].split("=")[1].split(",")[0];
	 	 	    	}
			return null;
		 }
	 
	 /**
	  * Connects the first held call returned by holdlist(). When holdlist returns null, string
	  * concatenation puts the text "null" into the request path.
	  */
	 public void connecthold() {
	 			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
	 			String holdCallId = holdlist();
	 			System.out.println("咨询转接callid>>>>>>>>>>>>>>>"+holdCallId);
	 			 Map<String,String> resultMap = this.connecthold(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),holdCallId);
	 	 		String result = "";
	 	 		 boolean resultCheck = objectUtil.checkResult(resultMap);
	 	 		 if(resultCheck){
	 	 	 	 		String agwResultString = resultMap.get("result");
	 	 	 	 		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
	 	 	 	 		result = String.valueOf(agwResult.get("result"));
	 	 	 	 		fireEvent("connecthold_Success","90",result);
	 	 	    	}
		 }
	 
	 /**
	  * Queries the same callinfobeforeanswer path as callinfobeforeanswer(), but passes the whole
	  * result text to the page.
	  */
	 public void callinfo(){
		 		String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
				 Map<String,String> resultMap = this.callinfo(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
		 		String result = "";
		 		 boolean resultCheck = objectUtil.checkResult(resultMap);
		 		 if(resultCheck){
		 	 	 		String agwResultString = resultMap.get("result");
		 	 	 		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
		 	 	 		result = String.valueOf(agwResult.get("result"));
		 	 	 		System.out.println("callinfo>>>>>>>>>>>>>>>>>>>"+result);
		 	 	 		fireEvent("callinfo_Success","88",result);
		 	    	}
	 		}
	 
	 /**
	  * Fetches a connect token and passes the raw result text to the page.
	  */
	 public void getconnecttoken(){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";	
		 Map<String,String> resultMap = this.getconnecttoken(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders());
 		String result = "";
 		 boolean resultCheck = objectUtil.checkResult(resultMap);
 		 if(resultCheck){
 	 	 		String agwResultString = resultMap.get("result");
 	 	 		HashMap<String, Object> agwResult = objectUtil.jsonToMap(agwResultString);
 	 	 		result = String.valueOf(agwResult.get("result"));
 	 	 		System.out.println("getconnecttoken>>>>>>>>>>>>>>>>>>>"+result);
 	 	 		fireEvent("getconnecttoken_Success","89",result);
 	    	}
	 }
	 
		
	 /**
	  * flag "1" or "0" sets whether the agent enters the processing state after a call connects.
	  * Only the console shows the outcome; no event is fired. open and rest call it with "0".
	  */
	 public void settalkright(String flag){
			String AGENTGATEWAY_URL = "http://"+config.getHost()+":"+config.getPort()+"/agentgateway";		
		    //接通来话前置为0，接通接话后置为1；
		 	Map<String,String> resultMap = this.settalkright(AGENTGATEWAY_URL, config.getAgentNo(), config.getHeaders(),flag);
		 	 boolean resultCheck = objectUtil.checkResult(resultMap);
		 	 if(resultCheck){
		 		 if("1".equals(flag)){
		 			 System.out.println("设置是否接通来话成功："+"接听");
		 		 }else{
		 			 System.out.println("设置是否接通来话成功："+"不接听");
		 		 }
 	    	}
		}

    /**
     * 调用的javascript的事件方法，输送数据链到浏览器页面
     * @param type  执行方法
     * @param id
     * @param message  数据
     */    
    public void fireEvent(String type,String id,String message){ 
    	// With no listener, events are silently dropped.
    	if(this.eventListener == null){
    		return;
    	}
    	
    	try {
    		// Calls the page's JavaScript function "call" with this Phone as the first argument,
    		// so page script can call back into it. A JSException is logged and not rethrown, so
    		// one failed event never stops the caller.
    		this.eventListener.call("call", new Object[]{this,type,id,message});
		} catch (JSException e) {
			Logger.log("RTMS call web page js function fail!", e);
		}
   }
    
	
	/**
	 * @Description 登录方法（http请求）
	 * @param url
	 * 			基础url
	 * @param workNo
	 * 			工号
	 * @return 返回请求结果(Map)
	 */
	 public Map<String,String> login(String url,String workNo,String password,String phoneNumber) {
		// Always creates a new HttpClient, which every later request reuses. No headers are sent
		// because no guid exists yet. autoenteridle false is part of the sign-in body.
		System.out.println("open_begin...login");
		 String loginUrl = url + "/resource/onlineagent/" + workNo;
		 System.out.println("open_begin...login_URL:"+loginUrl);
		 Map<String,Object> loginParam = new HashMap<String, Object>();
    	 loginParam.put("password", password);
    	 loginParam.put("phonenum",phoneNumber);
    	 loginParam.put("autoenteridle",false);
    	 System.out.println("login...HttpClient...begin...new");
    	 this.httpClient = new HttpClient();
    	 System.out.println("login...HttpClient...begin...end");
    	 return this.httpClient.sendPut(loginUrl, loginParam,null);    	 
	 }
	 /**
	  * 强制签入
	 * @param url
	 * 			基础url
	 * @param workNo
	 * 			工号
	 * @return 返回请求结果(Map)
	  */
	 public Map<String,String> forceLogin(String url,String workNo,String password,String phoneNumber){
		 // Same body as login apart from autoenteridle, sent to the forcelogin path, also with a
		 // new HttpClient.
		 String loginUrl = url + "/resource/onlineagent/" + workNo + "/forcelogin";
		 Map<String,Object> loginParam = new HashMap<String, Object>();
    	 loginParam.put("password", password);
    	 loginParam.put("phonenum",phoneNumber);
    	 this.httpClient = new HttpClient();
    	 return this.httpClient.sendPut(loginUrl, loginParam,null);
	 }
	 /**	 
	 * @param url
	 * 			基础url
	 * @param workNo
	 * 			工号
	 * @param headers
	 * 			请求头信息
	 * @return
	 * 			返回坐席技能信息
	 */
	 public Map<String,String> getAgentSkills(String url,String workNo,Map<String,String> headers){
		// Relies on httpClient already being created by a sign-in.
		String geturl = url + "/resource/onlineagent/" + workNo+"/agentskills";
		return this.httpClient.sendGet(geturl, headers);
	 }
	 
	 /**
	 * @Description
	 * 			设置技能方式
	 * @param url
	 * 			基础url
	 * @param workNo
	 * 			工号
	 * @param autoFlag
	 * 			是否手动设置技能方式，true-自动模式，设置次值后资源中的技能置空，需重新add
	 * @param skillId
	 * 			技能ID
	 * @param headers
	 * 			请求头
	 * @return
	 * 
	 */
	 public Map<String,String> resetSkill(String url,String workNo,boolean autoFlag,String skillId,Map<String,String> headers){
		 // With autoFlag true and skill 5 the path is .../resetskill/true?skillid=5. A null skill
		 // id leaves out the query.
		 String posturl = url + "/resource/onlineagent/" + workNo+"/resetskill"+"/"+autoFlag;
		 if(skillId !=null && skillId !=""){
			 posturl += "?skillid="+skillId;
		 }
		 return this.httpClient.sendPost(posturl, null, headers);
	 }
	 
	 /**
	 * @Description
	 * 			设置自动应答
	 * @param url
	 * 			基础url
	 * @param workNo
	 * 			工号
	 * @param autoFlag
	 * 			是否自动
	 * @param headers
	 * 			请求头
	 * @return
	 * 
	 */
	 public Map<String,String> autoAnswer(String url,String workNo,boolean autoFlag,Map<String,String> headers){
		 // The flag becomes the last path segment, for example .../autoanswer/true.
		 String posturl = url + "/resource/onlineagent/" + workNo+"/autoanswer"+"/"+autoFlag;
		 return this.httpClient.sendPost(posturl, null, headers);
	 }
	 
	 /**
	 * @param url
	 * 			基础url
	 * @param workNo
	 * 			工作号
	 * @param headers
	 * 			请求头信息
	 * @return 
	 * 			事件
	 */
	 public Map<String, String> getAgentEvent(String url,String workNo,Map<String,String> headers){
		// Polled by open's background thread. The reply's guid, if present, replaces the session
		// header.
		String geturl = url + "/resource/agentevent/" + workNo;
		return this.httpClient.sendGet(geturl, headers);
	 }
	 
	 /**	 
	* 设置座席示闲
	* @param url
	* 		        基础url
	* @param workNo
	* 		工作号
	* @param headers
	*  		请求头信息
	* @return 
	*           //0-不是出错
	 */
	 public Map<String, String> setReady(String url,String workNo,Map<String,String> headers){
		// Sends the ready request to the sayfree path.
		String posturl = url + "/resource/onlineagent/" + workNo + "/sayfree";
		return this.httpClient.sendPost(posturl, null, headers);
	 }
	  
	 /**	 
	* 取消示忙
	* @param url
	* 		        基础url
	* @param workNo
	* 		工作号
	* @param headers
	*  		请求头信息
	* @return 
	*           //0-不是出错
	 */
	 public Map<String, String> cancelbusy(String url,String workNo,Map<String,String> headers){		 
		 // Sends the busy-cancel request to the cancelbusy path.
		 String posturl = url + "/resource/onlineagent/" + workNo + "/cancelbusy";
			return this.httpClient.sendPost(posturl, null, headers);
	 }
	 
	 /*	 
	 * 座席签出
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 * @return 
	 *           //0-不是出错
	  */
	  public Map<String, String> loginout(String url,String workNo,Map<String,String> headers){
			// Sign-out uses DELETE on the logout path.
			String deleteurl = url + "/resource/onlineagent/" + workNo + "/logout";
			return this.httpClient.sendDelete(deleteurl, headers);
	  }
	  
	  /*	 
		 * 座席闲转非就绪
		 * @param url
		 * 		        基础url
		 * @param workNo
		 * 		工作号
		 * @param headers
		 *  		请求头信息
		 * @return 
		 *           //0-不是出错
		  */
	  public Map<String, String> notready(String url,String workNo,Map<String,String> headers){
			// Sends the busy request to the saybusy path.
			String posturl = url + "/resource/onlineagent/" + workNo + "/saybusy";
			return this.httpClient.sendPost(posturl, null, headers);
	  }
	  
	  /*	 
		 * 座席就绪转小休
		 * @param url
		 * 		        基础url
		 * @param workNo
		 * 		工作号
		 * @param headers
		 *  		请求头信息
		 * @return 
		 *           //0-不是出错
		  */
	  public Map<String, String> rest(String url,String workNo,Map<String,String> headers){
			// The two trailing path segments are fixed values sent with every rest request.
			String posturl = url + "/resource/onlineagent/" + workNo + "/rest/86398/0";
			return this.httpClient.sendPost(posturl, null, headers);
	  }
	  
	  /*	 
		 * 座席取消小休
		 * @param url
		 * 		        基础url
		 * @param workNo
		 * 		工作号
		 * @param headers
		 *  		请求头信息
		 * @return 
		 *           //0-不是出错
		  */
	  public Map<String, String> cancelrest(String url,String workNo,Map<String,String> headers){
			// Sends the rest-cancel request to the cancelrest path.
			String posturl = url + "/resource/onlineagent/" + workNo + "/cancelrest";
			return this.httpClient.sendPost(posturl, null, headers);
	  }
	  
	 /**	 
	* 主动外呼
	* @param url
	* 		        基础url
	* @param workNo
	* 		工作号
	* @param caller
	* 			主叫号码
	* @param called
	* 			被叫号码
	* @param headers
	*  		请求头信息
	* @return 
	*           //0-不是出错
	 */
	 public Map<String,String> callout(String url,String workNo,String caller,String called,Map<String,String> headers){
	    	// Caller and called go in a PUT body. A new HttpClient is created first, so this works
	    	// even before sign-in.
	    	String loginUrl = url + "/resource/voicecall/" + workNo + "/callout";
	    	Map<String,Object> loginParam = new HashMap<String, Object>();
	    	loginParam.put("caller", caller);
	    	loginParam.put("called",called);
	    	this.httpClient = new HttpClient();
	    	return this.httpClient.sendPut(loginUrl, loginParam,headers);
	 }
	 
	 /*
	  * 内部呼叫
	  * */
	 public Map<String,String> callinner(String url, String workNo,String caller, String called,Map<String,String> headers){
		 	// Same body shape and new-client step as callout, sent to the callinner path.
		 	String loginUrl = url + "/resource/voicecall/" + workNo + "/callinner";
	    	Map<String,Object> loginParam = new HashMap<String, Object>();
	    	loginParam.put("caller", caller);
	    	loginParam.put("called",called);
	    	this.httpClient = new HttpClient();
	    	return this.httpClient.sendPut(loginUrl, loginParam,headers);
	 }
	 
	 /**	 
	* 坐席release
	* @param url
	* 		        基础url
	* @param workNo
	* 		工作号
	* @param headers
	*  		请求头信息
	* @return 
	*           //0-不是出错
	 */
	 public Map<String, String> callend(String url,String workNo,Map<String,String> headers){
		// Same DELETE path as release().
		String deleteurl = url + "/resource/voicecall/" + workNo + "/release";
		return this.httpClient.sendDelete(deleteurl, headers);
	 }
	 
	 
	 /**	 
	* 坐席话后直接进入处理态
	* @param url
	* 		        基础url
	* @param workNo
	* 		工作号
	* @param headers
	*  		请求头信息
	* @return 
	*           
	 */
	 public Map<String, String> autoenteridle(String url,String workNo,Map<String,String> headers){
		// Always sends false as the last path segment.
		String posturl = url + "/resource/onlineagent/" + workNo + "/autoenteridle/false";
		return this.httpClient.sendPost(posturl, null, headers);
	 }
	 
	 /**	 
	* 保持
	* @param url
	* 		        基础url
	* @param workNo
	* 		工作号
	* @param headers
	*  		请求头信息
	* @return 
	*           
	 */
	 public Map<String, String> hold(String url,String workNo,Map<String,String> headers){
		// Sends the hold request to the hold path.
		String posturl = url + "/resource/voicecall/" + workNo + "/hold";
		return this.httpClient.sendPost(posturl, null, headers);
	 }
	 
	 /**	 
	 * 取消保持
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 * @return 
	 *           
	  */
	  public Map<String, String> qxhold(String url,String workNo,Map<String,String> headers,String holdcallid){
		 // The value printed is config's call id. The request itself puts holdcallid into the
		 // callid query parameter.
		 System.out.println("callid>>>>>>>>>>>>>>"+config.getCallid());
        String posturl = url + "/resource/voicecall/" + workNo + "/gethold?callid="+holdcallid; 
 		return this.httpClient.sendPost(posturl, null, headers);
	  }
	 
	  /**	 
	 * 内部呼叫
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param workNoed
	 * 			呼出的号码（工作号，技能或路由）
	 * @param mode
	 * 			内部呼叫模式，0，1，2(0:不要求受话座席自动应答、仅在配置呼出质检时有效 ；1:要求受话座席以人工坐席方式自动应答 ；2：要求受话座席以IVR方式自动应答)
	 * @param devicetype
	 * 			设备类型：1 座席
	 * @param headers
	 *  		请求头信息
	 * @return 
	 *           
	  */
	  public Map<String, String> innerhelp(String url,String workNo,Map<String,String> headers,String workNoed,int mode,int devicetype,String teledata){
		  // Target, device type, mode and call data go in the POST body.
		  String posturl = url + "/resource/voicecall/" + workNo + "/innerhelp"; 
		  Map<String,Object> param = new HashMap<String, Object>();
		  param.put("dstaddress", workNoed);	
		  param.put("devicetype", devicetype);	
		  param.put("mode", mode);	
		  param.put("callappdata", teledata);
	 	  return this.httpClient.sendPost(posturl, param, headers);
	  }
	  
	  /**	 
	 * 三方通话
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param workNoed
	 * 			呼出的号码（工作号，技能或路由）
	 * @param mode
	 * 			内部呼叫模式，0，1，2(0:不要求受话座席自动应答、仅在配置呼出质检时有效 ；1:要求受话座席以人工坐席方式自动应答 ；2：要求受话座席以IVR方式自动应答)
	 * @param headers
	 *  		请求头信息
	 * @return 
	 *           
	  */
	  public Map<String, String> confrence(String url,String workNo,Map<String,String> headers,String workNoed,int mode,String teledata){
		  // Same endpoint as innerhelp, but the device type is fixed at 2.
		  String posturl = url + "/resource/voicecall/" + workNo + "/innerhelp"; 
		  Map<String,Object> param = new HashMap<String, Object>();
		  param.put("dstaddress", workNoed);	
		  param.put("devicetype", 2);	
		  param.put("mode", mode);	
		  param.put("callappdata", teledata);
	 	  return this.httpClient.sendPost(posturl, param, headers);
	  }
	  
	  /**	 
	 * 取消内部呼叫
	 * @param url
	 * 		基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 * @return 
	 *     	 0-不是出错
	  */
	  public Map<String, String> stopinnerhelp(String url,String workNo,Map<String,String> headers){
			// The call id in the path comes from config, where innerhelp stores it on success.
			String posturl = url + "/resource/voicecall/" + workNo + "/dropcall/"+config.getCallidtransfer();
			return this.httpClient.sendPost(posturl, null, headers);
	  }
	  
	  /**	 
	 * 转接
	 * @param url
	 * 		基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 * @return 
	 *     	 0-不是出错
	  */
	  public Map<String, String> transfer(String url,String workNo,Map<String,String> headers,String workNoed,int devicetype,String callappdata){
			// Mode is fixed at 2, and the caller is this agent's configured phone number.
			String posturl = url + "/resource/voicecall/" + workNo + "/transfer";
			  Map<String,Object> param = new HashMap<String, Object>();
			  param.put("devicetype", devicetype);	
			  param.put("address", workNoed);	
			  param.put("mode", 2);	
			  param.put("caller", config.getPhoneNumber());
			  param.put("callappdata", callappdata);
			return this.httpClient.sendPost(posturl, param, headers);
	  }
	  
	  /**	 
	 * 取消三方
	 * @param url
	 * 		基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 * @return 
	 *     	 0-不是出错
	  */
	  public Map<String, String> stopconfrence(String url,String workNo,Map<String,String> headers,String workNoed){
			// The monitored agent number becomes the last path segment.
			String posturl = url + "/resource/voicecall/" + workNo + "/disconnect/"+workNoed;
			return this.httpClient.sendPost(posturl, null, headers);
	  }
	  
	  /**	 
	 * 增加监听
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 * @param agentNoed
	 * 		被监听的工作号
	 *           
	  */
	  public Map<String, String> addsupervise(String url,String workNo,Map<String,String> headers,String agentNoed){
		  // Creates a new HttpClient before the PUT, like the sign-in and callout methods.
		  String putUrl = url + "/resource/qualitycontrol/" + workNo + "/addsupervise/"+agentNoed;
	 	  this.httpClient = new HttpClient();
 		  return this.httpClient.sendPut(putUrl, null,headers);
	  }
	  
	  /**	 
	 * 取消监听
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> qualitycontrol(String url,String workNo,Map<String,String> headers,String workNoed){
			// Sends a DELETE for the monitored agent's number under this agent's qualitycontrol
			// path.
			String deleteurl = url + "/resource/qualitycontrol/" + workNo + "/"+workNoed;
			return this.httpClient.sendDelete(deleteurl, headers);
	  }
	  
	  /**	 
	 * 获取坐席状态
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> getAgentStatus(String url,String workNo,Map<String,String> headers){
		  // Used by getAgentState and rest. Its result text starts with the state value that both
		  // parse.
		  String getUrl = url + "/resource/onlineagent/" + workNo + "/agentstatus";
 		  return this.httpClient.sendGet(getUrl,headers);
	  }
	  
	  /**	 
	 * 强插
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> addinsert(String url,String workNo,Map<String,String> headers,String workNoed){
		  // The target agent and a fixed switch type of 1 go in the query string.
		  String postUrl = url + "/resource/qualitycontrol/" + workNo + "/requestswitchinsertwhisperagent?whisperagentid="+workNoed+"&switchtype=1";
 		  return this.httpClient.sendPost(postUrl, null,headers);
	  }
	  
	  /**	 
	 * 强拆
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> intercept(String url,String workNo,Map<String,String> headers,String workNoed){
		 // Sends the break-in request as a PUT with the target agent in the path.
		 String putUrl = url + "/resource/qualitycontrol/" + workNo + "/intercept/"+workNoed;
		 return this.httpClient.sendPut(putUrl, null,headers);
	  }
	  
	  /**	 
	 * 应答
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> answer(String url,String workNo,Map<String,String> headers){
			// Sends the answer request as a PUT to the answer path.
			String putUrl = url + "/resource/voicecall/" + workNo + "/answer";
			return this.httpClient.sendPut(putUrl,null,headers);
	  }
	  
	  /**	 
	 * 设置呼叫随路数据
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> setCallData(String url,String workNo,Map<String,String> headers,String callid,String calldata){
			// Call id and data go in the PUT body.
			String putUrl = url + "/resource/calldata/" + workNo + "/setcalldataex";
			  Map<String,Object> param = new HashMap<String, Object>();
			  param.put("callid", callid);
			  param.put("calldata", calldata);
			return this.httpClient.sendPut(putUrl,param,headers);
	  }
	  
	  /**	 
	 * 获取当前呼叫随路数据
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> getCallData(String url,String workNo,Map<String,String> headers){
			// Reads the current call's attached data with a GET.
			String getUrl = url + "/resource/calldata/" + workNo + "/appdata";
			return this.httpClient.sendGet(getUrl,headers);
	  }
	  
	  /**	 
	 * 退出整理态
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> cancelwork(String url,String workNo,Map<String,String> headers){
			// Sends the request to leave the after-call work state.
			String postUrl = url + "/resource/onlineagent/" + workNo + "/cancelwork";
			return this.httpClient.sendPost(postUrl, null,headers);
	  }
	  
	  /**	 
	 * corelease base方法
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> release(String url,String workNo,Map<String,String> headers){
			// Same DELETE path as callend().
			String deleteurl = url + "/resource/voicecall/" + workNo + "/release";
			return this.httpClient.sendDelete(deleteurl, headers);
	  }
	  
	  /**	 
	 * 转IVR
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> transferForIvr(String url,String workNo,Map<String,String> headers,String ivrNo,String teleData){
			// Device type 3 with mode 1. The caller is the configured phone number.
			String postUrl = url + "/resource/voicecall/" + workNo + "/transfer";
			 Map<String,Object> param = new HashMap<String, Object>();
			  param.put("devicetype", 3);	
			  param.put("address", ivrNo);	
			  param.put("mode", 1);	
			  param.put("callappdata", teleData);
			  param.put("caller", config.getPhoneNumber());
			return this.httpClient.sendPost(postUrl, param,headers);
	  }
	  
	  /**	 
	 * 转IVR,关闭转接提示音
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> transferForIvr1(String url,String workNo,Map<String,String> headers,String ivrNo,String teleData){
			// Same as transferForIvr except that mode 0 is sent.
			String postUrl = url + "/resource/voicecall/" + workNo + "/transfer";
			 Map<String,Object> param = new HashMap<String, Object>();
			  param.put("devicetype", 3);	
			  param.put("address", ivrNo);	
			  param.put("mode", 0);	
			  param.put("callappdata", teleData);
			  param.put("caller", config.getPhoneNumber());
			return this.httpClient.sendPost(postUrl, param,headers);
	  }
	  
	  /**	 
	 * 开始录屏
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> startrecordscreen(String url,String workNo,Map<String,String> headers){
			// Starts screen recording with a PUT and prints the URL to the console.
			String putUrl = url + "/resource/recordplay/" + workNo + "/startrecordscreen";
			 System.out.println("startrecordscreen>>>>>>>>>>"+putUrl);
			return this.httpClient.sendPut(putUrl, null,headers);
	  }
	  
	  /**	 
	 * 停止录屏
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> stoprecordscreen(String url,String workNo,Map<String,String> headers){
			// Stopping uses DELETE on the matching path.
			String deleteUrl = url + "/resource/recordplay/" + workNo + "/stoprecordscreen";
			System.out.println("stoprecordscreen>>>>>>>>>>"+deleteUrl);
			return this.httpClient.sendDelete(deleteUrl,headers);
	  }
	  
	  /**	        
	 * 拉取座席配置名称
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> agentvdnskill(String url,String workNo,Map<String,String> headers){
		  // Shared by open and agentvdnskill(). The reply's result holds the skill list text.
		  String getUrl = url + "/resource/queuedevice/" + workNo + "/agentvdnskill";
		   return this.httpClient.sendGet(getUrl,headers);
	  }
	  
	  /**	       
	 * 咨询转接
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> connecthold(String url,String workNo,Map<String,String> headers,String callid){
		  // The held call's id becomes the last path segment.
		  String postUrl = url + "/resource/voicecall/" + workNo + "/connecthold/"+callid;
		  return this.httpClient.sendPost(postUrl,null,headers);
	  }
	  
	  /**
	 * 列出保持状态呼叫
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> holdlist(String url,String workNo,Map<String,String> headers){
			// Read by holdlist(), which takes the first callid from the result.
			String getUrl = url + "/resource/calldata/" + workNo + "/holdlist";
			return this.httpClient.sendGet(getUrl,headers);
	  }
	  
	  /**     
	 * 获取免密登录token
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> getconnecttoken(String url,String workNo,Map<String,String> headers){
			// Fetches the connect token with a GET.
			String getUrl = url + "/resource/recordplay/" + workNo + "/getconnecttoken";
			return this.httpClient.sendGet(getUrl,headers);
	 }
	  
	  /**	         
	 * 列出呼叫全部相关的事件数据
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> callinfo(String url,String workNo,Map<String,String> headers){
			// Uses the same callinfobeforeanswer path as the method of that name.
			String getUrl = url + "/resource/calldata/" + workNo + "/callinfobeforeanswer";
			return this.httpClient.sendGet(getUrl,headers);
	}
	  
	  /**	 
	 * 设置话后是否处理态
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 * 		请求头信息
	 * @param flag
	 * 		接通后进处理态标志。0 表示接通后非处理态，1表示接通后处理态。 
	 */
	  public Map<String, String> settalkright(String url,String workNo,Map<String,String> headers,String flag){
			// The flag goes in the query string, for example ?flag=0.
			String postUrl = url + "/resource/onlineagent/" + workNo + "/settalkright"+"?flag="+flag;
			return this.httpClient.sendPost(postUrl, null,headers);
	}   
	  
	  /**	  
	 * 列出应答前的呼叫信息
	 * @param url
	 * 		        基础url
	 * @param workNo
	 * 		工作号
	 * @param headers
	 *  		请求头信息
	 *           
	  */
	  public Map<String, String> callinfobeforeanswer(String url,String workNo,Map<String,String> headers){
			// Used by the polling thread's alerting fallback and by callinfobeforeanswer().
			String getUrl = url + "/resource/calldata/" + workNo + "/callinfobeforeanswer";
			return this.httpClient.sendGet(getUrl,headers);
	}
	  
	  /**
	   * Another agent's number becomes the last path segment.
	   */
	  public Map<String, String> agentbyworkno(String url,String workNo,String otherworkNo,Map<String,String> headers){
			String getUrl = url + "/resource/agentgroup/" + workNo + "/agentbyworkno/"+otherworkNo;
			return this.httpClient.sendGet(getUrl,headers);
	}
	  
	  /**
	   * Runs the call-id extraction used by the polling thread on a sample record and prints the
	   * result.
	   */
	  public static void main(String[] args) {
		  String result = "{callfeature=7, callid=1521618773-132678, caller=13800000001, called=13800000002, callskill=, callskillid=0, orgicallednum=, calldata=, begintime=null, endtime=null, userPriority=0, trunkNo=65535, logontimes=0}";
		  // For {callfeature=7, callid=C1, caller=x}: the text after "callid" is "=C1, caller=x}",
		  // the part after the first "=" is "C1, caller", and cutting at the comma prints "C1".
		  String callid = result.split("callid")[1].split("=")[1].split(",")[0];
		  System.out.println(callid);
		  
	}
}
