package com.calletor.mobileclass.bean;

/**
 * 出题分类表格里的一格；分类树的节点本身由 TypeBean.LipTrees 表示，这里不再重复其字段
 */
public class GridType {
}
