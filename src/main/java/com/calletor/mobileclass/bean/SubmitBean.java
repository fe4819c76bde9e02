package com.calletor.mobileclass.bean;

/**
 * 提交结果（注册、修改资料），与JudgeBean同一格式
 */
public class SubmitBean extends JudgeBean {
}
