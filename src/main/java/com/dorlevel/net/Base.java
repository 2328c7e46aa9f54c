/*
 * Maps a server reply for Gson: error code, error message and a raw JSON info payload; fields the
 * JSON omits keep the constructor defaults.
 */
package com.dorlevel.net;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

/**
 * @discription 对基类的封装，数据映射用
 */
public class Base {
    @Expose
    public String errorCode;
    @Expose
    public JsonElement info;
    @Expose
    public String errorMsg;

    public Base() {
        errorCode = "999";
        errorMsg = "";
    }

    @Override
    public String toString() {
        return "Base [errorCode=" + errorCode + ", info=" + info + ", errorMsg="
                + errorMsg + "]";
    }

}
