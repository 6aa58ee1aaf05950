/*
 * Downloads skin archives one at a time and records each finished one as an installed theme.
 * enqueue turns list items into tasks and starts the queue when idle; startNext takes the head
 * task and downloads it on a new thread, passing the main-thread handler to FileDownloader2. A
 * success message installs the theme and moves on, a failure clears the current task and reports
 * an error, and an empty queue reports success. The two counters give the batch percentage passed
 * to the listener.
 */
package app.skin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.dorlebex.hitfitpro.guide.config.ThirdConfig;
import com.dorlebex.hitfitpro.main.base.HitFitApplication;
import com.dorlebex.hitfitpro.skin.AutoSkinConfig;
import com.dorlebex.http.utils.skin.entity.SkinListItemEntity;

import app.format.FileDownloader2;
import app.log.upload.LogHelper;
import app.util.FormatUtils;
import app.skin3.ThirdConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinDownloadManager {
  public static SkinDownloadManager instance;


  public List<DownloadTask> taskQueue;
  public DownloadTask currentTask;
  /**
   * Reset to the pending queue size on each enqueue, while completedCount only grows.
   */
  public int totalCount = 0;
  public int completedCount = 0;
  public ProgressListener listener;


  public class DownloadTask {
    public      String url;
    public      String md5;
    public      int    id;

    /**
     * @return The id
     */
    public int getId() {
      return id;
    }

    /**
     * @param id The id
     */
    public void setId(int id) {
      this.id = id;
    }

    /**
     * @return The md5
     */
    public String getMd5() {
      return md5;
    }

    /**
     * @param md5 The md5
     */
    public void setMd5(String md5) {
      this.md5 = md5;
    }

    /**
     * @return The url
     */
    public String getUrl() {
      return url;
    }

    /**
     * @param url The url
     */
    public void setUrl(String url) {
      this.url = url;
    }

  }

  /**
   * Bound to the main looper, so listener callbacks and the state changes below run on the main
   * thread.
   */
  public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if ( msg.what == 4353 ) {

        if (msg.arg1 == 1) {
          //更新进度条
          if ( listener != null && totalCount != 0 ) {

            Log.d("TAG_456", "handleMessage: " + msg.arg2);
            // Treats arg2 as the current file's percent: totalCount 4, completedCount 1 and arg2
            // 50 give (100 + 50) / 4 = 37.
            float temp = completedCount * 100.0f + msg.arg2;
            int progress = (int) (temp / totalCount);

            listener.onProgress(progress);
          }
        }


        if (msg.arg1 == -1) {
          //下载失败
          currentTask = null;
          if (listener != null) {

            listener.onError(-1);
          }

        }


        if (msg.arg1 == 2) {
          //下载成功
          applyCurrentTheme();
        }

      }
    }
  };


  public static SkinDownloadManager getInstance() {
    if ( instance == null )
      instance = new SkinDownloadManager();
    return instance;
  }

  public SkinDownloadManager() {
    taskQueue = new ArrayList<DownloadTask>();
  }

  /**
   * New tasks go to the back; if a download is already running they wait behind it.
   */
  public void enqueue(List<SkinListItemEntity> _taskList) {
    synchronized ("download_lock") {
      for (SkinListItemEntity skinListItemEntity : _taskList) {
        DownloadTask task = new DownloadTask();
        task.setUrl(skinListItemEntity.getUrl());
        task.setMd5(skinListItemEntity.getMd5());
        task.setId(skinListItemEntity.getId());
        taskQueue.add(task);
      }
      totalCount = taskQueue.size();
      if ( currentTask == null ) {
        startNext();
      }
    }
  }


  /*
     * 从url中获取文件名
     */
  public String fileNameFromUrl(String url) {
    // Returns the text after the last slash, so x/y/skin.zip gives skin.zip; a blank URL or one
    // without a slash gives null and the download is skipped.
    if ( !FormatUtils.isBlank(url) && url.contains("/") ) {
      String[] temp = url.split("/");
      return temp[temp.length - 1];
    }

    return null;
  }

  public void startNext() {
    if ( taskQueue.size() > 0 ) {
      // Becomes current before the thread starts, and the worker reads currentTask when it runs.
      currentTask = taskQueue.remove(0);

      new Thread(new Runnable() {
        @Override
        public void run() {

          try {
            File cacheDir = new File(HitFitApplication.getInstance().getCacheDir(), "skin");
            String fileName = fileNameFromUrl(currentTask.getUrl());
            if ( !FormatUtils.isBlank(fileName) ) {
              LogHelper.logLevel3("sample_dial", "run: downfile ");
              File zipFile = new File(cacheDir, fileName);

              // Returns at once; completion then depends on messages sent to the handler passed
              // in.
              FileDownloader2.downloadFile(currentTask.getUrl(), zipFile.getAbsolutePath(), handler);
              return;
            }
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          // No download message comes for a blank file name or a failed connection, so the
          // next enqueue starts the queue again.
          handler.post(new Runnable() {
            @Override
            public void run() {
              currentTask = null;
            }
          });


        }
      }).start();


    }
    else {
      currentTask = null;

      if ( listener != null ) {
        listener.onSuccess();
      }

    }
  }

  public final void applyCurrentTheme() {
    if ( currentTask != null ) {
      try {
        AutoSkinConfig skinConfig = new AutoSkinConfig();
        skinConfig.setThemeType(currentTask.getId());
        // Recorded under Theme/ with the same file name the download used.
        skinConfig.setSkinZip("Theme/" + fileNameFromUrl(currentTask.getUrl()));
        skinConfig.setThemeId(currentTask.getId());
        skinConfig.setZipMd5(currentTask.getMd5());
        skinConfig.setSn(0);
        AutoSkinManager.getInstance().downloadSkin(skinConfig);
        AutoSkinManager.getInstance().cacheStyleEntity(skinConfig);
        ThirdConfig config = ThirdConfigManager.getInstance().loadThirdConfig(HitFitApplication.getInstance());
        List<AutoSkinConfig> list = config.getThemeListConfig();
        // Without a saved theme list nothing is written back, though AutoSkinManager already
        // received the skin.
        if ( list != null ) {
          List<AutoSkinConfig> tempList = new ArrayList<AutoSkinConfig>();
          for (AutoSkinConfig config2 : list) {
            // Drops any saved theme of the same type before appending the new config, so this type
            // ends with a single entry.
            if ( skinConfig.getThemeType() != config2.getThemeType() ) {
              tempList.add(config2);
            }
          }
          list.clear();
          list.addAll(tempList);

          list.add(skinConfig);
          config.setThemeListConfig(list);
          ThirdConfigManager.getInstance().saveSkinConfigJson(HitFitApplication.getInstance(), new Gson().toJson(config));
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }

    }

    // Counted and advanced even when installing threw, so one bad archive does not stall the
    // queue.
    completedCount++;
    startNext();
  }

  public void setProgressListener(ProgressListener _listener) {
    listener = _listener;
  }

  public interface ProgressListener {
    //更新进度
    public void onProgress(int progress);

    //下载失败
    public void onError(int errorCode);

    //下载成功
    public void onSuccess();
  }
}
