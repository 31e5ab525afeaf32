/*
 * Contract the presenter drives: loading state, video list, and errors inherited from
 * ErrorViewListener.
 */
package video.view;

import com.io.faceapp.video.entity.VideoMedia;

import app.ui.base.ErrorViewListener;

import java.util.List;

public interface VideoListView extends ErrorViewListener {

  void showVideos(List<VideoMedia> list);

  void showLoading();

}
