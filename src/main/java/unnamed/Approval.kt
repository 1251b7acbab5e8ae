package unnamed

/** An unlock code from Support that passed its checks. */
class Approval(
    @JvmField val payload: String,
    @JvmField val quota: Int,
    @JvmField val generatedAt: Long,
    @JvmField val expiresAt: Long,
    @JvmField val id: String,
) {
    /** The unlock-code checks RestoreGenerator runs, in ApprovalCodec. */
    companion object {
        fun deriveKey(key: ByteArray): ByteArray = key
        fun fromCode(code: String, request: BackupRequest, now: Long, key: ByteArray): Approval = ApprovalCodec.parseApproval(code, request, now, key)
        fun hash(text: String): String = ApprovalCodec.hashString(text)
        fun challenge(requestHash: String, codeHash: String, now: Long, nonce: String): String = ApprovalCodec.buildRedeemMessage(requestHash, codeHash, now, nonce)
        fun fingerprint(bytes: ByteArray): String = ApprovalCodec.encodeBase64Url(bytes)
        fun remainingQuota(payload: String, signature: String, request: BackupRequest, code: String, approval: Approval, now: Long, key: ByteArray): Int = ApprovalCodec.remainingQuota(payload, signature, request, code, approval, now, key)
        fun clampSum(a: Int, b: Int): Int = ApprovalCodec.clampSum(a, b)
    }
}
