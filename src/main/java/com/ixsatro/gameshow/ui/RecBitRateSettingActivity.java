/*
 * Lets the user pick the recording bit rate from six radio buttons and saves it in RecordConfig.
 * data and ids are parallel arrays: entry i of data is the bitRate string for button ids[i], with
 * "adaptive" meaning 0. Choosing a button saves the new rate and closes the screen.
 */
package com.ixsatro.gameshow.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dordero.core.RecordConfig;
import com.ixsatro.rectools.R;

import java.util.Arrays;
import java.util.List;

public class RecBitRateSettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private RecordConfig mRecordConfig;
    /**
     * Must keep the same order as ids, because initData finds the button by the string's index.
     */
    private String[] data = { "adaptive", "500000", "800000", "1000000", "3000000", "5000000" };
    private int[] ids = { R.id.rec_rate_default, R.id.rec_rate_500, R.id.rec_rate_800, R.id.rec_rate_1m,
            R.id.rec_rate_3m, R.id.rec_rate_5m };
    private RadioGroup mGroup;

    private ImageView header_left_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecordConfig = RecordConfig.getConfig(this);
        setContentView(R.layout.activity_bitrate_setting);
        setBarTitle(getResources().getString(R.string.rec_bit_rate_title));
        mGroup = (RadioGroup) findViewById(R.id.bitrate_group);
        initData();
        // Attached after initData's check, so restoring the saved choice does not save and finish.
        mGroup.setOnCheckedChangeListener(this);
    }

    private void initData() {
        // 返回键
        header_left_img = (ImageView) findViewById(R.id.header_left_img);
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A stored 0 maps to "adaptive". For example, 800000 becomes "800000", which is index 2
        // and checks rec_rate_800. The stored rate must be 0 or a listed value for indexOf to find
        // it.
        String bitrate = String.valueOf(mRecordConfig.bitRate);
        if (bitrate.equals("0")) {
            bitrate = data[0];
        }
        List<String> list = Arrays.asList(data);
        mGroup.check(ids[list.indexOf(bitrate)]);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each selection writes its rate, 0 for adaptive, then saves and closes the activity.
        switch (group.getCheckedRadioButtonId()) {
        case R.id.rec_rate_default:
            mRecordConfig.bitRate = 0;
            break;
        case R.id.rec_rate_500:
            mRecordConfig.bitRate = 500000;
            break;
        case R.id.rec_rate_800:
            mRecordConfig.bitRate = 800000;
            break;
        case R.id.rec_rate_1m:
            mRecordConfig.bitRate = 1000000;
            break;
        case R.id.rec_rate_3m:
            mRecordConfig.bitRate = 3000000;
            break;
        case R.id.rec_rate_5m:
            mRecordConfig.bitRate = 5000000;
            break;
        }
        mRecordConfig.saveConfig(this);
        finish();
    }

}
