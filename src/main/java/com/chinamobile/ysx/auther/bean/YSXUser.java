/*
 * Carries the fields of one signed-in user as a mutable, serializable bean: identifiers, a name,
 * an email, a token with an int expiry, enterprise and PMI values, a trial flag, a contacts value
 * and an API ticket. Nothing is validated or derived; each setter stores its argument as given and
 * each getter returns it unchanged, so every String field stays null and Expires stays 0 until
 * set.
 */
package com.chinamobile.ysx.auther.bean;

import java.io.Serializable;

public class YSXUser implements Serializable {

	private String UserId;
	private String UserName;
	private String ZhumuId;
	private String Token;
	private String Email;
	private String IMId;
	private String EnterpriseId;
	private String PMI;
	private int Expires;
	private String IMPwd;
	// 是否是体验
	private boolean IsTrial;
	/**
	 * Kept as a String rather than a boolean, so callers must read its text themselves.
	 */
	private String HaveContacts;
	private String ApiTicket;

	/**
	 * The accessors are isTrial and setTrial, so JavaBeans-style tools see a property named trial
	 * rather than one named after the IsTrial field.
	 */
	public boolean isTrial() {
		return IsTrial;
	}

	public void setTrial(boolean isTrial) {
		this.IsTrial = isTrial;
	}

	public String getZhumuId() {
		return ZhumuId;
	}

	public String getApiTicket() {
		return ApiTicket;
	}

	public String getHaveContacts() {
		return HaveContacts;
	}

	public void setZhumuId(String zhumuId) {
		this.ZhumuId = zhumuId;
	}

	public void setApiTicket(String apiTicket) {
		ApiTicket = apiTicket;
	}

	public void setHaveContacts(String haveContacts) {
		HaveContacts = haveContacts;
	}

	public void setUserId(String UserId) {
		this.UserId = UserId;
	}

	public String getUserId() {
		return this.UserId;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public String getEmail() {
		return this.Email;
	}

	public void setIMId(String IMId) {
		this.IMId = IMId;
	}

	public String getIMId() {
		return this.IMId;
	}

	public void setEnterpriseId(String EnterpriseId) {
		this.EnterpriseId = EnterpriseId;
	}

	public String getEnterpriseId() {
		return this.EnterpriseId;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getUserName() {
		return this.UserName;
	}

	public void setPMI(String PMI) {
		this.PMI = PMI;
	}

	public String getPMI() {
		return this.PMI;
	}

	public void setToken(String Token) {
		this.Token = Token;
	}

	public String getToken() {
		return this.Token;
	}

	public void setExpires(int Expires) {
		this.Expires = Expires;
	}

	public int getExpires() {
		return this.Expires;
	}

	public void setIMPwd(String IMPwd) {
		this.IMPwd = IMPwd;
	}

	public String getIMPwd() {
		return this.IMPwd;
	}

}
