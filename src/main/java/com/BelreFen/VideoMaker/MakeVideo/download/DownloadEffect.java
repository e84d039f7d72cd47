/*
 * Queues one download when constructed and reports its outcome through IDownLoadPath. isEffect
 * picks both the remote base URL and the local folder, and the file is saved under a dot-prefixed
 * copy of name. The status listener mirrors progress on the ProgressBar and passes the local path
 * to onCompleted. On failure it calls onCancel and then deletes the file at that path.
 */
package com.BelreFen.VideoMaker.MakeVideo.download;

import android.net.Uri;
import android.widget.ProgressBar;

import com.BelreFen.VideoMaker.MakeVideo.ultil.FileUtil;
import com.BelreFen.VideoMaker.MakeVideo.ultil.ResourceUltil;
import com.moviemaker.mylibs.ConfigLibs;
import com.moviemaker.mylibs.download.DefaultRetryPolicy;
import com.moviemaker.mylibs.download.DownloadRequest;
import com.moviemaker.mylibs.download.DownloadStatusListenerV1;
import com.moviemaker.mylibs.download.RetryPolicy;
import com.moviemaker.mylibs.download.ThinDownloadManager;

public class DownloadEffect {
    private IDownLoadPath mIDownLoad;
    private ProgressBar progressBar;
    private String path;
    private boolean isEffect = true;

    public DownloadEffect(ThinDownloadManager downloadManager, IDownLoadPath iDownLoadPath, String name, ProgressBar progressBar, boolean isEffect) {
        this.mIDownLoad = iDownLoadPath;
        this.progressBar = progressBar;
        // Resets the bar so a reused ProgressBar starts from zero for this download.
        this.progressBar.setProgress(0);
        this.isEffect = isEffect;

        Uri downloadUri;
        Uri destinationUri;
        int DOWNLOAD_RETRY_COUNT = 3;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(5000, DOWNLOAD_RETRY_COUNT, 2.0F);
        if (isEffect) {
            // Example: name a.mp4 is fetched from the effect base URL followed by a.mp4, and saved
            // as .a.mp4 in the effect folder.
            path = FileUtil.getEffectFolder() + "/." + name;
            downloadUri = Uri.parse(ConfigLibs.video_effect + name);
        } else {
            path = FileUtil.getImageBorder() + "/." + name;
            downloadUri = Uri.parse(ResourceUltil.video_frame + name);
        }
        // path is kept in a field so the listener reports or deletes the same file that was
        // requested.
        destinationUri = Uri.parse(path);

        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setRetryPolicy(retryPolicy)
                .setDownloadContext(name)//Optional
                .setStatusListener(new MyDownloadDownloadStatusListenerV1());
        // The constructor returns once the request is queued; outcomes arrive only through the
        // listener.
        downloadManager.add(downloadRequest);
    }

    private class MyDownloadDownloadStatusListenerV1 implements DownloadStatusListenerV1 {
        @Override
        public void onDownloadComplete(DownloadRequest downloadRequest) {
            mIDownLoad.onCompleted(path);
        }

        @Override
        public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
            mIDownLoad.onCancel();
            FileUtil.deleteFile(path);
        }

        @Override
        public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
            progressBar.setProgress(progress);
        }
    }
}
