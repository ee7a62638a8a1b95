/*
 * A single click handler for the share screen's buttons, chosen by comparing the clicked view with
 * the activity's fields. It clears text fields, resumes an upload or confirms stopping it, and
 * opens the agreement page, the video, or the game and tag pickers. The pickers are started for a
 * result with request code 4 for games and 3 for tags.
 */
package com.ixsatro.gameshow.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ZaldaTo.common.Constants;
import com.ZaldaTo.common.utils.LogUtils;
import com.ZaldaTo.core.RecPlay;
import com.umeng.analytics.MobclickAgent;
import com.ixsatro.rectools.R;

import java.util.ArrayList;

class ShareClickListener implements View.OnClickListener {
  final ShareActivity activity;
  
  ShareClickListener(final ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
      // Views are compared by identity and the first match wins. A view that is not listed does
      // nothing.
      if (v == activity.titleDeleteButton) {
          activity.titleEdit.setText("");
      } else if (v == activity.descDeleteButton) {
          activity.descriptionEdit.setText("");
      } else if (v == activity.continueButton) {
          RecPlay.Sharer.resumePublishVideo(activity.videoId);
      } else if (v == activity.backImageView) {
          activity.finish();
      } else if (v == activity.agreementView) {
          // The agreement page opens through ACTION_VIEW, so whichever app handles the URL shows
          // it.
          Uri uri = Uri.parse(Constants.WAP_HOST + "/user/reg_agreement");
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          activity.startActivity(intent);
      } else if (v == activity.chooseGameView) {
          MobclickAgent.onEvent(activity.context, "click_share_choose_game");
          Intent selectGame = new Intent(activity.context, SelectGameActivity.class);
          // SelectGameActivity answers with "name" and "id" extras and RESULT_OK, which come back
          // tagged with request code 4.
          activity.startActivityForResult(selectGame, 4);
      } else if (v == activity.playVideoButton) {
          // The video record is loaded from the SDK database only once and is then cached on the
          // activity for later clicks.
          if (activity.video == null) {
              activity.video = RecPlay.getSdkDbManager().getVideoInfo(activity.videoId);
          }
          Intent intent = new Intent(activity, RecForumActivity.class);
          intent.putExtra("title", activity.video.getVideoName());
          intent.putExtra("url", activity.video.getVideoShareUrl());
          activity.startActivity(intent);
      } else if (v == activity.cancelUploadButton) {
          // The dialog is built and shown directly rather than through the fragment. The clicked
          // view becomes baseView, dismiss is disabled, and the confirm action pauses the upload.
          YSXDialogFragment luyouDialog = new YSXDialogFragment.Builder(activity.context)
                  .setTitle(activity.getResources().getString(R.string.dialog_title))
                  .setContent(activity.getResources().getString(R.string.determine_terminate_upload))
                  .setPositiveListener(new PausePublishClickListener(activity)).create();
          Dialog dialog = luyouDialog.createDialog(activity.context, v,false);
          dialog.show();
      } else if (v == activity.addTagLayout) {
        Intent addTag = new Intent(activity.context, AddTagActivity.class);
        LogUtils.d("test", "getTag == " + activity.tagLayout.getTag());
        // The tag list is carried in tagLayout's view tag and cast to ArrayList. Any other tag
        // type throws ClassCastException, while null is passed on as a null extra.
        addTag.putExtra("datas", (ArrayList) activity.tagLayout.getTag());
        activity.startActivityForResult(addTag, 3);
      }
  }
}
