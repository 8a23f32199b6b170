/*
 * Holds process-wide static settings for the app: the logged-in user and application context,
 * cache and network switches, and the backend's HTTP endpoints, each built by appending a servlet
 * name to one base address. The image base, service base, FTP host and FTP port can be overridden
 * through Java system properties and otherwise fall back to built-in defaults. It also fixes the
 * integer codes for order states, numbered 1 to 12.
 */
package com.norralio.common;

import android.content.Context;

import com.norralio.model.UserModel;

public class Commons {

	/**
	 * Assigned and read from anywhere; like any static reference it is null until some code sets
	 * it, so readers must allow for that.
	 */
	public static UserModel userModel;
	public static Context application;

	public static boolean memCache = true;// 是否开启内存缓存
	public static boolean fileCache = true;// 是否开启文件缓存
	/**
	 * Milliseconds: 1000 * 60 * 15 = 900000, which is fifteen minutes.
	 */
	public static long expire = 1000 * 60 * 15;// 缓存过期时间
	/**
	 * Also in milliseconds, so 10000 is ten seconds.
	 */
	public static int timeout = 10000;// 连接网络的超时时间
	public static String RowCount = "10";// search查询的返回数目，

	/**
	 * System.getProperty returns the second argument when the key is unset; the value is read
	 * once, when the class is initialised, so setting the property afterwards changes nothing.
	 */
	public static String URL_BASE_IMAGE = System.getProperty("flycard.imageBase", "http://203.0.113.10:8080/flycardpics/");// 图片地址

	public static String URL_BASE = System.getProperty("flycard.base", "http://203.0.113.10:8080/FlayCardService/servlet/");// 服务器地址

	/**
	 * Every endpoint below is concatenated from URL_BASE during static initialisation, so
	 * assigning a new URL_BASE at run time leaves these strings pointing at the old address unless
	 * each one is rebuilt.
	 */
	public static String URL_LOGIN = URL_BASE + "UserLogInExServlet";

	public static String URL_REGISTER = URL_BASE + "ServletReg";

	public static String URL_ADD_USER_INFO = URL_BASE
			+ "UserUpdateDetailServlet";

	public static String URL_UPDATE_PASSWORD = URL_BASE
			+ "UserUpdatePassWordServlet";

	public static String URL_HOME = URL_BASE + "GoodsForMainViewServlet";

	public static String URL_SORT = URL_BASE + "GoodsQueryTypesServlet";

	public static String URL_CART = URL_BASE + "CartQueryServlet";

	public static String URL_CART_ADD = URL_BASE + "CartInsertServlet";

	public static String URL_CART_DELETE = URL_BASE + "CartDeleteServlet";

	public static String URL_CART_UPDATE_COUNT = URL_BASE + "CartUpdateServlet";

	public static String URL_SEARCH_LIST = URL_BASE
			+ "GoodsQueryByTypeServlet";

	public static String URL_GOODS_INFO = URL_BASE + "GoodsQueryAllServlet";

	public static String URL_AREA = URL_BASE + "AreaQueryServlet";

	public static String URL_AREA_ALL = URL_BASE + "AreaQueryAllServlet";

	public static String URL_ADDRESS_LIST = URL_BASE + "AddressQueryServlet";

	public static String URL_ADDRESS_ADD = URL_BASE
			+ "AddressInsertServlet";

	public static String URL_ADDRESS_UPDATE = URL_BASE
			+ "AddressUpdateServlet";

	public static String URL_ADDRESS_DELETE = URL_BASE
			+ "AddressDeleteServlet";

	public static String URL_ADDRESS_DEFAULT = URL_BASE
			+ "AddressQueryDefaultServlet";

	public static String URL_ADDRESS_BY_ID = URL_BASE
			+ "AddressQueryByIdServlet";

	public static String URL_ORDER_GENERATE = URL_BASE
			+ "BillInsertServlet";

	public static String URL_ORDER_UPDATE_STATE = URL_BASE
			+ "BillUpdateStateServlet";

	public static String URL_ORDER_LIST = URL_BASE + "BillGetAllServlet";

	public static String URL_ORDER_LIST_ALL = URL_BASE
			+ "BillGetAllStateServlet";

	public static String URL_ORDER_INFO = URL_BASE
			+ "BillQueryDetailServlet";

	public static String URL_PAY = URL_BASE + "PayInsertWithPwdServlet";

	public static String URL_PAY_STATE = URL_BASE + "PayQueryServlet";

	public static String URL_RECHARGE = URL_BASE
			+ "CardRechargeServlet";

	public static String URL_HAS_PASSWORD = URL_BASE
			+ "PayHasPassWordServlet";
	/**
	 * Resolves to the same servlet as URL_HAS_PASSWORD, so both names send requests to one
	 * endpoint.
	 */
	public static String URL_VERIF_PASSWORD = URL_BASE
			+ "PayHasPassWordServlet";

	public static String URL_PAY_PASSWORD_ADD = URL_BASE
			+ "PayPassWordInsertServlet";

	public static String URL_PAY_PASSWORD_UPDATE = URL_BASE
			+ "PayPassWordUpdateServlet";

	public static String URL_BALANCE_STATE = URL_BASE
			+ "GetLeftValueAndHasPayPassWordServlet";

	public static String URL_BALANCE = URL_BASE + "IncomeInsertServlet";

	public static String URL_ACCOUNT = URL_BASE
			+ "GetUserAccountDetailServlet";

	public static String URL_SEARCH_BY_KEY = URL_BASE
			+ "GoodsQueryByKeyServlet";

	/**
	 * As compile-time constants these are inlined into the classes that use them, so changing a
	 * value means recompiling every such class.
	 */
	public static final int ORDER_STATE1_WEI_ZHI_FU = 1; // 未支付
	public static final int ORDER_STATE2_YI_ZHI_FU = 2; // 已支付
	public static final int ORDER_STATE3_YI_QUE_REN = 3; // 已确认
	public static final int ORDER_STATE4_YI_FA_HUO = 4; // 已发货
	public static final int ORDER_STATE5_YI_SHOU_HUO = 5; // 已收货
	public static final int ORDER_STATE6_TUI_HUO_SHEN_QING_ING = 6; // 退货申请中
	public static final int ORDER_STATE7_TUI_HUO_ING = 7; // 退货中
	public static final int ORDER_STATE8_YI_TUI_HUO = 8; // 已退货
	public static final int ORDER_STATE9_GENG_HUAN_SHEN_QING_ING = 9; // 更换申请中
	public static final int ORDER_STATE10_GENG_HUAN_ING = 10; // 更换中
	public static final int ORDER_STATE11_YI_GENG_HUAN = 11; // 已更换
	public static final int ORDER_STATE12_YI_QU_XIAO = 12; // 已取消

	/**
	 * The port is kept as a string, so it must be parsed before it is used as a number.
	 */
	public static String FTP_IP = System.getProperty("flycard.ftpHost", "203.0.113.10");

	public static String FTP_PORT = System.getProperty("flycard.ftpPort", "21");

	public static String FTP_USERNAME = "ftp_user";

	public static String FTP_PASSWORD = "YOUR_FTP_PASSWORD";

	//城市
	public static String CITYS = URL_BASE + "AreaQueryByLevelServlet";
	//学校
	public static String SCHOOLS = URL_BASE + "AreaQueryByNameServlet";
	//楼宇
	public static String BUILDING = URL_BASE + "AreaQueryBySIdServlet";
	//正餐
	public static String MEAL = URL_BASE + "GoodsQueryByTypeServlet";
	public static String CHAOSHI = URL_BASE+"GoodsGetIntroByTypePagesAllServlet";

	//报名
	public static String BAOMING = URL_BASE+"ProxyTemporaryInsertServlet";
	
	public static String UPDATESENDTYPE = URL_BASE + "BillUpdateSendTypeServlet";
	//判断是否有代领人
	public static String JUDGE = URL_BASE+"ProxyQueryByBuildingServlet";
	
	//订单时间
	public static String GETTIMES= URL_BASE+"QueryBillTimeServlet";
	
	//公告
	public static String GONGGAO= URL_BASE+"QueryNoticeServlet";
	
	//夜帽
	public static String YEMAO= URL_BASE+"GoodsGetIntroYDServlet";
	
	//检查更新
	public static String JIANCHAGENGXIN = URL_BASE+"VersionServlet";
	
}
