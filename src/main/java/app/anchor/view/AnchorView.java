/*
 * View contract for the anchor screen: a loading state, then either profile or media data, or an
 * error with its code and message.
 */
package app.anchor.view;

import app.ui.base.ErrorViewListener;

import com.io.faceapp.user.entity.AnchorInfo;
import com.io.faceapp.video.entity.VideoMedia;

import java.util.List;

public interface AnchorView extends ErrorViewListener {

    void showLoadingView(String hint);

    void showUserInfo(AnchorInfo userInfo);

    void showErrorView(String type, int code, String msg);

    void showUserMedias(List<VideoMedia> medias);
}
