package unnamed

/** A step of one share flow (ShareFlowState): the share screen's confirmation, then the media preview. */
enum class ShareStep { SHARE_CONFIRMATION, MEDIA_PREVIEW }
