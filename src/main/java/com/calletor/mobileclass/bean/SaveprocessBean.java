package com.calletor.mobileclass.bean;

/**
 * 保存学习进度的结果，与JudgeBean同一格式
 */
public class SaveprocessBean extends JudgeBean {
}
