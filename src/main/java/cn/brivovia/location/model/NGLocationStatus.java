/*
 * Holds the result of a location request as a numeric status code plus a human-readable message,
 * and defines the known codes with their matching message texts. mappingStatusMsg turns a code
 * into its message by checking it against the defined constants and falling back to the
 * unknown-error text. Instances cross process or component boundaries as a Parcelable:
 * writeToParcel and the Parcel constructor must handle the two fields in the same order, and
 * CREATOR supplies the creator object.
 */
package cn.brivovia.location.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LocationStatusCreator;

/**
 *  存储定位返回状态信息, 如果失败会提供失败码与失败信息
 *  
 */
public class NGLocationStatus implements Parcelable {
	/**
	 * Status code 30 has no descriptive name here; mappingStatusMsg pairs it with
	 * STATUS_MSG_CONNECT_EXCEPTION.
	 */
	public static final int STATUS_CODE_30 = 30;
	public static final String STATUS_MSG_CONNECT_EXCEPTION = "http连接失败";

	/** 定位超时码 */
	public static final int TIME_OUT = 500;
	
	/**
	 * Message that mappingStatusMsg returns for TIME_OUT, the only known code outside the 0–12 and
	 * 30 values.
	 */
	public static final String STATUS_MSG_TIMEOUT = "定位超时";
	
	/** 得到的定位状态码 */
	public int statusCode;
	
	/** 状态描述信息，如果请求发生异常，会提供异常具体错误描述*/
	public String statusMsg;

	
	/******************************************************
	 * 返回状态码与状态信息描述
	 ******************************************************/
	/**
	 * 定位成功
	 */
	public final static int OK = 0;

	/**
	 * 一些重要参数为空，如context
	 */
	public final static int STATUS_CODE_ONE = 1;
	public final static String STATUS_MSG_ONE = "一些重要参数为空，如context；请对定位传递的参数进行非空判断";

	/**
	 * 由于仅扫描到单个wifi，并没有前置基站信息
	 */
	public final static int STATUS_CODE_TWO = 2;
	public final static String STATUS_MSG_TWO = "定位失败，由于仅扫描到单个wifi，且没有基站信息";

	/**
	 * 获取的请求参数为空，可能是获取过程中出现异常
	 */
	public final static int STATUS_CODE_THREE = 3;
	public final static String STATUS_MSG_THREE = "获取到的请求参数为空，可能获取过程中出现异常";

	/**
	 * 由于http请求进行中出现异常，导致请求失败，请重新尝试
	 */
	public final static int STATUS_CODE_FOUR = 4;
	public final static String STATUS_MSG_FOUR = "请求服务器过程中的异常，多为网络情况差，链路不通导致，请检查设备网络是否通畅";

	/**
	 * 返回的XML格式错误,解析失败
	 */
	public final static int STATUS_CODE_FIVE = 5;
	public final static String STATUS_MSG_FIVE = "返回的XML格式错误，解析失败";

	/**
	 * 定位服务返回定位失败
	 */
	public final static int STATUS_CODE_SIX = 6;
	public final static String STATUS_MSG_SIX = "定位服务返回定位失败";

	/**
	 * KEY建权失败
	 */
	public final static int STATUS_CODE_SEVEN = 7;
	public final static String STATUS_MSG_SEVEN = "KEY建权失败，请仔细检查key绑定的sha1值与apk签名sha1值是否对应";

	/**
	 * Android exception通用错误
	 */
	public final static int STATUS_CODE_EIGHT = 8;
	public final static String STATUS_MSG_EIGHT = "Android exception通用错误";

	/**
	 * 定位初始化时出现异常，请重新启动定位
	 */
	public final static int STATUS_CODE_NINE = 9;
	public final static String STATUS_MSG_NINE = "定位初始化时出现异常，请重新启动定位";

	/**
	 * 定位客户端启动失败，请检查AndroidManifest.xml文件是否配置了APSService定位服务
	 */
	public final static int STATUS_CODE_TEN = 10;
	public final static String STATUS_MSG_TEN = "定位客户端启动失败，请检查AndroidManifest.xml文件是否配置了APSService定位服务";

	/**
	 * 定位时的基站信息错误
	 */
	public final static int STATUS_CODE_ELEVEN = 11;
	public final static String STATUS_MSG_ELEVEN = "定位时的基站信息错误，请检查是否安装SIM卡，设备很有可能连入了伪基站网络";

	/**
	 * 缺少定位权限
	 */
	public final static int STATUS_CODE_TWELVE = 12;
	public final static String STATUS_MSG_TWELVE = "缺少定位权限，请给app授予定位权限";
	
	/**
	 * 定位失败，返回未知错误
	 */
	public final static int STATUS_CODE_UNKNOWN = 31;
	/**
	 * This text is also the starting value in mappingStatusMsg, so any code without a case gets
	 * it, and that includes 31 itself.
	 */
	public final static String STATUS_MSG_UNKNOWN = "未知错误";
	
	/**
	 * 状态码映射，固定返回-1
	 */
	public static int mappingStatusCode(int statusCode) {
        return -1;
	}
	
	/**
	 * status,statusMsg映射
	 */
	public static String mappingStatusMsg(int statusCode) {
		// Starts from the default so that an unmatched code returns it without any assignment; for
		// example, both 13 and 31 fall through the switch untouched.
		String statusMsg = STATUS_MSG_UNKNOWN;
        // Trace: 500 matches TIME_OUT and yields STATUS_MSG_TIMEOUT, 30 yields
        // STATUS_MSG_CONNECT_EXCEPTION, and 0 yields STATUS_MSG_OK_.
        switch (statusCode) {
            case OK:
            	// STATUS_MSG_OK_ is declared below this method, and a method body may refer to a
            	// static field whatever its declaration order.
            	statusMsg = STATUS_MSG_OK_;
                break;
            case STATUS_CODE_ONE:
            	statusMsg = STATUS_MSG_ONE;
                break;
            case STATUS_CODE_TWO:
            	statusMsg = STATUS_MSG_TWO;
                break;
            case STATUS_CODE_THREE:
            	statusMsg = STATUS_MSG_THREE;
                break;
            case STATUS_CODE_FOUR:
            	statusMsg = STATUS_MSG_FOUR;
                break;
            case STATUS_CODE_FIVE:
            	statusMsg = STATUS_MSG_FIVE;
                break;
            case STATUS_CODE_SIX:
            	statusMsg = STATUS_MSG_SIX;
                break;
            case STATUS_CODE_SEVEN:
            	statusMsg = STATUS_MSG_SEVEN;
                break;
            case STATUS_CODE_EIGHT:
            	statusMsg = STATUS_MSG_EIGHT;
                break;
            case STATUS_CODE_NINE:
            	statusMsg = STATUS_MSG_NINE;
                break;
            case STATUS_CODE_TEN:
            	statusMsg = STATUS_MSG_TEN;
                break;
            case STATUS_CODE_ELEVEN:
            	statusMsg = STATUS_MSG_ELEVEN;
                break;
            case STATUS_CODE_TWELVE:
            	statusMsg = STATUS_MSG_TWELVE;
                break;
            case STATUS_CODE_30:
            	statusMsg = STATUS_MSG_CONNECT_EXCEPTION;
                break;
            case TIME_OUT:
            	statusMsg = STATUS_MSG_TIMEOUT;
            	break;

		}
        return statusMsg;
	}
	
	/**
	 * 定位成功后设置消息内容
	 */
	public final static String STATUS_MSG_OK_ = "定位成功";
	
	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no special content flags are reported.
		return 0;
	}

	/**
     * Implement the Parcelable interface
     */
    public static final Creator<NGLocationStatus> CREATOR = new LocationStatusCreator();
    
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the code first and the message second, and the Parcel constructor reads them in
		// that same order.
		dest.writeInt(statusCode);
		dest.writeString(statusMsg);
	}
	
	/**
	 * Leaves statusCode at 0, which equals OK, and statusMsg at null until a caller assigns them.
	 */
	public NGLocationStatus() {}
	
	/**
	 * Rebuilds a status from data written by writeToParcel, and reading the two fields in any
	 * other order would mix them up.
	 */
	public NGLocationStatus(Parcel source) {
		statusCode = source.readInt();
		statusMsg = source.readString();
	}
}
