package dec.service.common.constant;

/**
 * 通用常量
 *
 */

public interface CommonConstants {
    // -- Session属性名称
    String SESSION_ATTRIBUTE_NAME_X_TOKEN = "x-token";

    // -- http返回状态
    // http请求的返回状态
    String RESPONSE_RESULT_SUCCESS = "success";
    /**
     * These are plain strings sent as the result value. Changing the text changes what responses
     * carry.
     */
    String RESPONSE_RESULT_ERROR = "error";
    // http LOGIN 请求的返回状态
    String RESPONSE_RESULT_LOGIN_FAILURE = "login failure"; // 登录失败
    // http SSO VERIFY 请求的返回状态
    String RESPONSE_RESULT_SSO_VERIFY_FAILURE = "sso verify failure"; //sso验证不通过

    // 默认的数据操作用户
    String DATA_USER_ID_OF_SYSTEM = "dec-service-system";
}
