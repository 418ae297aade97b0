/*
 * Holds a response with a code, a message and a list of entries. Each entry is either a video with
 * its metadata or an ad slot. A multi-type adapter calls getItemType on each entry to choose its
 * layout.
 */
package com.dorrivik.guagua.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import java.util.ArrayList

data class VideoBean(

        var code: Int = 0,
        var msg: String? = null,
        var data: ArrayList<DataBean>? = null
) {
    /**
     * These are the item types that getItemType returns: AD is 1 and VIDEO is 2.
     */
    companion object {
        const val VIDEO = 2//视频
        const val AD = 1//广告
    }

    data class DataBean @JvmOverloads constructor(
            var isAd: Boolean = false,//是否是广告
            var adBean: Any? = null,//广告
            var isAutoPlay: Boolean = false,//是否自动播放
            var videoId: Int = 0,
            var title: String? = null,
            var catId: Int = 0,
            var catName: String? = null,
            var videoUrl: String? = null,
            var coverUrl: String? = null,
            var collectionCount: Int = 0,//收藏数量

            var loveCount: Int = 0,
            var commentCount: Int = 0,
            var watchCount: Double = 0.0,
            var videoAuthor: String? = null,
            var videoTime: String? = null,
            var authorAvatarUrl: String? = null,
            var createdAt: String? = null,
            var isLikeAdded: Boolean = false
    ) : MultiItemEntity, Serializable {
        /**
         * Only isAd decides the type, so an entry whose isAd is true counts as AD even when adBean
         * is null.
         */
        override fun getItemType(): Int {
            return if (isAd) VideoBean.AD else VideoBean.VIDEO
        }

    }
}
