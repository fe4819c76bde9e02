package com.calletor.mobileclass.bean;

/**
 * 字符串结果，与JudgeBean同一格式
 */
public class StringBean extends JudgeBean {
}
