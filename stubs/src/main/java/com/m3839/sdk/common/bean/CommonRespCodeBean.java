package com.m3839.sdk.common.bean;

/**
 * Stand-in for the maker's common module: a result code and message, with one factory for each
 * SDK-side outcome.
 */
public class CommonRespCodeBean {
    private final int code;
    private final String msg;

    public CommonRespCodeBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static CommonRespCodeBean errorLoginSuccess() {
        return new CommonRespCodeBean(10000, "登录成功");
    }

    public static CommonRespCodeBean errorParam() {
        return new CommonRespCodeBean(10001, "参数错误");
    }

    public static CommonRespCodeBean errorNetwork() {
        return new CommonRespCodeBean(10002, "网络异常，请检查网络");
    }

    public static CommonRespCodeBean errorInitNot() {
        return new CommonRespCodeBean(10003, "SDK未初始化");
    }

    public static CommonRespCodeBean errorInitMaintenance() {
        return new CommonRespCodeBean(10004, "服务器维护中");
    }

    public static CommonRespCodeBean errorExitGame() {
        return new CommonRespCodeBean(10005, "退出游戏");
    }

    public static CommonRespCodeBean errorCloseAntiDialog() {
        return new CommonRespCodeBean(10006, "关闭防沉迷弹窗");
    }

    public static CommonRespCodeBean errorLoginDataException() {
        return new CommonRespCodeBean(10007, "用户数据异常");
    }

    public static CommonRespCodeBean errorLoginCancel() {
        return new CommonRespCodeBean(10008, "取消登录");
    }

    public static CommonRespCodeBean errorLoginRobbed() {
        return new CommonRespCodeBean(10009, "账号已在其他设备登录");
    }
}
