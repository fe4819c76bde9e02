package com.calletor.mobileclass.bean;

/**
 * 意见反馈
 */
public class FeedbackBean {
}
