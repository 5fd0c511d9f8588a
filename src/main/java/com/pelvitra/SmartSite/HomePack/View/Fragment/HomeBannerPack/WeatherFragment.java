/*
 * Fetches weather for a code and shows PM10, PM2.5, air quality, wind and temperature in six text
 * views. upDateWeather always stores the code but only sends a request once the views exist, which
 * it checks through pm10_tv. onCreateView repeats the request for a code stored earlier, so the
 * request is made whichever of the two runs first. The reply is parsed with fastjson and either
 * fills the views or shows a toast.
 */
package com.pelvitra.SmartSite.HomePack.View.Fragment.HomeBannerPack;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.pelvitra.SmartSite.BasePack.Api;
import com.pelvitra.SmartSite.BasePack.BaseActivityPack.BaseActivity;
import com.pelvitra.SmartSite.BasePack.BaseFragment;
import com.pelvitra.SmartSite.HomePack.Pojo.WeatherPojo;
import com.pelvitra.SmartSite.MyViews.MyStringCallback;
import com.pelvitra.SmartSite.R;
import com.pelvitra.SmartSite.UtilsPack.MyTextUtils;

public class WeatherFragment extends BaseFragment {

    /**
     * Last code passed to upDateWeather; it stays empty until then, which keeps onCreateView from
     * requesting.
     */
    String code = "";
    TextView pm10_tv, pm25_tv, weather_tv, wind_type_tv, wind_level_tv, temperature_tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_layout, container, false);
        intoView(view);
        if (!MyTextUtils.isEmpty(code)) {
            upDateWeather(code);
        }
        return view;
    }

    private void intoView(View view) {
        pm10_tv = view.findViewById(R.id.pm10_tv);
        pm25_tv = view.findViewById(R.id.pm25_tv);
        weather_tv = view.findViewById(R.id.weather_tv);
        wind_type_tv = view.findViewById(R.id.wind_type_tv);
        wind_level_tv = view.findViewById(R.id.wind_level_tv);
        temperature_tv = view.findViewById(R.id.temperature_tv);
    }

    /**
     * 获取天气
     */
    public void upDateWeather(String code) {
        this.code = code;
        if (null != pm10_tv) {
            // The code is appended straight to the endpoint path, and the activity tag lets OkGo
            // cancel the request by that tag.
            GetRequest get = OkGo.<String>get(Api.getWeatherMore + code).tag(getActivity());
            // Removes any headers already on this request before it is sent.
            get.getHeaders().clear();
            get.execute(new MyStringCallback((BaseActivity) getActivity(), false) {
                @Override
                public void onloadonSuccess(Response<String> response) {
                    WeatherPojo data = JSON.parseObject(response.body(), WeatherPojo.class);
                    // Any status other than 200 shows the returned message followed by "//".
                    if (200 == data.getStatus()) {
                        //成功
                        pm10_tv.setText(MyTextUtils.getNotNullString("" + data.getData().getPm10()));
                        pm25_tv.setText(MyTextUtils.getNotNullString("" + data.getData().getPm25()));
                        weather_tv.setText(MyTextUtils.getNotNullString("" + data.getData().getQuality()));
                        // The two wind fields are read from the yesterday entry of the data rather
                        // than from its top level.
                        wind_type_tv.setText(MyTextUtils.getNotNullString("" + data.getData().getYesterday().getFx()));
                        wind_level_tv.setText(MyTextUtils.getNotNullString("" + data.getData().getYesterday().getFl()));
                        temperature_tv.setText(MyTextUtils.getNotNullString("" + data.getData().getWendu() + "℃"));
                    } else {
                        Toast.makeText(getContext(), data.getMessage() + "//", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    // The parent handler runs first, then a toast shows the weather error string.
                    super.onError(response);
                    Toast.makeText(getContext(), getContext().getResources().getString(R.string.wearher_error), Toast.LENGTH_SHORT).show();

                }
            });
        }
    }
}
