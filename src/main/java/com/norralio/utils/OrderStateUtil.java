/*
 * Maps an order's numeric state to the action codes offered from it and to a display label, both
 * as pure lookups with no shared state.
 */
package com.norralio.utils;

import java.util.ArrayList;

public class OrderStateUtil {

	/**
	 * State 1 gives [2, 12] in that order, state 4 gives [5] and state 5 gives [6, 9]. Any other
	 * state gives an empty list, never null.
	 */
	public static ArrayList<Integer> getActions(int currentState){
		ArrayList<Integer> list = new ArrayList<Integer>();
		//已支付
		if(currentState == 1){
			//确认发货
			list.add(2);
		}
		//已支付
		if(currentState == 1){
			//取消订单
			list.add(12);
		}
		//已发货
		if(currentState == 4){
			//确认收货
			list.add(5);
		}
		//已收货
		if(currentState == 5){
			//申请退货
			list.add(6);
		}
		//已收货
		if(currentState == 5){
			//申请换货
			list.add(9);
		}
		return list;
	}
	
	/**
	 * State 0 and any value outside 1 to 12 give an empty string, and states 2 and 3 share one
	 * label.
	 */
	public static String getMemo(int state){
		String memo = "";
		switch (state) {
		case 0:
			break;
		case 1:
			//已支付
			memo += "已支付";
			break;
		case 2:
			//待发货
			memo += "待发货";
			break;
		case 3:
			//待发货
			memo += "待发货";
			break;
		case 4:
			//已发货
			memo += "已发货";
			break;
		case 5:
			//已收货
			memo += "已收货";
			break;
		case 6:
			//退货申请中
			memo += "退货申请中";
			break;
		case 7:
			//退货中
			memo += "退货中";
			break;
		case 8:
			//已退货
			memo += "已退货";
			break;
		case 9:
			//更换申请中
			memo += "更换申请中";
			break;
		case 10:
			//更换中
			memo += "更换中";
			break;
		case 11:
			//已更换
			memo += "已更换";
			break;
		case 12:
			//已取消
			memo += "已取消";
			break;
		default:
			break;
		}
		return memo;
	}
	
}
