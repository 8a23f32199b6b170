package com.norralio.model;

/**
 * 订单详情
 */
public class OrderInfoModel {
}
