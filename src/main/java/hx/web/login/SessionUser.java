package hx.web.login;

import java.util.List;

/**
 * 会话用户类 - 保存用户在会话中基本信息，提供获取方法
 * 
 */
public class SessionUser {

    /**
     * 登陆当前所在的节点服务器
     */
    private String loginServerName;

    /**
     * 用户名
     */
    private String userName;

    /**
     * 用户的全名
     */
    private String name;

    /**
     * 性别
     */
    private String sex;

    /**
     * 移动电话
     */
    private String mobile;

    /**
     * 是否已经通过验证
     */
    private boolean verify;

    /**
     * 身份证
     */
    private String idcard;

    /**
     * 工号
     */
    private String seat;

    /**
     * 医保卡号
     */
    private String medicalCardNumber;

    /**
     * 人员医保号
     */
    private String medicalNumber;

    /**
     * 是否通过了医保验证
     */
    private boolean medicalVerify;

    /**
     * 用户的角色
     */
    private List<String> roles;

    /**
     * 最后一次登录的ip地址
     */
    private String lastLoginIp;

    /**
     * 最后一次登陆的时间
     */
    private String lastLoginTime;

    /**
     * 医保验证状态
     */
    private int medicalVerifyState;


    /**
     * 获取当前登陆节点服务器名称，
     * 只有在集群环境中才用处
     * @return
     */
    public String getLoginServerName() {
	// Set from CommonConfig.getNodeId() at login, so it names the node where the user signed in.
	return loginServerName;
    }

    /**
     * 获取审核用户名
     * 
     * @return 用户名
     */
    public String getUserName() {
	// This is the key under which LoginUsers caches this object, so changing it after caching
	// breaks lookups.
	return userName;
    }

    /**
     * 获取用户名称
     * 
     * @return 用户名称
     */
    public String getName() {
	return name;
    }




    /**
     * 获取移动电话
     * 
     * @return 移动电话
     */
    public String getMobile() {
	return mobile;
    }

    /**
     * 获取是否通过验证标志
     * 
     * @return true-通过，false-未通过
     */
    public boolean isVerify() {
	// True only when the verify column was exactly "1" at login. Null or any other value gives
	// false.
	return verify;
    }

    /**
     * 获取身份证
     * 
     * @return 身份证
     */
    public String getIdcard() {
	return idcard;
    }

 

    /**
     * 获取工号
     * 
     * @return 工号
     */
    public String getSeat() {
	return seat;
    }

    /**
     * 获取医保卡号
     * 
     * @return 医保卡号
     */
    public String getMedicalCardNumber() {
	return medicalCardNumber;
    }

    /**
     * 获取人员医保号
     * 
     * @return 人员医保号
     */
    public String getMedicalNumber() {
	return medicalNumber;
    }

    /**
     * 获取医保验证状态
     * 
     * @return true-通过，false-未通过
     */
    public boolean isMedicalVerify() {
	// True when medical_verify was greater than 0. getMedicalVerifyState keeps the raw number.
	return medicalVerify;
    }

    /**
     * 获取用户角色
     * 
     * @return List
     */
    public List<String> getRoles() {
	// Built by splitting user_role on commas, and holds [""] when there are no roles. The list
	// comes from Arrays.asList, so it is fixed-size: add and remove throw
	// UnsupportedOperationException.
	return roles;
    }

    /**
     * 获取最后一次登陆的ip地址
     * 
     * @return String
     */
    public String getLastLoginIp() {
	return lastLoginIp;
    }

    /**
     * 获取最后一次的登陆时间
     * 
     * @return String
     */
    public String getLastLoginTime() {
	// Filled from last_login_time through the data bean's getDate, which yields a String here.
	return lastLoginTime;
    }

    /**
     * 获取用户的性别
     * 
     * @return
     */
    public String getSex() {
	return sex;
    }
    
    /**
     * 医保验证状态
     * @return
     */
    public int getMedicalVerifyState() {
	// The raw medical_verify value. Anything above 0 counts as verified, so 0 and negative values
	// both count as not verified.
	return medicalVerifyState;
    }
    
    /**
     * 医保验证状态
     * @param medicalVerifyState
     */
    protected void setMedicalVerifyState(int medicalVerifyState) {
	// Setters are protected, so only classes in this package or subclasses can fill the object. In
	// the login code, LoginHandler does this.
	this.medicalVerifyState = medicalVerifyState;
    }

    /**
     * 设置性别
     * @param sex
     */
    protected void setSex(String sex) {
	this.sex = sex;
    }

    /**
     * 标记当前在哪台服务器上登陆
     * 
     * @param loginServerName
     */
    protected void setLoginServerName(String loginServerName) {
	this.loginServerName = loginServerName;
    }

    /**
     * 设置审核用户名
     * 
     * @param userName
     */
    protected void setUserName(String userName) {
	this.userName = userName;
    }

    /**
     * 设置用户名称
     * 
     * @param name
     */
    protected void setName(String name) {
	this.name = name;
    }

    /**
     * 设置移动电话
     * 
     * @param mobile
     */
    protected void setMobile(String mobile) {
	this.mobile = mobile;
    }

    /**
     * 设置验证标志
     * 
     * @param verify
     */
    protected void setVerify(boolean verify) {
	this.verify = verify;
    }

    /**
     * 设置身份证
     * 
     * @param idcard
     */
    protected void setIdcard(String idcard) {
	this.idcard = idcard;
    }

   
    /**
     * 设置工号
     * 
     * @param seat
     */
    protected void setSeat(String seat) {
	this.seat = seat;
    }

    /**
     * 设置医保卡号
     * 
     * @param medicalCardNumber
     */
    protected void setMedicalCardNumber(String medicalCardNumber) {
	this.medicalCardNumber = medicalCardNumber;
    }

    /**
     * 设置人员医保号
     * 
     * @param medicalNumber
     */
    protected void setMedicalNumber(String medicalNumber) {
	this.medicalNumber = medicalNumber;
    }

    /**
     * 设置医保验证状态标志
     * 
     * @param medicalVerify
     */
    protected void setMedicalVerify(boolean medicalVerify) {
	this.medicalVerify = medicalVerify;
    }

    /**
     * 设置用户角色
     * 
     * @param roles
     */
    protected void setRoles(List<String> roles) {
	// The given list is stored as is, so later changes to it show through getRoles.
	this.roles = roles;
    }

    /**
     * 设置最后一次登陆的ip地址
     * 
     * @param lastLoginIp
     */
    protected void setLastLoginIp(String lastLoginIp) {
	this.lastLoginIp = lastLoginIp;
    }

    /**
     * 设置最后一次登陆时间
     * 
     * @param lastLoginTime
     */
    protected void setLastLoginTime(String lastLoginTime) {
	this.lastLoginTime = lastLoginTime;
    }

}
