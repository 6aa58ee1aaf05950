/*
 * Maps integer error codes to readable messages through two static lookups. One lookup covers
 * codes returned by the remote update server and the other covers locally raised download
 * failures. Neither keeps any state, and a code that is not listed comes back as the same "UNKNOWN
 * ERROR" text.
 */
package app.codes;

public class ErrorMessages {


    /**
     * @param code 接口返回的错误码
     * @return message
     * <p>
     * 远程服务器的错误代码返回对应的错误信息
     */
    public static String serverErrorMessage(int code) {
        // This value is the result for every code the switch does not match, because the default
        // branch leaves it unchanged.
        String errMsg = "UNKNOWN ERROR";
        switch (code) {
            case 1001:
                errMsg = "token非法";
                break;
            case 1002:
                errMsg = "项目不存在";
                break;
            case 1003:
                errMsg = "参数缺失";
                break;
            case 1004:
                errMsg = "当前为最新版本";
                break;
            case 1005:
                errMsg = "版本号在后台不存在";
                break;
            case 1101:
                errMsg = "设备参数初始化失败,存在设备参数为空";
                break;
            case 1102:
                errMsg = "服务器返回数据异常";
                break;
            default:
                break;
        }
        return errMsg;
    }


    /**
     * @param code 异常对应的错误码
     * @return 返回错误码对应的错误信息
     * <p>
     * 本地异常代码转为对应的错误信息
     */
    public static String downloadErrorMessage(int code) {
        /**
         * server response error:8005
         * down_file_not_exist:8004
         * download net exception:8007
         * download status is pause:8001
         * download status is cancel:8002
         * download finished. but the file is invalid.
         */
        String errMsg = "UNKNOWN ERROR";
        // There is no default branch, so an unmatched code such as 8003 returns the preset
        // fallback text.
        switch (code) {
            case 7001:
                errMsg = "invalid parameter";
                break;
            // Codes 7001, 9001 and 8006 are mapped here as well, although the note above does not
            // list them.
            case 9001:
                errMsg = "net disconnect";
                break;
            case 8001:
                errMsg = "download status is pause";
                break;
            case 8002:
                errMsg = "download status is cancel";
                break;
            case 8005:
                errMsg = "server response error";
                break;
            case 8004:
                errMsg = "down_file_not_exist";
                break;
            case 8006:
                errMsg = "download time out";
                break;
            case 8007:
                errMsg = "download net exception";
                break;
            case 8008:
                errMsg = "download finished. but the file is invalid.";
                break;
        }

        return errMsg;
    }

}
