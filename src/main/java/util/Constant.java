/*
 * Every endpoint, including IMG_PREFIX where FileUpload posts pictures, is SERVER plus a path,
 * joined when the class loads. Setting the supernanny.server system property afterwards therefore
 * changes none of them. The last entries list the service area, with the city first and its
 * districts after it.
 */
package util;

/**
 * 服务器地址及常量
 */
public class Constant {
	/** 服务器根地址，系统属性 supernanny.server 可改 */
	public static final String SERVER = System.getProperty("supernanny.server", "http://localhost:8080/");

	/**
	 * Each path is appended to SERVER with no separator, so SERVER must end in "/". This group
	 * covers sign-in, registration, the SMS code and one save per profile field.
	 */
	public static final String LOGIN = SERVER + "login";
	public static final String REGISTER = SERVER + "register";
	public static final String LOAD_MOBILE_CODE = SERVER + "loadMobileCode";
	public static final String SAVE_USER_FIG = SERVER + "saveUserFig";
	public static final String SAVE_USER_MOBILE = SERVER + "saveUserMobile";
	public static final String SAVE_USER_NICKNAME = SERVER + "saveUserNickName";
	public static final String SAVE_USER_PWD = SERVER + "saveUserPwd";
	public static final String SAVE_USER_ADDRESS = SERVER + "saveUserAddress";
	public static final String LOAD_USER_GRADE = SERVER + "loadUserGrade";
	/** 积分等级表 */
	public static final String LOAD_SCORE_LIST = SERVER + "loadScoreList";

	/**
	 * Nanny listing, filtering, search, recommendation and favourites.
	 */
	public static final String LOAD_NANNY = SERVER + "loadNanny";
	public static final String SELECTOR_NANNY = SERVER + "selectorNanny";
	public static final String LOAD_SEARCH_NANNY = SERVER + "loadSearchNanny";
	public static final String LOAD_RECOMMEND_NANNY = SERVER + "loadRecommendNanny";
	public static final String LOAD_STORE_NANNY = SERVER + "loadStoreNanny";

	/**
	 * Agencies, and the nannies each agency recommends.
	 */
	public static final String LOAD_COMPANY_LIST = SERVER + "loadCompanyList";
	public static final String LOAD_COMPANY_RECOMMEND_NANNY = SERVER + "loadCompanyRecommendNanny";

	/**
	 * Reading and posting comments on nannies.
	 */
	public static final String LOAD_COMMENT = SERVER + "loadComment";
	public static final String INSERT_NANNY_COMMENT = SERVER + "insertNannyComment";
	public static final String LOAD_COMMENT_RESULT = SERVER + "loadCommentResult";

	/**
	 * The user's saved service addresses: list, add, change and delete.
	 */
	public static final String LOAD_ALL_ADDRESS = SERVER + "loadAllAddress";
	public static final String ADD_ADDRESS = SERVER + "addAddress";
	public static final String UPDATE_ADDRESS = SERVER + "updateAddress";
	public static final String DELETE_ADDRESS = SERVER + "deleteAddress";

	/**
	 * Orders: saving, listing, details and state changes.
	 */
	public static final String SAVE_ORDER_RESULT = SERVER + "saveOrderResult";
	public static final String LOAD_NANNY_ORDER = SERVER + "loadNannyOrder";
	public static final String LOAD_ORDER = SERVER + "loadOrder";
	public static final String LOAD_ORDER_INFO = SERVER + "loadOrderInfo";
	public static final String UPDATE_ORDER_STATE = SERVER + "updateOrderState";

	public static final String LOAD_USER_COUPON = SERVER + "loadUserCoupon";

	/** 最新版本信息 */
	public static final String CHECK_UPDATE = SERVER + "checkUpdate";

	/** 上传图片的公开地址前缀 */
	public static final String IMG_PREFIX = SERVER + "upload/";

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";

	/** 服务区域（杭州） */
	public static final String[] locations = { "杭州市", "上城区", "下城区", "江干区", "拱墅区",
			"西湖区", "滨江区", "萧山区", "余杭区" };
}
