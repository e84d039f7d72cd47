/*
 * Receives the EffectModel list once DownloadUtil has loaded it from the network or the cache.
 */
package com.BelreFen.VideoMaker.MakeVideo.download;

import java.util.List;

public interface IDownloadList {
    void onDownLoadDone(List<EffectModel> list);
}
