/*
 * Maps a resume reply like Base, adding resumeId; the constructor defaults code to "999" and
 * message and resumeId to empty strings.
 */
package com.dorlevel.net;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;

/**
 * @discription 对基类的封装，数据映射用
 */
public class ResumeBase {

    @Expose
    public String errorCode;
    @Expose
    public JsonElement info;
    @Expose
    public String errorMsg;
    @Expose
    public String resumeId;

    public ResumeBase() {
        errorCode = "999";
        errorMsg = "";
        resumeId = "";
    }

}
