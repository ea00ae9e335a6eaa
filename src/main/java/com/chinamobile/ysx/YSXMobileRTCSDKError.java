package com.chinamobile.ysx;

/**
 * SDK接口返回的错误码
 */

public enum YSXMobileRTCSDKError {
    /** 成功. */
    SDKERR_SUCCESS,

    /** 错误的接口使用. */
    SDKERR_WRONG_USEAGE,

    /** 错误参数*/
    SDKERR_INVALID_PARAMETER,

    /** 没有调用过SDK初始化*/
    SDKERR_UNINITIALIZE,

    /** 没有登录或登录没有通过验证*/
    SDKERR_UNAUTHENTICATION,

    /** 没有权限使用当前功能*/
    SDKERR_NO_PERMISSION,

    /** 其它原因失败*/
    SDKERR_OTHER_ERROR,

    /** 服务失败*/
    SDKERR_SERVICE_FAILED,

}
