/*
 * Keeps one process-wide list of video items; replaceVideos copies the given items into it.
 */
package video.model;

import com.io.faceapp.video.entity.VideoMedia;

import java.util.ArrayList;
import java.util.List;

public class VideoListCache {

  public static VideoListCache instance;

  public List<VideoMedia> videos;

  public static VideoListCache getInstance() {
    synchronized (VideoListCache.class) {
      if (instance == null) {
        instance = new VideoListCache();
      }
    }
    return instance;
  }


  public List<VideoMedia> getVideos() {
    return videos;
  }

  public VideoListCache replaceVideos(List<VideoMedia> videos, int position) {
    if (this.videos == null) {
      this.videos = new ArrayList<VideoMedia>();
    }
    // The same list object is reused, so a reference from getVideos sees the new contents.
    this.videos.clear();
    this.videos.addAll(videos);
    return this;
  }
}
