/*
 * Shows the four recording quality levels as a radio group, pre-checks the level stored in the
 * shared record config, and hides the uhd option when the recorder reports no HD support. Picking
 * another level writes its code into the config, saves it and then closes the screen.
 */
package com.ixsatro.gameshow.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.ZaldaTo.core.RecPlay;
import com.dordero.core.RecordConfig;
import com.ixsatro.rectools.R;

import java.util.Arrays;
import java.util.List;

/**
 * 录制视频清晰度
 */
public class RecQualitySettingActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private RecordConfig mRecordConfig;
    private RadioGroup mGroup;
    /**
     * Quality codes, parallel by index with ids: code "hd" sits at index 2, so it maps to
     * R.id.rec_hd.
     */
    private String[] data = new String[]{"fd", "sd", "hd", "uhd"};
    private int[] ids = new int[]{R.id.rec_fd, R.id.rec_sd, R.id.rec_hd, R.id.rec_uhd};
    private ImageView header_left_img;
    private String mQuality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecordConfig = RecordConfig.getConfig(this);
        setContentView(R.layout.activity_quality_setting);

        setBarTitle(getResources().getString(R.string.rec_quality_title));
        header_left_img = (ImageView)findViewById(R.id.header_left_img);
        header_left_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGroup = (RadioGroup) findViewById(R.id.quality_group);
        // Runs before the listener is attached, so the initial check below does not save the
        // config or finish the screen.
        initData();
        mGroup.setOnCheckedChangeListener(this);
    }

    private void initData() {
        String quality = mRecordConfig.videoQuality;
        List<String> list = Arrays.asList(data);
        // The stored code must be one of the four in data; its index selects the button, e.g. "sd"
        // gives index 1 and checks R.id.rec_sd.
        mGroup.check(ids[list.indexOf(quality)]);
        if (!RecPlay.Recorder.isHDSupported()) {
            mGroup.findViewById(R.id.rec_uhd).setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            case R.id.rec_fd:
                mRecordConfig.videoQuality = data[0];
                mQuality = data[0];
                break;
            case R.id.rec_sd:
                mRecordConfig.videoQuality = data[1];
                mQuality = data[1];
                break;
            case R.id.rec_hd:
                mRecordConfig.videoQuality = data[2];
                mQuality = data[2];
                break;
            case R.id.rec_uhd:
                mRecordConfig.videoQuality = data[3];
                mQuality = data[3];
                break;
        }
        Log.e("tag", mQuality);
        mRecordConfig.saveConfig(this);
        finish();
    }
}
