/*
 * Wraps three POSTs for changing the account phone: one requests a verification code, and step 1
 * and step 2 each send a phone and a code. All three send typecode "4", are tagged with the
 * Activity and report to the caller's callback. Nothing here links the calls, so the caller
 * decides their order.
 */
package com.pelvitra.SmartSite.MyPack.Model;

import android.app.Activity;

import com.lzy.okgo.OkGo;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;

import java.util.HashMap;
import java.util.Map;

public class ChanagerPhoneManager {

    public void getVerificationCode(MyStringCallback handler, Activity context,String phone){
        Map<String, String> params=new HashMap<>();
        params.put("typecode","4");
        // type "101" is sent only with the code request.
        params.put("type","101");
        // Joining with "" turns a null phone into the text "null"; the two step methods send phone
        // exactly as given.
        params.put("phone",""+phone);
        OkGo.<String>post(Api.appgetvalidatecode).tag(context).params(params).execute(handler);
    }

    public void appedituserphonestep1(MyStringCallback handler, Activity context,String phone,String code){
        Map<String, String> params=new HashMap<>();
        params.put("code",code);
        params.put("typecode","4");
        params.put("phone",phone);
        OkGo.<String>post(Api.appedituserphonestep1).tag(context).params(params).execute(handler);
    }

    public void appedituserphonestep2(MyStringCallback handler, Activity context,String phone,String code){
        Map<String, String> params=new HashMap<>();
        params.put("code",code);
        params.put("typecode","4");
        params.put("phone",phone);
        OkGo.<String>post(Api.appedituserphonestep2).tag(context).params(params).execute(handler);
    }
}
