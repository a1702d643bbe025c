/*
 * Drives one payment: request registers a one-shot activity-result listener, then starts an
 * activity named WXPayEntryActivity in the app's own package with the server-issued charge as an
 * extra. When a result returns under the matching request code, getResultObj turns the returned
 * strings into JSON, mapping the error message to a numeric code through errorMap, and the outcome
 * goes to mListener. errorMap is a static table filled by init, so init must run before any result
 * is handled.
 */
package io.dcloud.feature.payment.pingpp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.payment.AbsPaymentChannel;
import io.dcloud.feature.payment.PaymentResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PingppPay extends AbsPaymentChannel {

    /**
     * Ties the activity result back to this payment; results carrying any other request code are
     * ignored.
     */
    private static final int REQUEST_CODE_PAYMENT = 1010 ;

    /**
     * Shared by all instances and replaced with a fresh table on each init call.
     */
    static Map<String, Integer> errorMap = null ;

    /**初始化
     * @param context 上下文
     */
    @Override
    public void init(Context context){
        super.init(context);
        description = "Ping++" ;
        initErrorMap();
    }

    /**预装服务，此渠道无需预装
     */
    @Override
    protected void installService(){

    }


    /**发起支付请求
     * @param pStatement 服务端提供的支付凭据
     */
    @Override
    protected void request(String pStatement){
        final IApp theApp = mWebview.obtainFrameView().obtainApp();
        // Runs once: whatever event arrives, it unregisters itself afterwards, so each payment
        // registers a new listener.
        ISysEventListener iSysEventListener = new ISysEventListener() {
            @Override
            public boolean onExecute(SysEventType pEventType, Object pArgs) {
                Object[] _args = (Object[]) pArgs;
                int requestCode = (Integer) _args[0];
                int resultCode = (Integer) _args[1];
                Intent data = (Intent) _args[2];
                if( pEventType == SysEventType.onActivityResult && requestCode == REQUEST_CODE_PAYMENT ){
                    // Only RESULT_OK and RESULT_CANCELED reach mListener; any other result code
                    // produces no callback.
                    if (resultCode == Activity.RESULT_OK) {
                        // onSuccess is called even when the extras carry an error message; the
                        // outcome is left in the JSON description.
                        String result = data.getExtras().getString("pay_result");

                        String errorMsg = data.getExtras().getString("error_msg"); // 错误信息

                        String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                        JSONObject resultJson = getResultObj( result, errorMsg, extraMsg );

                        PaymentResult paymentResult = new PaymentResult(PingppPay.this);
                        paymentResult.description = resultJson.toString();

                        Log.d("===", resultJson.toString());

                        mListener.onSuccess(paymentResult);
                    } else if(resultCode == Activity.RESULT_CANCELED){
                        // Gives result "cancel", error_code 5, error_msg user_cancelled and
                        // extra_msg "", passed to onError with code 62001.
                        JSONObject resultJson = getResultObj( "cancel", "user_cancelled", null );

                        Log.d("===", resultJson.toString());
                        mListener.onError(62001,resultJson.toString());
                    }
                }
                theApp.unregisterSysEventListener(this, SysEventType.onActivityResult);

                return  false ;
            }
        } ;
        // Registered before the activity starts, so a listener already exists when the result
        // comes back.
        theApp.registerSysEventListener(iSysEventListener, ISysEventListener.SysEventType.onActivityResult);


        Intent intent = new Intent();
        Activity activity = mWebview.getActivity();
        String packageName = activity.getPackageName();
        // The class name is built from the host app's package, so that activity must exist there
        // under the wxapi subpackage.
        ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
        intent.setComponent(componentName);
        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", pStatement);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT) ;


        Log.d("===", "Pay" ) ;
    }

    private JSONObject getResultObj( String result, String errorMsg, String extraMsg ){
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("result",result ) ;
            // With no error message only "result" is written; error_code, error_msg and extra_msg
            // appear only alongside a non-empty message.
            if( errorMsg != null && errorMsg.length() != 0 ){
                // Example: "wx_app_not_installed" gives error_code 3, while an unlisted message
                // such as "foo" falls back to the unknown_error code 10.
                if( errorMap.containsKey(errorMsg) ){
                    resultJson.put("error_code",errorMap.get(errorMsg) ) ;
                }else{
                    resultJson.put("error_code",errorMap.get("unknown_error") ) ;
                }

                resultJson.put("error_msg",errorMsg ) ;
                // Once an error is reported extra_msg is always present, as an empty string when
                // nothing came back.
                if(extraMsg != null && extraMsg.length() != 0 ){
                    resultJson.put("extra_msg",extraMsg ) ;
                }else{
                    resultJson.put("extra_msg","" ) ;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultJson ;
    }

    private void initErrorMap(){
        // Several messages share a code, for example three map to 8; the values 6 and 9 are not
        // used.
        errorMap = new HashMap<String, Integer>();
        errorMap.put("invalid_charge_no_credential",0 ) ;
        errorMap.put("invalid_charge_json_decode_fail",0) ;
        errorMap.put("invalid_credential_json_decode_fail",1) ;
        errorMap.put("invalid_credential",1) ;
        errorMap.put("invalid_charge_no_such_channel",2) ;
        errorMap.put("wx_app_not_installed",3) ;
        errorMap.put("wx_app_not_support",4) ;
        errorMap.put("user_cancelled",5) ;
        errorMap.put("testmode_notify_failed",7) ;
        errorMap.put("channel_returns_fail",8) ;
        errorMap.put("bfb_not_supported_method",8) ;
        errorMap.put("bfb_token_expired",8) ;
        errorMap.put("unknown_error",10) ;
        errorMap.put("unionpay_plugin_not_found",11) ;
        errorMap.put("incorrect_number_of_parameters",12) ;
    }
}
