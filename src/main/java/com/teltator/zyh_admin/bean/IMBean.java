/*
 * Carries the status pair errCode and message, two strings impwd and imid, and a flag
 * isNeedLoginIM, each behind a getter and setter with no logic.
 */
package com.teltator.zyh_admin.bean;

public class IMBean {
    private String impwd;// "passwd",
    private boolean isNeedLoginIM;// true,
    private String errCode;// 0,
    private String message;// "im账号密码已生成完毕,请登录IM账号",
    private String imid;// "im账号"

    public void setImpwd(String impwd) {
        this.impwd = impwd;
    }

    public void setIsNeedLoginIM(boolean isNeedLoginIM) {
        this.isNeedLoginIM = isNeedLoginIM;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setImid(String imid) {
        this.imid = imid;
    }

    public String getImpwd() {
        return impwd;
    }

    /**
     * The getter repeats the is prefix already in the field name, so bean-style tools derive the
     * property name isNeedLoginIM from it.
     */
    public boolean isIsNeedLoginIM() {
        return isNeedLoginIM;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getImid() {
        return imid;
    }
}
