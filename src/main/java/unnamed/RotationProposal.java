package unnamed;

/** A proposed install-key rotation: the old key's and the new key's proofs over the challenge. */
public final class RotationProposal {
    public final long timestamp;
    public final String algorithm;
    public final String oldPublicKeyBase64;
    public final String newPublicKeyBase64;
    public final String challenge;
    public final String oldKeyProof;
    public final String newKeyProof;

    public RotationProposal(long timestamp, String algorithm, String oldPublicKeyBase64, String newPublicKeyBase64, String challenge, String oldKeyProof, String newKeyProof) {
        this.timestamp = timestamp;
        this.algorithm = algorithm;
        this.oldPublicKeyBase64 = oldPublicKeyBase64;
        this.newPublicKeyBase64 = newPublicKeyBase64;
        this.challenge = challenge;
        this.oldKeyProof = oldKeyProof;
        this.newKeyProof = newKeyProof;
    }
}
