/*
 * Splash overlay that inflates welcomefragment and swaps in a regional backdrop. initView reads
 * launch_page from preferences with an empty default and hands it to onShow. onShow chooses the
 * image from the location checks and otherwise leaves the layout's own background.
 */
package com.dranevo.taxi.client.Activity.login;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.InjectView;

import com.dranevo.androidapi.util.SharedPreUtil;
import com.dranevo.api.util.SharedPreEncryptUtil;
import com.dranevo.taxi.client.Bean.Value;
import com.dranevo.taxi.client.Fragment.MyFragment;
import com.dranevo.taxi.client.R;

public class WelcomeFragment extends MyFragment {
    @InjectView(R.id.iv_launch)
    ImageView iv_launch;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.welcomefragment);
    }

    @Override
    public void initView() {
        String launch_page = SharedPreUtil.getStringValue(getActivity(), SharedPreEncryptUtil.launch_page, "");
        onShow(launch_page);
    }

    public void onShow(String launch_page) {
            // The checks run in order, so when both report true the Xinjiang image wins.
            if (Value.isLocationXinJiang(getActivity())) {
                iv_launch.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.xinjiang));
            } else if (Value.isLocationSichuan(getActivity())) {
                iv_launch.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.sichuan));
            }
    }
}
