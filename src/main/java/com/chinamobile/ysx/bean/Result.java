package com.chinamobile.ysx.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Plain API answer: Code (0 = ok) and its message; the API names the message "Message".
 */
public class Result {
    private int Code;
    private String Msg;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    /**
     * Fastjson fills Msg from either a "Msg" or a "Message" key in the reply.
     */
    @JSONField(alternateNames = {"Message"})
    public void setMsg(String msg) {
        this.Msg = msg;
    }
}
