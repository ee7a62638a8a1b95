/*
 * Builds the recording settings screen: three check boxes for audio, hardware recording and color
 * repair, plus two rows that open separate screens for bit rate and quality. Each check change is
 * written straight into the shared record config and saved. onResume reloads that config every
 * time, so returning from a sub-screen refreshes the box states and the bit-rate and quality
 * summaries. A separate helper queries the launcher's favorites provider for a shortcut title.
 */
package com.ixsatro.gameshow.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordero.core.RecordConfig;
import com.ixsatro.rectools.R;

import java.io.File;

/**
 * 录制设置
 */
public class RecSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Labels for the bit-rate summary, parallel by index with BIT_RATE_DATA; "0" pairs with the
     * default label.
     */
    private static final int[] BIT_RATE_RES_IDS = {R.string.rec_bit_default, R.string.rec_bit_500, R.string.rec_bit_800
            , R.string.rec_bit_1m, R.string.rec_bit_3m, R.string.rec_bit_5m};
    private static final String[] BIT_RATE_DATA = {"0", "500000", "800000", "1000000", "3000000", "5000000"};
    private static final String[] QUALITY_DATA = {"fd", "sd", "hd", "uhd"};
    private static final int[] QUALITY_RES_IDS = {R.string.rec_fd, R.string.rec_sd, R.string.rec_hd, R.string.rec_uhd};

    public static final String DEFAULT_OPEN_CARMERA = "default";
    public static final String FRONT_CAMERA = "isFront";
    
    private TextView tvVideoPath ;


    private CheckBox mAudioSwitch;
    private CheckBox mHardwareSwitch;
    private CheckBox mColorRepair;


    private View mQuality;
    private View mBitRate;
    private RecordConfig mRecordConfig;
    private ImageView header_left_img; 
    
    /**
     * Convenience starter that opens this screen from any context.
     */
    public static void active(Context context) {
        Intent intent = new Intent(context, RecSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_setting);

        initUI();
    }


    /**
     * Runs after initUI has attached the listeners, so a box whose state changes here calls
     * onCheckedChanged, which writes the same value back and saves.
     */
    private void initData() {
        mColorRepair.setChecked(mRecordConfig.colorInverse);
        // The hardware box reflects whether recMethod is "gpu"; any other value, such as "mem",
        // shows it unchecked.
        mHardwareSwitch.setChecked("gpu".equals(mRecordConfig.recMethod));
        mAudioSwitch.setChecked(mRecordConfig.audioEnable);
    }

    private void initUI() {
    	setBarTitle(getResources().getString(R.string.rec_title));
    	header_left_img=(ImageView)findViewById(R.id.header_left_img);
    	header_left_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
        tvVideoPath = (TextView) findViewById(R.id.tv_video_path);

        mAudioSwitch = (CheckBox) findViewById(R.id.audio_switch);
        mColorRepair = (CheckBox) findViewById(R.id.color_repair);
        mHardwareSwitch = (CheckBox) findViewById(R.id.hardware_rec);

        mQuality = findViewById(R.id.quality);
        mBitRate = findViewById(R.id.bit_rate);

        // Both rows route their clicks to onClick, which opens the matching sub-screen.
        mQuality.setOnClickListener(this);
        mBitRate.setOnClickListener(this);

        mHardwareSwitch.setOnCheckedChangeListener(this);
        mColorRepair.setOnCheckedChangeListener(this);
        mAudioSwitch.setOnCheckedChangeListener(this);
        
        // The shown folder is the default recording path followed by this app's package name.
        File dir = new File(RecordConfig.DEFAULT_PATH+getPackageName()+"/");
        tvVideoPath.setText(getResources().getString(R.string.video_storage_location)+":\n"+dir.getAbsolutePath());
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so values saved by the bit-rate
        // or quality screen appear here.
        mRecordConfig = RecordConfig.getConfig(this);
        initData();
        refreshData();
    }

    /**
     * Matches the stored bit rate, as a decimal string, against BIT_RATE_DATA and shows the paired
     * label, e.g. 3000000 is index 4 and shows rec_bit_3m; quality codes are matched
     * case-insensitively the same way. When nothing matches, the label keeps its current text.
     */
    protected void refreshData() {
        String bitRateString = String.valueOf(mRecordConfig.bitRate);
        if (!TextUtils.isEmpty(bitRateString)) {
            for (int i = 0; i < BIT_RATE_DATA.length; i++) {
                if (BIT_RATE_DATA[i].equalsIgnoreCase(bitRateString)) {
                    ((TextView) findViewById(R.id.bit_rate_arrow)).setText(BIT_RATE_RES_IDS[i]);
                    break;
                }
            }
        }

        String quality = mRecordConfig.videoQuality;
        if (!TextUtils.isEmpty(quality)) {
            for (int i = 0; i < QUALITY_DATA.length; i++) {
                if (QUALITY_DATA[i].equalsIgnoreCase(quality)) {
                    ((TextView) findViewById(R.id.quality_arrow_value)).setText(QUALITY_RES_IDS[i]);
                    break;
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        if (view == mBitRate) {
            startActivity(new Intent(this, RecBitRateSettingActivity.class));
        } else if (view == mQuality) {
            startActivity(new Intent(this, RecQualitySettingActivity.class));
        }
    }


    /**
     * Returns true when the launcher's favorites provider holds at least one row titled
     * shortCutName; the older provider authority is used below Froyo. A null cursor counts as no
     * shortcut, and the cursor is closed on both paths.
     */
    public boolean hasShortcut(Activity activity, String shortCutName) {
        String url = "";
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            url = "content://com.android.launcher.settings/favorites?notify=true";
        } else {
            url = "content://com.android.launcher2.settings/favorites?notify=true";
        }
        ContentResolver resolver = activity.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse(url), null, "title=?", new String[]{shortCutName}, null);

        if (cursor != null && cursor.moveToFirst()) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A check change can arrive before onResume has loaded the config, so it is fetched here
        // in that case.
        if (mRecordConfig == null) {
            mRecordConfig = RecordConfig.getConfig(this);
        }
        if (buttonView == mHardwareSwitch) {
            // Checked selects "gpu", unchecked selects "mem"; each branch saves immediately, so
            // there is no separate save step.
            mRecordConfig.recMethod = isChecked ? "gpu" : "mem";
            mRecordConfig.saveConfig(this);
        } else if (buttonView == mColorRepair) {
            mRecordConfig.colorInverse = isChecked;
            mRecordConfig.saveConfig(this);
        } else if (buttonView == mAudioSwitch) {
            mRecordConfig.audioEnable = isChecked;
            mRecordConfig.saveConfig(this);
        }
    }
}
